/*
 * Dagger factory that builds a TvListViewModel from a repository, a mapper and a RootHelper. The
 * three providers are stored when the factory is made, and each get call asks each of them for a
 * value and passes the results to newInstance. The static newInstance lets callers that already
 * have the dependencies build the view model directly, without going through providers.
 */
package ru.syvovio.client.features.tv_list.presentation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.syvovio.client.features.root.RootHelper;
import ru.syvovio.client.features.tv_list.model.TvListRepository;
import ru.syvovio.client.features.tv_list.presentation.data.TvListMapper;

public final class TvListViewModel_Factory implements Factory<TvListViewModel> {
  private final Provider<TvListRepository> tvListRepositoryProvider;

  private final Provider<TvListMapper> tvListMapperProvider;

  private final Provider<RootHelper> rootHelperProvider;

  public TvListViewModel_Factory(Provider<TvListRepository> tvListRepositoryProvider,
      Provider<TvListMapper> tvListMapperProvider, Provider<RootHelper> rootHelperProvider) {
    this.tvListRepositoryProvider = tvListRepositoryProvider;
    this.tvListMapperProvider = tvListMapperProvider;
    this.rootHelperProvider = rootHelperProvider;
  }

  @Override
  public TvListViewModel get() {
    // Asks the providers again on every call, so whether instances are shared depends on how each
    // provider is scoped.
    return newInstance(tvListRepositoryProvider.get(), tvListMapperProvider.get(), rootHelperProvider.get());
  }

  public static TvListViewModel_Factory create(
      Provider<TvListRepository> tvListRepositoryProvider,
      Provider<TvListMapper> tvListMapperProvider, Provider<RootHelper> rootHelperProvider) {
    return new TvListViewModel_Factory(tvListRepositoryProvider, tvListMapperProvider, rootHelperProvider);
  }

  public static TvListViewModel newInstance(TvListRepository tvListRepository,
      TvListMapper tvListMapper, RootHelper rootHelper) {
    return new TvListViewModel(tvListRepository, tvListMapper, rootHelper);
  }
}
