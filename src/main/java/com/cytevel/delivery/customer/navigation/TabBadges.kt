/*
 * Bundles two counts, both zero by default, into one immutable value that is changed through copy.
 */
package com.cytevel.delivery.customer.navigation

data class TabBadges(
    val cartCount: Int = 0,
    val unreadNotifications: Int = 0,
)
