/*
 * Stand-in for the VK Android SDK (com.vk.api.sdk), which no registry here serves: a plain sign-in stand-in with
 * the members the app calls. Its contract asks the VK app for a token and reads the token from the result.
 */
package com.vk.api.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException

object VK {

    const val ACTION_SDK_AUTH = "com.vkontakte.android.action.SDK_AUTH"
    const val EXTRA_SCOPE = "scope"
    const val EXTRA_ACCESS_TOKEN = "access_token"
    const val EXTRA_USER_ID = "user_id"

    fun getVKAuthActivityResultContract(): ActivityResultContract<Collection<VKScope>, VKAuthenticationResult> =
        AuthContract()

    private class AuthContract : ActivityResultContract<Collection<VKScope>, VKAuthenticationResult>() {

        override fun createIntent(context: Context, input: Collection<VKScope>): Intent =
            Intent(ACTION_SDK_AUTH)
                .putExtra(EXTRA_SCOPE, input.joinToString(",") { it.name.lowercase() })

        override fun parseResult(resultCode: Int, intent: Intent?): VKAuthenticationResult {
            val accessToken = intent?.getStringExtra(EXTRA_ACCESS_TOKEN)
            return if (resultCode == Activity.RESULT_OK && accessToken != null) {
                VKAuthenticationResult.Success(VKAccessToken(accessToken, intent.getLongExtra(EXTRA_USER_ID, 0L)))
            } else {
                VKAuthenticationResult.Failed(VKAuthException(isCanceled = resultCode == Activity.RESULT_CANCELED))
            }
        }
    }
}
