package com.cytevel.delivery.customer.core.datastore

/** The customer's theme choice; stored by [name]. */
enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK,
}
