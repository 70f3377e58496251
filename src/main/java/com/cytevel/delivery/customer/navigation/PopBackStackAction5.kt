package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit, so it can replace an inline lambda.
 */
internal class PopBackStackAction5(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The returned success flag is discarded here.
        navController.popBackStack()
    }
}
