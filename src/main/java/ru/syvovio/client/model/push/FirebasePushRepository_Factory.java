/*
 * Builds FirebasePushRepository instances for Dagger. get() asks each of its two providers for a
 * PreferencesManager and an NtFacade and passes them to newInstance, which calls the constructor.
 * create() only wraps the providers. newInstance lets code that already holds both dependencies
 * build a repository without going through providers.
 */
package ru.syvovio.client.model.push;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.syvovio.client.common.PreferencesManager;
import ru.syvovio.client.model.network_old.NtFacade;

public final class FirebasePushRepository_Factory implements Factory<FirebasePushRepository> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<NtFacade> ntFacadeProvider;

  public FirebasePushRepository_Factory(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<NtFacade> ntFacadeProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.ntFacadeProvider = ntFacadeProvider;
  }

  @Override
  public FirebasePushRepository get() {
    // The providers are queried on every call, so a repository is built each time get() is called.
    return newInstance(preferencesManagerProvider.get(), ntFacadeProvider.get());
  }

  public static FirebasePushRepository_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<NtFacade> ntFacadeProvider) {
    return new FirebasePushRepository_Factory(preferencesManagerProvider, ntFacadeProvider);
  }

  public static FirebasePushRepository newInstance(PreferencesManager preferencesManager,
      NtFacade ntFacade) {
    return new FirebasePushRepository(preferencesManager, ntFacade);
  }
}
