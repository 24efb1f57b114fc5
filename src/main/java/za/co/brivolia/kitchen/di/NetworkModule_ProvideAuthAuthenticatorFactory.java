/*
 * Supplies the OkHttp Authenticator binding: get() resolves the TokenManager and AuthFailureBus
 * providers and passes both to NetworkModule.INSTANCE.provideAuthAuthenticator, which decides how
 * the authenticator uses them. The result is what the OkHttpClient factory receives through its
 * Provider of Authenticator.
 */
package za.co.brivolia.kitchen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;

import za.co.brivolia.kitchen.data.AuthFailureBus;
import za.co.brivolia.kitchen.data.local.TokenManager;

public final class NetworkModule_ProvideAuthAuthenticatorFactory implements Factory<Authenticator> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<AuthFailureBus> authFailureBusProvider;

  public NetworkModule_ProvideAuthAuthenticatorFactory(Provider<TokenManager> tokenManagerProvider,
      Provider<AuthFailureBus> authFailureBusProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.authFailureBusProvider = authFailureBusProvider;
  }

  @Override
  public Authenticator get() {
    return provideAuthAuthenticator(tokenManagerProvider.get(), authFailureBusProvider.get());
  }

  public static NetworkModule_ProvideAuthAuthenticatorFactory create(
      Provider<TokenManager> tokenManagerProvider, Provider<AuthFailureBus> authFailureBusProvider) {
    return new NetworkModule_ProvideAuthAuthenticatorFactory(tokenManagerProvider, authFailureBusProvider);
  }

  public static Authenticator provideAuthAuthenticator(TokenManager tokenManager,
      AuthFailureBus authFailureBus) {
    // A null return from the module method makes checkNotNullFromProvides throw, rather than
    // passing a null Authenticator on to the OkHttpClient setup.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthAuthenticator(tokenManager, authFailureBus));
  }
}
