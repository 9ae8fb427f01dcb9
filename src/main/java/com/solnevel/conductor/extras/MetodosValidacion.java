/*
 * Hashes text with a named MessageDigest algorithm and returns the digest as lower-case hex. MD5
 * here and SHA-256 in Utilidades both go through hash, so they share its null handling and
 * encoding.
 */
package com.solnevel.conductor.extras;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes used to sign requests and to send passwords.
 */
public class MetodosValidacion {

    /**
     * MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits. A null text hashes as "".
     */
    public static String MD5(String texto) {
        return hash("MD5", texto);
    }

    static String hash(String algoritmo, String texto) {
        try {
            byte[] digest = MessageDigest.getInstance(algoritmo)
                    .digest((texto == null ? "" : texto).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking gives 0 to 255 and %02x pads to two digits, so byte -1 is "ff" and byte
                // 10 is "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
