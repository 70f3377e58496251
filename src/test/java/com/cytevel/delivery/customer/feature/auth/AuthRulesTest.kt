/*
 * Robolectric tests for the login, register and forgot-password view models against a TestBackend.
 * Local validation failures must land in the ui state without any request reaching the server,
 * which is checked through an empty received list, while server errors are mapped to a form banner
 * or to the field they name. App messages compare as UiText.Res and text from the server as
 * UiText.Raw.
 */
package com.cytevel.delivery.customer.feature.auth

import android.app.Application
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.utils.SystemLocaleProvider
import com.cytevel.delivery.customer.feature.TestBackend
import com.cytevel.delivery.customer.feature.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRulesTest {
    @get:Rule val backend = TestBackend()

    /**
     * A new register view model for each call, using the system locale.
     */
    private fun register() = RegisterViewModel(backend.authRepository, backend.settingsStore, SystemLocaleProvider())

    /**
     * Fills every field with values the rules accept; tests then break one or two of them.
     */
    private fun RegisterViewModel.fillValid() {
        onNameChange("Somchai")
        onPhoneChange("081-234-5678")
        onPasswordChange("secret123")
        onConfirmationChange("secret123")
        onAcceptTermsChange(true)
    }

    @Test
    fun loginBlankOrInvalidIsRejectedLocally() {
        val vm = LoginViewModel(backend.authRepository, backend.settingsStore)
        // Only the password is set, so the blank login gets the required error.
        vm.onPasswordChange("secret123")
        vm.submit()
        assertEquals(UiText.Res(R.string.auth_error_login_required), vm.uiState.value.loginError)
        // "12-34" is neither an email nor a phone number the login field accepts.
        vm.onLoginChange("12-34")
        vm.submit()
        assertEquals(UiText.Res(R.string.auth_error_login_invalid), vm.uiState.value.loginError)
        // One submit sets both field errors: the login is still invalid and the password is now
        // blank.
        vm.onLoginChange("a@b")
        vm.onPasswordChange("")
        vm.submit()
        assertEquals(UiText.Res(R.string.auth_error_login_invalid), vm.uiState.value.loginError)
        assertEquals(UiText.Res(R.string.auth_error_password_required), vm.uiState.value.passwordError)
        assertTrue(backend.received.isEmpty())
    }

    @Test
    fun loginWrongCredentialsGoesToTheFormBanner() {
        // A 401 with invalid_credentials is shown as a form error rather than under a field.
        backend.on("POST", "auth/login", 401, """{"success":false,"message":"Invalid","error_code":"invalid_credentials"}""")
        val vm = LoginViewModel(backend.authRepository, backend.settingsStore)
        vm.onLoginChange("0812345678")
        vm.onPasswordChange("wrong123")
        vm.submit()
        // The submit's request finishes off the main thread, so the looper is run until submitting
        // ends.
        awaitUntil { !vm.uiState.value.isSubmitting }
        assertEquals(UiText.Res(R.string.error_invalid_credentials), vm.uiState.value.formError)
        assertNull(vm.uiState.value.loginError)
    }

    @Test
    fun registerShortOrLetterOnlyPasswordFailsTheRule() {
        val vm = register()
        vm.fillValid()
        // "abc123" is short and "abcdefgh" has no digit; both give the same password-rules error.
        for (password in listOf("abc123", "abcdefgh")) {
            vm.onPasswordChange(password)
            vm.onConfirmationChange(password)
            vm.submit()
            assertEquals(UiText.Res(R.string.auth_error_password_rules), vm.uiState.value.passwordError)
        }
        assertTrue(backend.received.isEmpty())
    }

    @Test
    fun registerMismatchedConfirmationAndUntickedTermsAreRejected() {
        val vm = register()
        vm.fillValid()
        vm.onConfirmationChange("secret124")
        vm.onAcceptTermsChange(false)
        vm.submit()
        assertEquals(UiText.Res(R.string.auth_error_password_mismatch), vm.uiState.value.confirmationError)
        assertEquals(UiText.Res(R.string.auth_error_terms_required), vm.uiState.value.termsError)
        // "secret123" passes, so only the confirmation and the terms fail.
        assertNull(vm.uiState.value.passwordError)
        assertTrue(backend.received.isEmpty())
    }

    @Test
    fun register422FieldErrorLandsUnderItsField() {
        backend.on("POST", "auth/register", 422, TestBackend.validation("email", "The email has already been taken."))
        val vm = register()
        vm.fillValid()
        vm.onEmailChange("somchai@example.com")
        vm.submit()
        awaitUntil { !vm.uiState.value.isSubmitting }
        val state = vm.uiState.value
        // The server's message is passed through verbatim under the email field, with nothing on
        // phone or the form.
        assertEquals(UiText.Raw("The email has already been taken."), state.emailError)
        assertNull(state.phoneError)
        assertNull(state.formError)
    }

    @Test
    fun forgotPasswordChecksTheEmailThenReportsSent() {
        val vm = ForgotPasswordViewModel(backend.authRepository)
        // An address with nothing after the @ is refused locally.
        vm.onEmailChange("somchai@")
        vm.submit()
        assertEquals(UiText.Res(R.string.auth_error_email_invalid), vm.uiState.value.emailError)
        assertTrue(backend.received.isEmpty())

        backend.on("POST", "auth/forgot-password")
        vm.onEmailChange("somchai@example.com")
        vm.submit()
        awaitUntil { vm.uiState.value.sent }
        // Exactly one request went out, the forgot-password call.
        assertEquals(listOf("POST /auth/forgot-password"), backend.received)
    }
}
