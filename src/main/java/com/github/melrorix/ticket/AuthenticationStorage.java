/*
 * Storage base class that runs every id through a hash function before calling the subclass hooks,
 * so implementations only ever see hashed keys. The public find, store and remove each apply the
 * hash and call the matching protected method. The caller must pass the same id form to all three
 * for them to hit one key.
 */
package com.github.melrorix.ticket;

import com.github.melrorix.ticket.util.HashFunctions;

import java.util.function.Function;

public abstract class AuthenticationStorage {
    
    private Function<String, String> hashFunction;

    public AuthenticationStorage() {
        // SHA-1 is the default key hash when no function is given.
        hashFunction = HashFunctions::sha1;
    }

    public AuthenticationStorage(Function<String, String> hashFunction) {
        this.hashFunction = hashFunction;
    }

    public OneTimeAuthentication find(final String id) {
        return findAuthentication(hashFunction.apply(id));
    }

    public void store(final String id, final OneTimeAuthentication authentication) {
        storeAuthentication(hashFunction.apply(id), authentication);
    }

    public void remove(final String id) {
        removeAuthentication(hashFunction.apply(id));
    }

    protected abstract OneTimeAuthentication findAuthentication(final String id);

    protected abstract void storeAuthentication(final String id, OneTimeAuthentication authentication);

    /**
     * Returns the removed entry, which remove() discards.
     */
    protected abstract OneTimeAuthentication removeAuthentication(String id);
}
