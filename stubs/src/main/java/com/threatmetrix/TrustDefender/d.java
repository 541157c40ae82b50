// Stand-in for the TrustDefender profiling library (not served): a profiling request.
package com.threatmetrix.TrustDefender;

import java.util.List;

public class d {
    public List<String> customAttributes;
    public String sessionId;
    public b callback;

    public void e(List<String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void g(String sessionId) {
        this.sessionId = sessionId;
    }

    public void f(b callback) {
        this.callback = callback;
    }
}
