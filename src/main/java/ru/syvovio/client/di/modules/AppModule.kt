/*
 * Supplies application-wide objects from the App handed to its constructor. The coroutine
 * exception handler is provided as its own binding and then injected into the application
 * CoroutineScope, so the scope uses the component's single handler instance. Every binding here is
 * @Singleton, so each is created at most once per component.
 */
package ru.syvovio.client.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.syvovio.client.common.App
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.Settings
import ru.syvovio.client.utils.L

/**
 * The application-wide bindings; the other modules of AppComponent come in through it.
 */
@Module(
    includes = [
        AnalyticsModule::class,
        StorageModule::class,
        DbModule::class,
        PushModule::class,
        NetworkModule::class,
        ParserModule::class,
        NetworkOldModule::class,
        FeatureFlagsModule::class,
        DownloadUtilsModule::class,
        AdsModule::class,
        AdsManagerModule::class,
    ],
)
class AppModule(private val app: App) {

    @Provides
    @Singleton
    @Application
    fun provideContext(): Context = app

    /**
     * Failures of coroutines on the application scope are logged, not rethrown.
     */
    @Provides
    @Singleton
    fun provideCoroutineExceptionHandler(): CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable -> L.e(throwable) }

    /**
     * Outlives every screen; it runs on a background dispatcher, and one failed job doesn't cancel
     * the others.
     */
    @Provides
    @Singleton
    @Application
    fun provideApplicationCoroutineScope(coroutineExceptionHandler: CoroutineExceptionHandler): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default + coroutineExceptionHandler)

    /**
     * Exposes the object from Settings.getInst() instead of constructing Settings here.
     */
    @Provides
    @Singleton
    fun provideSettings(): Settings = Settings.getInst()
}
