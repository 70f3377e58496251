package com.cytevel.delivery.customer.core.utils

/** Selectable app languages; SYSTEM (no tag) follows the device locale. */
enum class AppLanguageOption(
    val tag: String?,
) {
    /**
     * A null tag means no per-app locale is set.
     */
    SYSTEM(null),
    THAI("th"),
    ENGLISH("en"),
    LAO("lo"),
}
