/*
 * Runs RC4 with the given key, so the same call both encrypts and decrypts.
 */
package utils

/** RC4, the cipher of the server's data. */
class RC4Utils(private val key: ByteArray) {
    /**
     * Rebuilds the state from the key on every call, so calls are independent. An empty key makes
     * i % key.size throw ArithmeticException.
     */
    fun decrypt(data: ByteArray): ByteArray {
        val s = IntArray(256) { it }
        var j = 0
        for (i in 0 until 256) {
            // and 0xff keeps j within 0..255 even for negative key bytes: a byte of -1 adds 255
            // mod 256.
            j = (j + s[i] + key[i % key.size]) and 0xff
            s[i] = s[j].also { s[j] = s[i] }
        }
        var i = 0
        j = 0
        return ByteArray(data.size) { n ->
            i = (i + 1) and 0xff
            j = (j + s[i]) and 0xff
            s[i] = s[j].also { s[j] = s[i] }
            (data[n].toInt() xor s[(s[i] + s[j]) and 0xff]).toByte()
        }
    }
}
