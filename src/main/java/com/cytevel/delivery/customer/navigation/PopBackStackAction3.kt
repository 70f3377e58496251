package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * A function-typed class, so it can be handed over as a plain callback.
 */
internal class PopBackStackAction3(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The result is ignored; a failed pop is not distinguished from a successful one.
        navController.popBackStack()
    }
}
