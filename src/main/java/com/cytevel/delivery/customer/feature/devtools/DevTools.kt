/*
 * Groups the dev-tools entry points in one stateless object: a constant on/off flag, an entry
 * button and the Health check screen. Where each leads is left to the caller, which passes the
 * onClick and onBack callbacks in and decides what happens on each.
 */
package com.cytevel.delivery.customer.feature.devtools

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.theme.Spacing

/**
 * Entry point of this feature's dev-tools menu.
 */
object DevTools {

    /** Whether dev-tools is enabled. */
    const val isEnabled: Boolean = true

    /** Button that opens the dev-tools page. */
    @Composable
    fun EntryButton(onClick: () -> Unit) {
        // A single padding value insets the button by Spacing.lg on every side.
        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(Spacing.lg)) {
            // With a null contentDescription, accessibility services skip the icon and announce
            // only the text label.
            Icon(imageVector = Icons.Outlined.BugReport, contentDescription = null)
            Spacer(Modifier.width(Spacing.sm))
            Text(stringResource(R.string.devtools_open))
        }
    }

    /** The dev-tools Health check page. */
    @Composable
    fun Screen(onBack: () -> Unit) = HealthCheckScreen(onBack)
}
