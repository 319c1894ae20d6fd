/*
 * Runtime-readable marker telling the auth interceptors whether a call needs a token, which token
 * to send, and whether a 403 should trigger logout.
 */
package ru.syvovio.client.data.network.core.auth

@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class Authenticated(
    val required: Boolean = true,
    val silent403Error: Boolean = false,
    val with: TokenType = TokenType.ACCESS_TOKEN
) {

    enum class TokenType {
        ACCESS_TOKEN, REFRESH_TOKEN
    }
}
