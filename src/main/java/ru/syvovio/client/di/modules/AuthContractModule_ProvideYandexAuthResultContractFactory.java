/*
 * Supplies the contract that launches with Unit and yields a YandexAuthResult. The module builds
 * it from a YandexPrimaryLoginTypeProvider. get fetches that provider from its Provider and passes
 * it to provideYandexAuthResultContract, and the result is null-checked.
 */
package ru.syvovio.client.di.modules;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.YandexAuthResultContract;
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider;

public final class AuthContractModule_ProvideYandexAuthResultContractFactory implements Factory<ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>> {
  private final AuthContractModule module;

  /**
   * Resolved on each get, not at construction, so the login-type provider handed to the module can
   * differ between calls if its binding is unscoped.
   */
  private final Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider;

  private AuthContractModule_ProvideYandexAuthResultContractFactory(AuthContractModule module,
      Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider) {
    this.module = module;
    this.yandexPrimaryLoginTypeProvider = yandexPrimaryLoginTypeProvider;
  }

  @Override
  public ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult> get() {
    // The provider is requested first, so any exception it throws stops the contract from being
    // built.
    return provideYandexAuthResultContract(module, yandexPrimaryLoginTypeProvider.get());
  }

  public static AuthContractModule_ProvideYandexAuthResultContractFactory create(
      AuthContractModule module,
      Provider<YandexPrimaryLoginTypeProvider> yandexPrimaryLoginTypeProvider) {
    // Only stores the module and the Provider; nothing is resolved until get.
    return new AuthContractModule_ProvideYandexAuthResultContractFactory(module, yandexPrimaryLoginTypeProvider);
  }

  public static ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult> provideYandexAuthResultContract(
      AuthContractModule instance, YandexPrimaryLoginTypeProvider yandexPrimaryLoginTypeProvider) {
    // A caller holding its own login-type provider can use this static form directly. It still
    // gets the NullPointerException check on the module's result.
    return Preconditions.checkNotNullFromProvides(instance.provideYandexAuthResultContract(yandexPrimaryLoginTypeProvider));
  }
}
