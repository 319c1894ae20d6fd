/*
 * Supplies the application CoroutineScope by passing the exception handler from its provider to
 * the module's provideApplicationCoroutineScope and rejecting a null result.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

public final class AppModule_ProvideApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final AppModule module;

  private final Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider;

  private AppModule_ProvideApplicationCoroutineScopeFactory(AppModule module,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    this.module = module;
    this.coroutineExceptionHandlerProvider = coroutineExceptionHandlerProvider;
  }

  @Override
  public CoroutineScope get() {
    // The handler is fetched and the module called on every get, so whether callers share one
    // scope depends on how this binding is scoped where it is used.
    return provideApplicationCoroutineScope(module, coroutineExceptionHandlerProvider.get());
  }

  public static AppModule_ProvideApplicationCoroutineScopeFactory create(AppModule module,
      Provider<CoroutineExceptionHandler> coroutineExceptionHandlerProvider) {
    return new AppModule_ProvideApplicationCoroutineScopeFactory(module, coroutineExceptionHandlerProvider);
  }

  public static CoroutineScope provideApplicationCoroutineScope(AppModule instance,
      CoroutineExceptionHandler coroutineExceptionHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationCoroutineScope(coroutineExceptionHandler));
  }
}
