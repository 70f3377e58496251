package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Implements () -> Unit so an instance can stand in wherever a no-argument callback is expected.
 */
internal class PopBackStackAction10(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean result is dropped, so a pop that removes nothing goes unnoticed.
        navController.popBackStack()
    }
}
