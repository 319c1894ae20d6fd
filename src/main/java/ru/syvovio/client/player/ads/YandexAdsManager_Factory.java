/*
 * Produces YandexAdsManager objects from a coroutine scope and an InrollLoader. Each get reads
 * both providers and passes them to newInstance. Because the loader comes from a provider, the
 * manager gets a fresh or a shared loader depending on how that provider is set up.
 */
package ru.syvovio.client.player.ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class YandexAdsManager_Factory implements Factory<YandexAdsManager> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<InrollLoader> inrollLoaderProvider;

  private YandexAdsManager_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InrollLoader> inrollLoaderProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.inrollLoaderProvider = inrollLoaderProvider;
  }

  @Override
  public YandexAdsManager get() {
    return newInstance(coroutineScopeProvider.get(), inrollLoaderProvider.get());
  }

  public static YandexAdsManager_Factory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<InrollLoader> inrollLoaderProvider) {
    return new YandexAdsManager_Factory(coroutineScopeProvider, inrollLoaderProvider);
  }

  /**
   * Lets callers build a manager directly from values they already hold, without going through
   * providers.
   */
  public static YandexAdsManager newInstance(CoroutineScope coroutineScope,
      InrollLoader inrollLoader) {
    return new YandexAdsManager(coroutineScope, inrollLoader);
  }
}
