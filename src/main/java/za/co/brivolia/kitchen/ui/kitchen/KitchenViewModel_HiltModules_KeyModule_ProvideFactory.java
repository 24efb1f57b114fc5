/*
 * Exposes KeyModule's boolean key-set entry as a Dagger Factory. One stateless instance is shared.
 * Each get() delegates to KeyModule.provide and returns true.
 */
package za.co.brivolia.kitchen.ui.kitchen;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class KitchenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static KitchenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return KitchenViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class is loaded on the first create() call. The JVM's class initialisation then
  // creates INSTANCE lazily and exactly once.
  private static final class InstanceHolder {
    private static final KitchenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new KitchenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
