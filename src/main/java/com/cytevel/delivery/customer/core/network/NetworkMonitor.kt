package com.cytevel.delivery.customer.core.network

import kotlinx.coroutines.flow.Flow

/** Whether the device has a network; emits the current state first, then every change. */
interface NetworkMonitor {
    val isOnline: Flow<Boolean>
}
