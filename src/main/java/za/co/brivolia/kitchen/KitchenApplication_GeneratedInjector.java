/*
 * Injection hook for KitchenApplication; SingletonC implements it so Dagger fills its fields.
 */
package za.co.brivolia.kitchen;

public interface KitchenApplication_GeneratedInjector {
  void injectKitchenApplication(KitchenApplication kitchenApplication);
}
