/*
 * Supplies the activity result contract that launches with Unit and yields a GoogleAuthResult. The
 * contract comes from the module's provideGoogleAuthResultContract on each get.
 */
package ru.syvovio.client.di.modules;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract;

public final class AuthContractModule_ProvideGoogleAuthResultContractFactory implements Factory<ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>> {
  private final AuthContractModule module;

  private AuthContractModule_ProvideGoogleAuthResultContractFactory(AuthContractModule module) {
    this.module = module;
  }

  @Override
  public ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult> get() {
    return provideGoogleAuthResultContract(module);
  }

  public static AuthContractModule_ProvideGoogleAuthResultContractFactory create(
      AuthContractModule module) {
    // Only wraps the module; no contract exists until get or the static method below is called.
    return new AuthContractModule_ProvideGoogleAuthResultContractFactory(module);
  }

  public static ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult> provideGoogleAuthResultContract(
      AuthContractModule instance) {
    // A null contract fails here with NullPointerException instead of later, when it is used.
    return Preconditions.checkNotNullFromProvides(instance.provideGoogleAuthResultContract());
  }
}
