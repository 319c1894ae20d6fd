/*
 * Supplies YandexPrimaryLoginTypeProvider objects to Dagger. Because the provider has no
 * dependencies, create always hands out one shared factory, and each get call still goes through
 * newInstance to build a new provider.
 */
package ru.syvovio.client.features.auth.contract;

public final class YandexPrimaryLoginTypeProvider_Factory implements dagger.internal.Factory<YandexPrimaryLoginTypeProvider> {
  @Override
  public YandexPrimaryLoginTypeProvider get() {
    return newInstance();
  }

  public static YandexPrimaryLoginTypeProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YandexPrimaryLoginTypeProvider newInstance() {
    return new YandexPrimaryLoginTypeProvider();
  }

  private static final class InstanceHolder {
    static final YandexPrimaryLoginTypeProvider_Factory INSTANCE = new YandexPrimaryLoginTypeProvider_Factory();
  }
}
