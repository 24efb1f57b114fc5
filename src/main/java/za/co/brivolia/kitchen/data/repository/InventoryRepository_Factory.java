/*
 * Dagger factory for InventoryRepository. It keeps a ProductApi provider and an AddonApi provider,
 * and get() combines one value from each into a new repository.
 */
package za.co.brivolia.kitchen.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import za.co.brivolia.kitchen.data.api.AddonApi;
import za.co.brivolia.kitchen.data.api.ProductApi;

public final class InventoryRepository_Factory implements Factory<InventoryRepository> {
  private final Provider<ProductApi> productApiProvider;

  private final Provider<AddonApi> addonApiProvider;

  public InventoryRepository_Factory(Provider<ProductApi> productApiProvider,
      Provider<AddonApi> addonApiProvider) {
    this.productApiProvider = productApiProvider;
    this.addonApiProvider = addonApiProvider;
  }

  @Override
  public InventoryRepository get() {
    // Each call asks both providers again and constructs a fresh InventoryRepository, so any
    // sharing must come from scoping applied around this factory.
    return newInstance(productApiProvider.get(), addonApiProvider.get());
  }

  public static InventoryRepository_Factory create(Provider<ProductApi> productApiProvider,
      Provider<AddonApi> addonApiProvider) {
    return new InventoryRepository_Factory(productApiProvider, addonApiProvider);
  }

  public static InventoryRepository newInstance(ProductApi productApi, AddonApi addonApi) {
    return new InventoryRepository(productApi, addonApi);
  }
}
