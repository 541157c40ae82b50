// Stand-in for the TrustDefender profiling library (not served): a profiling result.
package com.threatmetrix.TrustDefender;

public class e {
    private final f status;

    public e(f status) {
        this.status = status;
    }

    public f a() {
        return status;
    }
}
