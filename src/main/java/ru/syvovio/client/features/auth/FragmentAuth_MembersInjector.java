/*
 * Dagger members injector that fills five auth result-contract fields of FragmentAuth, one per
 * sign-in provider. The constructor or create stores five providers, and injectMembers asks each
 * provider once and hands the value to the matching static inject method, which assigns the field
 * directly. The static methods also work alone, so a component can set a single field without
 * building this injector.
 */
package ru.syvovio.client.features.auth;

import androidx.activity.result.contract.ActivityResultContract;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlin.Unit;

import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract.GoogleAuthResult;
import ru.syvovio.client.features.auth.contract.OkAuthResultContract.OkAuthResult;
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract.TelegramAuthResult;
import ru.syvovio.client.features.auth.contract.VkAuthResultContract.VkAuthResult;
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract.YandexAuthResult;

public final class FragmentAuth_MembersInjector implements MembersInjector<FragmentAuth> {
  /**
   * Providers are kept instead of values, so each injectMembers call fetches whatever the binding
   * yields at that moment.
   */
  private final Provider<ActivityResultContract<Unit, VkAuthResult>>
      vkAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, OkAuthResult>>
      okAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, GoogleAuthResult>>
      googleAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, YandexAuthResult>>
      yandexAuthResultContractProvider;

  private final Provider<ActivityResultContract<Unit, TelegramAuthResult>>
      telegramAuthResultContractProvider;

  /**
   * Stores the providers in the parameter order VK, OK, Google, Yandex, Telegram; nothing is
   * fetched until injectMembers runs.
   */
  public FragmentAuth_MembersInjector(
      Provider<ActivityResultContract<Unit, VkAuthResult>> vkAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, OkAuthResult>> okAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, GoogleAuthResult>> googleAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, YandexAuthResult>> yandexAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, TelegramAuthResult>>
          telegramAuthResultContractProvider) {
    this.vkAuthResultContractProvider = vkAuthResultContractProvider;
    this.okAuthResultContractProvider = okAuthResultContractProvider;
    this.googleAuthResultContractProvider = googleAuthResultContractProvider;
    this.yandexAuthResultContractProvider = yandexAuthResultContractProvider;
    this.telegramAuthResultContractProvider = telegramAuthResultContractProvider;
  }

  /**
   * Same as the constructor, but typed as MembersInjector so callers depend only on the interface.
   */
  public static MembersInjector<FragmentAuth> create(
      Provider<ActivityResultContract<Unit, VkAuthResult>> vkAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, OkAuthResult>> okAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, GoogleAuthResult>> googleAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, YandexAuthResult>> yandexAuthResultContractProvider,
      Provider<ActivityResultContract<Unit, TelegramAuthResult>>
          telegramAuthResultContractProvider) {
    return new FragmentAuth_MembersInjector(
        vkAuthResultContractProvider,
        okAuthResultContractProvider,
        googleAuthResultContractProvider,
        yandexAuthResultContractProvider,
        telegramAuthResultContractProvider);
  }

  /**
   * Runs the five injections in a fixed order: VK, OK, Google, Yandex, Telegram. A provider that
   * throws stops the sequence and leaves the later fields unassigned.
   */
  @Override
  public void injectMembers(FragmentAuth instance) {
    injectVkAuthResultContract(instance, vkAuthResultContractProvider.get());
    injectOkAuthResultContract(instance, okAuthResultContractProvider.get());
    injectGoogleAuthResultContract(instance, googleAuthResultContractProvider.get());
    injectYandexAuthResultContract(instance, yandexAuthResultContractProvider.get());
    injectTelegramAuthResultContract(instance, telegramAuthResultContractProvider.get());
  }

  /**
   * Assigns the field directly, so FragmentAuth must keep vkAuthResultContract visible to this
   * package; the same holds for the four sibling methods below.
   */
  public static void injectVkAuthResultContract(
      FragmentAuth instance, ActivityResultContract<Unit, VkAuthResult> vkAuthResultContract) {
    instance.vkAuthResultContract = vkAuthResultContract;
  }

  public static void injectOkAuthResultContract(
      FragmentAuth instance, ActivityResultContract<Unit, OkAuthResult> okAuthResultContract) {
    instance.okAuthResultContract = okAuthResultContract;
  }

  public static void injectGoogleAuthResultContract(
      FragmentAuth instance,
      ActivityResultContract<Unit, GoogleAuthResult> googleAuthResultContract) {
    instance.googleAuthResultContract = googleAuthResultContract;
  }

  public static void injectYandexAuthResultContract(
      FragmentAuth instance,
      ActivityResultContract<Unit, YandexAuthResult> yandexAuthResultContract) {
    instance.yandexAuthResultContract = yandexAuthResultContract;
  }

  /**
   * The value is stored as given; nothing in these setters rejects null.
   */
  public static void injectTelegramAuthResultContract(
      FragmentAuth instance,
      ActivityResultContract<Unit, TelegramAuthResult> telegramAuthResultContract) {
    instance.telegramAuthResultContract = telegramAuthResultContract;
  }
}
