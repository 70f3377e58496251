package com.cytevel.delivery.customer

import com.cytevel.delivery.customer.core.datastore.ThemeMode

/** Top-level app state exposed by [AppViewModel]. */
data class AppUiState(
    val themeMode: ThemeMode = ThemeMode.LIGHT,
    val isOffline: Boolean = false,
    val cartCount: Int = 0,
    val unreadNotifications: Int = 0,
    val isLoggedIn: Boolean = false,
)
