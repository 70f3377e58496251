package com.cytevel.delivery.customer.core.network

import com.cytevel.delivery.customer.core.utils.LocaleProvider
import com.cytevel.delivery.customer.core.utils.apiLanguage
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** Asks for JSON, in the language the UI shows (th, en or lo). */
class DefaultHeadersInterceptor @Inject constructor(
    private val localeProvider: LocaleProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("Accept-Language", localeProvider.apiLanguage())
            .build(),
    )
}
