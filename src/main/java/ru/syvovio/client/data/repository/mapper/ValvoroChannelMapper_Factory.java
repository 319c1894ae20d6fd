/*
 * Supplies ValvoroChannelMapper objects, a new one per get(), while create() always returns the
 * same factory.
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for ValvoroChannelMapper, which has no dependencies, so one shared factory
 * instance serves every request.
 */
public final class ValvoroChannelMapper_Factory implements Factory<ValvoroChannelMapper> {
  @Override
  public ValvoroChannelMapper get() {
    return newInstance();
  }

  public static ValvoroChannelMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ValvoroChannelMapper newInstance() {
    return new ValvoroChannelMapper();
  }

  /**
   * Nesting INSTANCE in a holder defers building the factory until create() first runs, and JVM
   * class initialization makes that happen exactly once.
   */
  private static final class InstanceHolder {
    static final ValvoroChannelMapper_Factory INSTANCE = new ValvoroChannelMapper_Factory();
  }
}
