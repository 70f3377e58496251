/*
 * Exercises the profile view models against the TestBackend rule. It covers client-side form rules
 * that stop a request before it is sent, server 422 validation errors mapped onto a field or the
 * form, and the order of calls at logout between the push registrar and the session. Each test
 * stubs only the routes it expects and then inspects backend.received, so a stray or missing
 * request shows up in the assertions.
 */
package com.cytevel.delivery.customer.feature.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.core.notification.AppVisibility
import com.cytevel.delivery.customer.core.notification.OrderNotifications
import com.cytevel.delivery.customer.core.notification.PushRegistrar
import com.cytevel.delivery.customer.core.realtime.RealtimeClient
import com.cytevel.delivery.customer.core.utils.AppCompatLanguageController
import com.cytevel.delivery.customer.core.utils.SystemLocaleProvider
import com.cytevel.delivery.customer.data.local.AvatarImageProcessor
import com.cytevel.delivery.customer.data.repository.CustomerProfileRepositoryImpl
import com.cytevel.delivery.customer.data.repository.NotificationRepositoryImpl
import com.cytevel.delivery.customer.feature.TestBackend
import com.cytevel.delivery.customer.feature.TestBackend.Companion.USER
import com.cytevel.delivery.customer.feature.awaitUntil
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.create

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileRulesTest {
    @get:Rule val backend = TestBackend()

    /**
     * Signs in, stubs the two GETs the edit screen loads, then waits for isLoading to drop so that
     * each test starts from a loaded form.
     */
    private fun loadedEditProfile(): EditProfileViewModel {
        backend.sessionStore.signIn()
        backend.on("GET", "auth/me", body = """{"success":true,"data":$USER}""")
        backend.on("GET", "customer/profile", body = """{"success":true,"data":{"id":"p1"}}""")
        val vm = EditProfileViewModel(
            backend.authRepository,
            CustomerProfileRepositoryImpl(backend.retrofit.create(), backend.apiCaller),
            AvatarImageProcessor(ApplicationProvider.getApplicationContext()),
        )
        awaitUntil { !vm.uiState.value.isLoading }
        return vm
    }

    @Test
    fun editProfileNeedsEmailOrPhoneInValidForm() {
        val vm = loadedEditProfile()
        // Empty email and a phone of only a space: both count as missing, so each field gets the
        // contact-required error.
        vm.onEmailChange("")
        vm.onPhoneChange(" ")
        vm.save()
        assertEquals(UiText.Res(R.string.auth_error_contact_required), vm.uiState.value.emailError)
        assertEquals(UiText.Res(R.string.auth_error_contact_required), vm.uiState.value.phoneError)
        // Non-empty but badly formed values move each field from the missing error to its own
        // format error.
        vm.onEmailChange("x@y")
        vm.onPhoneChange("12-34")
        vm.save()
        assertEquals(UiText.Res(R.string.auth_error_email_invalid), vm.uiState.value.emailError)
        assertEquals(UiText.Res(R.string.auth_error_phone_invalid), vm.uiState.value.phoneError)
        // Neither refused save sent any PUT.
        assertFalse(backend.received.any { it.startsWith("PUT") })
    }

    @Test
    fun editProfileFutureBirthDateRefusedByServerShowsAsFormError() {
        val vm = loadedEditProfile()
        backend.on("PUT", "auth/profile", body = """{"success":true,"data":$USER}""")
        // The account update succeeds, but the customer profile refuses birth_date with a 422
        // validation body.
        backend.on("PUT", "customer/profile", 422, TestBackend.validation("birth_date", "The birth date must be before today."))
        // Tomorrow's date is not stopped on the client: the two PUTs asserted below show it
        // reached the server.
        vm.onBirthDateChange(LocalDate.now().plusDays(1))
        vm.save()
        awaitUntil { !vm.uiState.value.isSaving }
        // The server's own sentence is shown as raw text in formError.
        assertEquals(UiText.Raw("The birth date must be before today."), vm.uiState.value.formError)
        // The account update is sent first and the profile update second; both were sent even
        // though the second fails.
        assertEquals(listOf("PUT /auth/profile", "PUT /customer/profile"), backend.received.filter { it.startsWith("PUT") })
    }

    @Test
    fun changePasswordRulesAndServerFieldError() {
        // No sign-in or stubs are needed until the server step, since the client-side checks send
        // nothing.
        val vm = ChangePasswordViewModel(backend.authRepository)
        vm.onCurrentChange("secret123")
        // A new password equal to the current one is refused with profile_password_same.
        vm.onNewChange("secret123")
        vm.onConfirmationChange("secret123")
        vm.submit()
        assertEquals(UiText.Res(R.string.profile_password_same), vm.uiState.value.newError)
        // "password" breaks the password rules while "password1" does not match it, so both errors
        // are set by one submit.
        vm.onNewChange("password")
        vm.onConfirmationChange("password1")
        vm.submit()
        assertEquals(UiText.Res(R.string.auth_error_password_rules), vm.uiState.value.newError)
        assertEquals(UiText.Res(R.string.auth_error_password_mismatch), vm.uiState.value.confirmationError)
        // No request at all has reached the backend yet.
        assertTrue(backend.received.isEmpty())

        // With valid input the request goes out, and the 422 on current_password is mapped to
        // currentError while formError stays null.
        backend.on("PUT", "auth/password", 422, TestBackend.validation("current_password", "The current password is incorrect."))
        vm.onNewChange("newpass456")
        vm.onConfirmationChange("newpass456")
        vm.submit()
        awaitUntil { !vm.uiState.value.isSubmitting }
        assertEquals(UiText.Raw("The current password is incorrect."), vm.uiState.value.currentError)
        assertNull(vm.uiState.value.formError)
    }

    @Test
    fun logoutUnregistersTheDeviceThenClearsTheSession() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        backend.sessionStore.signIn()
        backend.on("GET", "auth/me", body = """{"success":true,"data":$USER}""")
        backend.on("POST", "auth/device-tokens")
        backend.on("DELETE", "auth/device-tokens")
        backend.on("POST", "auth/logout")
        // A real PushRegistrar over the test backend's session store and repositories, so that its
        // device-token calls appear in backend.received.
        val registrar = PushRegistrar(
            context,
            backend.sessionStore,
            NotificationRepositoryImpl(backend.retrofit.create(), backend.apiCaller, backend.sessionStore),
            RealtimeClient(backend.sessionStore, backend.json),
            OrderNotifications(context),
            AppVisibility(),
        )
        // Registration runs asynchronously; the private registeredToken field is read by
        // reflection to wait until "fcm-1" is stored before logging out.
        registrar.onNewToken("fcm-1")
        val registered = PushRegistrar::class.java.getDeclaredField("registeredToken").apply { isAccessible = true }
        awaitUntil { registered.get(registrar) == "fcm-1" }

        val vm = AccountViewModel(
            backend.authRepository,
            backend.settingsStore,
            AppCompatLanguageController(),
            SystemLocaleProvider(),
            registrar,
        )
        awaitUntil { vm.uiState.value.user != null }
        var done = false
        // logout reports completion through a callback; the flag turns it into a condition
        // awaitUntil can poll.
        vm.logout { done = true }
        awaitUntil { done }

        assertNull(backend.sessionStore.session.value)
        // The device token is registered, then deleted before the logout call is made.
        assertEquals(
            listOf("POST /auth/device-tokens", "DELETE /auth/device-tokens", "POST /auth/logout"),
            backend.received.filter { "device-tokens" in it || "logout" in it },
        )
        // The view model's state is waited for separately, since it may update after the callback
        // has run.
        awaitUntil { !vm.uiState.value.isLoggedIn && vm.uiState.value.user == null }
    }
}
