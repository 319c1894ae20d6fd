/*
 * Builds the REST client and sign-in state the way NetworkModule and ParserModule do, on an
 * in-memory Room AppDatabase in the Robolectric application. api and auth depend on each other.
 * The OkHttp client's logout interceptor and authenticator need the AuthRepository, while the
 * repository needs the api. So both go through Providers that read local lateinit vars only when a
 * request runs. mailedCodes reads the outbox with a plain OkHttpClient outside that chain.
 */
package ru.syvovio.client.data.network

import androidx.room.Room
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.robolectric.RuntimeEnvironment
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.data.network.core.Code204Interceptor
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor
import ru.syvovio.client.data.network.core.auth.AccessTokenAuthenticator
import ru.syvovio.client.data.network.core.auth.AuthInterceptor
import ru.syvovio.client.data.network.core.auth.LogoutInterceptor
import ru.syvovio.client.data.repository.AuthRepository
import ru.syvovio.client.data.repository.AuthTokenRepository
import ru.syvovio.client.data.repository.mapper.AuthorizedUserEntityToAuthorizedUserMapper
import ru.syvovio.client.data.storage.db.AppDatabase
import ru.syvovio.client.di.modules.NetworkModule
import ru.syvovio.client.di.modules.ParserModule
import ru.syvovio.client.utils.DeviceUtils
import standin.StandInServer

/**
 * The REST API client and the sign-in state as the app's modules provide them (NetworkModule,
 * ParserModule, an in-memory AppDatabase), against the stand-in servers. Runs under Robolectric.
 */
class StandInApi {
    /**
     * SupervisorJob keeps one failed job from cancelling the rest. Dispatchers.IO runs the jobs
     * off the test thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val network = NetworkModule()
    val moshi = ParserModule().run { provideMoshi(provideFavoriteItemResponsePayloadPolymorphicJsonAdapterFactory()) }
    val tokens: AuthTokenRepository
    val api: NtvApiService
    val auth: AuthRepository
    val router: AnalyticsTrackerRouter

    init {
        StandInServer.shared()
        val context = RuntimeEnvironment.getApplication()
        // init must run before getInst, which supplies the preferences that the token repository
        // stores tokens in.
        PreferencesManager.init(context)
        tokens = AuthTokenRepository(scope, PreferencesManager.getInst())
        // allowMainThreadQueries lets DAO calls run on the test's own thread.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        // These are local lateinit vars, not the fields. The Providers capture them before they
        // are set, and reading one before assignment throws UninitializedPropertyAccessException.
        lateinit var auth: AuthRepository
        lateinit var api: NtvApiService
        // The Providers in the logout interceptor and the authenticator are read only when a
        // request or a 401 reaches them, and by then auth and api are both set.
        val client = network.provideOkHttpClient(
            Code204Interceptor(), LogoutInterceptor(Provider { auth }, scope),
            AccessTokenAuthenticator(tokens, Provider { auth }, Provider { api }), AuthInterceptor(tokens),
            network.provideUserAgentInterceptor(), network.provideOverrideIpInterceptor(), PlatformHeaderInterceptor(),
            network.provideMockInterceptor(), network.provideLoggingInterceptor()
        )
        api = network.provideNtvApiService(client, network.provideConverterFactory(moshi))
        // The router is given an empty set of trackers.
        router = AnalyticsTrackerRouter(scope, Provider { auth }, emptySet())
        // auth is assigned after api, so from here on both Providers resolve.
        auth = AuthRepository(api, tokens, db.authorizedUserDao(), AuthorizedUserEntityToAuthorizedUserMapper(), router, scope, DeviceUtils())
        // The locals are copied into the fields that callers read.
        this.api = api
        this.auth = auth
    }

    /** The stand-in's outbox: the codes of the letters sent to the address, oldest first. */
    fun mailedCodes(to: String): List<String> {
        // A plain OkHttpClient reads the outbox without the app's interceptors or tokens, and use
        // closes the response.
        val body = OkHttpClient().newCall(Request.Builder().url("https://mail.standin.example/outbox?to=$to").build())
            .execute().use { it.body!!.string() }
        val letters = JSONArray(body)
        // Maps each letter's code field in the order of the array.
        return (0 until letters.length()).map { letters.getJSONObject(it).getString("code") }
    }
}
