/*
 * Checks, under Robolectric with native graphics so that real bitmaps encode and decode, how a
 * picked avatar image is handled. The first test calls AvatarImageProcessor directly with a file
 * URI and decodes its output. The second wires EditProfileViewModel to the TestBackend rule's
 * repositories and collects its messages while a broken file is picked. It then checks the
 * message, the busy flag and the requests the backend received.
 */
package com.cytevel.delivery.customer.feature.profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.cytevel.delivery.customer.R
import com.cytevel.delivery.customer.core.common.UiText
import com.cytevel.delivery.customer.data.local.AvatarImageProcessor
import com.cytevel.delivery.customer.data.repository.CustomerProfileRepositoryImpl
import com.cytevel.delivery.customer.feature.TestBackend
import com.cytevel.delivery.customer.feature.TestBackend.Companion.USER
import com.cytevel.delivery.customer.feature.awaitUntil
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.create

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarTest {
    /**
     * Supplies the session store, stubbed routes and the log of received requests that the second
     * test reads.
     */
    @get:Rule val backend = TestBackend()
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun largePhotoIsDownscaledToTheMaxEdgeAsJpeg() {
        val file = File(context.cacheDir, "big.png")
        // A 2:1 source: scaling the long edge from 3000 down to 1024 keeps the ratio, so the short
        // edge goes from 1500 to 512, as the final asserts expect.
        val big = Bitmap.createBitmap(3000, 1500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Saved as PNG, so a JPEG result shows that the processor re-encodes rather than passing
        // the bytes through.
        file.outputStream().use { big.compress(Bitmap.CompressFormat.PNG, 100, it) }

        // prepare suspends, hence runBlocking; the !! fails the test right here if it returns
        // null.
        val upload = runBlocking { AvatarImageProcessor(context).prepare(Uri.fromFile(file)) }!!

        assertEquals("image/jpeg", upload.mimeType)
        assertEquals("avatar.jpg", upload.fileName)
        val decoded = BitmapFactory.decodeByteArray(upload.bytes, 0, upload.bytes.size)
        assertEquals(1024, decoded.width)
        assertEquals(512, decoded.height)
    }

    @Test
    fun unreadableImageIsReportedAndNotUploaded() {
        // Signing in and stubbing the two loads lets the view model start normally, so the broken
        // image is the only failure.
        backend.sessionStore.signIn()
        backend.on("GET", "auth/me", body = """{"success":true,"data":$USER}""")
        backend.on("GET", "customer/profile", body = """{"success":true,"data":{"id":"p1"}}""")
        val vm = EditProfileViewModel(
            backend.authRepository,
            CustomerProfileRepositoryImpl(backend.retrofit.create(), backend.apiCaller),
            AvatarImageProcessor(context),
        )
        val messages = mutableListOf<UiText>()
        // The collector starts before the pick so that no message emitted by onAvatarPicked is
        // missed.
        val scope = MainScope().apply { launch { vm.messages.collect { messages += it } } }
        // Plain text behind a .jpg name, so the extension alone cannot make it decodable.
        val file = File(context.cacheDir, "broken.jpg").apply { writeText("not an image") }

        vm.onAvatarPicked(Uri.fromFile(file))
        awaitUntil { messages.isNotEmpty() }
        // Cancelled once a message arrives so that the collector does not outlive the test.
        scope.cancel()

        // List equality: exactly one message, the read-failure text, and nothing else.
        assertEquals(listOf(UiText.Res(R.string.profile_avatar_read_failed)), messages)
        assertFalse(vm.uiState.value.isUpdatingAvatar)
        // No request to the avatar endpoint was made for the unreadable file.
        assertFalse(backend.received.any { it.endsWith("/auth/avatar") })
    }
}
