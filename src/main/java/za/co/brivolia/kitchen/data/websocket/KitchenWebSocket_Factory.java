/*
 * Builds KitchenWebSocket objects for Dagger. The factory keeps one Provider per constructor
 * dependency, and create() only stores them, so nothing is resolved until get() runs. Each get()
 * then asks every provider for a value and passes them to newInstance. It builds a new
 * KitchenWebSocket each time and caches no instance here.
 */
package za.co.brivolia.kitchen.data.websocket;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import za.co.brivolia.kitchen.data.local.TokenManager;

public final class KitchenWebSocket_Factory implements Factory<KitchenWebSocket> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<Context> contextProvider;

  public KitchenWebSocket_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public KitchenWebSocket get() {
    // Argument order must match the KitchenWebSocket constructor: OkHttpClient, Moshi,
    // TokenManager, then Context. The providers are queried in that same order.
    return newInstance(okHttpClientProvider.get(), moshiProvider.get(), tokenManagerProvider.get(), contextProvider.get());
  }

  public static KitchenWebSocket_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider, Provider<TokenManager> tokenManagerProvider,
      Provider<Context> contextProvider) {
    return new KitchenWebSocket_Factory(okHttpClientProvider, moshiProvider, tokenManagerProvider, contextProvider);
  }

  public static KitchenWebSocket newInstance(OkHttpClient okHttpClient, Moshi moshi,
      TokenManager tokenManager, Context context) {
    return new KitchenWebSocket(okHttpClient, moshi, tokenManager, context);
  }
}
