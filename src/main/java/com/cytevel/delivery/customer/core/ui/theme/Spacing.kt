package com.cytevel.delivery.customer.core.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing steps shared by every screen, plus the minimum height of a touch target. */
object Spacing {
    val xs: Dp = 4.dp
    val sm: Dp = 8.dp
    val md: Dp = 12.dp
    val lg: Dp = 16.dp
    val xl: Dp = 24.dp

    /** Material's minimum touch target. */
    val minTouchTarget: Dp = 48.dp
}
