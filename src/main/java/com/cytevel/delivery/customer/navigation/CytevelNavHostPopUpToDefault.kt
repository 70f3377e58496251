package com.cytevel.delivery.customer.navigation

import androidx.navigation.PopUpToBuilder

/**
 * A single shared object, since the builder block holds no state.
 */
internal object CytevelNavHostPopUpToDefault : (PopUpToBuilder) -> Unit {
    override fun invoke(buildPopUpTo: PopUpToBuilder) {
        // Default popUpTo options: nothing to configure.
    }
}
