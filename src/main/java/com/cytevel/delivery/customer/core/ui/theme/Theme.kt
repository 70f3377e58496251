/*
 * Builds the app's light and dark palettes and installs them around a composable tree.
 * CytevelTheme picks one Material colour scheme and one set of extended colours from the same
 * darkTheme flag. It provides the extended set through LocalCytevelColors, then wraps content in
 * MaterialTheme with the shared typography and shapes. Screens read the standard roles from
 * MaterialTheme.colorScheme and the success, warning and rating roles from CytevelTheme.colors.
 * Outside any CytevelTheme, the local falls back to the light extended set.
 */
package com.cytevel.delivery.customer.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color

/**
 * Light Material scheme; any role not named here keeps lightColorScheme's default. The surface
 * containers go upward from White (lowest) through Slate50 (low) and Slate100 (default) to an
 * inline hex (high) and Slate200 (highest).
 */
private val LightColors = lightColorScheme(
    primary = Brand600,
    onPrimary = Color.White,
    primaryContainer = Brand100,
    onPrimaryContainer = Brand900,
    inversePrimary = Brand300,
    secondary = Emerald600,
    onSecondary = Color.White,
    secondaryContainer = Emerald100,
    onSecondaryContainer = Emerald900,
    tertiary = Amber700,
    onTertiary = Color.White,
    tertiaryContainer = Amber100,
    onTertiaryContainer = Amber900,
    background = Slate50,
    onBackground = Slate900,
    surface = Color.White,
    onSurface = Slate900,
    surfaceVariant = Slate100,
    onSurfaceVariant = Slate600,
    surfaceTint = Brand600,
    inverseSurface = Slate800,
    inverseOnSurface = Slate100,
    error = Red600,
    onError = Color.White,
    errorContainer = Red100,
    onErrorContainer = Red900,
    outline = Slate300,
    outlineVariant = Slate200,
    scrim = Color.Black,
    surfaceBright = Color.White,
    surfaceContainer = Slate100,
    surfaceContainerHigh = Color(0xFFE9EEF4),
    surfaceContainerHighest = Slate200,
    surfaceContainerLow = Slate50,
    surfaceContainerLowest = Color.White,
    surfaceDim = Slate200,
)

/**
 * Dark counterpart of LightColors. The brand, emerald and amber main roles move to their 400
 * shades, with 900 or 950 shades as on-colours, where the light scheme pairs 600/700 shades with
 * White.
 */
private val DarkColors = darkColorScheme(
    primary = Brand400,
    onPrimary = Brand900,
    primaryContainer = Brand800,
    onPrimaryContainer = Brand100,
    inversePrimary = Brand600,
    secondary = Emerald400,
    onSecondary = Emerald900,
    secondaryContainer = Emerald800,
    onSecondaryContainer = Emerald100,
    tertiary = Amber400,
    onTertiary = Amber950,
    tertiaryContainer = Amber800,
    onTertiaryContainer = Amber100,
    background = Slate900,
    onBackground = Slate100,
    surface = Slate900,
    onSurface = Slate100,
    surfaceVariant = Slate800,
    onSurfaceVariant = Slate400,
    surfaceTint = Brand400,
    inverseSurface = Slate100,
    inverseOnSurface = Slate800,
    error = Red400,
    onError = Red950,
    errorContainer = Red900,
    onErrorContainer = Red100,
    outline = Slate600,
    outlineVariant = Slate700,
    scrim = Color.Black,
    surfaceBright = Slate700,
    surfaceContainer = Slate800,
    surfaceContainerHigh = Color(0xFF243247),
    surfaceContainerHighest = Slate700,
    surfaceContainerLow = Color(0xFF131C2E),
    surfaceContainerLowest = Slate950,
    surfaceDim = Slate950,
)

/**
 * Arguments are positional, so their order must follow the CytevelExtendedColors constructor;
 * swapping two entries silently swaps their roles.
 */
private val LightExtended = CytevelExtendedColors(
    Emerald700,
    Color.White,
    Emerald50,
    Emerald900,
    Amber700,
    Amber50,
    Amber900,
    Amber500,
)

/**
 * Same positional order as LightExtended: success, onSuccess, successContainer,
 * onSuccessContainer, warning, warningContainer, onWarningContainer, rating.
 */
private val DarkExtended = CytevelExtendedColors(
    Emerald400,
    Emerald900,
    Emerald900,
    Emerald100,
    Amber400,
    Amber950,
    Amber100,
    Amber400,
)

/** Colour roles the Material scheme lacks: success, warning and the rating star. */
@Immutable
class CytevelExtendedColors(
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
    val warning: Color,
    val warningContainer: Color,
    val onWarningContainer: Color,
    val rating: Color,
)

/** App-specific colours beyond the Material scheme; defaults to the light palette. */
val LocalCytevelColors: ProvidableCompositionLocal<CytevelExtendedColors> =
    staticCompositionLocalOf { LightExtended }

/**
 * darkTheme defaults to the device setting read during composition; passing true or false
 * overrides it for everything inside.
 */
@Composable
fun CytevelTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Both palette choices below test the same flag, so within one CytevelTheme the Material
    // scheme and the extended colours are always both light or both dark.
    val extended = if (darkTheme) DarkExtended else LightExtended
    // A static local: switching palettes recomposes all of content, not only readers of
    // LocalCytevelColors.
    CompositionLocalProvider(LocalCytevelColors provides extended) {
        // MaterialTheme is nested inside the provider, so content sees both LocalCytevelColors and
        // the chosen Material scheme; typography and shapes are the same in both modes.
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = CytevelTypography,
            shapes = CytevelShapes,
            content = content,
        )
    }
}

/** Reads the extended colours of the nearest CytevelTheme, as MaterialTheme.colorScheme does. */
object CytevelTheme {
    val colors: CytevelExtendedColors
        /**
         * Returns whichever set the nearest enclosing CytevelTheme provided, or LightExtended when
         * the caller has none above it; ReadOnlyComposable fits because the getter only reads a
         * local.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalCytevelColors.current
}
