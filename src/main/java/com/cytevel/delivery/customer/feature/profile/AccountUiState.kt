/*
 * Holds an immutable snapshot of account screen state: login status, the user with its loading and
 * error flags, and the chosen theme and language.
 */
package com.cytevel.delivery.customer.feature.profile

import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.datastore.ThemeMode
import com.cytevel.delivery.customer.core.utils.AppLanguageOption
import com.cytevel.delivery.customer.domain.model.User

/**
 * Defaults describe a logged-out state with no user, light theme and system language; since every
 * field is val, changes go through copy.
 */
data class AccountUiState(
    val isLoggedIn: Boolean = false,
    val user: User? = null,
    val isLoadingUser: Boolean = false,
    val userError: UiText? = null,
    val themeMode : ThemeMode = ThemeMode.LIGHT,
    val language : AppLanguageOption = AppLanguageOption.SYSTEM,
    val isLoggingOut : Boolean =false
)
