/*
 * Supplies an interceptor with no dependencies: create() returns one shared factory held by a
 * lazily loaded holder class, while each get() or newInstance() call builds a fresh interceptor.
 */
package ru.syvovio.client.data.network.core;

import dagger.internal.Factory;

public final class Code204Interceptor_Factory implements Factory<Code204Interceptor> {
  @Override
  public Code204Interceptor get() {
    return newInstance();
  }

  public static Code204Interceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Code204Interceptor newInstance() {
    return new Code204Interceptor();
  }

  private static final class InstanceHolder {
    static final Code204Interceptor_Factory INSTANCE = new Code204Interceptor_Factory();
  }
}
