package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * A function-typed class that can replace an inline lambda argument.
 */
internal class PopBackStackAction23(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Whether a pop actually happened is never reported to the caller.
        navController.popBackStack()
    }
}
