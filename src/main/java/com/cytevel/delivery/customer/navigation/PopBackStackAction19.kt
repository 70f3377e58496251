package com.cytevel.delivery.customer.navigation

import androidx.navigation.NavHostController

/**
 * Bound to one controller; pops always target that controller's back stack.
 */
internal class PopBackStackAction19(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // Calling again pops the next entry rather than being a no-op.
        navController.popBackStack()
    }
}
