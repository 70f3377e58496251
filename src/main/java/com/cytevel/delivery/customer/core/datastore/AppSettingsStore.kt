package com.cytevel.delivery.customer.core.datastore

import kotlinx.coroutines.flow.Flow

/**
 * Small app-level preferences: the customer's theme choice, whether they've
 * seen the welcome, and the delivery service area they chose.
 */
interface AppSettingsStore {
    val settings: Flow<AppSettings>

    suspend fun setThemeMode(mode: ThemeMode)

    suspend fun setHasSeenWelcome(seen: Boolean)

    /**
     * Takes no coordinates; setDeliveryLocation is the call that records a precise point, and it
     * always takes the area that point belongs to.
     */
    suspend fun setServiceArea(
        id: String,
        name: String,
    )

    /**
     * Stores a picked delivery location (lat / lng + label) together with
     * its service area [areaId]/[areaName].
     */
    suspend fun setDeliveryLocation(
        areaId: String,
        areaName: String,
        latitude: Double,
        longitude: Double,
        label: String?,
    )
}
