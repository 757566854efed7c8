/*
 * Keeps authentications in a concurrent map keyed by the already hashed id. Find and remove return
 * null for an absent key, and store replaces any entry under the same key.
 */
package com.github.melrorix.ticket;

import java.util.concurrent.ConcurrentHashMap;

public class InMemoryAuthenticationStorage extends AuthenticationStorage {
    
    private final ConcurrentHashMap<String, OneTimeAuthentication> map = new ConcurrentHashMap<>();

    @Override
    protected OneTimeAuthentication findAuthentication(String id) {
        return map.get(id);
    }

    @Override
    protected void storeAuthentication(String id, final OneTimeAuthentication authentication) {
        map.put(id, authentication);
    }

    @Override
    protected OneTimeAuthentication removeAuthentication(final String id) {
        return map.remove(id);
    }
}
