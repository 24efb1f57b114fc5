/*
 * Gives KitchenFCMService its own dependency graph and fills its injected fields when the service
 * is created. componentManager() builds the ServiceComponentManager lazily, generatedComponent()
 * returns its graph, and onCreate injects through it.
 */
package za.co.brivolia.kitchen.notification;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects KitchenFCMService's fields from a per-service graph (ServiceC) before its onCreate.
 */
public abstract class Hilt_KitchenFCMService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the service's injected fields are set before any
    // messaging callbacks arrive.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked with a volatile field, so only one manager is made even across threads.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((KitchenFCMService_GeneratedInjector) this.generatedComponent()).injectKitchenFCMService(UnsafeCasts.<KitchenFCMService>unsafeCast(this));
    }
  }
}
