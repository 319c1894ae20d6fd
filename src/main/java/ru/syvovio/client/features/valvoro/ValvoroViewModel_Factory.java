/*
 * Builds ValvoroViewModel instances from five dependencies. create stores the providers. get()
 * reads one value from each provider and forwards them to newInstance, which calls the view model
 * constructor. newInstance can also be called directly when the five dependencies are already in
 * hand, bypassing the providers.
 */
package ru.syvovio.client.features.valvoro;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.FavoritesRepository;
import ru.syvovio.client.data.repository.NtvChannelRepository;
import ru.syvovio.client.data.repository.ValvoroRepository;
import ru.syvovio.client.features.favorites.model.FavoriteManager;

/**
 * Creates a ValvoroViewModel per get() call from five providers, each queried again every time.
 */
public final class ValvoroViewModel_Factory implements Factory<ValvoroViewModel> {
  /**
   * Each provider field is read once per get() call and never cached here.
   */
  private final Provider<ValvoroRepository> valvoroRepositoryProvider;

  private final Provider<NtvChannelRepository> ntvChannelRepositoryProvider;

  private final Provider<FavoriteManager> favoriteManagerProvider;

  /**
   * The field and parameter are named favoriteRepository but carry a FavoritesRepository;
   * newInstance passes it as the fourth constructor argument.
   */
  private final Provider<FavoritesRepository> favoriteRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Private; instances come only from create, which stores the five providers as given.
   */
  private ValvoroViewModel_Factory(Provider<ValvoroRepository> valvoroRepositoryProvider,
      Provider<NtvChannelRepository> ntvChannelRepositoryProvider,
      Provider<FavoriteManager> favoriteManagerProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.valvoroRepositoryProvider = valvoroRepositoryProvider;
    this.ntvChannelRepositoryProvider = ntvChannelRepositoryProvider;
    this.favoriteManagerProvider = favoriteManagerProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Since newInstance uses new, every get() returns a distinct ValvoroViewModel even when the
   * providers hand back the same repositories.
   */
  @Override
  public ValvoroViewModel get() {
    // Order must match ValvoroViewModel's constructor: valvoro, channel, favorite manager,
    // favorites repository, auth.
    return newInstance(valvoroRepositoryProvider.get(), ntvChannelRepositoryProvider.get(), favoriteManagerProvider.get(), favoriteRepositoryProvider.get(), authRepositoryProvider.get());
  }

  /**
   * Returns a fresh factory each time and reads none of the providers at this point; they are
   * first queried on get().
   */
  public static ValvoroViewModel_Factory create(
      Provider<ValvoroRepository> valvoroRepositoryProvider,
      Provider<NtvChannelRepository> ntvChannelRepositoryProvider,
      Provider<FavoriteManager> favoriteManagerProvider,
      Provider<FavoritesRepository> favoriteRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ValvoroViewModel_Factory(valvoroRepositoryProvider, ntvChannelRepositoryProvider, favoriteManagerProvider, favoriteRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Performs no checks and forwards the arguments in the order it receives them, so a null
   * dependency reaches the constructor unchanged.
   */
  public static ValvoroViewModel newInstance(ValvoroRepository valvoroRepository,
      NtvChannelRepository ntvChannelRepository, FavoriteManager favoriteManager,
      FavoritesRepository favoriteRepository, AuthRepository authRepository) {
    return new ValvoroViewModel(valvoroRepository, ntvChannelRepository, favoriteManager, favoriteRepository, authRepository);
  }
}
