/*
 * Resolves app resources through the Application context under Robolectric and checks that the app
 * name, a quantity string and the FAQ array come back with the expected shape.
 */
package com.cytevel.delivery.customer

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The resource table that aapt builds is the one the app reads at run time. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ResourcesTest {

    @Test
    fun stringsPluralsAndArraysResolveThroughR() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(context.getString(R.string.app_name).isNotBlank())
        // Quantity 3 picks the plural form, and the name and the second 3 are the format arguments
        // that the assertion looks for.
        val summary = context.resources.getQuantityString(R.plurals.checkout_summary, 3, "Som Tam", 3)
        assertTrue(summary, summary.contains("Som Tam") && summary.contains("3"))
        val faq = context.resources.getStringArray(R.array.help_faq)
        assertEquals(0, faq.size % 2)
    }
}
