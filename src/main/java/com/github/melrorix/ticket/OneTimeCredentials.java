/*
 * Pairs an authentication id with its secret for the caller. The secret can be read once;
 * afterwards getAndEraseSecret returns null.
 */
package com.github.melrorix.ticket;

public class OneTimeCredentials {
    
    private final String authenticationId;

    private String secret;

    public OneTimeCredentials(String authenticationId, String secret) {

        this.authenticationId = authenticationId;
        this.secret = secret;
    }

    public String getAuthenticationId() {
        return authenticationId;
    }

    public String getAndEraseSecret() {
        
        String s = secret;

        secret = null;

        return s;
    }

}
