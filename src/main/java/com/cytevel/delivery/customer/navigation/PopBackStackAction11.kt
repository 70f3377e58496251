package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Holds the controller it was built with, so each pop acts on that back stack.
 */
internal class PopBackStackAction11(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Pops only the top entry per call; repeated invocations pop again each time.
        navController.popBackStack()
    }
}
