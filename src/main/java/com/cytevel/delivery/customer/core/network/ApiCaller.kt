package com.cytevel.delivery.customer.core.network

import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException
import javax.inject.Inject
import javax.inject.Singleton
import javax.net.ssl.SSLException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * Runs one Retrofit call and turns its outcome into an [AppResult]: a 2xx body is the success; a
 * non-2xx answer becomes [AppError.Http] with the code, message and field errors of its
 * [ApiErrorBody]; a thrown I/O exception becomes a connectivity error, anything else
 * [AppError.Unexpected].
 */
@Singleton
class ApiCaller @Inject constructor(
    private val json: Json,
) {
    /** The envelope's `data`; a success without data is [AppError.Unexpected]. */
    suspend fun <T> data(call: suspend () -> Response<ApiEnvelope<T>>): AppResult<T> =
        when (val result = envelope(call)) {
            is AppResult.Failure -> result
            is AppResult.Success -> result.data.data?.let { AppResult.Success(it) }
                ?: AppResult.Failure(AppError.Unexpected(IllegalStateException("Response has no data")))
        }

    /** The whole envelope, for callers that read `meta` or accept a null `data`. */
    suspend fun <T> envelope(call: suspend () -> Response<ApiEnvelope<T>>): AppResult<ApiEnvelope<T>> = raw(call)

    /** Success or failure only; the body is not read. */
    suspend fun <T> unit(call: suspend () -> Response<ApiEnvelope<T>>): AppResult<Unit> =
        when (val result = execute(call)) {
            is AppResult.Failure -> result
            is AppResult.Success -> AppResult.Success(Unit)
        }

    /** The decoded body of a response that is not wrapped in an [ApiEnvelope]. */
    suspend fun <T> raw(call: suspend () -> Response<T>): AppResult<T> =
        when (val result = execute(call)) {
            is AppResult.Failure -> result
            is AppResult.Success -> result.data.body()?.let { AppResult.Success(it) }
                ?: AppResult.Failure(AppError.Unexpected(IllegalStateException("Response has no body")))
        }

    private suspend fun <T> execute(call: suspend () -> Response<T>): AppResult<Response<T>> {
        val response = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return AppResult.Failure(e.toAppError())
        }
        return if (response.isSuccessful) AppResult.Success(response) else AppResult.Failure(response.toHttpError())
    }

    private fun Response<*>.toHttpError(): AppError.Http {
        val body = runCatching {
            errorBody()?.string()?.takeIf { it.isNotBlank() }?.let { json.decodeFromString<ApiErrorBody>(it) }
        }.getOrNull()
        return AppError.Http(
            status = code(),
            code = body?.errorCode,
            message = body?.message,
            fieldErrors = body?.errors.orEmpty(),
        )
    }

    private fun Exception.toAppError(): AppError = when (this) {
        // SocketTimeoutException included; OkHttp's call timeout is a plain InterruptedIOException.
        is InterruptedIOException -> AppError.Timeout
        // No network at all usually shows up as a failed DNS lookup.
        is UnknownHostException -> AppError.NoConnection
        is ConnectException, is NoRouteToHostException, is SSLException -> AppError.Unreachable
        // The connection broke after it was made (reset, closed mid-response).
        is IOException -> AppError.NoConnection
        else -> AppError.Unexpected(this)
    }
}
