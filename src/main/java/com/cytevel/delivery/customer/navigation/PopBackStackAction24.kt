package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Bound at construction to a single controller for all later pops.
 */
internal class PopBackStackAction24(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Each invocation pops at most one entry.
        navController.popBackStack()
    }
}
