/*
 * Supplies the API client to the dependency graph: each get() call asks the stored module's
 * provideApiInterface afresh, and a null result fails with the @Provides message instead of being
 * returned.
 */
package ru.syvovio.client.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.syvovio.client.model.network.api.NtvApiClient;

public final class ModelModule_ProvideApiInterfaceFactory implements Factory<NtvApiClient> {
  private final ModelModule module;

  public ModelModule_ProvideApiInterfaceFactory(ModelModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NtvApiClient get() {
    return Preconditions.checkNotNull(
        module.provideApiInterface(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NtvApiClient> create(ModelModule module) {
    return new ModelModule_ProvideApiInterfaceFactory(module);
  }
}
