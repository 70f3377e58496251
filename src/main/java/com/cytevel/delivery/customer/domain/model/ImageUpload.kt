/*
 * Carries image bytes with MIME type and file name; equality compares byte content, not array
 * identity.
 */
package com.cytevel.delivery.customer.domain.model

/** Raw bytes and metadata for an image upload. */
data class ImageUpload(
    val bytes: ByteArray,
    val mimeType: String,
    val fileName: String,
) {
    override fun equals(other: Any?): Boolean =
        other is ImageUpload &&
            bytes.contentEquals(other.bytes) &&
            mimeType == other.mimeType &&
            fileName == other.fileName

    /**
     * Omits fileName, so uploads differing only by name collide, yet equal objects still hash
     * alike.
     */
    override fun hashCode(): Int {
        var h = bytes.contentHashCode()
        h = 31 * h + mimeType.hashCode()
        return h
    }
}
