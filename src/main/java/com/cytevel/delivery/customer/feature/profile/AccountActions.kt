/*
 * Bundles twelve no-argument callbacks, one for each account action such as login, editing the
 * profile or deleting the account, so they can be passed as one value.
 */
package com.cytevel.delivery.customer.feature.profile

/**
 * As a plain class rather than a data class, two instances compare equal only when they are the
 * same object.
 */
class AccountActions(
    val onLogin: () -> Unit,
    val onRegister: () -> Unit,
    val onEditProfile: () -> Unit,
    val onChangePassword: () -> Unit,
    val onAddresses: () -> Unit,
    val onOrders: () -> Unit,
    val onNotificationSettings: () -> Unit,
    val onHelp: () -> Unit,
    val onPrivacy: () -> Unit,
    val onTerms: () -> Unit,
    val onDeleteAccount: () -> Unit,
    val onLoggedOut: () -> Unit,
)
