package za.co.brivolia.kitchen.ui.kitchen;

/**
 * The key of KitchenViewModel_HiltModules.KeyModule's map entry, KitchenViewModel's name.
 * The component reads the key by name, so the class loads only when the view model is asked for.
 */
public final class KitchenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.kitchen.KitchenViewModel";
}
