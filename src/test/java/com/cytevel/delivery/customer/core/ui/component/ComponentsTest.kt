/*
 * Renders single shared Compose components with createComposeRule and drives them through
 * semantics: the password field's show/hide toggle, the primary button's click gating, the error
 * state's retry and the image placeholder. A rule chain first registers ComponentActivity with
 * Robolectric's package manager, because the compose rule launches that activity to host the
 * content.
 */
package com.cytevel.delivery.customer.core.ui.component

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ComponentsTest {
    /**
     * It is not a rule by itself; it runs inside the chain below, so the activity is registered
     * before it starts.
     */
    val rule = createComposeRule()

    /** ui-test-manifest's host activity is not merged into the app manifest here: register it before the rule starts it. */
    @get:Rule
    val rules: TestRule = RuleChain.outerRule { base, _ ->
        shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager)
            .addActivityIfNotPresent(ComponentName(ApplicationProvider.getApplicationContext(), ComponentActivity::class.java))
        // Registration happens when the rule is applied, before the compose rule's statement
        // launches the activity; the base statement is returned unchanged.
        base
    }.around(rule)

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun passwordFieldShowsAndHidesText() {
        rule.setContent { CytevelPasswordField(value = "secret", onValueChange = {}, label = "Password") }
        // The field starts masked, so no node's text matches the plain value.
        rule.onNode(hasText("secret")).assertDoesNotExist()

        // After the show icon is clicked, the plain text appears and the icon's description
        // switches to the hide string used next.
        rule.onNodeWithContentDescription(context.getString(R.string.auth_password_show)).performClick()
        rule.onNode(hasText("secret")).assertExists()

        rule.onNodeWithContentDescription(context.getString(R.string.auth_password_hide)).performClick()
        rule.onNode(hasText("secret")).assertDoesNotExist()
    }

    @Test
    fun primaryButtonTakesNoClickWhileLoadingOrDisabled() {
        // Counts the clicks that get through; of the three, only the last may.
        var clicks = 0
        // These are held in mutableStateOf so that changing them recomposes the button.
        var enabled by mutableStateOf(true)
        var loading by mutableStateOf(true)
        rule.setContent { CytevelPrimaryButton("Pay", onClick = { clicks++ }, enabled = enabled, loading = loading) }
        // Loading alone disables the button even though enabled is true, so this click does
        // nothing.
        rule.onNodeWithText("Pay").assertIsNotEnabled().performClick()

        loading = false
        enabled = false
        // Disabled without loading blocks the click too.
        rule.onNodeWithText("Pay").assertIsNotEnabled().performClick()

        enabled = true
        rule.onNodeWithText("Pay").assertIsEnabled().performClick()
        // Only the click made while enabled and not loading was counted.
        assertEquals(1, clicks)
    }

    @Test
    fun errorStateRetryCallsOnRetry() {
        var retried = false
        rule.setContent { ErrorState(message = "No connection", onRetry = { retried = true }) }
        rule.onNodeWithText(context.getString(R.string.common_retry)).performClick()
        assertTrue(retried)
    }

    @Test
    fun networkImageShowsPlaceholderWithoutUrl() {
        rule.setContent { NetworkImage(url = null, modifier = Modifier.size(40.dp)) }
        // With a null url, the node tagged network_image_placeholder is drawn instead of an image.
        rule.onNodeWithTag("network_image_placeholder").assertIsDisplayed()
    }
}
