package za.co.brivolia.kitchen.ui.inventory;

/**
 * The name of OOSViewModel, the key that OOSViewModel_HiltModules.KeyModule puts into its map. The component reads
 * the key by name, so the class itself loads only when the view model is asked for.
 */
public final class OOSViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.inventory.OOSViewModel";
}
