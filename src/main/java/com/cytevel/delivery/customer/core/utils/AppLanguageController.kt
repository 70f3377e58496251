package com.cytevel.delivery.customer.core.utils

/** Reads/applies the per-app language. */
interface AppLanguageController {
    fun apply(option: AppLanguageOption)

    /**
     * With AppCompatLanguageController, an unset or unlisted language reads back as SYSTEM.
     */
    fun current(): AppLanguageOption
}
