package com.cytevel.delivery.customer.data.repository

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytevel.delivery.customer.core.common.AppError
import com.cytevel.delivery.customer.core.common.AppResult
import com.cytevel.delivery.customer.core.network.ApiCaller
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

// Robolectric: a refused connection makes Kotlin probe android.os.Build, which outside the sandbox
// fails and poisons that class for every later Robolectric test in the same JVM.
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CatalogRepositoryImplTest {

    @Test
    fun cachedHomeIsServedAsStaleOnlyWhenTheServerCannotBeReached() = runBlocking {
        val server = MockWebServer()
        val repository = CatalogRepositoryImpl(api(server), ApiCaller(json), MemoryCacheDao(), json, clock)
        server.enqueue(
            jsonResponse(
                200,
                """{"success":true,"data":{"categories":[{"id":"c1","name":"Thai"}],
                "featured_restaurants":[{"id":"10","slug":"somtam-nua","name":"Somtam Nua","is_open":true}]}}""",
            ),
        )
        val fresh = repository.home("1") as AppResult.Success
        assertEquals(false, fresh.data.isStale)
        assertEquals("somtam-nua", fresh.data.data.featured.single().key)

        // A server error is passed on even though a cached copy exists.
        server.enqueue(jsonResponse(500, """{"success":false,"error_code":"server"}"""))
        assertEquals(AppResult.Failure(AppError.Http(500, "server")), repository.home("1"))

        // With the server gone, the cached copy comes back flagged stale.
        server.shutdown()
        val stale = repository.home("1") as AppResult.Success
        assertEquals(true, stale.data.isStale)
        assertEquals(fresh.data.data, stale.data.data)
    }
}
