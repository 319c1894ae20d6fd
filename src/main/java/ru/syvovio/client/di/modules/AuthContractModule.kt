/*
 * Provides an ActivityResultContract for each sign-in method. Each binding is keyed by its generic
 * result type, so a fragment injects the contract it needs and registers it for a result. No
 * method is scoped, so every injection point gets a new contract instance.
 */
package ru.syvovio.client.di.modules

import androidx.activity.result.contract.ActivityResultContract
import dagger.Module
import dagger.Provides
import ru.syvovio.client.features.auth.contract.GoogleAuthResultContract
import ru.syvovio.client.features.auth.contract.OkAuthResultContract
import ru.syvovio.client.features.auth.contract.TelegramAuthResultContract
import ru.syvovio.client.features.auth.contract.VkAuthResultContract
import ru.syvovio.client.features.auth.contract.YandexAuthResultContract
import ru.syvovio.client.features.auth.contract.YandexPrimaryLoginTypeProvider

@Module
class AuthContractModule {

    @Provides
    fun provideVkAuthResultContract(): ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult> {
        return VkAuthResultContract()
    }

    @Provides
    fun provideOkAuthResultContract(): ActivityResultContract<Unit, OkAuthResultContract.OkAuthResult> {
        return OkAuthResultContract()
    }

    @Provides
    fun provideGoogleAuthResultContract(): ActivityResultContract<Unit, GoogleAuthResultContract.GoogleAuthResult> {
        return GoogleAuthResultContract()
    }

    /**
     * primaryLoginType is read once, when this contract is provided, and is fixed in the
     * contract's constructor. Later changes in the provider do not reach a contract that has
     * already been injected.
     */
    @Provides
    fun provideYandexAuthResultContract(
        yandexPrimaryLoginTypeProvider: YandexPrimaryLoginTypeProvider
    ): ActivityResultContract<Unit, YandexAuthResultContract.YandexAuthResult> {
        return YandexAuthResultContract(yandexPrimaryLoginTypeProvider.primaryLoginType)
    }

    @Provides
    fun provideTelegramAuthResultContract(): ActivityResultContract<Unit, TelegramAuthResultContract.TelegramAuthResult> {
        return TelegramAuthResultContract()
    }
}
