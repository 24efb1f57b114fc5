/*
 * Supplies the KitchenApi binding by resolving Retrofit on each get() and delegating to
 * NetworkModule.INSTANCE.provideKitchenApi. KitchenApi is the same type that the KitchenFCMService
 * injector requests.
 */
package za.co.brivolia.kitchen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import za.co.brivolia.kitchen.data.api.KitchenApi;

public final class NetworkModule_ProvideKitchenApiFactory implements Factory<KitchenApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideKitchenApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KitchenApi get() {
    return provideKitchenApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideKitchenApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideKitchenApiFactory(retrofitProvider);
  }

  public static KitchenApi provideKitchenApi(Retrofit retrofit) {
    // Throws via checkNotNullFromProvides if the module returns null for the API.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideKitchenApi(retrofit));
  }
}
