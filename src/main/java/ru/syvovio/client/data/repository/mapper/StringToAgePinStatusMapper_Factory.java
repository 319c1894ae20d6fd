/*
 * Creates StringToAgePinStatusMapper objects through the no-argument constructor, from the lazily
 * built shared factory or from newInstance().
 */
package ru.syvovio.client.data.repository.mapper;

import dagger.internal.Factory;

/**
 * Dagger factory for StringToAgePinStatusMapper, which has no dependencies, so one shared factory
 * instance serves every request.
 */
public final class StringToAgePinStatusMapper_Factory implements Factory<StringToAgePinStatusMapper> {
  @Override
  public StringToAgePinStatusMapper get() {
    return newInstance();
  }

  public static StringToAgePinStatusMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StringToAgePinStatusMapper newInstance() {
    return new StringToAgePinStatusMapper();
  }

  /**
   * Initialized once, on the first create() call, with class-init locking.
   */
  private static final class InstanceHolder {
    static final StringToAgePinStatusMapper_Factory INSTANCE = new StringToAgePinStatusMapper_Factory();
  }
}
