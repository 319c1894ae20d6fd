/*
 * Supplies the contract that launches with Unit and yields an OkAuthResult. It is taken from the
 * module's provideOkAuthResultContract on every get and needs no other dependency.
 */
package ru.syvovio.client.di.modules;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.OkAuthResultContract;

public final class AuthContractModule_ProvideOkAuthResultContractFactory implements Factory<ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>> {
  private final AuthContractModule module;

  private AuthContractModule_ProvideOkAuthResultContractFactory(AuthContractModule module) {
    this.module = module;
  }

  @Override
  public ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult> get() {
    return provideOkAuthResultContract(module);
  }

  public static AuthContractModule_ProvideOkAuthResultContractFactory create(
      AuthContractModule module) {
    // Stores the module only; the contract is created lazily, once per get.
    return new AuthContractModule_ProvideOkAuthResultContractFactory(module);
  }

  public static ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult> provideOkAuthResultContract(
      AuthContractModule instance) {
    // checkNotNullFromProvides guarantees that callers never receive a null contract.
    return Preconditions.checkNotNullFromProvides(instance.provideOkAuthResultContract());
  }
}
