/*
 * Registers the DiHttpModule factories in a KClass-keyed map that this module's getProvider reads.
 * Dependencies resolve inside this module at call time. Each ValvoroHttpService request runs the
 * Retrofit factory, which pulls String and OkHttpClient, so a fresh client, Retrofit instance and
 * service are built every time.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.util.Log
import kotlin.reflect.KClass
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.http.ValvoroHttpService

internal class DiHttpModuleImpl : DiHttpModule, DiModule {

    private val providers = mutableMapOf<KClass<*>, () -> Any>()
    private var modules: List<DiModule>? = null

    init {
        // Keyed by String::class, so this module can offer only one String value, the base URL.
        providers[String::class] = { provideStabUrl() }
        providers[OkHttpClient::class] = { provideOkHttpClient() }
        providers[Retrofit::class] = {
            provideClient(getProvider(String::class)(), getProvider(OkHttpClient::class)())
        }
        providers[ValvoroHttpService::class] = { provideValvoroHttpService(getProvider(Retrofit::class)()) }
    }

    override fun initModules(modules: List<DiModule>) {
        this.modules = modules
    }

    override fun <T : Any> getProvider(clazz: KClass<T>): () -> T {
        Log.d("DI", "getProvider запрашивает: ${clazz.simpleName}. Доступные провайдеры: ${
            providers.keys.joinToString { it.simpleName ?: "null" }
        }")
        // An unregistered class throws IllegalArgumentException. The returned lambda's result type
        // relies on each entry's factory producing an instance of its key class.
        val provider = providers[clazz] as? () -> T
            ?: throw IllegalArgumentException("No provider for ${clazz.simpleName}")
        return provider
    }

}
