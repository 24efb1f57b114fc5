package za.co.brivolia.kitchen.ui.kitchen;

/**
 * The key of KitchenViewModel_HiltModules.BindsModule's map entry, KitchenViewModel's name.
 * The component reads the key by name, so the class loads only when the view model is asked for.
 */
public final class KitchenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.kitchen.KitchenViewModel";
}
