/*
 * Dagger factory for TvListMapper: create returns one lazily held shared factory, and get
 * constructs a new mapper every time.
 */
package ru.syvovio.client.features.tv_list.presentation.data;

import dagger.internal.Factory;

public final class TvListMapper_Factory implements Factory<TvListMapper> {
  @Override
  public TvListMapper get() {
    return newInstance();
  }

  public static TvListMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TvListMapper newInstance() {
    return new TvListMapper();
  }

  private static final class InstanceHolder {
    private static final TvListMapper_Factory INSTANCE = new TvListMapper_Factory();
  }
}
