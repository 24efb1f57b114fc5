/*
 * Declares the component method that fills an existing KitchenFCMService's injected fields.
 */
package za.co.brivolia.kitchen.notification;

public interface KitchenFCMService_GeneratedInjector {
  void injectKitchenFCMService(KitchenFCMService kitchenFCMService);
}
