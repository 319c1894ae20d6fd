/*
 * Factory that produces the UI_THREAD Scheduler by calling provideSchedulerUi on the ModelModule
 * given at construction, with no caching of its own.
 */
package ru.syvovio.client.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

@SuppressWarnings("unchecked")
public final class ModelModule_ProvideSchedulerUiFactory implements Factory<Scheduler> {
  private final ModelModule module;

  public ModelModule_ProvideSchedulerUiFactory(ModelModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
      // Throws NullPointerException if the module returns null, because the binding is not
      // @Nullable and an injected field would otherwise be left null without any error.
      return Preconditions.checkNotNull(
          module.provideSchedulerUi(),
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(ModelModule module) {
    return new ModelModule_ProvideSchedulerUiFactory(module);
  }
}
