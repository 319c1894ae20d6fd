/*
 * Assembles the main OkHttpClient from nine collaborators, eight interceptors plus an
 * AccessTokenAuthenticator, each pulled from its own provider on every get(). All nine are passed
 * in one call to NetworkModule.provideOkHttpClient. Which ones are installed, and their order in
 * the client's chain, is decided inside that module method; the parameter order here only mirrors
 * its signature. The result is checked for null before it is returned.
 */
package ru.syvovio.client.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.syvovio.client.data.network.core.Code204Interceptor;
import ru.syvovio.client.data.network.core.OverrideIpInterceptor;
import ru.syvovio.client.data.network.core.PlatformHeaderInterceptor;
import ru.syvovio.client.data.network.core.UserAgentInterceptor;
import ru.syvovio.client.data.network.core.auth.AccessTokenAuthenticator;
import ru.syvovio.client.data.network.core.auth.AuthInterceptor;
import ru.syvovio.client.data.network.core.auth.LogoutInterceptor;
import ru.syvovio.client.data.network.mock.MockInterceptor;

/**
 * Dagger factory for a module binding: each get() asks the module again; caching is left to the
 * component's scoping.
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Instance whose provideOkHttpClient performs the actual build.
   */
  private final NetworkModule module;

  /**
   * Providers are held instead of instances so the factory can exist before any interceptor does;
   * none is resolved until get().
   */
  private final Provider<Code204Interceptor> code204InterceptorProvider;

  private final Provider<LogoutInterceptor> logoutInterceptorProvider;

  /**
   * Unlike its neighbours this provider yields an authenticator, not an interceptor; its value
   * goes in the third slot of the module call.
   */
  private final Provider<AccessTokenAuthenticator> accessTokenAuthenticatorProvider;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<OverrideIpInterceptor> overrideIpInterceptorProvider;

  private final Provider<PlatformHeaderInterceptor> platformHeaderInterceptorProvider;

  /**
   * Yields the same type NetworkModule_ProvideMockInterceptorFactory produces; whether it takes
   * part in requests is left to the module method.
   */
  private final Provider<MockInterceptor> mockInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<Code204Interceptor> code204InterceptorProvider, Provider<LogoutInterceptor> logoutInterceptorProvider, Provider<AccessTokenAuthenticator> accessTokenAuthenticatorProvider, Provider<AuthInterceptor> authInterceptorProvider, Provider<UserAgentInterceptor> userAgentInterceptorProvider, Provider<OverrideIpInterceptor> overrideIpInterceptorProvider, Provider<PlatformHeaderInterceptor> platformHeaderInterceptorProvider, Provider<MockInterceptor> mockInterceptorProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.module = module;
    this.code204InterceptorProvider = code204InterceptorProvider;
    this.logoutInterceptorProvider = logoutInterceptorProvider;
    this.accessTokenAuthenticatorProvider = accessTokenAuthenticatorProvider;
    this.authInterceptorProvider = authInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.overrideIpInterceptorProvider = overrideIpInterceptorProvider;
    this.platformHeaderInterceptorProvider = platformHeaderInterceptorProvider;
    this.mockInterceptorProvider = mockInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  /**
   * Resolves all nine providers left to right, in argument order, on every call; with unscoped
   * bindings each call therefore builds nine new collaborators and a new client.
   */
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, code204InterceptorProvider.get(), logoutInterceptorProvider.get(), accessTokenAuthenticatorProvider.get(), authInterceptorProvider.get(), userAgentInterceptorProvider.get(), overrideIpInterceptorProvider.get(), platformHeaderInterceptorProvider.get(), mockInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  /**
   * Arguments are passed in the constructor's order; every parameter has a distinct type, so a
   * swap fails to compile rather than silently miswiring.
   */
  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module, Provider<Code204Interceptor> code204InterceptorProvider, Provider<LogoutInterceptor> logoutInterceptorProvider, Provider<AccessTokenAuthenticator> accessTokenAuthenticatorProvider, Provider<AuthInterceptor> authInterceptorProvider, Provider<UserAgentInterceptor> userAgentInterceptorProvider, Provider<OverrideIpInterceptor> overrideIpInterceptorProvider, Provider<PlatformHeaderInterceptor> platformHeaderInterceptorProvider, Provider<MockInterceptor> mockInterceptorProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, code204InterceptorProvider, logoutInterceptorProvider, accessTokenAuthenticatorProvider, authInterceptorProvider, userAgentInterceptorProvider, overrideIpInterceptorProvider, platformHeaderInterceptorProvider, mockInterceptorProvider, httpLoggingInterceptorProvider);
  }

  /**
   * Direct entry for callers holding resolved collaborators; a null client from the module makes
   * checkNotNullFromProvides throw NullPointerException.
   */
  public static OkHttpClient provideOkHttpClient(NetworkModule instance, Code204Interceptor code204Interceptor, LogoutInterceptor logoutInterceptor, AccessTokenAuthenticator accessTokenAuthenticator, AuthInterceptor authInterceptor, UserAgentInterceptor userAgentInterceptor, OverrideIpInterceptor overrideIpInterceptor, PlatformHeaderInterceptor platformHeaderInterceptor, MockInterceptor mockInterceptor, HttpLoggingInterceptor httpLoggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(code204Interceptor, logoutInterceptor, accessTokenAuthenticator, authInterceptor, userAgentInterceptor, overrideIpInterceptor, platformHeaderInterceptor, mockInterceptor, httpLoggingInterceptor));
  }
}
