package com.cytevel.delivery.customer.navigation

import androidx.navigation.PopUpToBuilder

/**
 * Leaves every PopUpToBuilder option at its default value when applied.
 */
internal object NavigateToLoginPopUpToDefault : (PopUpToBuilder) -> Unit {
    override fun invoke(buildPopUpTo: PopUpToBuilder) {
        // Default popUpTo options: nothing to configure.
    }
}
