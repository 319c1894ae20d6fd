/*
 * Builds LoginViewModel from a RootHelper, an AuthRepository and an IntentHelper. create() keeps
 * one provider per dependency, and get() resolves all three on each call and passes them to
 * newInstance(), so every call returns a separate view model.
 */
package ru.syvovio.client.features.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.utils.IntentHelper;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  private LoginViewModel_Factory(Provider<RootHelper> rootHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<IntentHelper> intentHelperProvider) {
    this.rootHelperProvider = rootHelperProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.intentHelperProvider = intentHelperProvider;
  }

  @Override
  public LoginViewModel get() {
    // Lookups happen in constructor order: rootHelper, then authRepository, then intentHelper. An
    // exception from any provider stops the call with no view model built.
    return newInstance(rootHelperProvider.get(), authRepositoryProvider.get(), intentHelperProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<RootHelper> rootHelperProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<IntentHelper> intentHelperProvider) {
    return new LoginViewModel_Factory(rootHelperProvider, authRepositoryProvider, intentHelperProvider);
  }

  /**
   * Takes ready objects and skips the providers, for callers that already hold them.
   */
  public static LoginViewModel newInstance(RootHelper rootHelper, AuthRepository authRepository,
      IntentHelper intentHelper) {
    return new LoginViewModel(rootHelper, authRepository, intentHelper);
  }
}
