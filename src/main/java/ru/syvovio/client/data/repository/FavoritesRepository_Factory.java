/*
 * Produces FavoritesRepository from the API service, the favorite-item mapper and the auth
 * repository. create keeps the three providers, and get() resolves them into newInstance, which
 * calls the constructor.
 */
package ru.syvovio.client.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.NtvApiService;
import ru.syvovio.client.data.repository.mapper.FavoriteItemResponseToFavoriteItemMapper;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class FavoritesRepository_Factory implements Factory<FavoritesRepository> {
  private final Provider<NtvApiService> apiServiceProvider;

  private final Provider<FavoriteItemResponseToFavoriteItemMapper> favoriteItemMapperProvider;

  /**
   * The auth repository comes last here, after the mapper, unlike the comments factory where it
   * comes second; this order follows the FavoritesRepository constructor.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private FavoritesRepository_Factory(Provider<NtvApiService> apiServiceProvider, Provider<FavoriteItemResponseToFavoriteItemMapper> favoriteItemMapperProvider, Provider<AuthRepository> authRepositoryProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.favoriteItemMapperProvider = favoriteItemMapperProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public FavoritesRepository get() {
    // Each get() draws one value from every provider and builds a new repository.
    return newInstance(apiServiceProvider.get(), favoriteItemMapperProvider.get(), authRepositoryProvider.get());
  }

  public static FavoritesRepository_Factory create(Provider<NtvApiService> apiServiceProvider, Provider<FavoriteItemResponseToFavoriteItemMapper> favoriteItemMapperProvider, Provider<AuthRepository> authRepositoryProvider) {
    return new FavoritesRepository_Factory(apiServiceProvider, favoriteItemMapperProvider, authRepositoryProvider);
  }

  /**
   * Parameters mirror the constructor in order, so swapping arguments would not compile because
   * each type is distinct.
   */
  public static FavoritesRepository newInstance(NtvApiService apiService, FavoriteItemResponseToFavoriteItemMapper favoriteItemMapper, AuthRepository authRepository) {
    return new FavoritesRepository(apiService, favoriteItemMapper, authRepository);
  }
}
