package com.github.melrorix.ticket.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RandomGeneratorsTest {

    @Test
    void stringsHaveTheAskedLengthFromTheirAlphabet() {

        // Forty characters make a character from outside the alphabet likely to show.
        assertTrue(RandomGenerators.alpha(40).matches("[A-Z]{40}"));
        assertTrue(RandomGenerators.numeric(40).matches("[0-9]{40}"));
        // 100 characters hold a letter and a digit but for a chance of about 1 in 10^14.
        String alphaNumeric = RandomGenerators.alphaNumeric(100);
        assertTrue(alphaNumeric.matches("[A-Z0-9]{100}") && alphaNumeric.matches(".*[A-Z].*")
                && alphaNumeric.matches(".*[0-9].*"), alphaNumeric);
        // Length zero gives an empty string, not an error.
        assertEquals("", RandomGenerators.numeric(0));
    }
}
