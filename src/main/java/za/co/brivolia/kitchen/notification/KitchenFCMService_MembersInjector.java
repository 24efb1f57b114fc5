/*
 * Fills the tokenManager and kitchenApi fields of a KitchenFCMService that has already been
 * constructed. injectMembers resolves each provider and hands the value to a static setter that
 * assigns the field directly. Because of that direct access, the fields cannot be private in the
 * service. They hold nothing until injectMembers runs, so the service must not read them before
 * injection.
 */
package za.co.brivolia.kitchen.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

import za.co.brivolia.kitchen.data.api.KitchenApi;
import za.co.brivolia.kitchen.data.local.TokenManager;

public final class KitchenFCMService_MembersInjector implements MembersInjector<KitchenFCMService> {
  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<KitchenApi> kitchenApiProvider;

  public KitchenFCMService_MembersInjector(Provider<TokenManager> tokenManagerProvider,
      Provider<KitchenApi> kitchenApiProvider) {
    this.tokenManagerProvider = tokenManagerProvider;
    this.kitchenApiProvider = kitchenApiProvider;
  }

  public static MembersInjector<KitchenFCMService> create(
      Provider<TokenManager> tokenManagerProvider, Provider<KitchenApi> kitchenApiProvider) {
    return new KitchenFCMService_MembersInjector(tokenManagerProvider, kitchenApiProvider);
  }

  @Override
  public void injectMembers(KitchenFCMService instance) {
    // The token manager is set before the API client. Each call resolves its provider again, so
    // repeated injection assigns whatever the providers return at that moment.
    injectTokenManager(instance, tokenManagerProvider.get());
    injectKitchenApi(instance, kitchenApiProvider.get());
  }

  public static void injectTokenManager(KitchenFCMService instance, TokenManager tokenManager) {
    instance.tokenManager = tokenManager;
  }

  public static void injectKitchenApi(KitchenFCMService instance, KitchenApi kitchenApi) {
    instance.kitchenApi = kitchenApi;
  }
}
