package com.cytevel.delivery.customer.core.ui.theme

import androidx.compose.ui.graphics.Color

// Palette steps read by the light and dark schemes in Theme.kt. Brand600 is the
// brand_600 resource colour; Slate50 and Slate900 match slate_50 and slate_900.

val Brand100 = Color(0xFFDBEAFE)
val Brand300 = Color(0xFF93C5FD)
val Brand400 = Color(0xFF60A5FA)
val Brand600 = Color(0xFF2563EB)
val Brand800 = Color(0xFF1E40AF)
val Brand900 = Color(0xFF1E3A8A)

val Emerald50 = Color(0xFFECFDF5)
val Emerald100 = Color(0xFFD1FAE5)
val Emerald400 = Color(0xFF34D399)
val Emerald600 = Color(0xFF059669)
val Emerald700 = Color(0xFF047857)
val Emerald800 = Color(0xFF065F46)
val Emerald900 = Color(0xFF064E3B)

val Amber50 = Color(0xFFFFFBEB)
val Amber100 = Color(0xFFFEF3C7)
val Amber400 = Color(0xFFFBBF24)
val Amber500 = Color(0xFFF59E0B)
val Amber700 = Color(0xFFB45309)
val Amber800 = Color(0xFF92400E)
val Amber900 = Color(0xFF78350F)
val Amber950 = Color(0xFF451A03)

val Slate50 = Color(0xFFF8FAFC)
val Slate100 = Color(0xFFF1F5F9)
val Slate200 = Color(0xFFE2E8F0)
val Slate300 = Color(0xFFCBD5E1)
val Slate400 = Color(0xFF94A3B8)
val Slate600 = Color(0xFF475569)
val Slate700 = Color(0xFF334155)
val Slate800 = Color(0xFF1E293B)
val Slate900 = Color(0xFF0F172A)
val Slate950 = Color(0xFF020617)

val Red100 = Color(0xFFFEE2E2)
val Red400 = Color(0xFFF87171)
val Red600 = Color(0xFFDC2626)
val Red900 = Color(0xFF7F1D1D)
val Red950 = Color(0xFF450A0A)
