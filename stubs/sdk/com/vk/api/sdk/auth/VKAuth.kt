/* Stand-in for the VK Android SDK's sign-in types (com.vk.api.sdk.auth): the members the app calls. */
package com.vk.api.sdk.auth

import com.vk.api.sdk.exceptions.VKAuthException

/**
 * Only two of the VK SDK's scopes.
 */
enum class VKScope {
    OFFLINE,
    EMAIL,
}

class VKAccessToken(val accessToken: String, val userId: Long)

sealed class VKAuthenticationResult {
    class Success(val token: VKAccessToken) : VKAuthenticationResult()
    class Failed(val exception: VKAuthException) : VKAuthenticationResult()
}
