/*
 * Runs the one-time credential flow end to end against in-memory storage with SHA-256 hashing: the
 * manager makes an id and secret, a wrong secret is reported without using up the entry, the right
 * one succeeds, and a repeat call finds nothing.
 */
import com.github.melrorix.ticket.AuthenticationNotFoundException;
import com.github.melrorix.ticket.InMemoryAuthenticationStorage;
import com.github.melrorix.ticket.OneTimeAuthenticationManager;
import com.github.melrorix.ticket.OneTimeCredentials;
import com.github.melrorix.ticket.util.HashFunctions;

import java.time.Duration;
import java.util.Optional;

/**
 * Creates one-time credentials, checks them with a wrong and then the right secret, and tries them
 * once more after use.
 */
public class Example {

    public static void main(String[] args) throws Exception {

        OneTimeAuthenticationManager manager = new OneTimeAuthenticationManager(
                new InMemoryAuthenticationStorage(), HashFunctions::sha256);

        // Empty id and secret let the manager generate both; the entry lives five minutes and
        // allows three attempts.
        OneTimeCredentials credentials = manager.createAuthentication(
                Optional.empty(), Optional.empty(), Optional.of(Duration.ofMinutes(5)), Optional.of(3));

        String id = credentials.getAuthenticationId();
        String secret = credentials.getAndEraseSecret();
        System.out.println("id: " + id + ", secret: " + secret);

        System.out.println(manager.authenticate(id, "wrong"));
        System.out.println(manager.authenticate(id, secret));

        try {
            // A successful check removes the entry, so this third call throws
            // AuthenticationNotFoundException instead of returning a result.
            manager.authenticate(id, secret);
        } catch (AuthenticationNotFoundException e) {
            System.out.println(e.getMessage());
        }
    }
}
