package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit, so it works as a direct callback argument.
 */
internal class PopBackStackAction21(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The success flag from popBackStack is not checked.
        navController.popBackStack()
    }
}
