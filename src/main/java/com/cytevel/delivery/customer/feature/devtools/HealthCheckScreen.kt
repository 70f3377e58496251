/*
 * Shows a developer page built from two view-model flows, health and session, and from build-time
 * constants: build settings and the API endpoints come first, then a section that switches on the
 * health state. The Checking state shows a spinner, Healthy lists what the server reported and
 * Failed shows the error text with its detail. The check button calls viewModel.check. It stays
 * disabled while the state is Checking, so no second check can be started from here until the
 * first one settles. SectionTitle and InfoRow give every section the same heading and label/value
 * layout.
 */
package com.cytevel.delivery.customer.feature.devtools

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cytevel.delivery.customer.BuildConfig
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.asString
import com.cytevel.delivery.customer.core.network.ApiConfig
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.component.CytevelTopBar
import com.cytevel.delivery.customer.core.ui.theme.Spacing
import com.cytevel.delivery.customer.core.utils.DateTimeFormatting

/** Dev-tools page: build settings, the backend's health answer and whether a session is stored. */
@Composable
fun HealthCheckScreen(
    onBack: () -> Unit,
    viewModel: HealthCheckViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least STARTED, and each new emission
    // recomposes the page.
    val health by viewModel.health.collectAsStateWithLifecycle()
    val session by viewModel.session.collectAsStateWithLifecycle()
    // The first configured locale is the user's primary one and is used below to format the server
    // time.
    val locale = LocalConfiguration.current.locales[0]
    val reverb = ApiConfig.reverb

    Column(modifier = Modifier.fillMaxSize()) {
        CytevelTopBar(title = stringResource(R.string.devtools_title), onBack = onBack)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(Spacing.xl),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
        ) {
            SectionTitle(stringResource(R.string.devtools_section_build))
            InfoRow(stringResource(R.string.devtools_environment), BuildConfig.ENVIRONMENT)
            InfoRow(stringResource(R.string.devtools_base_url), ApiConfig.baseUrl)
            // The URL is plain concatenation with nothing between the port and normalizedPath. So
            // for scheme "wss", host "h" and port 443 the path supplies whatever follows "h:443".
            InfoRow(
                stringResource(R.string.devtools_reverb),
                if (reverb.isConfigured) {
                    "${reverb.scheme}://${reverb.host}:${reverb.port}${reverb.normalizedPath}"
                } else {
                    stringResource(R.string.devtools_not_configured)
                },
            )
            // Only the presence of a session is checked against null; none of its contents are
            // shown.
            InfoRow(
                stringResource(R.string.devtools_session),
                stringResource(
                    if (session != null) R.string.devtools_session_active else R.string.devtools_session_none,
                ),
            )

            SectionTitle(stringResource(R.string.devtools_section_api))
            // Binding health to a local val is needed because a delegated property cannot be
            // smart-cast, while state can be used as Healthy or Failed inside each branch.
            when (val state = health) {
                HealthCheckState.Checking -> Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator()
                    Spacer(Modifier.width(Spacing.md))
                    Text(stringResource(R.string.devtools_checking))
                }
                is HealthCheckState.Healthy -> {
                    // The OK headline appends the measured latency after a middle dot, for example
                    // "OK · 120 ms".
                    val status = state.status
                    Text(
                        "${stringResource(R.string.devtools_status_ok)} · ${status.latencyMillis} ms",
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Any field the server left out shows as an empty value rather than the text
                    // "null".
                    InfoRow(stringResource(R.string.devtools_server_app), status.appName.orEmpty())
                    InfoRow(stringResource(R.string.devtools_server_env), status.environment.orEmpty())
                    InfoRow(stringResource(R.string.devtools_api_version), status.apiVersion.orEmpty())
                    // The server locale and the comma-joined supported list are joined with " · ".
                    // An empty list becomes null and is dropped by listOfNotNull, so locale "th"
                    // with ["th", "en"] gives "th · th, en", and a missing locale with an empty
                    // list gives "".
                    InfoRow(
                        stringResource(R.string.devtools_locale),
                        listOfNotNull(status.serverLocale, status.supportedLocales.joinToString(", ").ifEmpty { null })
                            .joinToString(" · "),
                    )
                    // A missing server time leaves the value empty; otherwise it is formatted in
                    // the device's primary locale.
                    InfoRow(
                        stringResource(R.string.devtools_server_time),
                        status.serverTime?.let { DateTimeFormatting.formatDateTime(it, locale) }.orEmpty(),
                    )
                }
                is HealthCheckState.Failed -> {
                    // The message is a resource-backed text resolved through asString, and the raw
                    // detail follows in smaller type.
                    Text(
                        state.message.asString(),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(state.detail, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The button stays in place in every state. Only its enabled flag follows the health
            // state.
            CytevelPrimaryButton(
                text = stringResource(R.string.devtools_check),
                onClick = viewModel::check,
                modifier = Modifier.padding(top = Spacing.lg),
                enabled = health !is HealthCheckState.Checking,
            )
        }
    }
}

/**
 * The top padding separates each section from the rows above it, and heading semantics let
 * screen-reader users jump from section to section.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        modifier = Modifier.padding(top = Spacing.md).semantics { heading() },
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
    )
}

@Composable
private fun InfoRow(label: String, value: String) {
    // The label takes 40% of the row width and the value 60%, so long values such as URLs wrap
    // inside their own column.
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(
            label,
            modifier = Modifier.weight(0.4f),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(value, modifier = Modifier.weight(0.6f), style = MaterialTheme.typography.bodyMedium)
    }
}
