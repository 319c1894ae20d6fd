/*
 * Supplies NetworkStatusChecker objects to the dependency graph: create wraps a Context provider,
 * and every get() pulls a Context from it and passes it to newInstance.
 */
package ru.syvovio.client.data.network.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Dagger factory: each get() resolves the dependencies from their providers and builds a new
 * instance; scoping is left to the component.
 */
public final class NetworkStatusChecker_Factory implements Factory<NetworkStatusChecker> {
  private final Provider<Context> contextProvider;

  private NetworkStatusChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatusChecker get() {
    // Nothing is cached here, so two calls give two checkers.
    return newInstance(contextProvider.get());
  }

  public static NetworkStatusChecker_Factory create(Provider<Context> contextProvider) {
    return new NetworkStatusChecker_Factory(contextProvider);
  }

  /**
   * Lets a caller that already holds a Context build the checker without a provider.
   */
  public static NetworkStatusChecker newInstance(Context context) {
    return new NetworkStatusChecker(context);
  }
}
