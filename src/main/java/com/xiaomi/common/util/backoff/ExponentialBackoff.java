/*
 * Produces retry delays: the first freeAttempts calls to nextDelay return base unchanged, then
 * later calls return base raised to a growing power, capped at maxDelay. For example, base 2,
 * freeAttempts 3 and maxDelay 60 give 2, 2, 2, 4, 8, 16, 32, 60, 60. reset restarts the sequence.
 */
package com.xiaomi.common.util.backoff;

public class ExponentialBackoff {

    private final int base;
    private final int freeAttempts;
    private final int maxDelay;
    private int attempts;

    public ExponentialBackoff(int base, int freeAttempts, int maxDeploy) {
        this.base = base;
        this.freeAttempts = freeAttempts;
        this.maxDelay = maxDeploy;
        reset();
    }

    public int getAttemptCount() {
        // attempts starts at 1 after reset, so this is the number of nextDelay calls since then.
        return attempts - 1;
    }

    public int nextDelay() {
        int delay;
        if (attempts <= freeAttempts) {
            delay = base;
            attempts++;
        } else {
            // The exponent starts at 2 on the first call past the free ones, since attempts is
            // then freeAttempts + 1.
            delay = (int) Math.pow(base, attempts - freeAttempts + 1);
            attempts++;
            if (delay >= maxDelay) {
                delay = maxDelay;
            }
        }
        return delay;
    }

    public void reset() {
        attempts = 1;
    }
}
