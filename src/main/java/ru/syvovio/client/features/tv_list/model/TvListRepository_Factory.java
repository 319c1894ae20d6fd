/*
 * Dagger factory for TvListRepository: create hands out one shared factory, held lazily in
 * InstanceHolder, while get builds a new repository on every call.
 */
package ru.syvovio.client.features.tv_list.model;

import dagger.internal.Factory;

public final class TvListRepository_Factory implements Factory<TvListRepository> {
  @Override
  public TvListRepository get() {
    return newInstance();
  }

  public static TvListRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TvListRepository newInstance() {
    return new TvListRepository();
  }

  private static final class InstanceHolder {
    private static final TvListRepository_Factory INSTANCE = new TvListRepository_Factory();
  }
}
