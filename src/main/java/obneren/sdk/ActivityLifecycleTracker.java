/*
 * Tracks whether any activity of the app is in the foreground and drives the session timer from
 * that. A resume after an inactive spell restarts the session and the inactivity timer. A pause
 * schedules a 500 ms check on the main looper, which marks the app inactive and cancels the
 * inactivity timer only if no activity resumed meanwhile. Starting an activity attaches the touch
 * listener to its window. The active, paused and pendingRunnable fields are shared between the
 * callbacks and the delayed runnable.
 */
package obneren.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts true, so the first resume is not treated as a return from inactivity; only the
	 * delayed check in onActivityPaused sets it false.
	 */
	public boolean active = true;
    public boolean paused = true;
    /**
     * The one pending inactivity check; any newer pause or resume removes it from the handler
     * before it can run.
     */
    public Runnable pendingRunnable;
    public final SdkClient client;

    public ActivityLifecycleTracker(SdkClient client) {
        this.client = client;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        new TouchListenerInstaller(client, activity);
    }

    public void onActivityResumed(Activity activity) {
        paused = false;
		// Read before active is set. A resume 700 ms after a pause finds active false and restarts
		// the session, while one 200 ms after finds it still true and does nothing more.
		boolean wasInactive = !active;
		active = true;
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
		if (wasInactive) {
			SessionManager.getInstance(client.context).startSession();
            SessionManager.getInstance(client.context).resetActivityTimer();
		}
    }

    public void onActivityPaused(Activity activity) {
        paused = true;
        // Removes an earlier check, so two pauses in a row leave only one pending runnable.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        // The app counts as inactive if no activity resumes within 500 ms
        pendingRunnable = new Runnable() {
            public void run() {
                // Both must hold; paused is false again if an activity resumed in the meantime.
                if (active && paused) {
                    active = false;
                    SessionManager.getInstance(client.context).inactivityTimer.cancel();
                }
            }
        };
        handler.postDelayed(pendingRunnable, 500);
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
