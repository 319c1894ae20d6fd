/*
 * Exposes the NtFacade object to Dagger for injection elsewhere.
 */
package ru.syvovio.client.di.modules

import dagger.Module
import dagger.Provides
import ru.syvovio.client.model.network_old.NtFacade

@Module
class NetworkOldModule {

    @Provides
    fun provideNtFacade(): NtFacade = NtFacade
}
