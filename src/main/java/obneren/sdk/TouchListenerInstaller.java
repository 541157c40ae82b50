/*
 * Attaches an ActivityTouchListener to an activity's decor view as soon as it is constructed,
 * replacing any touch listener already set on that view.
 */
package obneren.sdk;

import android.app.Activity;

public class TouchListenerInstaller {

    public TouchListenerInstaller(SdkClient client, Activity activity) {
        attach(client, activity);
    }

    public final void attach(SdkClient client, Activity activity) {
        activity.getWindow().getDecorView().setOnTouchListener(new ActivityTouchListener(this, client));
    }
}
