/*
 * Immutable bundle of an initial backoff, a maximum backoff and a retry strategy.
 */
package unnamed;

public final class BackoffConfig {

    public static final BackoffConfig DEFAULT;

    static {
        BackoffConfig DEFAULT2;
        // DEFAULT uses Duration(7) for both the initial and the maximum backoff, plus a Strategy
        // of 500 with Jitter.NONE.
        DEFAULT2 = new BackoffConfig(new Duration(7),
                new Duration(7),
                new Strategy(500, Jitter.NONE));
        DEFAULT = DEFAULT2;
    }

    public final Duration initialBackoff;
    public final Duration maxBackoff;
    public final Strategy retryStrategy;

    public BackoffConfig(Duration initialBackoff, Duration maxBackoff, Strategy retryStrategy) {
        this.initialBackoff = initialBackoff;
        this.maxBackoff = maxBackoff;
        this.retryStrategy = retryStrategy;
    }
}
