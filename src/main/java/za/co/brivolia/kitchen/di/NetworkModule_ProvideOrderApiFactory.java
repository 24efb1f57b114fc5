/*
 * Dagger's provider for OrderApi. The constructor and create() only store the Retrofit provider,
 * and each get() pulls a Retrofit from it and passes it to the static provideOrderApi. That method
 * calls NetworkModule's object INSTANCE and throws if the module returned null, so a null never
 * reaches a consumer.
 */
package za.co.brivolia.kitchen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import za.co.brivolia.kitchen.data.api.OrderApi;

/**
 * Supplies OrderApi by handing the provided Retrofit instance to NetworkModule.
 */
public final class NetworkModule_ProvideOrderApiFactory implements Factory<OrderApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideOrderApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OrderApi get() {
    return provideOrderApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideOrderApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideOrderApiFactory(retrofitProvider);
  }

  public static OrderApi provideOrderApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOrderApi(retrofit));
  }
}
