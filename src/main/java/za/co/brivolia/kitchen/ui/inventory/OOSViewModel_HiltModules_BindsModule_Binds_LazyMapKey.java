package za.co.brivolia.kitchen.ui.inventory;

/**
 * The key of OOSViewModel_HiltModules.BindsModule's map entry, OOSViewModel's name.
 * The component reads the key by name, so the class loads only when the view model is asked for.
 */
public final class OOSViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.inventory.OOSViewModel";
}
