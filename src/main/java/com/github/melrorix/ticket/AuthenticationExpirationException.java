/*
 * Checked exception thrown when an authentication is used after its expiry time.
 */
package com.github.melrorix.ticket;

public class AuthenticationExpirationException extends Exception {

    public AuthenticationExpirationException() {
        super("Authentication expired");
    }
}
