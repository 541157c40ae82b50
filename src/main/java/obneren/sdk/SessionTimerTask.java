/*
 * A timer task that, when the inactivity timeout elapses, has its session manager request a new
 * session on the timer thread.
 */
package obneren.sdk;

import java.util.TimerTask;

public class SessionTimerTask extends TimerTask {
    public final SessionManager sessionManager;

    public SessionTimerTask(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void run() {
        sessionManager.requestSession();
    }
}
