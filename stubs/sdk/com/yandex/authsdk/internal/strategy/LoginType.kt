/* Stand-in for the Yandex AuthSDK 3 login types (com.yandex.authsdk.internal.strategy). */
package com.yandex.authsdk.internal.strategy

enum class LoginType {
    NATIVE,
    CHROME_TAB,
    WEBVIEW,
}
