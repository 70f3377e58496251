package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Pops the back stack of the controller given at construction.
 */
internal class PopBackStackAction26(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Repeated calls keep popping one entry each until none can be removed.
        navController.popBackStack()
    }
}
