/*
 * Issues one-time credentials and checks them. createAuthentication fills in a random secret and a
 * UUID id when they are absent and turns a TTL into an absolute expiry. It then stores a
 * fingerprint of id, secret and expiry under the id and returns the plain id and secret.
 * authenticate looks up the entry, rejects it if it is expired or out of attempts, and counts the
 * attempt. It then compares fingerprints and removes the entry on success, so it works only once.
 * Only the fingerprint is stored, never the secret.
 */
package com.github.melrorix.ticket;

import com.github.melrorix.ticket.util.RandomGenerators;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

public class OneTimeAuthenticationManager {
    
    private final AuthenticationStorage storage;

    private final Function<String, String> hashFunction;

    /**
     * Default secrets are decimal digits, randomSecretLength of them, four unless changed.
     */
    private Function<Integer, String> secretGenerator = RandomGenerators::numeric;

    private int randomSecretLength = 4;

    public OneTimeAuthenticationManager(AuthenticationStorage storage, Function<String, String> hashFunction) {
        this.storage = storage;
        this.hashFunction = hashFunction;
    }
    
    public OneTimeCredentials createAuthentication() {
        return createAuthentication(Optional.empty(), Optional.empty(), Optional.empty(), Optional.empty());
    }

    public OneTimeCredentials createAuthentication(
            Optional<String> authenticationId,
            Optional<String> secret,
            Optional<Duration> timeToLive,
            Optional<Integer> attemptsLimit){

        // A generated secret uses the length setting in force at this call.
        if (secret.isPresent() == false)
            secret = Optional.of(secretGenerator.apply(randomSecretLength));

        if (authenticationId.isPresent() == false)
            authenticationId = Optional.of(UUID.randomUUID().toString());

        // A present TTL must be positive: five minutes gives an expiry of now plus five minutes.
        // Zero or negative throws before anything is stored.
        final Optional<LocalDateTime> expiry = timeToLive.flatMap(ttl -> {
            if (ttl.isZero() || ttl.isNegative())
                throw new IllegalArgumentException("TTL must be greater than ZERO");
            else
                return Optional.of(LocalDateTime.now().plus(ttl));
        });

        // Expiry is part of the fingerprint, so it must be recomputed with the same stored expiry
        // at check time.
        final OneTimeAuthentication authentication = new OneTimeAuthentication(
                computeFingerPrint(authenticationId.get(), secret.get(), expiry),
                expiry,
                attemptsLimit);

        // The storage hashes the id again for its key. With the in-memory storage, reusing an id
        // replaces the earlier entry.
        storage.store(authenticationId.get(),authentication);
        
        return new OneTimeCredentials(authenticationId.get(), secret.get());
    }

    public AuthenticationResult authenticate(final OneTimeCredentials credentials)
            throws AuthenticationExpirationException, AuthenticationLimitException, AuthenticationNotFoundException {

        // The secret is erased as it is read, so submitting the same credentials object again
        // passes a null secret.
        return authenticate(credentials.getAuthenticationId(), credentials.getAndEraseSecret());
    }

    /**
     * Synchronized so that the expiry and attempts checks, the count and the removal act as one
     * step: threads sharing this manager cannot pass the limit or use the same entry twice.
     */
    public synchronized AuthenticationResult authenticate(final String authenticationId, final String secret)
            throws AuthenticationExpirationException, AuthenticationLimitException, AuthenticationNotFoundException {

        final OneTimeAuthentication authentication = storage.find(authenticationId);

        if (authentication == null)
            throw new AuthenticationNotFoundException();

        // An expired entry is removed before throwing, so later calls get
        // AuthenticationNotFoundException instead.
        if (authentication.getExpiry().isPresent() && authentication.getExpiry().get().isBefore(LocalDateTime.now())) {

            storage.remove(authenticationId);

            throw new AuthenticationExpirationException();
        }

        if (authentication.getAvailableAttempts().isPresent()) {

            Integer attempts = authentication.getAvailableAttempts().get();

            // The count drops before the secret is compared, so every check uses an attempt. With
            // a limit of 2, the first two wrong tries leave 1, then 0. The third call removes the
            // entry and throws.
            if (attempts < 1) {
                storage.remove(authenticationId);

                throw new AuthenticationLimitException();
            } else {

                authentication.setAvailableAttempts(Optional.of(attempts - 1));
            }
        }

        // Recomputes with the stored expiry, so only the id and secret decide the match.
        if (authentication.getFingerPrint().equals(computeFingerPrint(authenticationId, secret, authentication.getExpiry()))){

            storage.remove(authenticationId);

            return AuthenticationResult.correct();
        }
        else {
            // A wrong secret leaves the entry stored with its lowered count, which is reported
            // back to the caller.
            return AuthenticationResult.incorrect(
                    authentication.getAvailableAttempts(),
                    authentication.getExpiry());

        }
    }

    protected String computeFingerPrint(final String authenticationId, final String secret, final Optional<LocalDateTime> expiry) {
        // Hashes id plus secret, then hashes that joined with the Optional's text form, such as
        // Optional.empty when there is no expiry.
        return hashFunction.apply(hashFunction.apply(authenticationId + secret) + expiry);
    }

    public Function<Integer, String> getSecretGenerator() {
        return secretGenerator;
    }

    public void setSecretGenerator(Function<Integer, String> secretGenerator) {
        this.secretGenerator = secretGenerator;
    }

    public int getRandomSecretLength() {
        return randomSecretLength;
    }

    public void setRandomSecretLength(int randomSecretLength) {
        // Affects only secrets generated after the change.
        this.randomSecretLength = randomSecretLength;
    }
}
