/*
 * Adapts the VK SDK's auth contract, launching it with the configured scopes. It reduces the SDK
 * result to either the access token or a failure that carries the SDK exception's own cancellation
 * flag.
 */
package ru.syvovio.client.features.auth.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import ru.syvovio.client.utils.unsafeLazy

/**
 * By default the contract asks for OFFLINE and EMAIL access; the collection is passed to the SDK
 * unchanged.
 */
class VkAuthResultContract(
    private val scopes: Collection<VKScope> = listOf(VKScope.OFFLINE, VKScope.EMAIL)
) : ActivityResultContract<Unit, VkAuthResultContract.VkAuthResult>() {

    private val delegate by unsafeLazy { VK.getVKAuthActivityResultContract() }

    sealed class VkAuthResult private constructor() {

        class Success(val accessToken: String) : VkAuthResult()

        class Failed(val isCanceled: Boolean) : VkAuthResult()
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return delegate.createIntent(context, scopes)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): VkAuthResult {
        // The when has no else branch, so it compiles only while Success and Failed are the only
        // possible results.
        return when (val result = delegate.parseResult(resultCode, intent)) {
            is VKAuthenticationResult.Success -> {
                VkAuthResult.Success(accessToken = result.token.accessToken)
            }

            is VKAuthenticationResult.Failed -> {
                VkAuthResult.Failed(isCanceled = result.exception.isCanceled)
            }
        }
    }
}
