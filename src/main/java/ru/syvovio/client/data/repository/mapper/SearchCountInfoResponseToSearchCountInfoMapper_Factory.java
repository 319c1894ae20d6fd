/*
 * Creates SearchCountInfoResponseToSearchCountInfoMapper objects through its no-argument
 * constructor; create() gives the one shared factory, and get() delegates to newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for SearchCountInfoResponseToSearchCountInfoMapper, which has no dependencies, so
 * one shared factory instance serves every request.
 */
public final class SearchCountInfoResponseToSearchCountInfoMapper_Factory implements Factory<SearchCountInfoResponseToSearchCountInfoMapper> {
  @Override
  public SearchCountInfoResponseToSearchCountInfoMapper get() {
    return newInstance();
  }

  public static SearchCountInfoResponseToSearchCountInfoMapper_Factory create() {
    // Always returns the same factory, built when InstanceHolder is first initialized.
    return InstanceHolder.INSTANCE;
  }

  public static SearchCountInfoResponseToSearchCountInfoMapper newInstance() {
    return new SearchCountInfoResponseToSearchCountInfoMapper();
  }

  private static final class InstanceHolder {
    /**
     * Initialized on first access only, once, under the JVM's class-init locking.
     */
    static final SearchCountInfoResponseToSearchCountInfoMapper_Factory INSTANCE = new SearchCountInfoResponseToSearchCountInfoMapper_Factory();
  }
}
