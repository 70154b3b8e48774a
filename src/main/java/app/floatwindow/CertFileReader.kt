/*
 * Decodes PEM blocks by label. readBlocks reads the whole stream as ASCII, finds every block with
 * the given label, and Base64-decodes each body to DER bytes.
 */
package app.floatwindow

import android.util.Base64
import java.io.InputStream

/**
 * Reads the DER contents of PEM blocks.
 */
object CertFileReader {

    /**
     * Every certificate in the stream, in file order.
     */
    fun readCertificates(input: InputStream): List<ByteArray> = readBlocks(input, "CERTIFICATE")

    /**
     * The first unencrypted PKCS#8 private key in the stream, or null if there is none.
     */
    fun readKey(input: InputStream): ByteArray? = readBlocks(input, "PRIVATE KEY").firstOrNull()

    private fun readBlocks(input: InputStream, type: String): List<ByteArray> {
        val text = input.bufferedReader(Charsets.US_ASCII).readText()
        // Only Base64 characters and whitespace may sit between the markers, so a block that
        // carries header lines does not match.
        val block = Regex("-----BEGIN $type-----([A-Za-z0-9+/=\\s]*)-----END $type-----")
        return block.findAll(text).map { Base64.decode(it.groupValues[1], Base64.DEFAULT) }.toList()
    }
}
