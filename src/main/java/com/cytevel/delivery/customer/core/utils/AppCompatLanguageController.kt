/*
 * Maps AppLanguageOption to AppCompat's per-app locale list and back. apply stores a one-tag list,
 * or an empty list for SYSTEM. current reads the first stored locale's language and matches it
 * against the options' tags.
 */
package com.cytevel.delivery.customer.core.utils

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import javax.inject.Inject
import javax.inject.Singleton

/** Per-app language via the AppCompat locale API. */
@Singleton
class AppCompatLanguageController @Inject constructor() : AppLanguageController {

    override fun current(): AppLanguageOption {
        val tag = AppCompatDelegate.getApplicationLocales()[0]?.language
        // An empty list, or a language with no matching option (for example "fr"), resolves to
        // SYSTEM.
        return AppLanguageOption.entries.firstOrNull { it.tag != null && it.tag == tag } ?: AppLanguageOption.SYSTEM
    }

    override fun apply(option: AppLanguageOption) {
        val locales =
            option.tag?.let { LocaleListCompat.forLanguageTags(it) } ?: LocaleListCompat.getEmptyLocaleList()
        AppCompatDelegate.setApplicationLocales(locales)
    }
}
