/*
 * Checked exception thrown when no stored authentication matches the given id.
 */
package com.github.melrorix.ticket;

public class AuthenticationNotFoundException extends Exception {

    public AuthenticationNotFoundException() {
        super("Authentication not found in storage");
    }
}
