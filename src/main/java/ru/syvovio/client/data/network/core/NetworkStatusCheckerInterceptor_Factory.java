/*
 * Provides the interceptor by passing it a network status checker: create() keeps the checker's
 * provider, get() resolves that provider and forwards the result to the static newInstance(), and
 * callers that already hold a checker can call newInstance() directly. A new interceptor is built
 * on every call.
 */
package ru.syvovio.client.data.network.core;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ru.syvovio.client.data.network.utils.NetworkStatusChecker;

public final class NetworkStatusCheckerInterceptor_Factory implements Factory<NetworkStatusCheckerInterceptor> {
  private final Provider<NetworkStatusChecker> networkStatusCheckerProvider;

  private NetworkStatusCheckerInterceptor_Factory(
      Provider<NetworkStatusChecker> networkStatusCheckerProvider) {
    this.networkStatusCheckerProvider = networkStatusCheckerProvider;
  }

  @Override
  public NetworkStatusCheckerInterceptor get() {
    // The checker is resolved on each get(), so the interceptor receives whatever instance the
    // provider's scoping hands out.
    return newInstance(networkStatusCheckerProvider.get());
  }

  public static NetworkStatusCheckerInterceptor_Factory create(
      Provider<NetworkStatusChecker> networkStatusCheckerProvider) {
    return new NetworkStatusCheckerInterceptor_Factory(networkStatusCheckerProvider);
  }

  public static NetworkStatusCheckerInterceptor newInstance(
      NetworkStatusChecker networkStatusChecker) {
    return new NetworkStatusCheckerInterceptor(networkStatusChecker);
  }
}
