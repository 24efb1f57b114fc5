package za.co.brivolia.kitchen.ui.inventory;

/**
 * The key of OOSViewModel_HiltModules.KeyModule's map entry, OOSViewModel's name.
 * The component reads the key by name, so the class loads only when the view model is asked for.
 */
public final class OOSViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.inventory.OOSViewModel";
}
