package com.cytevel.delivery.customer.core.datastore

/**
 * Defaults describe a first launch: light theme, welcome unseen, no area or delivery location
 * chosen.
 */
data class AppSettings(
    val themeMode: ThemeMode = ThemeMode.LIGHT,
    val hasSeenWelcome: Boolean = false,
    val serviceAreaId: String? = null,
    val serviceAreaName: String? = null,
    /**
     * Precise delivery location. Null until the customer chooses one.
     */
    val deliveryLatitude: Double? = null,
    val deliveryLongitude: Double? = null,
    val deliveryLabel: String? = null,
)
