package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit so it can be passed as a callback.
 */
internal class PopBackStackAction25(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean from popBackStack is dropped without being checked.
        navController.popBackStack()
    }
}
