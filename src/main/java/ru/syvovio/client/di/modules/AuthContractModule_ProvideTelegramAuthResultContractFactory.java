/*
 * Supplies the contract that launches with Unit and yields a TelegramAuthResult. It is obtained
 * from the module's provideTelegramAuthResultContract on each get.
 */
package ru.syvovio.client.di.modules;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract;

public final class AuthContractModule_ProvideTelegramAuthResultContractFactory implements Factory<ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>> {
  private final AuthContractModule module;

  private AuthContractModule_ProvideTelegramAuthResultContractFactory(AuthContractModule module) {
    this.module = module;
  }

  @Override
  public ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult> get() {
    // Delegates to the static method so the instance and static paths share the same null check.
    return provideTelegramAuthResultContract(module);
  }

  public static AuthContractModule_ProvideTelegramAuthResultContractFactory create(
      AuthContractModule module) {
    return new AuthContractModule_ProvideTelegramAuthResultContractFactory(module);
  }

  public static ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult> provideTelegramAuthResultContract(
      AuthContractModule instance) {
    // A null contract from the module fails here with NullPointerException instead of when it is
    // used.
    return Preconditions.checkNotNullFromProvides(instance.provideTelegramAuthResultContract());
  }
}
