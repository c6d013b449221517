/*
 * Checks FileDecryptor on a header, a carriage-return byte and separately encrypted parts, read
 * from a temp file, one stream and a stream arriving in two pieces.
 */
package app.crypto

import java.io.ByteArrayInputStream
import java.io.File
import java.io.SequenceInputStream
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, which serves AES/CBC/PKCS7Padding as a device does.
@RunWith(RobolectricTestRunner::class)
class FileDecryptorTest {
    private val key = ByteArray(16) { it.toByte() }
    private val iv = ByteArray(16) { (it * 3).toByte() }
    // Two blocks: a full 1 MiB of plain bytes (1 MiB + 16 encrypted) and a short one.
    private val plain = ByteArray(1024 * 1024 + 100) { (it % 251).toByte() }

    /**
     * Each call starts a new CBC chain from the same IV with its own padding, so 1 MiB of plain
     * text becomes 1048592 bytes and the last 100 become 112.
     */
    private fun encrypt(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }

    /**
     * The reader must split after the '\r' and decrypt the 1048592- and 112-byte parts separately;
     * one cipher run over both garbles the second part's first block.
     */
    private val encrypted = "header".toByteArray() + '\r'.code.toByte() +
        encrypt(plain.copyOfRange(0, 1024 * 1024)) + encrypt(plain.copyOfRange(1024 * 1024, plain.size))

    private fun file(bytes: ByteArray) = File.createTempFile("encrypted", ".bin").apply {
        deleteOnExit()
        writeBytes(bytes)
    }.path

    @Test
    fun decryptFileJoinsTheDecryptedBlocks() {
        assertArrayEquals(plain, FileDecryptor.decryptFile(key, iv, file(encrypted)))
    }

    @Test
    fun decryptStreamJoinsTheDecryptedBlocks() {
        assertArrayEquals(plain, FileDecryptor.decryptStream(key, iv, ByteArrayInputStream(encrypted)))
    }

    @Test
    fun decryptStreamReadsPastWhatIsAvailableAtOnce() {
        // The second part is neither available nor read with the first, as with a network stream.
        val parts = SequenceInputStream(ByteArrayInputStream(encrypted, 0, 100), ByteArrayInputStream(encrypted, 100, encrypted.size - 100))
        assertArrayEquals(plain, FileDecryptor.decryptStream(key, iv, parts))
    }

    @Test
    fun failuresGiveNull() {
        // A missing file, input without the separator from either entry point and a key other than
        // the encrypting one all answer null instead of throwing.
        assertNull(FileDecryptor.decryptFile(key, iv, File(file(encrypted) + ".missing").path))
        assertNull(FileDecryptor.decryptFile(key, iv, file("no separator".toByteArray())))
        assertNull(FileDecryptor.decryptStream(key, iv, ByteArrayInputStream("no separator".toByteArray())))
        assertNull(FileDecryptor.decryptFile(ByteArray(16), iv, file(encrypted)))
    }
}
