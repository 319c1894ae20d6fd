/*
 * Builds SearchViewModel objects from a search repository provider and an analytics router
 * provider. get() resolves both, in that order, and passes them to newInstance(), which calls the
 * constructor.
 */
package ru.syvovio.client.features.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.repository.SearchRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private SearchViewModel_Factory(Provider<SearchRepository> searchRepositoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
  }

  @Override
  public SearchViewModel get() {
    // Returns a new view model on every call. Nothing is cached here, so reuse across calls is not
    // handled by this class.
    return newInstance(searchRepositoryProvider.get(), analyticsTrackerRouterProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<SearchRepository> searchRepositoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider) {
    return new SearchViewModel_Factory(searchRepositoryProvider, analyticsTrackerRouterProvider);
  }

  // Takes the values directly, for callers that already have them. Their order must match the
  // SearchViewModel constructor.
  public static SearchViewModel newInstance(SearchRepository searchRepository,
      AnalyticsTrackerRouter analyticsTrackerRouter) {
    return new SearchViewModel(searchRepository, analyticsTrackerRouter);
  }
}
