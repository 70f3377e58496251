package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Each invoke pops one entry from the given controller's back stack.
 */
internal class PopBackStackAction15(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // If nothing can be popped, this call still returns normally.
        navController.popBackStack()
    }
}
