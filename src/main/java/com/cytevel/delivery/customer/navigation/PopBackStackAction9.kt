package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * A function-typed class, usable wherever () -> Unit is expected.
 */
internal class PopBackStackAction9(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // popBackStack's Boolean result is ignored, so a no-op pop is silent.
        navController.popBackStack()
    }
}
