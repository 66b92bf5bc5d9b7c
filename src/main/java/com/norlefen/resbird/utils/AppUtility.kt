package com.norlefen.resbird.utils

import java.security.MessageDigest

object AppUtility {

    /**
     * The SHA-256 digest of the text's UTF-8 bytes.
     */
    fun getSHA(input: String): ByteArray {
        return MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
    }

    /**
     * Lower-case hex, two digits per byte.
     */
    fun toHexString(hash: ByteArray): String {
        return hash.joinToString("") { String.format("%02x", it) }
    }
}
