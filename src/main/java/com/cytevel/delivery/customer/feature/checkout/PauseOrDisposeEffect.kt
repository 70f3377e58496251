package com.cytevel.delivery.customer.feature.checkout

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** Nothing needs undoing when the screen pauses or leaves composition. */
internal fun LifecycleResumePauseEffectScope.emptyPauseEffect(): LifecyclePauseOrDisposeEffectResult =
    onPauseOrDispose { }
