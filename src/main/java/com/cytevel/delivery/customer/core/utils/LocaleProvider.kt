package com.cytevel.delivery.customer.core.utils

import java.util.Locale

/**
 * Supplies the locale the UI is currently rendering in.
 */
public interface LocaleProvider {
    /**
     * Only the language of this locale is read by apiLanguage.
     */
    public fun current(): Locale
}
