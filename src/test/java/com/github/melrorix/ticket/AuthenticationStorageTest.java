/*
 * Checks the storage contract from two sides. The in-memory backend returns the stored object
 * until it is removed. A recording subclass shows that store, find and remove hand the backend a
 * hashed key instead of the caller's id. The no-argument constructor is expected to hash with
 * SHA-1, and the one-argument constructor with the function it is given.
 */
package com.github.melrorix.ticket;

import com.github.melrorix.ticket.util.HashFunctions;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class AuthenticationStorageTest {

    /**
     * A caller's own backend: it keeps nothing and records the ids it is handed.
     */
    private static class RecordingStorage extends AuthenticationStorage {

        final List<String> ids = new ArrayList<>();

        RecordingStorage() {}

        RecordingStorage(Function<String, String> hashFunction) { super(hashFunction); }

        @Override
        protected OneTimeAuthentication findAuthentication(String id) { ids.add(id); return null; }

        @Override
        protected void storeAuthentication(String id, OneTimeAuthentication authentication) { ids.add(id); }

        @Override
        protected OneTimeAuthentication removeAuthentication(String id) { ids.add(id); return null; }
    }

    /**
     * Calls the three public operations in order with the same id, so the list ends with one key
     * per call.
     */
    private static List<String> idsReceived(RecordingStorage storage) {
        storage.store("user", new OneTimeAuthentication("print", Optional.empty(), Optional.empty()));
        storage.find("user");
        storage.remove("user");
        return storage.ids;
    }

    @Test
    void inMemoryStorageFindsWhatItStoredUntilRemoved() {

        AuthenticationStorage storage = new InMemoryAuthenticationStorage();
        OneTimeAuthentication authentication = new OneTimeAuthentication("print", Optional.empty(), Optional.empty());

        storage.store("user", authentication);
        // assertSame requires the very instance back, not an equal copy.
        assertSame(authentication, storage.find("user"));
        storage.remove("user");
        // After removal a lookup yields null rather than throwing.
        assertNull(storage.find("user"));
    }

    @Test
    void backendReceivesOnlyHashedIds() {

        String sha1 = HashFunctions.sha1("user");
        assertEquals(Arrays.asList(sha1, sha1, sha1), idsReceived(new RecordingStorage()));

        String md5 = HashFunctions.md5("user");
        assertEquals(Arrays.asList(md5, md5, md5), idsReceived(new RecordingStorage(HashFunctions::md5)));
    }
}
