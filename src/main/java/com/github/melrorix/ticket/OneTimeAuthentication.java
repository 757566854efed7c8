/*
 * Mutable record of one issued authentication. It holds a fingerprint of id, secret and expiry, an
 * optional expiry time and an optional count of remaining attempts. Only the attempts count
 * changes; the manager lowers it on each check.
 */
package com.github.melrorix.ticket;

import java.time.LocalDateTime;
import java.util.Optional;

public class OneTimeAuthentication {

    private final String fingerPrint;

    /**
     * Empty means the manager applies no attempt limit.
     */
    private Optional<Integer> availableAttempts;

    /**
     * Empty means the manager never treats the entry as expired.
     */
    private final Optional<LocalDateTime> expiry;

    public OneTimeAuthentication(
            String fingerPrint,
            Optional<LocalDateTime> expiry,
            Optional<Integer> availableAttempts) {

        this.fingerPrint = fingerPrint;
        this.expiry = expiry;
        this.availableAttempts = availableAttempts;
    }

    public Optional<Integer> getAvailableAttempts() {
        return availableAttempts;
    }

    public void setAvailableAttempts(Optional<Integer> availableAttempts) {
        this.availableAttempts = availableAttempts;
    }

    public Optional<LocalDateTime> getExpiry() {
        return expiry;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

}
