/*
 * Shows the first-run choice. A thin wrapper binds the Hilt view model, and WelcomeContent is a
 * stateless layout that a preview can render without one. Login and create-account callbacks pass
 * straight through to the buttons. Only the guest path goes through the view model, which is
 * handed onSkip instead of the screen calling it. Two equal weighted spacers centre the brand
 * block in the spare height and push the button column to the bottom.
 */
package com.cytevel.delivery.customer.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.ui.component.BrandMark
import com.cytevel.delivery.customer.core.ui.component.CytevelOutlinedButton
import com.cytevel.delivery.customer.core.ui.component.CytevelPrimaryButton
import com.cytevel.delivery.customer.core.ui.theme.CytevelTheme
import com.cytevel.delivery.customer.core.ui.theme.Spacing

/** First-run choice: log in, create an account, or browse as a guest (which marks Welcome seen). */
@Composable
fun WelcomeScreen(
    onLogin: () -> Unit,
    onCreateAccount: () -> Unit,
    onSkip: () -> Unit,
    viewModel: WelcomeViewModel = hiltViewModel(),
) {
    // onCreateAccount is passed on under the name onRegister.
    WelcomeContent(
        onLogin = onLogin,
        onRegister = onCreateAccount,
        onBrowse = { viewModel.onBrowseAsGuest(onSkip) },
    )
}

@Composable
fun WelcomeContent(
    onLogin: () -> Unit,
    onRegister: () -> Unit,
    onBrowse: () -> Unit,
) {
    // safeDrawingPadding keeps the content clear of system bars and cutouts before the Spacing.xl
    // margin is added inside that area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(Spacing.xl),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one after the tagline both weigh 1f, so the leftover height is split
        // evenly above and below the brand block.
        Spacer(Modifier.weight(1f))
        BrandMark()
        Text(
            text = stringResource(R.string.welcome_title),
            modifier = Modifier.padding(top = Spacing.lg),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.app_tagline),
            modifier = Modifier.padding(top = Spacing.sm),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(1f))
        // widthIn comes before fillMaxWidth, so the buttons fill the width on phones but stop at
        // 480 dp on wide screens. In the other order, the fill would be measured before the cap
        // applied.
        Column(
            modifier = Modifier.widthIn(max = 480.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(Spacing.sm),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CytevelPrimaryButton(text = stringResource(R.string.welcome_login), onClick = onLogin)
            CytevelOutlinedButton(text = stringResource(R.string.welcome_register), onClick = onRegister)
            // The text button gets at least the minimum touch-target height, matching the two full
            // buttons above it.
            TextButton(
                onClick = onBrowse,
                modifier = Modifier.heightIn(min = Spacing.minTouchTarget),
            ) { Text(stringResource(R.string.welcome_browse)) }
        }
    }
}

/**
 * The preview renders only the stateless content with no-op callbacks, so it needs no Hilt view
 * model.
 */
@Preview(showBackground = true)
@Composable
private fun WelcomePreview() {
    CytevelTheme { WelcomeContent(onLogin = {}, onRegister = {}, onBrowse = {}) }
}
