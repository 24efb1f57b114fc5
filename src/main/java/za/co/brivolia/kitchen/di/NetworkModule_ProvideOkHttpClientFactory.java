/*
 * Supplies the OkHttpClient binding: get() resolves a TokenManager and an Authenticator from their
 * providers and passes both to NetworkModule.INSTANCE.provideOkHttpClient. The Authenticator comes
 * through its own binding, so this factory depends on the authenticator factory. The resulting
 * client is in turn a constructor argument of KitchenWebSocket.
 */
package za.co.brivolia.kitchen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import za.co.brivolia.kitchen.data.local.TokenManager;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Authenticator> authAuthenticatorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<TokenManager> tokenManagerProvider,
      Provider<Authenticator> authAuthenticatorProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.authAuthenticatorProvider = authAuthenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(tokenManagerProvider.get(), authAuthenticatorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<TokenManager> tokenManagerProvider,
      Provider<Authenticator> authAuthenticatorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(tokenManagerProvider, authAuthenticatorProvider);
  }

  public static OkHttpClient provideOkHttpClient(TokenManager tokenManager,
      Authenticator authAuthenticator) {
    // checkNotNullFromProvides turns a null client returned by the module into an immediate
    // exception, so no null OkHttpClient is handed on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(tokenManager, authAuthenticator));
  }
}
