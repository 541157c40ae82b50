// Stand-in for the TrustDefender profiling library (not served): the profiling configuration.
package com.threatmetrix.TrustDefender;

import android.content.Context;

public class a_2 {
    public String orgId;
    public Context context;
    public int timeoutSeconds;
    public String profilingUrl;
    public boolean flag;

    public void v(String orgId) {
        this.orgId = orgId;
    }

    public void t(Context context) {
        this.context = context;
    }

    public void x(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void u(String profilingUrl) {
        this.profilingUrl = profilingUrl;
    }

    public void w(boolean flag) {
        this.flag = flag;
    }
}
