package mobile.sdk.core.model;

/**
 * Used when the token names no inactivity timeout: 30 minutes.
 */
public class DefaultSessionSetting extends SessionSetting {
    public DefaultSessionSetting() {
        // 30 * 60 = 1800, because SessionSetting takes seconds, not milliseconds.
        super(30 * 60);
    }
}
