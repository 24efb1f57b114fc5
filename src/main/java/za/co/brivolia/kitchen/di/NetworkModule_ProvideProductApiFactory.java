/*
 * Dagger's provider for ProductApi. The constructor and create() only store the Retrofit provider;
 * each get() pulls a Retrofit from it and hands it to the static provideProductApi. That method
 * calls NetworkModule through its Kotlin object INSTANCE and throws if the module returned null,
 * so a null ProductApi never reaches a consumer.
 */
package za.co.brivolia.kitchen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import za.co.brivolia.kitchen.data.api.ProductApi;

/**
 * Supplies ProductApi by handing the provided Retrofit instance to NetworkModule.
 */
public final class NetworkModule_ProvideProductApiFactory implements Factory<ProductApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideProductApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProductApi get() {
    return provideProductApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideProductApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideProductApiFactory(retrofitProvider);
  }

  public static ProductApi provideProductApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideProductApi(retrofit));
  }
}
