/*
 * Checked exception thrown when a stored authentication has no attempts left.
 */
package com.github.melrorix.ticket;

public class AuthenticationLimitException extends Exception {

    public AuthenticationLimitException() { super("Exceeded limit"); }
}
