package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * A function type as the supertype lets this be passed directly as a lambda.
 */
internal class PopBackStackAction14(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The returned flag for whether anything was popped is ignored here.
        navController.popBackStack()
    }
}
