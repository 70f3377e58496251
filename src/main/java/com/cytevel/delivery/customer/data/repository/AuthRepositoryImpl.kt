/*
 * Implements the customer auth repository on top of the remote auth API. Every remote call goes
 * through apiCaller, which wraps it in an AppResult. Successful payloads are mapped to the domain
 * User, and failures are passed back unchanged. Login and registration both send their token
 * result through startSession, which rejects non-customer accounts and otherwise starts the
 * session through sessionManager. Logged-in state is read only from sessionStore's session flow.
 * Input is normalized before any request DTO is built: trimming, phone normalization, and turning
 * blank optional fields into null.
 */
package com.cytevel.delivery.customer.data.repository

import android.os.Build
import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.datastore.SessionStore
import com.cytevel.delivery.customer.core.network.ApiCaller
import com.cytevel.delivery.customer.core.network.auth.SessionEndReason
import com.cytevel.delivery.customer.core.network.auth.SessionManager
import com.cytevel.delivery.customer.core.utils.Validators
import com.cytevel.delivery.customer.data.mapper.toDomain
import com.cytevel.delivery.customer.data.mapper.toSession
import com.cytevel.delivery.customer.data.remote.api.AuthApi
import com.cytevel.delivery.customer.data.remote.dto.ChangePasswordRequestDto
import com.cytevel.delivery.customer.data.remote.dto.ForgotPasswordRequestDto
import com.cytevel.delivery.customer.data.remote.dto.LoginRequestDto
import com.cytevel.delivery.customer.data.remote.dto.RegisterRequestDto
import com.cytevel.delivery.customer.data.remote.dto.TokenDto
import com.cytevel.delivery.customer.data.remote.dto.UpdateUserProfileRequestDto
import com.cytevel.delivery.customer.domain.model.ImageUpload
import com.cytevel.delivery.customer.domain.model.RegistrationForm
import com.cytevel.delivery.customer.domain.model.User
import com.cytevel.delivery.customer.domain.repository.AuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class AuthRepositoryImpl @Inject constructor(
    private val api: AuthApi,
    private val apiCaller: ApiCaller,
    private val sessionStore: SessionStore,
    private val sessionManager: SessionManager,
) : AuthRepository {

    /**
     * True while a session is stored. distinctUntilChanged drops repeats, so replacing one stored
     * session with another, as changePassword does, emits nothing new.
     */
    override val isLoggedIn: Flow<Boolean> =
        sessionStore.session.map { it != null }.distinctUntilChanged()

    override suspend fun login(login: String, password: String): AppResult<User> {
        val identifier = login.trim().let { if (Validators.looksLikeEmail(it)) it else Validators.normalizePhone(it) }
        val body = LoginRequestDto(identifier, password, deviceName())
        return startSession(
            apiCaller.data { api.login(body) },
        )
    }

    override suspend fun register(form: RegistrationForm): AppResult<User> {
        // Optional contact fields that are blank become null. For example, an email of "   " trims
        // to "" and takeIf turns it into null. The phone is normalized before that emptiness
        // check. The passwords are sent untrimmed.
        val dto = RegisterRequestDto(
            name = form.name.trim(),
            email = form.email?.trim()?.takeIf { it.isNotEmpty() },
            phone = form.phone?.let(Validators::normalizePhone)?.takeIf { it.isNotEmpty() },
            password = form.password,
            passwordConfirmation = form.passwordConfirmation,
            locale = form.locale,
        )
        return startSession(apiCaller.data { api.register(dto) })
    }

    /**
     * Shared tail of login and registration: both return the same token payload, so the customer
     * gate and session start are one code path.
     */
    private suspend fun startSession(result: AppResult<TokenDto>): AppResult<User> = when (result) {
        is AppResult.Failure -> result
        is AppResult.Success -> {
            val token = result.data
            val customer = token.user.toDomain()
            // The session is not started in this branch, so the token is not stored anywhere. That
            // is why the revoke call sends it as an explicit Bearer header. The revoke call's
            // result is ignored, and the caller always gets the 403 failure.
            if (!customer.isCustomer) {
                // Revoke the issued token server-side before rejecting a non-customer account.
                apiCaller.unit { api.logoutWithToken("Bearer ${token.accessToken}") }
                AppResult.Failure(
                    AppError.Http(403, "no_customer_context"),
                )
            } else {
                // Only customer accounts reach this line, so a stored session always belongs to a
                // customer.
                sessionManager.start(token.toSession())
                AppResult.Success(customer)
            }
        }
    }

    override suspend fun logout() {
        // Revoke server-side only while a session is still stored. Local teardown always runs.
        if (sessionStore.current() != null) apiCaller.unit { api.logout() }
        sessionManager.end(SessionEndReason.LOGGED_OUT)
    }

    /**
     * Only the email is trimmed. No format check is made here.
     */
    override suspend fun requestPasswordReset(email: String): AppResult<Unit> =
        apiCaller.unit { api.forgotPassword(ForgotPasswordRequestDto(email.trim())) }

    /**
     * A Failure from apiCaller is returned as-is. A Success has its payload mapped to the domain
     * User. The profile and avatar methods below follow the same shape.
     */
    override suspend fun currentUser(): AppResult<User> = when (val r = apiCaller.data { api.me() }) {
        is AppResult.Success -> AppResult.Success(r.data.toDomain())
        is AppResult.Failure -> r
    }

    override suspend fun updateUser(name: String, email: String?, phone: String?): AppResult<User> =
        when (
            val r = apiCaller.data {
                api.updateProfile(
                    UpdateUserProfileRequestDto(
                        name = name.trim(),
                        email = email?.trim()?.takeIf { it.isNotEmpty() },
                        phone = phone?.let(Validators::normalizePhone)?.takeIf { it.isNotEmpty() },
                    ),
                )
            }
        ) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }

    override suspend fun updateLocale(locale: String): AppResult<User> =
        // Only `locale` is set; the other request fields keep their defaults.
        when (val r = apiCaller.data { api.updateProfile(UpdateUserProfileRequestDto(locale = locale)) }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }

    override suspend fun changePassword(
        current: String,
        newPassword: String,
        confirmation: String,
    ): AppResult<Unit> =
        when (
            val r = apiCaller.data {
                api.changePassword(
                    ChangePasswordRequestDto(
                        currentPassword = current,
                        password = newPassword,
                        passwordConfirmation = confirmation,
                    ),
                )
            }
        ) {
            is AppResult.Success -> {
                // Persist the fresh token returned with the response.
                sessionManager.update(r.data.toSession())
                // The session has already been updated with the new token at this point. The
                // caller only learns that the change succeeded.
                AppResult.Success(Unit)
            }
            is AppResult.Failure -> r
        }

    override suspend fun uploadAvatar(image: ImageUpload): AppResult<User> {
        // OkHttp's toMediaType throws on a malformed MIME type. That call runs before apiCaller,
        // so such an error reaches the caller as an exception rather than an AppResult.
        val part = MultipartBody.Part.createFormData(
            "avatar",
            image.fileName,
            image.bytes.toRequestBody(image.mimeType.toMediaType()),
        )
        return when (val r = apiCaller.data { api.uploadAvatar(part) }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }
    }

    override suspend fun deleteAvatar(): AppResult<User> = when (val r = apiCaller.data { api.deleteAvatar() }) {
        is AppResult.Success -> AppResult.Success(r.data.toDomain())
        is AppResult.Failure -> r
    }

    /**
     * Manufacturer and model are joined with a space, trimmed, and capped at 100 characters. For
     * example, a blank model leaves just the manufacturer, with no trailing space.
     */
    private fun deviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}".trim().take(100)
}
