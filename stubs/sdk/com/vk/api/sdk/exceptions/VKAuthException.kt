/* Stand-in for the VK Android SDK's sign-in failure (com.vk.api.sdk.exceptions). */
package com.vk.api.sdk.exceptions

class VKAuthException(val isCanceled: Boolean) : Exception(if (isCanceled) "Canceled" else "Auth failed")
