/*
 * Dagger factory for RootViewModel. create only stores the two providers. get() resolves a
 * FeatureFlagsService and an AuthRepository on every call and passes them to newInstance, so each
 * call builds a new RootViewModel unless the component scopes it.
 */
package ru.syvovio.client.features.root;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.feature_flags.service.FeatureFlagsService;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<FeatureFlagsService> featureFlagsServiceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private RootViewModel_Factory(Provider<FeatureFlagsService> featureFlagsServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.featureFlagsServiceProvider = featureFlagsServiceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public RootViewModel get() {
    // Arguments are resolved in constructor order: feature flags first, then the auth repository.
    return newInstance(featureFlagsServiceProvider.get(), authRepositoryProvider.get());
  }

  public static RootViewModel_Factory create(Provider<FeatureFlagsService> featureFlagsServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new RootViewModel_Factory(featureFlagsServiceProvider, authRepositoryProvider);
  }

  public static RootViewModel newInstance(FeatureFlagsService featureFlagsService,
      AuthRepository authRepository) {
    return new RootViewModel(featureFlagsService, authRepository);
  }
}
