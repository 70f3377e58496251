package com.cytevel.delivery.customer.feature.profile

/** The dialogs AccountScreen can open. */
internal enum class AccountDialog { LANGUAGE, THEME, LOGOUT }
