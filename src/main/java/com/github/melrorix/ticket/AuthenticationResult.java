/*
 * Holds the outcome of one authentication check and is created only through two factories. A
 * correct result carries no attempts or expiry. An incorrect one carries the stored entry's
 * remaining attempts and expiry. Optional arguments are unwrapped to nullable fields so the object
 * stays serializable, and the getters wrap them again.
 */
package com.github.melrorix.ticket;

import java.io.Serializable;
import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.Optional;

public class AuthenticationResult implements Serializable {

    public static final long serialVersionUID = 4140252159661615277L;

    public static AuthenticationResult correct() {

        AuthenticationResult authenticationResult = new AuthenticationResult();
        authenticationResult.availableAttempts = null;
        authenticationResult.expiry = null;
        authenticationResult.correct = true;

        return authenticationResult;
    }

    public static AuthenticationResult incorrect(
            Optional<Integer> availableAttempts,
            Optional<LocalDateTime> expiry) {

        AuthenticationResult authenticationResult = new AuthenticationResult();
        authenticationResult.availableAttempts = availableAttempts.orElse(null);
        authenticationResult.expiry = expiry.orElse(null);
        authenticationResult.correct = false;

        return authenticationResult;
    }

    /**
     * Private, so results come only from correct() or incorrect().
     */
    private AuthenticationResult() {}

    private boolean correct;

    // Kept nullable, as Optional is not serializable.
    private Integer availableAttempts;

    private LocalDateTime expiry;

    public Optional<Integer> getAvailableAttempts() {
        return Optional.ofNullable(availableAttempts);
    }

    public Optional<LocalDateTime> getExpiry() {
        return Optional.ofNullable(expiry);
    }

    public boolean isCorrect() {
        return correct;
    }

    @Override
    public String toString() {

        // MessageFormat treats quoted braces as literals, so '{' prints {. The Optional getters
        // print as Optional[3] or Optional.empty.
        return MessageFormat.format(
                "AuthenticationResult'{'correct={0}, availableAttempts={1}, expiry={2}'}'",
                correct, getAvailableAttempts(), getExpiry());
    }

}
