/*
 * Builds OOSViewModel objects for Dagger. create() only stores the InventoryRepository and
 * TokenManager providers, so no dependency is resolved until a view model is requested. Each get()
 * then resolves both providers and passes them to newInstance, which calls the constructor
 * directly and returns a new object every time.
 */
package za.co.brivolia.kitchen.ui.inventory;

import dagger.internal.Factory;

import javax.inject.Provider;

import za.co.brivolia.kitchen.data.local.TokenManager;
import za.co.brivolia.kitchen.data.repository.InventoryRepository;

public final class OOSViewModel_Factory implements Factory<OOSViewModel> {
  private final Provider<InventoryRepository> inventoryRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  public OOSViewModel_Factory(Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    this.inventoryRepositoryProvider = inventoryRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
  }

  @Override
  public OOSViewModel get() {
    return newInstance(inventoryRepositoryProvider.get(), tokenManagerProvider.get());
  }

  public static OOSViewModel_Factory create(
      Provider<InventoryRepository> inventoryRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider) {
    return new OOSViewModel_Factory(inventoryRepositoryProvider, tokenManagerProvider);
  }

  public static OOSViewModel newInstance(InventoryRepository inventoryRepository,
      TokenManager tokenManager) {
    // Arguments follow the OOSViewModel constructor order, repository then token manager. Changing
    // that constructor means updating this call and get() together.
    return new OOSViewModel(inventoryRepository, tokenManager);
  }
}
