/*
 * Dagger factory for AuthRepository. It stores four providers, and on each get() it pulls an
 * AuthApi, KitchenApi, TokenManager and Context from them and passes them to the constructor.
 * Whether those dependencies are shared or fresh depends on how each provider is scoped, not on
 * this class.
 */
package za.co.brivolia.kitchen.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import za.co.brivolia.kitchen.data.api.AuthApi;
import za.co.brivolia.kitchen.data.api.KitchenApi;
import za.co.brivolia.kitchen.data.local.TokenManager;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<KitchenApi> kitchenApiProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Context> contextProvider;

  public AuthRepository_Factory(Provider<AuthApi> authApiProvider,
      Provider<KitchenApi> kitchenApiProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<Context> contextProvider) {
    this.authApiProvider = authApiProvider;
    this.kitchenApiProvider = kitchenApiProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthRepository get() {
    // The providers are resolved in constructor-argument order, and every call constructs a new
    // AuthRepository; any sharing must come from an outer scoped provider.
    return newInstance(authApiProvider.get(), kitchenApiProvider.get(), tokenManagerProvider.get(), contextProvider.get());
  }

  public static AuthRepository_Factory create(Provider<AuthApi> authApiProvider,
      Provider<KitchenApi> kitchenApiProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<Context> contextProvider) {
    return new AuthRepository_Factory(authApiProvider, kitchenApiProvider, tokenManagerProvider, contextProvider);
  }

  /**
   * Lets callers build a repository from dependencies they already hold, bypassing the providers,
   * with arguments in the same order as the constructor.
   */
  public static AuthRepository newInstance(AuthApi authApi, KitchenApi kitchenApi,
      TokenManager tokenManager, Context context) {
    return new AuthRepository(authApi, kitchenApi, tokenManager, context);
  }
}
