package app.floatwindow

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.spec.InvalidKeySpecException
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.EncryptedPrivateKeyInfo
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

object SslContextHelper {
  private const val logTag = "SslContextHelper"

  /**
   * Protocol name handed to SSLContext.getInstance; it is read on each call, so a change only
   * affects contexts created afterwards.
   */
  var tlsProtocol: String = "TLS"
  /**
   * Algorithm name for the KeyManagerFactory, also read anew on each createSslContext call.
   */
  var keyManagerAlgorithm: String = "X509"

  /**
   * A null argument leaves that side to the platform, because SSLContext.init falls back to the
   * default key or trust managers when given null arrays.
   */
  fun createSslContext(
    trustCertCollectionInputStream: InputStream?,
    keyCertChainInputStream: InputStream? = null,
    keyInputStream: InputStream? = null,
  ): SSLContext {
    val keyManagerFactory = KeyManagerFactory.getInstance(keyManagerAlgorithm)
    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
    val keyPassword = "meiyoumima"
    var keyManagers: Array<KeyManager>? = null
    // Loading with a null stream initializes an empty in-memory store; setCertificateEntry and
    // setKeyEntry throw KeyStoreException on a store that was never loaded.
    keyStore.load(null, null)
    // Client authentication needs both streams; if either is null, keyManagers stays null.
    if (keyCertChainInputStream != null && keyInputStream != null) {
      // Client certificate chain
      val clients = loadCertificates(keyCertChainInputStream)

      // Aliases are numbered from zero in stream order, so a two-certificate chain becomes client0
      // and client1.
      clients.forEachIndexed { index, cert ->
        val alias = "client$index"
        Logger.instance.info(logTag, "set client $index as $alias")
        keyStore.setCertificateEntry(alias, cert)
      }

      // Client private key (unencrypted PKCS#8)
      val keySpec = keyInputStream.use { keyFile ->
        val key = CertFileReader.readKey(keyFile)
        // With a null password decryptKeySpec wraps the bytes unchanged, so the key source must
        // yield an unencrypted PKCS#8 key.
        decryptKeySpec(null, key)
      }
      // Only RSA keys are accepted here; off Android the provider named BC must already be
      // registered, for example through installProvider, or getInstance throws
      // NoSuchProviderException.
      val factory =
        if (XSystem.isAndroid()) KeyFactory.getInstance("RSA") else KeyFactory.getInstance(
          "RSA", "BC"
        )
      val privateKey = factory.generatePrivate(keySpec)

      // The stored chain keeps the stream order, so its first certificate is the one paired with
      // this private key.
      keyStore.setKeyEntry("key", privateKey, keyPassword.toCharArray(), clients.toTypedArray())
      Logger.instance.info(logTag, "set privateKey & clients(${clients.size})")
      // This password must match the one given to setKeyEntry, or the key cannot be recovered from
      // the store.
      keyManagerFactory.init(keyStore, keyPassword.toCharArray())
      keyManagers = keyManagerFactory.keyManagers
    }

    // Trusted CA certificates
    var trustManagers: Array<TrustManager>? = null
    // CA certificates are added to the same store that may already hold the client entries, and
    // the trust manager factory is built from that whole store.
    if (trustCertCollectionInputStream != null) {
      trustCertCollectionInputStream.use {
        val authorities = loadCertificates(it)
        authorities.forEachIndexed { index, cert ->
          val alias = "ca$index"
          Logger.instance.info(logTag, "set ca $index as $alias")
          keyStore.setCertificateEntry(alias, cert)
        }
        // This runs after the key manager factory was initialized, so CA entries play no part in
        // choosing the client key.
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        trustManagers = trustManagerFactory.trustManagers
      }
    }

    val sslContext = SSLContext.getInstance(tlsProtocol)
    sslContext.init(keyManagers, trustManagers, SecureRandom())
    return sslContext
  }

  /**
   * Builds an SSL context from files in the application's assets.
   */
  fun createSslContextFromPaths(
    trustCertCollectionFilePath: String? = null,
    clientCertChainFilePath: String? = null,
    clientPrivateKeyFilePath: String? = null,
  ): SSLContext {
    // Each null path becomes a null stream, which createSslContext treats as an absent part.
    return createSslContext(
      openBufferedAsset(trustCertCollectionFilePath),
      openBufferedAsset(clientCertChainFilePath),
      openBufferedAsset(clientPrivateKeyFilePath),
    )
  }

  /**
   * Reads all X.509 certificates from the stream and closes it.
   */
  private fun loadCertificates(crt: InputStream): List<X509Certificate> {
    // use closes the stream even when parsing throws.
    return crt.use {
      val certs = ArrayList<X509Certificate>()
      CertFileReader.readCertificates(it).forEach { content ->
        val certInputFile = BufferedInputStream(
          ByteArrayInputStream(
            content
          )
        )
        // A certificate that fails to parse throws CertificateException and aborts the whole list.
        val cf = CertificateFactory.getInstance("X.509")
        val certificate = cf.generateCertificate(certInputFile) as X509Certificate
        certs.add(certificate)
      }
      certs
    }
  }

  private fun openAsset(path: String): InputStream {
    // Throws IOException if no asset exists at that path.
    return ResourceHelper.getApplication().assets.open(path)
  }

  /**
   * Returns the key spec as is when no password is given, otherwise decrypts it.
   */
  @Throws(
    IOException::class,
    NoSuchAlgorithmException::class,
    NoSuchPaddingException::class,
    InvalidKeySpecException::class,
    InvalidKeyException::class,
    InvalidAlgorithmParameterException::class
  )
  fun decryptKeySpec(password: CharArray?, key: ByteArray?): PKCS8EncodedKeySpec? {
    if (password == null) {
      return PKCS8EncodedKeySpec(key)
    }

    // The algorithm name from the encrypted structure selects both the password-based key factory
    // and the cipher, and the stored parameters feed cipher.init.
    val encryptPrivateKeyInfo = EncryptedPrivateKeyInfo(key)
    val secretKeyFactory = SecretKeyFactory.getInstance(encryptPrivateKeyInfo.algName)
    val secretKey = secretKeyFactory.generateSecret(PBEKeySpec(password))
    val cipher = Cipher.getInstance(encryptPrivateKeyInfo.algName)
    cipher.init(Cipher.DECRYPT_MODE, secretKey, encryptPrivateKeyInfo.algParameters)
    return encryptPrivateKeyInfo.getKeySpec(cipher)
  }

  fun installProvider(provider: Provider) {
    // Position 1 makes this provider the first one searched by getInstance calls without an
    // explicit provider; insertProviderAt returns -1 and changes nothing if a provider with that
    // name is already installed.
    Security.insertProviderAt(provider, 1)
  }

  /**
   * A null name returns null so optional paths pass straight through.
   */
  private fun openBufferedAsset(fileName: String?): InputStream? {
    if (fileName == null) {
      return null
    }
    return BufferedInputStream(openAsset(fileName))
  }
}
