/*
 * Injection hook for MainActivity; ActivityC implements it to supply activity bindings.
 */
package za.co.brivolia.kitchen;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
