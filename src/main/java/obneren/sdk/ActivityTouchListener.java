/*
 * On each finger lift in the decor view it is attached to, asks the session manager to reset the
 * inactivity timer, and it never consumes the event.
 */
package obneren.sdk;

import android.view.MotionEvent;
import android.view.View;

public class ActivityTouchListener implements View.OnTouchListener {
    public final SdkClient client;

    public ActivityTouchListener(TouchListenerInstaller installer, SdkClient client) {
        this.client = client;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            SessionManager.getInstance(client.context).resetActivityTimer();
        }
        // Returning false leaves the touch unconsumed, so normal view handling still runs.
        return false;
    }
}
