/*
 * Chooses which items the inventory lists show by out-of-stock flag.
 */
package za.co.brivolia.kitchen.ui.inventory

enum class StockFilter { ALL, IN_STOCK, OUT_OF_STOCK }
