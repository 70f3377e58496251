@file:JvmName("LocaleProviderKt")

package com.cytevel.delivery.customer.core.utils

/**
 * The API language code for the current locale, normalised to one the backend understands.
 * Falls back to [DEFAULT_LANGUAGE] for anything unsupported.
 */
public fun LocaleProvider.apiLanguage(): String =
    current().language.takeIf { it in SUPPORTED_API_LANGUAGES } ?: DEFAULT_LANGUAGE

/**
 * Must stay in SUPPORTED_API_LANGUAGES, or the fallback would itself be unsupported.
 */
public const val DEFAULT_LANGUAGE: String = "th"

/** Language codes accepted by the API. */
public val SUPPORTED_API_LANGUAGES: Set<String> = setOf("th", "en", "lo")
