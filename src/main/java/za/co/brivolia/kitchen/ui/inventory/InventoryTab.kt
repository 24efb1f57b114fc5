package za.co.brivolia.kitchen.ui.inventory

// ── Inventory screen tab ─────────────────────────────────────────────────────

enum class InventoryTab { PRODUCTS, ADDONS }
