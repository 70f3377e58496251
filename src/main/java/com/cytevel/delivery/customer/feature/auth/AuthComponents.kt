/*
 * Shared layout for the auth screens. AuthFormScaffold stacks a back-enabled top bar over a
 * scrolling, keyboard-aware column and places the caller's fields in a centred inner column no
 * wider than 480dp. FormErrorBanner shows an optional form-wide message in error colours and
 * announces it to accessibility services when it appears.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.theme.Spacing

/** Top bar with back, then a scrolling form column capped at 480dp, as on the profile form. */
@Composable
fun AuthFormScaffold(
    title: String,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outer column keeps the top bar fixed while only the form below it scrolls.
    Column(modifier = Modifier.fillMaxSize()) {
        CytevelTopBar(title = title, onBack = onBack)
        // Modifier order matters here. imePadding comes before verticalScroll, so the scroll
        // viewport shrinks above the keyboard and focused fields can scroll into view.
        // navigationBarsPadding and the xl padding come after it, so they pad the scrolled content
        // rather than the viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(Spacing.xl),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // widthIn caps the width before fillMaxWidth applies, so the fields fill narrow
            // screens but stop at 480dp on wide ones. The outer CenterHorizontally then centres
            // them.
            Column(
                modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm),
                content = content,
            )
        }
    }
}

/** Form-level error above the fields; draws nothing when [message] is null. */
@Composable
fun FormErrorBanner(message: UiText?) {
    // A null message emits nothing at all, not an empty banner, so no space is reserved above the
    // fields.
    if (message == null) return
    // The polite live region makes screen readers read the message when the banner appears,
    // without cutting off speech already in progress.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { liveRegion = LiveRegionMode.Polite },
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
        shape = MaterialTheme.shapes.medium,
    ) {
        Text(
            text = message.asString(),
            modifier = Modifier.padding(Spacing.md),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
