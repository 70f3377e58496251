package com.cytevel.delivery.customer.core.datastore

/** Encrypts token text before it is stored, and decrypts it when read back. */
interface TokenCipher {
    fun encrypt(plainText: String): String

    /** Throws when [cipherText] cannot be decrypted (e.g. the key is gone). */
    fun decrypt(cipherText: String): String
}
