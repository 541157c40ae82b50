// Stand-in for the TrustDefender profiling library (not served): the status of a call.
package com.threatmetrix.TrustDefender;

public enum f {
    THM_OK("Okay"),
    THM_Already_Initialised("Already initialised"),
    THM_Not_Initialised("Not initialised"),
    THM_Invalid_Org_ID("Invalid org id"),
    THM_Invalid_Context("Invalid context"),
    THM_Invalid_Profiling_URL("Invalid profiling URL"),
    THM_Connection_Error("Connection error");

    private final String description;

    f(String description) {
        this.description = description;
    }

    public String a() {
        return description;
    }
}
