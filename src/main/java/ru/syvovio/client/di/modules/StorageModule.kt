/*
 * Binds PreferencesManager to the instance returned by getInst, kept as a singleton in the graph.
 */
package ru.syvovio.client.di.modules

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.syvovio.client.common.PreferencesManager

@Module
class StorageModule {

    @Provides
    @Singleton
    fun providePreferencesManager(): PreferencesManager = PreferencesManager.getInst()
}
