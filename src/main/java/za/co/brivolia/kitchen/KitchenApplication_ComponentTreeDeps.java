/*
 * An empty final class that has no members or behavior of its own.
 */
package za.co.brivolia.kitchen;

public final class KitchenApplication_ComponentTreeDeps {
}
