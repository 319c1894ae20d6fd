/*
 * Builds SubscriptionMigration objects for Dagger from six providers: an OkHttp logging
 * interceptor and a Retrofit converter factory, plus the coroutine scope, the repositories and the
 * analytics router. create() stores the providers, and get() resolves them and passes the values
 * to newInstance(), which calls the constructor directly. Here the favorites repository comes
 * before the auth repository and auth is last, unlike in FavoriteManager_Factory, so the two
 * argument lists are not interchangeable.
 */
package ru.syvovio.client.features.favorites.model.migration;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;

import ru.syvovio.client.analytics.AnalyticsTrackerRouter;
import ru.syvovio.client.data.repository.AuthRepository;
import ru.syvovio.client.data.repository.FavoritesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SubscriptionMigration_Factory implements Factory<SubscriptionMigration> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<FavoritesRepository> favoritesRepositoryProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  // Converter.Factory is Retrofit's nested type, not the Dagger Factory that this class
  // implements. The two only share a simple name.
  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  // Private, so create() is the only entry point. No provider is called here, so building the
  // factory creates no dependencies.
  private SubscriptionMigration_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.favoritesRepositoryProvider = favoritesRepositoryProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.analyticsTrackerRouterProvider = analyticsTrackerRouterProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SubscriptionMigration get() {
    // Calls each of the six providers once per call, in the listed order, and returns a new
    // SubscriptionMigration every time.
    return newInstance(coroutineScopeProvider.get(), favoritesRepositoryProvider.get(), httpLoggingInterceptorProvider.get(), converterFactoryProvider.get(), analyticsTrackerRouterProvider.get(), authRepositoryProvider.get());
  }

  public static SubscriptionMigration_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<FavoritesRepository> favoritesRepositoryProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<Converter.Factory> converterFactoryProvider,
      Provider<AnalyticsTrackerRouter> analyticsTrackerRouterProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SubscriptionMigration_Factory(coroutineScopeProvider, favoritesRepositoryProvider, httpLoggingInterceptorProvider, converterFactoryProvider, analyticsTrackerRouterProvider, authRepositoryProvider);
  }

  // Arguments are passed by position, so their order here must stay in step with the
  // SubscriptionMigration constructor's parameter list.
  public static SubscriptionMigration newInstance(CoroutineScope coroutineScope,
      FavoritesRepository favoritesRepository,
      HttpLoggingInterceptor httpLoggingInterceptor, Converter.Factory converterFactory,
      AnalyticsTrackerRouter analyticsTrackerRouter, AuthRepository authRepository) {
    return new SubscriptionMigration(coroutineScope, favoritesRepository, httpLoggingInterceptor, converterFactory, analyticsTrackerRouter, authRepository);
  }
}
