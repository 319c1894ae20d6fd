/*
 * Assembles FavoritesViewModel for Dagger from six dependencies: the auth and favorites
 * repositories, a FavoriteManager, a SubscriptionMigration and two mappers for program and theme
 * responses. create stores a Provider for each, and get resolves them in constructor order and
 * passes the results to newInstance, which builds a new view model. Calling newInstance directly
 * with concrete objects bypasses the providers entirely.
 */
package ru.syvovio.client.features.favorites;

import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.FavoritesRepository;
import ru.syvovio.client.data.repository.mapper.ProgramResponseToNtProgramMapper;
import ru.syvovio.client.data.repository.mapper.ThemeResponseToNtThemeMapper;
import ru.syvovio.client.features.favorites.model.FavoriteManager;
import ru.syvovio.client.features.favorites.model.migration.SubscriptionMigration;

public final class FavoritesViewModel_Factory implements dagger.internal.Factory<FavoritesViewModel> {
  /**
   * The fields keep providers rather than resolved objects, so each dependency is fetched only
   * when get is called.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<FavoriteManager> favoriteManagerProvider;

  private final Provider<SubscriptionMigration> subscriptionMigrationProvider;

  private final Provider<ProgramResponseToNtProgramMapper> programResponseToNtProgramMapperProvider;

  private final Provider<ThemeResponseToNtThemeMapper> themeResponseToNtThemeMapperProvider;

  /**
   * The parameter order here, in create and in newInstance must stay aligned with the
   * FavoritesViewModel constructor, since get passes the values by position.
   */
  private FavoritesViewModel_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<FavoriteManager> favoriteManagerProvider,
      Provider<SubscriptionMigration> subscriptionMigrationProvider,
      Provider<ProgramResponseToNtProgramMapper> programResponseToNtProgramMapperProvider,
      Provider<ThemeResponseToNtThemeMapper> themeResponseToNtThemeMapperProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.favoriteManagerProvider = favoriteManagerProvider;
    this.subscriptionMigrationProvider = subscriptionMigrationProvider;
    this.programResponseToNtProgramMapperProvider = programResponseToNtProgramMapperProvider;
    this.themeResponseToNtThemeMapperProvider = themeResponseToNtThemeMapperProvider;
  }

  @Override
  public FavoritesViewModel get() {
    // Six provider lookups happen per call, left to right. If any provider throws, no view model
    // is created and the exception reaches the caller.
    return newInstance(authRepositoryProvider.get(), favoritesRepositoryProvider.get(), favoriteManagerProvider.get(), subscriptionMigrationProvider.get(), programResponseToNtProgramMapperProvider.get(), themeResponseToNtThemeMapperProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<FavoriteManager> favoriteManagerProvider,
      Provider<SubscriptionMigration> subscriptionMigrationProvider,
      Provider<ProgramResponseToNtProgramMapper> programResponseToNtProgramMapperProvider,
      Provider<ThemeResponseToNtThemeMapper> themeResponseToNtThemeMapperProvider) {
    // Returns a new factory on each call, and each factory holds its own references to the six
    // providers.
    return new FavoritesViewModel_Factory(authRepositoryProvider, favoritesRepositoryProvider, favoriteManagerProvider, subscriptionMigrationProvider, programResponseToNtProgramMapperProvider, themeResponseToNtThemeMapperProvider);
  }

  public static FavoritesViewModel newInstance(AuthRepository authRepository,
      FavoritesRepository favoritesRepository, FavoriteManager favoriteManager,
      SubscriptionMigration subscriptionMigration,
      ProgramResponseToNtProgramMapper programResponseToNtProgramMapper,
      ThemeResponseToNtThemeMapper themeResponseToNtThemeMapper) {
    // Always returns a new FavoritesViewModel; the factory keeps no instance between calls.
    return new FavoritesViewModel(authRepository, favoritesRepository, favoriteManager, subscriptionMigration, programResponseToNtProgramMapper, themeResponseToNtThemeMapper);
  }
}
