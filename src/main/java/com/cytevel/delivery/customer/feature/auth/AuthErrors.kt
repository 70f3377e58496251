package com.cytevel.delivery.customer.feature.auth

import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.ErrorMessageMapper
import com.cytevel.delivery.customer.core.common.UiText

/** The server's first message for [field] (an entry of a 422 `errors` map), or null. */
fun AppError.fieldError(field: String): UiText? =
    (this as? AppError.Http)?.fieldErrors?.get(field)?.firstOrNull()?.let { UiText.Raw(it) }

/**
 * The message for the form as a whole. Without field errors it is the mapped error; with them,
 * the first message of a field outside [excludeFields] (those are shown under their inputs), or
 * null when every field error already has its input.
 */
fun AppError.formMessage(excludeFields: Set<String>): UiText? {
    val errors = (this as? AppError.Http)?.fieldErrors.orEmpty()
    if (errors.isEmpty()) return ErrorMessageMapper.toUiText(this)
    return errors.filterKeys { it !in excludeFields }.values.flatten().firstOrNull()?.let { UiText.Raw(it) }
}
