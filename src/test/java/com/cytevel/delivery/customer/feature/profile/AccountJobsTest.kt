package com.cytevel.delivery.customer.feature.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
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
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

internal fun AppRule.str(id: Int) = activity.getString(id)

/** Taps the clickable node showing [text] (rows, tabs, buttons; not titles that repeat it). */
internal fun AppRule.tap(text: String) {
    waitForText(text)
    val node = onAllNodes(hasText(text) and hasClickAction())[0]
    runCatching { node.performScrollTo() } // tabs and dialogs have no scrolling parent
    node.performClick()
}

/** Opens the Account tab and the row with [text], scrolling the menu to it first. */
internal fun AppRule.openAccountRow(text: String) {
    tap(str(R.string.nav_account))
    scrollToText(text)
    tap(text)
}

/** The seed customer, by the phone no test changes. */
internal fun customer() = synchronized(StubServers.backend.lock) { StubServers.backend.findLogin("0812345678")!! }

/** A gallery document (Robolectric's fake "media" provider would refuse the picker's own URIs). */
private const val GALLERY = "content://com.android.providers.media.documents/document/image"

/** J25 overview, J26 profile, J27 avatar, J30 legal, J31 help, J32 delete placeholder, J33 settings shortcut. */
@RunWith(AndroidJUnit4::class)
class AccountJobsTest {
    private val app = AppHarness.app()

    @get:Rule
    val rules: TestRule = AppHarness.chain(app)

    @Test
    fun guestThenSignedInHeaderAndTheDeletePlaceholder() {
        app.tap(app.str(R.string.nav_account))
        app.waitForText(app.str(R.string.account_guest_title))
        app.signIn()
        app.waitForText("Somchai Jaidee")
        app.waitForText("0812345678 · customer@cytevel.test")
        // J32: only the title, no delete endpoint exists.
        app.scrollToText(app.str(R.string.account_delete))
        app.tap(app.str(R.string.account_delete))
        app.waitUntil(10_000) { app.onAllNodes(hasText("Somchai Jaidee")).fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf(app.str(R.string.account_delete)), app.screenTexts())
    }

    @Test
    fun editProfileRejectsAnInvalidEmailThenSaves() {
        app.signIn()
        app.openAccountRow(app.str(R.string.account_edit_profile))
        app.waitForText("Somchai Jaidee")
        val email = app.onNode(hasSetTextAction() and hasText(app.str(R.string.auth_field_email_optional)))
        email.performTextReplacement("x@y")
        app.tap(app.str(R.string.common_save))
        app.waitForText(app.str(R.string.auth_error_email_invalid))

        email.performTextReplacement("somchai@cytevel.test")
        app.onNode(hasSetTextAction() and hasText(app.str(R.string.auth_field_name))).performTextReplacement("Somchai J.")
        app.tap(app.str(R.string.gender_female))
        app.tap(app.str(R.string.common_save))
        // Saved, the screen pops; opened again it loads what the server now holds.
        app.waitUntil(20_000) { app.onAllNodes(hasText(app.str(R.string.common_save))).fetchSemanticsNodes().isEmpty() }
        app.tap(app.str(R.string.account_edit_profile))
        app.waitForText("somchai@cytevel.test")
        app.waitForText("Somchai J.")
        assertEquals("female", customer().gender)
    }

    @Test
    fun avatarFromTheGalleryThenRemoved() {
        app.signIn()
        app.openAccountRow(app.str(R.string.account_edit_profile))
        app.waitForText("Somchai Jaidee")
        // The mistake: a photo the gallery can no longer open is refused before any upload.
        app.pickFromGallery(Uri.parse("$GALLERY%3A1")) { throw FileNotFoundException("deleted") }
        app.waitForText(app.str(R.string.profile_avatar_read_failed))
        assertNull(customer().avatarUrl)

        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        app.pickFromGallery(Uri.parse("$GALLERY%3A2")) { ByteArrayInputStream(png) }
        app.waitForText(app.str(R.string.profile_avatar_updated))
        assertNotNull(customer().avatarUrl)

        // With a photo set, the remove button sits beside the change button.
        app.waitUntil(10_000) { app.avatarButtons().fetchSemanticsNodes().size == 3 }
        app.avatarButtons()[1].performClick()
        app.waitForText(app.str(R.string.profile_avatar_removed))
        assertNull(customer().avatarUrl)
    }

    @Test
    fun legalDocumentsAndHelpOpenFromAccount() {
        val res = app.activity.resources
        app.openAccountRow(app.str(R.string.legal_terms_title))
        app.waitForText(app.str(R.string.legal_updated))
        app.waitForText(res.getStringArray(R.array.legal_terms_sections)[0])
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.openAccountRow(app.str(R.string.legal_privacy_title))
        app.waitForText(res.getStringArray(R.array.legal_privacy_sections)[0])
        app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }
        app.openAccountRow(app.str(R.string.help_title))
        app.waitForText(app.str(R.string.help_faq_title))
        app.waitForText(res.getStringArray(R.array.help_faq)[0])
        // The contact details are empty in the code, so the notice shows instead of the rows.
        app.waitForText(app.str(R.string.help_contact_unavailable))
    }

    @Test
    fun notificationsRowOpensTheSystemSettingsForTheApp() {
        app.openAccountRow(app.str(R.string.account_notifications))
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.activity.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}

/** Every text on screen, merged per node (what a screen reader reads out). */
private fun AppRule.screenTexts(): List<String> =
    onAllNodes(SemanticsMatcher("has text") { SemanticsProperties.Text in it.config })
        .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

/** The avatar's unlabelled buttons: change, remove (when a photo is set), then the birth-date picker. */
private fun AppRule.avatarButtons() =
    onAllNodes(hasText("") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))

/** Change photo → second menu entry (gallery) → the photo picker answers with [uri], which opens as [open] does. */
private fun AppRule.pickFromGallery(uri: Uri, open: () -> InputStream) {
    shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { open() }
    avatarButtons()[0].performClick()
    waitUntil(5_000) { onAllNodes(hasClickAction() and hasAnyAncestor(isPopup())).fetchSemanticsNodes().size == 2 }
    onAllNodes(hasClickAction() and hasAnyAncestor(isPopup()))[1].performClick()
    waitForIdle()
    val shadow = shadowOf(activity)
    val picker = generateSequence { shadow.nextStartedActivityForResult }.last { it.intent.action == MediaStore.ACTION_PICK_IMAGES }
    shadow.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
}
