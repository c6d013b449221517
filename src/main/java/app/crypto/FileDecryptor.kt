/*
 * Decrypts files or streams laid out as a text header ended by '\r', followed by AES/CBC/PKCS7
 * ciphertext cut into blocks of at most 1024 * 1024 + 16 bytes. Each block is decrypted on its own
 * with the same key and IV, and the plaintext pieces are joined in memory. Both entry points
 * return null when no '\r' is found or when any exception is thrown. Both streams are closed
 * quietly in the finally block.
 */
package app.crypto

import com.blankj.utilcode.util.EncryptUtils
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * 文件解密工具类
 * 按块解密文件资源(AES/CBC/PKCS7Padding)
 */
object FileDecryptor {

    fun decryptFile(key: ByteArray, iv: ByteArray, srcPath: String): ByteArray? {
        val srcFile = File(srcPath)
        if (!srcFile.exists()) {
            return null
        }
        var bis: BufferedInputStream? = null
        var bos: ByteArrayOutputStream? = null
        try {
            bis = BufferedInputStream(FileInputStream(srcFile))
            bos = ByteArrayOutputStream()
            // seekIndex counts the header bytes before '\r', so the payload length can be worked
            // out from the file size without reading ahead.
            var seekIndex = 0
            // Consumes the header one byte at a time and stops just after '\r'; a file with no
            // '\r' yields null.
            while (true) {
                val b = bis.read()
                if (b == -1) {
                    return null
                }
                if (b != '\r'.code) {
                    seekIndex++
                    continue
                } else {
                    break
                }
            }
            // For example, a 1,048,692-byte file with a 5-byte header leaves 1,048,692 - 5 - 1 =
            // 1,048,686 payload bytes.
            var byteSum = srcFile.length() - seekIndex - 1 // 排除头部字符及'\r'分隔符
            // 每个加密分块 1024 * 1024 + 16 字节
            val buffer = ByteArray(1024 * 1024 + 16)
            while (byteSum > 0) {
                // With 1,048,686 payload bytes there is one block: 1,048,686 is less than
                // 1,048,592 + 16... actually it is below the 1,048,592-byte buffer, so the tail
                // path copies exactly those bytes into tmp, because decryptAES takes a whole
                // array.
                val curBlockSize = (if (byteSum >= buffer.size) buffer.size else byteSum).toInt()
                bis.read(buffer, 0, curBlockSize)
                val decryptPiece =
                    if (curBlockSize < buffer.size) {
                        val tmp = ByteArray(curBlockSize)
                        System.arraycopy(buffer, 0, tmp, 0, curBlockSize)
                        EncryptUtils.decryptAES(tmp, key, "AES/CBC/PKCS7Padding", iv)
                    } else EncryptUtils.decryptAES(buffer, key, "AES/CBC/PKCS7Padding", iv)
                bos.write(decryptPiece)
                // The full buffer size is subtracted even after a shorter tail block, so byteSum
                // goes to zero or below and the loop ends.
                byteSum -= buffer.size
            }
            bos.flush()
            return bos.toByteArray()
        } catch (e: Exception) {
            return null
        } finally {
            bis.closeQuietly()
            bos.closeQuietly()
        }
    }

    /**
     * Does the same as decryptFile for an arbitrary stream; the header is skipped without
     * counting, because the length comes from the buffered remainder.
     */
    fun decryptStream(key: ByteArray, iv: ByteArray, inputStream: InputStream): ByteArray? {
        var bis: BufferedInputStream? = null
        var bos: ByteArrayOutputStream? = null
        try {
            bis = BufferedInputStream(inputStream)
            bos = ByteArrayOutputStream()
            while (true) {
                val b = bis.read()
                if (b == -1) {
                    return null
                }
                if (b != '\r'.code) {
                    continue
                } else {
                    break
                }
            }
            // The payload is the rest of the stream after the header and '\r', read to its end, so
            // available() gives its whole length and each block is read in full.
            val payload = bis.readBytes().inputStream()
            var byteSum = payload.available().toLong()
            // 每个加密分块 1024 * 1024 + 16 字节
            val buffer = ByteArray(1024 * 1024 + 16)
            while (byteSum > 0) {
                val curBlockSize = (if (byteSum >= buffer.size) buffer.size else byteSum).toInt()
                payload.read(buffer, 0, curBlockSize)
                val decryptPiece =
                    if (curBlockSize < buffer.size) {
                        val tmp = ByteArray(curBlockSize)
                        System.arraycopy(buffer, 0, tmp, 0, curBlockSize)
                        EncryptUtils.decryptAES(tmp, key, "AES/CBC/PKCS7Padding", iv)
                    } else EncryptUtils.decryptAES(buffer, key, "AES/CBC/PKCS7Padding", iv)
                bos.write(decryptPiece)
                // As in decryptFile, a short tail block drives byteSum to zero or below, which
                // ends the loop.
                byteSum -= buffer.size
            }
            bos.flush()
            return bos.toByteArray()
        } catch (e: Exception) {
            return null
        } finally {
            bis.closeQuietly()
            bos.closeQuietly()
        }
    }

    /**
     * Null-safe close; an IOException is printed and swallowed, so cleanup never masks the
     * method's result.
     */
    private fun Closeable?.closeQuietly() {
        try {
            this?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
