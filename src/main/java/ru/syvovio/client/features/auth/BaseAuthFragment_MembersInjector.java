/*
 * Fills the five activity-result contract fields of a BaseAuthFragment after the fragment exists,
 * rather than through its constructor. Each contract takes Unit as input, so it is launched with
 * no argument, and returns its own result type. create() holds one provider per contract, and
 * injectMembers() resolves each one and writes it through a static setter that assigns the field
 * directly. The setters are public and static, so a single field can be set without touching the
 * other four.
 */
package ru.syvovio.client.features.auth;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.MembersInjector;
import dagger.internal.Provider;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract;
import ru.syvovio.client.features.auth.contract.OkAuthResultContract;
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract;
import ru.syvovio.client.features.auth.contract.VkAuthResultContract;
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract;

public final class BaseAuthFragment_MembersInjector implements MembersInjector<BaseAuthFragment> {
  /**
   * Providers, not contracts, are stored, so one injector can serve several fragments and fetch a
   * value for each injection.
   */
  private final Provider<ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>> vkAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>> okAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>> googleAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>> yandexAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>> telegramAuthResultContractProvider;

  /**
   * Private: create() is the only entry point, and it returns the injector typed as
   * MembersInjector<BaseAuthFragment>.
   */
  private BaseAuthFragment_MembersInjector(
      Provider<ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>> vkAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>> okAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>> googleAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>> yandexAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>> telegramAuthResultContractProvider) {
    this.vkAuthResultContractProvider = vkAuthResultContractProvider;
    this.okAuthResultContractProvider = okAuthResultContractProvider;
    this.googleAuthResultContractProvider = googleAuthResultContractProvider;
    this.yandexAuthResultContractProvider = yandexAuthResultContractProvider;
    this.telegramAuthResultContractProvider = telegramAuthResultContractProvider;
  }

  /**
   * Returns a new injector on each call. Each parameter's type names its own result type, so
   * passing them in the wrong order fails to compile unless raw types are used.
   */
  public static MembersInjector<BaseAuthFragment> create(
      Provider<ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>> vkAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult>> okAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult>> googleAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult>> yandexAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult>> telegramAuthResultContractProvider) {
    return new BaseAuthFragment_MembersInjector(vkAuthResultContractProvider, okAuthResultContractProvider, googleAuthResultContractProvider, yandexAuthResultContractProvider, telegramAuthResultContractProvider);
  }

  /**
   * Must run before the fragment reads any of the five fields, because until it does they hold no
   * injected contract.
   */
  @Override
  public void injectMembers(BaseAuthFragment instance) {
    // Fields are set in a fixed order with one provider lookup each. If a provider throws, fields
    // already set keep their new values and later ones are left as they were.
    injectVkAuthResultContract(instance, vkAuthResultContractProvider.get());
    injectOkAuthResultContract(instance, okAuthResultContractProvider.get());
    injectGoogleAuthResultContract(instance, googleAuthResultContractProvider.get());
    injectYandexAuthResultContract(instance, yandexAuthResultContractProvider.get());
    injectTelegramAuthResultContract(instance, telegramAuthResultContractProvider.get());
  }

  public static void injectVkAuthResultContract(BaseAuthFragment instance,
      ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult> vkAuthResultContract) {
    // A direct field write, so vkAuthResultContract must be visible from this package; the same
    // holds for the four setters below.
    instance.vkAuthResultContract = vkAuthResultContract;
  }

  public static void injectOkAuthResultContract(BaseAuthFragment instance,
      ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult> okAuthResultContract) {
    instance.okAuthResultContract = okAuthResultContract;
  }

  public static void injectGoogleAuthResultContract(BaseAuthFragment instance,
      ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult> googleAuthResultContract) {
    instance.googleAuthResultContract = googleAuthResultContract;
  }

  public static void injectYandexAuthResultContract(BaseAuthFragment instance,
      ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult> yandexAuthResultContract) {
    instance.yandexAuthResultContract = yandexAuthResultContract;
  }

  public static void injectTelegramAuthResultContract(BaseAuthFragment instance,
      ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult> telegramAuthResultContract) {
    // There is no null check here: whatever the provider returned, including null, is stored as
    // is.
    instance.telegramAuthResultContract = telegramAuthResultContract;
  }
}
