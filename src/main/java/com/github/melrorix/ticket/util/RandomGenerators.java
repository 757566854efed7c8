/*
 * Builds random strings of a requested length from fixed symbol sets. It uses one shared
 * SecureRandom and draws each character independently and uniformly from the chosen set.
 */
package com.github.melrorix.ticket.util;

import java.security.SecureRandom;

public final class RandomGenerators {
    
    public static final String NUMERIC = "0123456789";

    public static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 36 symbols: the 26 letters, then the 10 digits.
     */
    public static final String ALPHA_NUMERIC = ALPHA + NUMERIC;

    // Generated strings are used as secrets, so a cryptographically strong source is required
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String alpha(int length) {

        return generate(length, ALPHA);
    }

    public static String numeric(int length) {

        return generate(length, NUMERIC);
    }

    public static String alphaNumeric(int length) {
        
        return generate(length, ALPHA_NUMERIC);
    }

    private static String generate(int length, final CharSequence symbols) {
        
        StringBuilder sb = new StringBuilder();
        
        // Counts length down to zero; a length of 0 returns an empty string.
        while (length-- != 0){

            // nextInt(n) yields 0 to n-1, always a valid index into the set.
            int index = RANDOM.nextInt(symbols.length());
            sb.append(symbols.charAt(index));
        }
        
        return sb.toString();
    }
    
    private RandomGenerators() {}
}
