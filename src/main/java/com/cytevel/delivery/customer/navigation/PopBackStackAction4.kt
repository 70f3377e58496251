package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Every invoke targets the same controller captured at construction.
 */
internal class PopBackStackAction4(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Removes the top entry when one can be popped.
        navController.popBackStack()
    }
}
