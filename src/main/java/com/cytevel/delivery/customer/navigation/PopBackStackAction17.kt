package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Keeps a reference to the controller passed at construction for later pops.
 */
internal class PopBackStackAction17(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // One call removes at most the current top entry.
        navController.popBackStack()
    }
}
