/*
 * Renders the profile's informational screens (legal text, help with FAQ and contact options, and
 * account deletion) inside one shared scaffold with a top bar and scrolling body. Legal and help
 * content come from string arrays that are split into pairs, so each title is followed by its
 * optional body. The help screen ends with a contact section that opens the dialer or an email app
 * through intents, swallowing the failure when no app can handle them.
 */
package com.cytevel.delivery.customer.feature.profile

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.theme.Spacing

/**
 * Shows a legal document whose string array holds alternating section titles and bodies.
 */
@Composable
fun LegalScreen(document: LegalDocument, onBack: () -> Unit) {
    // Each document value maps to a pair of a title string resource and a section array resource,
    // and destructuring splits that pair into the two ids.
    val (title, sections) = when (document) {
        LegalDocument.PRIVACY -> R.string.legal_privacy_title to R.array.legal_privacy_sections
        LegalDocument.TERMS -> R.string.legal_terms_title to R.array.legal_terms_sections
    }
    // chunked(2) pairs each title with the body after it: five strings give
    // [[t1,b1],[t2,b2],[t3]], so the last chunk can hold only a title.
    val parts = stringArrayResource(sections).toList().chunked(2)
    InfoScaffold(title = stringResource(title), onBack = onBack) {
        Text(
            stringResource(R.string.legal_updated),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        parts.forEach { section ->
            Text(
                text = section[0],
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier
                    .padding(top = Spacing.md)
                    .semantics { heading() },
            )
            // Guards the one-element chunk left over when the array has an odd length, since
            // section[1] would throw there.
            if (section.size > 1) {
                Text(
                    text = section[1],
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

@Composable
fun HelpScreen(onBack: () -> Unit) {
    // The FAQ array uses the same alternating layout as the legal arrays, so the pairs are
    // question then answer.
    val items = stringArrayResource(R.array.help_faq).toList().chunked(2)
    InfoScaffold(title = stringResource(R.string.help_title), onBack = onBack) {
        Text(
            stringResource(R.string.help_faq_title),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.semantics { heading() },
        )
        // Each question and answer pair becomes its own full-width card with the answer under the
        // question.
        items.forEach { item ->
            Card(Modifier.fillMaxWidth()) {
                Column(
                    Modifier.padding(Spacing.lg),
                    verticalArrangement = Arrangement.spacedBy(Spacing.xs),
                ) {
                    Text(item[0], style = MaterialTheme.typography.titleSmall)
                    if (item.size > 1) {
                        Text(
                            item[1],
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
        // Contact options follow the FAQ inside the same scrolling column.
        ContactSection()
    }
}

@Composable
fun DeleteAccountScreen(
    onBack: () -> Unit,
) {
    InfoScaffold(title = stringResource(R.string.account_delete), onBack = onBack) {}
}

@Composable
private fun ContactSection() {
    val context = LocalContext.current
    val email = ""
    val phone = ""
    Text(
        stringResource(R.string.help_contact_title),
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier
            .padding(top = Spacing.lg)
            .semantics { heading() },
    )
    // When neither contact value has visible text, a single notice replaces the rows and the early
    // return skips both rows below.
    if (email.isBlank() && phone.isBlank()) {
        Text(
            stringResource(R.string.help_contact_unavailable),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        return
    }
    // The phone and email rows are independent, so either one can appear without the other.
    if (phone.isNotBlank()) {
        MenuRow(
            Icons.Outlined.Phone,
            R.string.help_contact_phone,
            {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                context.startSafely(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            },
            phone,
        )
    }
    if (email.isNotBlank()) {
        MenuRow(
            Icons.Outlined.Email,
            R.string.help_contact_email,
            {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps and addresses
                // the message to this email.
                context.startSafely(
                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")),
                )
            },
            email,
        )
    }
}

/**
 * Only ActivityNotFoundException is caught, so any other exception thrown by startActivity still
 * propagates to the caller.
 */
private fun Context.startSafely(intent: Intent) {
    try {
        startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        // No app can handle the intent; ignore.
    }
}

@Composable
private fun InfoScaffold(
    title: String,
    onBack: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The top bar sits outside the scrolling column, so it stays in place while the body scrolls
    // beneath it.
    Column(Modifier.fillMaxSize()) {
        CytevelTopBar(title = title, onBack = onBack)
        // Navigation bar padding is applied inside the scroll, so the last content can scroll
        // clear of the system bar rather than being hidden under it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(Spacing.xl),
        ) {
            // The width cap keeps text lines readable on wide screens, and spacedBy puts small
            // gaps between all items that content() emits.
            Column(
                modifier = Modifier.widthIn(max = 720.dp),
                verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            ) { content() }
        }
    }
}
