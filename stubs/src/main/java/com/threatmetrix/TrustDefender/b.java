// Stand-in for the TrustDefender profiling library (not served): the profiling result callback.
package com.threatmetrix.TrustDefender;

public interface b {
    void a(e result);
}
