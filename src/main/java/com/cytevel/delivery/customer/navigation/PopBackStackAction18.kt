package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * A function-typed class, usable anywhere a plain () -> Unit is accepted.
 */
internal class PopBackStackAction18(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Any false result, meaning nothing was popped, is silently discarded.
        navController.popBackStack()
    }
}
