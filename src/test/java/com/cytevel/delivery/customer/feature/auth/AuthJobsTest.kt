/*
 * Compose UI tests that run the whole app through AppHarness across the welcome, log in, register,
 * forgot password, change password and log out journeys. The helpers find nodes by string
 * resources read from the running activity, so the tests follow the app's own text. Each step
 * waits for visible text before the next, since navigation and server calls finish asynchronously,
 * and one test also checks the stub backend directly.
 */
package com.cytevel.delivery.customer.feature.auth

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.AppHarness
import com.cytevel.delivery.customer.AppRule
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.scrollToText
import com.cytevel.delivery.customer.signIn
import com.cytevel.delivery.customer.waitForText
import com.cytevel.stubs.StubServers
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith

/** J02 welcome, J03 log in, J04 register, J05 forgot password, J28 change password, J29 log out (J01: StartupTest). */
@RunWith(AndroidJUnit4::class)
class AuthJobsTest {
    /**
     * The app under test; the rule below chains the harness's rules around it.
     */
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app)

    /**
     * Read from the running activity, so the text matches what the screens render.
     */
    private fun s(id: Int) = app.activity.getString(id)

    /** Clicks the first clickable node with this text, scrolled into view where it sits in a scrolling form. */
    private fun tap(text: String) {
        // The first of all matches is taken; indexing throws if nothing matches.
        val node = app.onAllNodes(hasText(text) and hasClickAction())[0]
        // performScrollTo fails for nodes outside a scrolling container, so the failure is
        // swallowed and the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Types into the text field labelled [label], replacing what it held. */
    private fun type(label: String, text: String) =
        app.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(text)

    /**
     * The back button is found by its content description.
     */
    private fun back() = app.onNode(hasContentDescription(s(R.string.common_back))).performClick()

    private fun openAccount() {
        // Home has rendered once "Categories" shows; the account label may match more than one
        // node, so the first is clicked.
        app.waitForText("Categories")
        app.onAllNodes(hasText(s(R.string.nav_account)))[0].performClick()
    }

    private fun logOut() {
        app.scrollToText(s(R.string.account_logout))
        tap(s(R.string.account_logout))
        app.waitForText(s(R.string.account_logout_confirm_message))
        // The dialog's confirm button shares its text with the account row, so it is told apart by
        // having a dialog as an ancestor.
        app.onNode(hasText(s(R.string.account_logout)) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        app.waitForText(s(R.string.welcome_title))
    }

    /**
     * Waits up to ten seconds for the login form, then fills the tagged fields, replacing earlier
     * input, and submits.
     */
    private fun AppRule.login(login: String, password: String) {
        waitUntil(10_000) { onAllNodes(hasTestTag("login_field")).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasTestTag("login_field")).performTextReplacement(login)
        onNode(hasTestTag("password_field")).performTextReplacement(password)
        onNode(hasTestTag("login_submit")).performClick()
    }

    @Test
    fun logOutConfirmedShowsWelcomeWhoseChoicesOpenRegisterLoginAndHome() {
        app.waitForText("Categories")
        app.signIn()
        // Cancelling the confirmation keeps the session.
        app.scrollToText(s(R.string.account_logout))
        tap(s(R.string.account_logout))
        tap(s(R.string.common_cancel))
        // The account's log-out row still exists after cancelling, showing the session was kept.
        app.onNode(hasText(s(R.string.account_logout)) and hasClickAction()).assertExists()
        logOut()
        // Each welcome choice is opened and then left with back, returning to the welcome screen
        // for the next.
        tap(s(R.string.welcome_register))
        app.waitForText(s(R.string.auth_register_subtitle))
        back()
        tap(s(R.string.welcome_login))
        app.waitForText(s(R.string.auth_login_subtitle))
        back()
        tap(s(R.string.welcome_browse))
        // Browsing without signing in leads the account tab to the guest view.
        openAccount()
        app.waitForText(s(R.string.account_guest_title))
    }

    @Test
    fun logInAfterBlankAndWrongPasswordAndAResetRequest() {
        openAccount()
        tap(s(R.string.welcome_login))
        // Submitting the empty form shows both required-field errors at once.
        app.onNode(hasTestTag("login_submit")).performClick()
        app.waitForText(s(R.string.auth_error_login_required))
        app.waitForText(s(R.string.auth_error_password_required))
        // A wrong password produces the invalid-credentials message.
        app.login(AppHarness.CUSTOMER, "wrongpass1")
        app.waitForText(s(R.string.error_invalid_credentials))
        // J05: an invalid email is refused locally, a valid one gets the sent message.
        tap(s(R.string.auth_forgot_password))
        type(s(R.string.auth_field_email), "customer@cytevel")
        tap(s(R.string.auth_forgot_submit))
        app.waitForText(s(R.string.auth_error_email_invalid))
        // type replaces the invalid address rather than appending to it.
        type(s(R.string.auth_field_email), AppHarness.CUSTOMER)
        tap(s(R.string.auth_forgot_submit))
        app.waitForText(s(R.string.auth_forgot_sent))
        tap(s(R.string.auth_back_to_login))
        app.login(AppHarness.CUSTOMER, AppHarness.PASSWORD)
        // The customer's profile name showing means the login with the right password succeeded.
        app.waitForText("Somchai Jaidee")
    }

    @Test
    fun registerSignsTheNewCustomerInAfterAMismatchedConfirmation() {
        openAccount()
        tap(s(R.string.welcome_register))
        type(s(R.string.auth_field_name), "Napat Srisuk")
        // Entered with dashes; the last assertion finds the login under the digits alone, so the
        // dashes are removed before the account is created.
        type(s(R.string.auth_field_phone), "081-555-0199")
        type(s(R.string.auth_field_email_optional), "napat@example.com")
        type(s(R.string.auth_field_password), "mango2024")
        // The confirmation differs from the password in its last digit.
        type(s(R.string.auth_field_password_confirmation), "mango2025")
        tap(s(R.string.auth_accept_terms))
        tap(s(R.string.welcome_register))
        app.waitForText(s(R.string.auth_error_password_mismatch))
        type(s(R.string.auth_field_password_confirmation), "mango2024")
        tap(s(R.string.welcome_register))
        app.waitForText("Napat Srisuk")
        // The stub backend now holds a login for the new customer's phone.
        assertNotNull(StubServers.backend.findLogin("0815550199"))
    }

    @Test
    fun changedPasswordIsTheOneTheNextLoginTakes() {
        app.waitForText("Categories")
        app.signIn()
        tap(s(R.string.account_change_password))
        type(s(R.string.profile_password_current), AppHarness.PASSWORD)
        type(s(R.string.profile_password_new), "newpass456")
        // The confirmation has two digits of the new password swapped.
        type(s(R.string.auth_field_password_confirmation), "newpass465")
        tap(s(R.string.common_save))
        app.waitForText(s(R.string.auth_error_password_mismatch))
        type(s(R.string.auth_field_password_confirmation), "newpass456")
        tap(s(R.string.common_save))
        app.waitForText(s(R.string.profile_password_changed))
        logOut()
        tap(s(R.string.welcome_login))
        // Reaching home after logging in with the new password shows the change took effect on the
        // server.
        app.login(AppHarness.CUSTOMER, "newpass456")
        app.waitForText("Categories")
    }
}
