/*
 * Builds the HTTP layer for the main API from a Moshi-based converter, a set of interceptors and
 * an OkHttpClient that also refreshes tokens. A singleton Retrofit service is created from that
 * client. A second, lighter client qualified by @Unleash adds only the user agent and platform
 * headers. Only the API service is scoped, and the clients and interceptors are created for each
 * place that injects them.
 */
package ru.syvovio.client.di.modules

import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.syvovio.client.BuildConfig
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.network.core.BaseResponseConverter
import ru.syvovio.client.data.network.core.Code204Interceptor
import ru.syvovio.client.data.network.core.OverrideIpInterceptor
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor
import ru.syvovio.client.data.network.core.UserAgentInterceptor
import ru.syvovio.client.data.network.core.auth.AccessTokenAuthenticator
import ru.syvovio.client.data.network.core.auth.AuthInterceptor
import ru.syvovio.client.data.network.core.auth.LogoutInterceptor
import ru.syvovio.client.data.network.mock.MockInterceptor
import ru.syvovio.client.di.qualifiers.Unleash

@Module
class NetworkModule {

    @Provides
    fun provideConverterFactory(moshi: Moshi): Converter.Factory {
        return MoshiConverterFactory.create(moshi)
    }

    @Provides
    fun provideUserAgentInterceptor() = UserAgentInterceptor(
        "ru.syvovio.client_v6.5.6"
    )

    /**
     * The IP value comes from a build-time BuildConfig constant, so each build variant sets its
     * own value.
     */
    @Provides
    fun provideOverrideIpInterceptor() = OverrideIpInterceptor(BuildConfig.OVERRIDDEN_IP)

    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)

    @Provides
    fun provideMockInterceptor(): MockInterceptor = MockInterceptor(BuildConfig.MOCK_NETWORK_REQUESTS)

    /**
     * Application interceptors run in the order they are added, so auth comes first and logging
     * comes last, closest to the network. The two network interceptors run only on real network
     * exchanges and see each response before the application interceptors do. OkHttp calls the
     * authenticator on a 401 response to get a retried request.
     */
    @Provides
    fun provideOkHttpClient(
        code204Interceptor: Code204Interceptor,
        logoutInterceptor: LogoutInterceptor,
        accessTokenAuthenticator: AccessTokenAuthenticator,
        authInterceptor: AuthInterceptor,
        userAgentInterceptor: UserAgentInterceptor,
        overrideIpInterceptor: OverrideIpInterceptor,
        platformHeaderInterceptor: PlatformHeaderInterceptor,
        mockInterceptor: MockInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
    ) = OkHttpClient.Builder()
        .addNetworkInterceptor(logoutInterceptor)
        .addNetworkInterceptor(code204Interceptor)
        .authenticator(accessTokenAuthenticator)
        .addInterceptor(authInterceptor)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(overrideIpInterceptor)
        .addInterceptor(platformHeaderInterceptor)
        .addInterceptor(mockInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .build()

    /**
     * This client has no auth, logout, mock or authenticator steps, so its calls send only the
     * user agent and platform headers.
     */
    @Provides
    @Unleash
    fun provideUnleashOkHttpClient(
        userAgentInterceptor: UserAgentInterceptor,
        platformHeaderInterceptor: PlatformHeaderInterceptor,
    ): OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(userAgentInterceptor)
            .addInterceptor(platformHeaderInterceptor)
            .build()
    }

    @Provides
    @Singleton
    fun provideNtvApiService(
        httpClient: OkHttpClient,
        converterFactory: Converter.Factory
    ): NtvApiService {
        // BaseResponseConverter is added before the Moshi factory, so Retrofit asks it first for
        // each type and falls back to Moshi only when it returns no converter.
        return Retrofit.Builder()
            .addConverterFactory(BaseResponseConverter())
            .addConverterFactory(converterFactory)
            .client(httpClient)
            .baseUrl("https://api.broadcaster.example/")
            .build()
            .create(NtvApiService::class.java)
    }
}
