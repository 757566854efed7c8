package com.github.melrorix.ticket.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers that return the raw digest bytes as a String rather than hex, one char a byte
 * (ISO-8859-1), so the result is the same on every machine.
 */
public final class HashFunctions {

    private static String hash(String raw, String algorithm){

        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e){
            // The cause is not kept.
            throw new IllegalStateException("No such hash algorithm: " + algorithm);
        }

        return new String(digest.digest(raw.getBytes(StandardCharsets.UTF_8)), StandardCharsets.ISO_8859_1);
    }

    public static String sha512(String raw) {
        return HashFunctions.hash(raw, "SHA-512");
    }

    public static String sha256(String raw) {
        return HashFunctions.hash(raw, "SHA-256");
    }

    public static String sha1(String raw) {
        return HashFunctions.hash(raw, "SHA-1");
    }

    public static String md5(String raw) {
        return HashFunctions.hash(raw, "MD5");
    }

    private HashFunctions() {}
}
