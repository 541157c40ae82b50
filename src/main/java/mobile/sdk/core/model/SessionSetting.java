package mobile.sdk.core.model;

import java.util.concurrent.TimeUnit;

/**
 * A timed session setting from the token, its timeout given in seconds.
 */
public class SessionSetting {
    public final long timeoutSeconds;

    public SessionSetting(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public long getTimeoutMillis() {
        // For example, 90 s gives 90000 ms. TimeUnit saturates at Long.MAX_VALUE instead of
        // overflowing.
        return TimeUnit.SECONDS.toMillis(timeoutSeconds);
    }
}
