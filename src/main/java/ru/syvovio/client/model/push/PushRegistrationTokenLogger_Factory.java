/*
 * Supplies PushRegistrationTokenLogger objects built from a coroutine scope and a push repository.
 * create keeps the two providers, and each get reads both and calls newInstance, which calls the
 * constructor. Every get therefore builds a new logger.
 */
package ru.syvovio.client.model.push;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PushRegistrationTokenLogger_Factory implements Factory<PushRegistrationTokenLogger> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<PushRepository> pushRepositoryProvider;

  private PushRegistrationTokenLogger_Factory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.pushRepositoryProvider = pushRepositoryProvider;
  }

  @Override
  public PushRegistrationTokenLogger get() {
    // Both providers are read on every call, so loggers share the scope and repository only if
    // those providers return shared instances. The arguments go scope first, then repository,
    // matching the constructor.
    return newInstance(coroutineScopeProvider.get(), pushRepositoryProvider.get());
  }

  public static PushRegistrationTokenLogger_Factory create(
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<PushRepository> pushRepositoryProvider) {
    return new PushRegistrationTokenLogger_Factory(coroutineScopeProvider, pushRepositoryProvider);
  }

  public static PushRegistrationTokenLogger newInstance(CoroutineScope coroutineScope,
      PushRepository pushRepository) {
    return new PushRegistrationTokenLogger(coroutineScope, pushRepository);
  }
}
