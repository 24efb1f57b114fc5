/*
 * Supplies the OOSViewModel key-set entry. It holds no state, so create() returns one shared
 * instance from a holder class that is initialized on first use. get() boxes the true returned by
 * KeyModule.provide().
 */
package za.co.brivolia.kitchen.ui.inventory;

import dagger.internal.Factory;

public final class OOSViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OOSViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OOSViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final OOSViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OOSViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
