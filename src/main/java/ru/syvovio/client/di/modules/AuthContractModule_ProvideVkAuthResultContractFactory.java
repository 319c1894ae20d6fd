/*
 * Supplies the contract that launches with Unit and yields a VkAuthResult. It is taken from the
 * module's provideVkAuthResultContract on every get.
 */
package ru.syvovio.client.di.modules;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.VkAuthResultContract;

public final class AuthContractModule_ProvideVkAuthResultContractFactory implements Factory<ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>> {
  private final AuthContractModule module;

  private AuthContractModule_ProvideVkAuthResultContractFactory(AuthContractModule module) {
    this.module = module;
  }

  @Override
  public ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult> get() {
    // Each get produces whatever the module returns; this factory keeps no instance.
    return provideVkAuthResultContract(module);
  }

  public static AuthContractModule_ProvideVkAuthResultContractFactory create(
      AuthContractModule module) {
    return new AuthContractModule_ProvideVkAuthResultContractFactory(module);
  }

  public static ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult> provideVkAuthResultContract(
      AuthContractModule instance) {
    // The null check means a missing contract fails at injection time rather than later.
    return Preconditions.checkNotNullFromProvides(instance.provideVkAuthResultContract());
  }
}
