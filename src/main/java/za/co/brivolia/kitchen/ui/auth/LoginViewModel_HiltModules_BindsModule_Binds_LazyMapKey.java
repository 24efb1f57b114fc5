package za.co.brivolia.kitchen.ui.auth;

/**
 * The key of LoginViewModel_HiltModules.BindsModule's map entry, LoginViewModel's name.
 * The component reads the key by name, so the class loads only when the view model is asked for.
 */
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "za.co.brivolia.kitchen.ui.auth.LoginViewModel";
}
