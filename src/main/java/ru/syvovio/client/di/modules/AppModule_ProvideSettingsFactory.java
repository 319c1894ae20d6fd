/*
 * Supplies Settings by calling the module's provideSettings on each get and rejecting a null
 * result.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.model.Settings;

public final class AppModule_ProvideSettingsFactory implements Factory<Settings> {
  private final AppModule module;

  private AppModule_ProvideSettingsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Settings get() {
    return provideSettings(module);
  }

  public static AppModule_ProvideSettingsFactory create(AppModule module) {
    return new AppModule_ProvideSettingsFactory(module);
  }

  /**
   * Nothing is cached here; each call returns whatever the module returns at that time.
   */
  public static Settings provideSettings(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettings());
  }
}
