/*
 * Builds StringToFeatureFlagPayloadMapper objects, each wrapping the Moshi instance that
 * moshiProvider yields at the moment get() is called.
 */
package ru.syvovio.client.feature_flags.service;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StringToFeatureFlagPayloadMapper_Factory implements Factory<StringToFeatureFlagPayloadMapper> {
  private final Provider<Moshi> moshiProvider;

  private StringToFeatureFlagPayloadMapper_Factory(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  @Override
  public StringToFeatureFlagPayloadMapper get() {
    // The provider is asked again on every call, so whether mappers share one Moshi depends on how
    // that provider is scoped.
    return newInstance(moshiProvider.get());
  }

  public static StringToFeatureFlagPayloadMapper_Factory create(Provider<Moshi> moshiProvider) {
    return new StringToFeatureFlagPayloadMapper_Factory(moshiProvider);
  }

  public static StringToFeatureFlagPayloadMapper newInstance(Moshi moshi) {
    return new StringToFeatureFlagPayloadMapper(moshi);
  }
}
