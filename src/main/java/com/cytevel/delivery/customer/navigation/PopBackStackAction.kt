package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Pops the back stack of the controller given at construction.
 * Every invoke targets the same controller captured at construction, and pops one entry.
 * Implements () -> Unit so an instance can stand in wherever a no-argument callback is expected.
 */
internal class PopBackStackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean result is dropped, so a pop that removes nothing goes unnoticed.
        // Repeated calls keep popping one entry each until none can be removed.
        navController.popBackStack()
    }
}
