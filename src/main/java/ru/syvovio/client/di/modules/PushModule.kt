/*
 * Chooses the push backend once per component. When Play services are reported available, the
 * Firebase repository is used, and otherwise the Huawei one, each given the same preferences and
 * NtFacade. Because the binding is a singleton, a later change in availability does not swap the
 * implementation.
 */
package ru.syvovio.client.di.modules

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.syvovio.client.common.App
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.push.FirebasePushRepository
import ru.syvovio.client.model.push.HuaweiPushRepository
import ru.syvovio.client.model.push.PushRepository

@Module
class PushModule {

    @Provides
    @Singleton
    fun providePushRepository(
        preferencesManager: PreferencesManager,
        ntFacade: NtFacade,
    ): PushRepository =
        if (App.inst.isPlayServicesAvailable()) {
            FirebasePushRepository(
                preferencesManager = preferencesManager,
                ntFacade = ntFacade,
            )
        } else {
            HuaweiPushRepository(
                preferencesManager = preferencesManager,
                ntFacade = ntFacade,
            )
        }
}
