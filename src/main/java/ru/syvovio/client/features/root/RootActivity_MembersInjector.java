/*
 * Fills the injectable fields of a RootActivity that has already been constructed. create() stores
 * three providers, and injectMembers() resolves each one and hands the value to a static setter
 * that assigns one field. The static setters also let a caller set a single field without going
 * through the injector.
 */
package ru.syvovio.client.features.root;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.syvovio.client.features.videoplayer.FullscreenService;
import ru.syvovio.client.model.push.PushRegistrationTokenLogger;
import ru.syvovio.client.utils.IntentHelper;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RootActivity_MembersInjector implements MembersInjector<RootActivity> {
  private final Provider<PushRegistrationTokenLogger> pushRegistrationTokenLoggerProvider;

  private final Provider<FullscreenService> fullscreenServiceProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  private RootActivity_MembersInjector(
      Provider<PushRegistrationTokenLogger> pushRegistrationTokenLoggerProvider,
      Provider<FullscreenService> fullscreenServiceProvider,
      Provider<IntentHelper> intentHelperProvider) {
    this.pushRegistrationTokenLoggerProvider = pushRegistrationTokenLoggerProvider;
    this.fullscreenServiceProvider = fullscreenServiceProvider;
    this.intentHelperProvider = intentHelperProvider;
  }

  // Sets the push token logger, then the fullscreen service, then the intent helper, calling each
  // provider once. A later call on the same activity overwrites all three fields with whatever the
  // providers return at that time.
  @Override
  public void injectMembers(RootActivity instance) {
    injectPushRegistrationTokenLogger(instance, pushRegistrationTokenLoggerProvider.get());
    injectFullscreenService(instance, fullscreenServiceProvider.get());
    injectIntentHelper(instance, intentHelperProvider.get());
  }

  public static MembersInjector<RootActivity> create(
      Provider<PushRegistrationTokenLogger> pushRegistrationTokenLoggerProvider,
      Provider<FullscreenService> fullscreenServiceProvider,
      Provider<IntentHelper> intentHelperProvider) {
    return new RootActivity_MembersInjector(pushRegistrationTokenLoggerProvider, fullscreenServiceProvider, intentHelperProvider);
  }

  public static void injectPushRegistrationTokenLogger(RootActivity instance,
      PushRegistrationTokenLogger pushRegistrationTokenLogger) {
    // Writes the field directly, so RootActivity must keep it visible to this package rather than
    // private. There is no null check, so a null argument is stored as is.
    instance.pushRegistrationTokenLogger = pushRegistrationTokenLogger;
  }

  public static void injectFullscreenService(RootActivity instance,
      FullscreenService fullscreenService) {
    instance.fullscreenService = fullscreenService;
  }

  public static void injectIntentHelper(RootActivity instance, IntentHelper intentHelper) {
    instance.intentHelper = intentHelper;
  }
}
