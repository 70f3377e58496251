package com.cytevel.delivery.customer.core.common

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Text for the UI that is resolved only where a Context is at hand: a string resource with its
 * format arguments, or text as the server sent it.
 */
sealed interface UiText {
    data class Res(@StringRes val resId: Int, val args: List<Any> = emptyList()) : UiText

    /** Text shown as given (e.g. a server validation message). */
    data class Raw(val text: String) : UiText
}

@Composable
fun UiText.asString(): String = when (this) {
    is UiText.Res -> stringResource(resId, *args.toTypedArray())
    is UiText.Raw -> text
}

fun UiText.asString(context: Context): String = when (this) {
    is UiText.Res -> context.getString(resId, *args.toTypedArray())
    is UiText.Raw -> text
}
