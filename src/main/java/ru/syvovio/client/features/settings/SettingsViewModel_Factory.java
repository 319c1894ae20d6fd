/*
 * Builds SettingsViewModel objects from three providers: the settings object, the analytics router
 * and the auth repository. create() wraps them, and get() resolves each once in that order and
 * forwards the values to newInstance(), which invokes the constructor. The factory itself holds
 * nothing but the providers.
 */
package ru.syvovio.client.features.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.model.Settings;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<Settings> settingsProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  // Private, so only create() builds the factory. Storing the providers calls none of them.
  private SettingsViewModel_Factory(Provider<Settings> settingsProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.settingsProvider = settingsProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Each call yields a separate SettingsViewModel, so three calls mean three view models and
    // nine provider calls.
    return newInstance(settingsProvider.get(), analyticsTrackerRouterProvider.get(), authRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<Settings> settingsProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SettingsViewModel_Factory(settingsProvider, analyticsTrackerRouterProvider, authRepositoryProvider);
  }

  public static SettingsViewModel newInstance(Settings settings,
      AnalyticsTrackerRouter analyticsTrackerRouter, AuthRepository authRepository) {
    return new SettingsViewModel(settings, analyticsTrackerRouter, authRepository);
  }
}
