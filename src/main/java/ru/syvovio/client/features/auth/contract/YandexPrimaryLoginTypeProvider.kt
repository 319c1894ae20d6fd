/*
 * Holds a mutable Yandex login type, starting at NATIVE, in a RootScope-annotated injectable
 * class.
 */
package ru.syvovio.client.features.auth.contract

import com.yandex.authsdk.internal.strategy.LoginType
import javax.inject.Inject
import ru.syvovio.client.di.scopes.RootScope

@RootScope
class YandexPrimaryLoginTypeProvider @Inject constructor() {

    var primaryLoginType: LoginType = LoginType.NATIVE
}
