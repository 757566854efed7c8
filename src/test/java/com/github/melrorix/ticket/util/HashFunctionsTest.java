/*
 * Checks the four digest helpers against the well-known test vectors for the input "abc". The
 * helpers return raw digest bytes packed one per char, so each expected hex digest is converted to
 * that form before comparing.
 */
package com.github.melrorix.ticket.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HashFunctionsTest {

    /**
     * The published hex digest, one char a byte.
     */
    private static String bytesOf(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2)
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        return sb.toString();
    }

    @Test
    void digestsOfAbcMatchThePublishedOnes() {

        assertEquals(bytesOf("900150983cd24fb0d6963f7d28e17f72"), HashFunctions.md5("abc"));
        assertEquals(bytesOf("a9993e364706816aba3e25717850c26c9cd0d89d"), HashFunctions.sha1("abc"));
        assertEquals(bytesOf("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"),
                HashFunctions.sha256("abc"));
        assertEquals(bytesOf("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a"
                        + "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f"),
                HashFunctions.sha512("abc"));
    }
}
