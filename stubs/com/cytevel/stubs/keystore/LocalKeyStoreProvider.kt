// Stands in for the device's Android Keystore: the "AndroidKeyStore" JCA provider that a phone ships
// and Robolectric does not. It serves exactly what KeystoreTokenCipher asks for — KeyStore
// "AndroidKeyStore" (load(null), getKey(alias)) and KeyGenerator "AES" initialised with a
// KeyGenParameterSpec, whose generated key is kept under the spec's alias — with plain in-memory AES
// keys (no hardware, nothing written to disk). The cipher itself (AES/GCM/NoPadding) is the JDK's.
// Call LocalKeyStoreProvider.install() before the app starts (tests and the start command).
package com.cytevel.stubs.keystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object LocalKeyStoreProvider {
    const val NAME = "AndroidKeyStore"

    /** The keys of this process, by alias (a device keeps them across app runs; here they die with the JVM). */
    internal val keys = ConcurrentHashMap<String, SecretKey>()

    /** Registers the provider under "AndroidKeyStore" unless this one already is. */
    @JvmStatic
    @Synchronized
    fun install() {
        val existing = Security.getProvider(NAME)
        if (existing is LocalKeyStore) return
        if (existing != null) Security.removeProvider(NAME)
        Security.addProvider(LocalKeyStore())
    }
}

class LocalKeyStore : Provider(LocalKeyStoreProvider.NAME, "1.0", "In-memory stand-in for the Android Keystore") {
    init {
        put("KeyStore.${LocalKeyStoreProvider.NAME}", LocalKeyStoreSpi::class.java.name)
        put("KeyGenerator.AES", LocalAesKeyGeneratorSpi::class.java.name)
    }
}

/** The key entries; certificates are not kept (symmetric keys only). */
class LocalKeyStoreSpi : KeyStoreSpi() {
    private val keys get() = LocalKeyStoreProvider.keys

    override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit

    override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit

    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]

    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key as? SecretKey ?: throw java.security.KeyStoreException("Only secret keys are kept")
    }

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
        throw java.security.KeyStoreException("Encoded key entries are not supported")
    }

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
        throw java.security.KeyStoreException("Certificates are not supported")
    }

    override fun engineDeleteEntry(alias: String) {
        keys.remove(alias)
    }

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())

    override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)

    override fun engineSize(): Int = keys.size

    override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)

    override fun engineIsCertificateEntry(alias: String): Boolean = false

    override fun engineGetCertificate(alias: String): Certificate? = null

    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

    override fun engineGetCertificateAlias(cert: Certificate): String? = null

    override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
}

/**
 * KeyGenerator "AES" as the keystore has it: init takes a KeyGenParameterSpec, and the generated key
 * is stored under the spec's alias. The spec is read reflectively (getKeystoreAlias, getKeySize), so
 * this file does not tie itself to one copy of the android.jar classes.
 */
class LocalAesKeyGeneratorSpi : KeyGeneratorSpi() {
    private var alias: String? = null
    private var keyBits = 128
    private var random: SecureRandom = SecureRandom()

    override fun engineInit(random: SecureRandom?) {
        throw IllegalStateException("AndroidKeyStore key generation needs a KeyGenParameterSpec")
    }

    override fun engineInit(keysize: Int, random: SecureRandom?) {
        throw IllegalStateException("AndroidKeyStore key generation needs a KeyGenParameterSpec")
    }

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        val type = params.javaClass
        require(type.name == "android.security.keystore.KeyGenParameterSpec") {
            "Unsupported spec: ${type.name}"
        }
        alias = type.getMethod("getKeystoreAlias").invoke(params) as String
        val size = type.getMethod("getKeySize").invoke(params) as Int
        if (size > 0) keyBits = size
        if (random != null) this.random = random
    }

    override fun engineGenerateKey(): SecretKey {
        val name = alias ?: throw IllegalStateException("Not initialised")
        val bytes = ByteArray(keyBits / 8).also(random::nextBytes)
        return SecretKeySpec(bytes, "AES").also { LocalKeyStoreProvider.keys[name] = it }
    }
}
