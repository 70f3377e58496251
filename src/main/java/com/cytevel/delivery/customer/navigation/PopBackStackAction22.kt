package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Keeps the given controller and pops its back stack on every invoke.
 */
internal class PopBackStackAction22(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Removes one back stack entry per call, if one can be popped.
        navController.popBackStack()
    }
}
