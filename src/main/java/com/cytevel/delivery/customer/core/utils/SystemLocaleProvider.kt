package com.cytevel.delivery.customer.core.utils

import androidx.appcompat.app.AppCompatDelegate
import java.util.Locale
import javax.inject.Inject

/**
 * The per-app language chosen through AppCompat when there is one, otherwise the system's default
 * locale.
 */
class SystemLocaleProvider @Inject constructor() : LocaleProvider {
    override fun current(): Locale = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
}
