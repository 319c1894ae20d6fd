/*
 * Factory that produces the IO_THREAD Scheduler by calling provideSchedulersIo on the ModelModule
 * given at construction, with no caching of its own.
 */
package ru.syvovio.client.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

@SuppressWarnings("unchecked")
public final class ModelModule_ProvideSchedulersIoFactory implements Factory<Scheduler> {
  private final ModelModule module;

  public ModelModule_ProvideSchedulersIoFactory(ModelModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Scheduler get() {
      // Throws NullPointerException if the module returns null, because the binding is not
      // @Nullable and an injected field would otherwise be left null without any error.
      return Preconditions.checkNotNull(
          module.provideSchedulersIo(),
          "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Scheduler> create(ModelModule module) {
    return new ModelModule_ProvideSchedulersIoFactory(module);
  }
}
