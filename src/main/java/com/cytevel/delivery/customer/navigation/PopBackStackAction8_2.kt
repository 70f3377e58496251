package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Keeps its controller and pops one entry per invocation.
 */
internal class PopBackStackAction8_2(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Nothing signals the caller when there is no entry to pop.
        navController.popBackStack()
    }
}
