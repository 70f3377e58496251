package com.cytevel.delivery.customer.data.local

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import com.cytevel.delivery.customer.domain.model.ImageUpload
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decodes a gallery [Uri] into a downscaled, JPEG-compressed byte array ready for
 * multipart upload.
 *
 * On API 28+ the `ImageDecoder` path samples large images down while decoding, so a
 * full-resolution bitmap is not held in memory.
 */
class AvatarImageProcessor @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /** @return the prepared image, or null if the uri couldn't be read/decoded. */
    suspend fun prepare(uri: Uri): ImageUpload? = withContext(Dispatchers.IO) {
        // Any exception from decoding, scaling or compressing becomes a null result, so callers
        // only need to handle the null case.
        runCatching {
            // The legacy path yields null when the stream can't be opened or decoded; API 28+
            // throws instead, which is caught above.
            val bitmap = decode(uri) ?: return@runCatching null
            val scaled = scaleDown(bitmap, MAX_EDGE_PX)
            val out = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            // scaleDown returns the same instance for small images, so only a distinct scaled copy
            // is recycled here, after compress has finished reading it.
            if (scaled !== bitmap) scaled.recycle()
            bitmap.recycle()
            ImageUpload(out.toByteArray(), "image/jpeg", "avatar.jpg")
        }.getOrNull()
    }

    private fun decode(uri: Uri): Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val source = ImageDecoder.createSource(context.contentResolver, uri)
        // Sampling starts only above 2 * MAX_EDGE_PX, using integer division. A 5000 px edge gets
        // sample size 2 (about 2500 px), and a 4000 px edge gets 1, so it is not sampled. The
        // decoded edge stays at or above about 2048 px, so scaleDown still has detail to work
        // with.
        ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
            val largest = max(info.size.width, info.size.height)
            // Decode at a reduced resolution to keep memory flat.
            if (largest > MAX_EDGE_PX * 2) {
                decoder.setTargetSampleSize(largest / (MAX_EDGE_PX * 2))
            }
            // Software allocation keeps the pixels in CPU memory, which the scaling and JPEG
            // compression steps read.
            decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        }
    } else {
        // Legacy path: decode the full stream.
        context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream)
        }
    }

    /**
     * Keeps the aspect ratio and truncates to whole pixels. For example, 2048x1536 gives a ratio
     * of 0.5 and a result of 1024x768.
     */
    private fun scaleDown(bitmap: Bitmap, maxEdge: Int): Bitmap {
        val largest = max(bitmap.width, bitmap.height)
        // Returns the input itself, not a copy; prepare relies on this identity to decide what to
        // recycle.
        if (largest <= maxEdge) return bitmap
        val ratio = maxEdge.toFloat() / largest
        val w = (bitmap.width * ratio).toInt()
        val h = (bitmap.height * ratio).toInt()
        return Bitmap.createScaledBitmap(bitmap, w, h, /* filter = */ true)
    }

    private companion object {
        /**
         * This is the longest allowed edge of the uploaded image, and it also sets the sampling
         * threshold in decode.
         */
        const val MAX_EDGE_PX = 1024
        const val JPEG_QUALITY = 85
    }
}
