/*
 * Builds KitchenViewModel objects for Dagger from seven Provider references, one per constructor
 * dependency. The constructor only stores the providers. Each get() then resolves all seven and
 * passes them, in a fixed order, to newInstance, which calls the view model's constructor. The
 * providers are final and are the only state held.
 */
package za.co.brivolia.kitchen.ui.kitchen;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import za.co.brivolia.kitchen.data.AuthFailureBus;
import za.co.brivolia.kitchen.data.api.KitchenApi;
import za.co.brivolia.kitchen.data.local.TokenManager;
import za.co.brivolia.kitchen.data.repository.OrderRepository;
import za.co.brivolia.kitchen.data.websocket.KitchenWebSocket;
import za.co.brivolia.kitchen.util.ConnectivityMonitor;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class KitchenViewModel_Factory implements Factory<KitchenViewModel> {
  private final Provider<OrderRepository> orderRepositoryProvider;

  private final Provider<TokenManager> tokenManagerProvider;

  private final Provider<KitchenWebSocket> webSocketProvider;

  private final Provider<KitchenApi> kitchenApiProvider;

  private final Provider<AuthFailureBus> authFailureBusProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityMonitor> connectivityMonitorProvider;

  // Storing the providers without calling them defers resolving any dependency until get() runs.
  public KitchenViewModel_Factory(Provider<OrderRepository> orderRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<KitchenWebSocket> webSocketProvider,
      Provider<KitchenApi> kitchenApiProvider, Provider<AuthFailureBus> authFailureBusProvider,
      Provider<Context> contextProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    this.orderRepositoryProvider = orderRepositoryProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.webSocketProvider = webSocketProvider;
    this.kitchenApiProvider = kitchenApiProvider;
    this.authFailureBusProvider = authFailureBusProvider;
    this.contextProvider = contextProvider;
    this.connectivityMonitorProvider = connectivityMonitorProvider;
  }

  @Override
  public KitchenViewModel get() {
    // Every call asks each provider again, so a binding with no scope yields a new dependency and
    // a new KitchenViewModel on each call. The argument order must match newInstance's parameter
    // list.
    return newInstance(orderRepositoryProvider.get(), tokenManagerProvider.get(), webSocketProvider.get(), kitchenApiProvider.get(), authFailureBusProvider.get(), contextProvider.get(), connectivityMonitorProvider.get());
  }

  // Static entry point that wraps the given providers in a new factory. Nothing is resolved here.
  public static KitchenViewModel_Factory create(
      Provider<OrderRepository> orderRepositoryProvider,
      Provider<TokenManager> tokenManagerProvider, Provider<KitchenWebSocket> webSocketProvider,
      Provider<KitchenApi> kitchenApiProvider, Provider<AuthFailureBus> authFailureBusProvider,
      Provider<Context> contextProvider, Provider<ConnectivityMonitor> connectivityMonitorProvider) {
    return new KitchenViewModel_Factory(orderRepositoryProvider, tokenManagerProvider, webSocketProvider, kitchenApiProvider, authFailureBusProvider, contextProvider, connectivityMonitorProvider);
  }

  // Builds a view model directly from objects the caller has already resolved, bypassing the
  // providers. get() uses this same path.
  public static KitchenViewModel newInstance(OrderRepository orderRepository,
      TokenManager tokenManager, KitchenWebSocket webSocket, KitchenApi kitchenApi,
      AuthFailureBus authFailureBus, Context context, ConnectivityMonitor connectivityMonitor) {
    // The parameter order mirrors KitchenViewModel's constructor, so both must be changed
    // together.
    return new KitchenViewModel(orderRepository, tokenManager, webSocket, kitchenApi, authFailureBus, context, connectivityMonitor);
  }
}
