/*
 * Supplies the AddonApi binding: get() fetches Retrofit from its provider and passes it to
 * NetworkModule's shared INSTANCE, which builds the API.
 */
package za.co.brivolia.kitchen.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import za.co.brivolia.kitchen.data.api.AddonApi;

public final class NetworkModule_ProvideAddonApiFactory implements Factory<AddonApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAddonApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddonApi get() {
    return provideAddonApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAddonApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAddonApiFactory(retrofitProvider);
  }

  public static AddonApi provideAddonApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null AddonApi fails
    // at injection time instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAddonApi(retrofit));
  }
}
