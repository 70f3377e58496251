package com.cytevel.delivery.customer.feature.profile

/**
 * Private, so only code in this file can name these dialogs.
 */
private enum class AccountDialog { LANGUAGE, THEME, LOGOUT }
