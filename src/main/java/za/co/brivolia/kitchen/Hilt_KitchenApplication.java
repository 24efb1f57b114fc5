/*
 * Gives the app one dependency graph for its whole life and fills KitchenApplication's injected
 * fields when the process starts. The component manager holds a supplier that builds the graph
 * from this application as context. generatedComponent() hands that graph out, and onCreate
 * injects through it before the platform's own onCreate runs.
 */
package za.co.brivolia.kitchen;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Owns the root graph (SingletonC), built on first use from this application's context, and
 * injects KitchenApplication's members in onCreate.
 */
public abstract class Hilt_KitchenApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerKitchenApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_KitchenApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means the fields are already set once a subclass's onCreate
    // gets past its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag turns repeat calls into no-ops.
    if (!injected) {
      injected = true;
      ((KitchenApplication_GeneratedInjector) generatedComponent()).injectKitchenApplication(UnsafeCasts.<KitchenApplication>unsafeCast(this));
    }
  }
}
