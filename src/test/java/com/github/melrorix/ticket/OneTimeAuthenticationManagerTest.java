/*
 * Drives OneTimeAuthenticationManager over in-memory storage with SHA-256 keys and checks each
 * rule of an entry's life: generated defaults, attempt counting, expiry, rejection of non-positive
 * lifetimes, single success under concurrent calls, and secret generation settings. Each test
 * creates an entry, then calls authenticate until the entry is gone. A wrong secret returns a
 * failed result. Success, a spent limit or expiry end in removal, so the next call throws
 * AuthenticationNotFoundException.
 */
package com.github.melrorix.ticket;

import com.github.melrorix.ticket.util.HashFunctions;
import com.github.melrorix.ticket.util.RandomGenerators;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

class OneTimeAuthenticationManagerTest {

    /**
     * JUnit builds a new test instance per method by default, so each test gets its own manager
     * and no entries carry over.
     */
    private final OneTimeAuthenticationManager manager =
            new OneTimeAuthenticationManager(new InMemoryAuthenticationStorage(), HashFunctions::sha256);

    /**
     * The fixed id "user" and secret "secret" let tests authenticate by name; only lifetime and
     * attempt limit vary.
     */
    private OneTimeCredentials create(Optional<Duration> timeToLive, Optional<Integer> attemptsLimit) {
        return manager.createAuthentication(Optional.of("user"), Optional.of("secret"), timeToLive, attemptsLimit);
    }

    @Test
    void defaultCredentialsAuthenticateOnce() throws Exception {

        OneTimeCredentials credentials = manager.createAuthentication();
        String id = credentials.getAuthenticationId();
        String secret = credentials.getAndEraseSecret();

        // Parsing and reprinting through UUID proves the generated id is a canonical UUID string;
        // the generated secret must be four digits.
        assertEquals(id, UUID.fromString(id).toString());
        assertTrue(secret.matches("[0-9]{4}"), secret);
        assertTrue(manager.authenticate(id, secret).isCorrect());
        assertThrows(AuthenticationNotFoundException.class, () -> manager.authenticate(id, secret));
    }

    @Test
    void wrongSecretGivesAttemptsLeftAndExpiry() throws Exception {

        LocalDateTime before = LocalDateTime.now();
        create(Optional.of(Duration.ofMinutes(5)), Optional.of(3));
        LocalDateTime after = LocalDateTime.now();

        AuthenticationResult wrong = manager.authenticate("user", "wrong");
        assertFalse(wrong.isCorrect());
        // Three attempts minus one wrong try leaves 2; the expiry must fall five minutes after
        // some moment between before and after.
        assertEquals(Optional.of(2), wrong.getAvailableAttempts());
        LocalDateTime expiry = wrong.getExpiry().get();
        assertFalse(expiry.isBefore(before.plusMinutes(5)) || expiry.isAfter(after.plusMinutes(5)), expiry.toString());

        // Writing and reading the result back checks that it serializes and that its fields
        // survive, compared through toString.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(wrong);
        out.flush();
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(wrong.toString(), copy.toString());

        // The wrong try did not use up the entry, so the right secret still succeeds.
        assertTrue(manager.authenticate("user", "secret").isCorrect());
    }

    @Test
    void twoThreadsCheckingOneEntryAreAcceptedOnce() throws Exception {

        // Each lookup waits a while for the other thread's lookup, so unsynchronized checks overlap.
        CountDownLatch lookups = new CountDownLatch(2);
        OneTimeAuthenticationManager shared = new OneTimeAuthenticationManager(new InMemoryAuthenticationStorage() {
            @Override
            protected OneTimeAuthentication findAuthentication(String id) {
                lookups.countDown();
                try {
                    // The 300 ms bound matters if the manager locks around the check: the second
                    // thread then cannot reach this lookup, and the first stops waiting instead of
                    // hanging.
                    lookups.await(300, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.findAuthentication(id);
            }
        }, HashFunctions::sha256);
        shared.createAuthentication(Optional.of("user"), Optional.of("secret"), Optional.empty(), Optional.of(1));

        Callable<Boolean> check = () -> shared.authenticate("user", "secret").isCorrect();
        ExecutorService threads = Executors.newFixedThreadPool(2);
        int correct = 0;
        // The entry allows one attempt, so exactly one check may succeed; the other returns false
        // or fails with AuthenticationNotFoundException, unwrapped from ExecutionException.
        for (Future<Boolean> result : threads.invokeAll(Arrays.asList(check, check))) {
            try {
                correct += result.get() ? 1 : 0;
            } catch (ExecutionException e) {
                assertInstanceOf(AuthenticationNotFoundException.class, e.getCause());
            }
        }
        threads.shutdown();
        assertEquals(1, correct);
    }

    @Test
    void attemptsLimitRemovesEntryOnceSpent() throws Exception {

        create(Optional.empty(), Optional.of(2));

        // Limit 2 after one wrong try leaves 1, and expiry is empty because no lifetime was set.
        assertEquals("AuthenticationResult{correct=false, availableAttempts=Optional[1], expiry=Optional.empty}",
                manager.authenticate("user", "wrong").toString());
        assertEquals(Optional.of(0), manager.authenticate("user", "wrong").getAvailableAttempts());
        // Two wrong tries spend the limit, so even the right secret throws
        // AuthenticationLimitException, and that call removes the entry.
        assertThrows(AuthenticationLimitException.class, () -> manager.authenticate("user", "secret"));
        assertThrows(AuthenticationNotFoundException.class, () -> manager.authenticate("user", "secret"));
    }

    @Test
    void expiredEntryFailsAndIsRemoved() throws Exception {

        create(Optional.of(Duration.ofMillis(5)), Optional.empty());
        // Sleeping ten times the 5 ms lifetime leaves a wide margin, so the entry has expired
        // before the check.
        Thread.sleep(50);

        assertThrows(AuthenticationExpirationException.class, () -> manager.authenticate("user", "secret"));
        assertThrows(AuthenticationNotFoundException.class, () -> manager.authenticate("user", "secret"));
    }

    @Test
    void zeroOrNegativeTimeToLiveStoresNothing() {

        assertThrows(IllegalArgumentException.class, () -> create(Optional.of(Duration.ZERO), Optional.empty()));
        assertThrows(IllegalArgumentException.class, () -> create(Optional.of(Duration.ofSeconds(-1)), Optional.empty()));
        // The rejected creations stored nothing, so the id is unknown.
        assertThrows(AuthenticationNotFoundException.class, () -> manager.authenticate("user", "secret"));
    }

    @Test
    void credentialsObjectIsUsedOnce() throws Exception {

        OneTimeCredentials credentials = create(Optional.empty(), Optional.empty());

        // Authenticating through the credentials object uses up its secret, which reads back as
        // null afterward.
        assertTrue(manager.authenticate(credentials).isCorrect());
        assertNull(credentials.getAndEraseSecret());
    }

    @Test
    void configuredGeneratorAndLengthMakeTheSecret() throws Exception {

        // These settings shape secrets generated afterwards: uppercase letters, six long.
        manager.setSecretGenerator(RandomGenerators::alpha);
        manager.setRandomSecretLength(6);

        OneTimeCredentials credentials = manager.createAuthentication();
        String secret = credentials.getAndEraseSecret();

        assertTrue(secret.matches("[A-Z]{6}"), secret);
        assertTrue(manager.authenticate(credentials.getAuthenticationId(), secret).isCorrect());
    }
}
