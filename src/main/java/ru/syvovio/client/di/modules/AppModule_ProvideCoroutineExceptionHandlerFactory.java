/*
 * Supplies the coroutine exception handler by calling the module's
 * provideCoroutineExceptionHandler on each get; it needs no other dependency.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AppModule_ProvideCoroutineExceptionHandlerFactory implements Factory<CoroutineExceptionHandler> {
  private final AppModule module;

  private AppModule_ProvideCoroutineExceptionHandlerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CoroutineExceptionHandler get() {
    return provideCoroutineExceptionHandler(module);
  }

  public static AppModule_ProvideCoroutineExceptionHandlerFactory create(AppModule module) {
    return new AppModule_ProvideCoroutineExceptionHandlerFactory(module);
  }

  public static CoroutineExceptionHandler provideCoroutineExceptionHandler(AppModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching any consumer
    // of the handler.
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineExceptionHandler());
  }
}
