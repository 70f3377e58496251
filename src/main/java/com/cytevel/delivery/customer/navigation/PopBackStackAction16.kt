package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit, so callers invoke it like an ordinary callback.
 */
internal class PopBackStackAction16(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Ignores popBackStack's result, so callers cannot tell whether anything was removed.
        navController.popBackStack()
    }
}
