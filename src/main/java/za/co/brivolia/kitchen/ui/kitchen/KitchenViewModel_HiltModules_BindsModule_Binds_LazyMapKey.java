package za.co.brivolia.kitchen.ui.kitchen;

/**
 * The name of KitchenViewModel, the key that KitchenViewModel_HiltModules.BindsModule puts into its map. The component reads
 * the key by name, so the class itself loads only when the view model is asked for.
 */
public final class KitchenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.kitchen.KitchenViewModel";
}
