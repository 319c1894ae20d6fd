/*
 * Builds RegisterViewModel from a RootHelper and an AuthRepository, resolving both providers anew
 * on each get() and passing them to newInstance().
 */
package ru.syvovio.client.features.auth;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.features.root.RootHelper;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<RootHelper> rootHelperProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Private; create() wraps the two providers in a new factory each time it is called.
   */
  private RegisterViewModel_Factory(Provider<RootHelper> rootHelperProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.rootHelperProvider = rootHelperProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public RegisterViewModel get() {
    return newInstance(rootHelperProvider.get(), authRepositoryProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<RootHelper> rootHelperProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new RegisterViewModel_Factory(rootHelperProvider, authRepositoryProvider);
  }

  /**
   * Argument order follows the view-model constructor, helper first and then repository; no
   * provider lookup happens here.
   */
  public static RegisterViewModel newInstance(RootHelper rootHelper,
      AuthRepository authRepository) {
    return new RegisterViewModel(rootHelper, authRepository);
  }
}
