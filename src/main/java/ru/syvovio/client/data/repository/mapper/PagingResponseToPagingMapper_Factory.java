/*
 * Creates PagingResponseToPagingMapper objects through the no-argument constructor, with create()
 * returning one shared factory.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for PagingResponseToPagingMapper, which has no dependencies, so one shared
 * factory instance serves every request.
 */
public final class PagingResponseToPagingMapper_Factory implements Factory<PagingResponseToPagingMapper> {
  @Override
  public PagingResponseToPagingMapper get() {
    return newInstance();
  }

  /**
   * Always returns the same factory; the mappers it produces are still new on every get().
   */
  public static PagingResponseToPagingMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PagingResponseToPagingMapper newInstance() {
    return new PagingResponseToPagingMapper();
  }

  private static final class InstanceHolder {
    static final PagingResponseToPagingMapper_Factory INSTANCE = new PagingResponseToPagingMapper_Factory();
  }
}
