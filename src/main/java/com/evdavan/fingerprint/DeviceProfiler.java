/*
 * Wraps a profiling library behind two calls. init builds a configuration from an organisation id
 * and profiling URL and passes it to h.B().F. profile builds a request that carries the session id
 * and a ProfileCallback, and returns the status from h.B().u. The configuration is cached in a
 * field, so after the first init every later init reuses the first orgId and URL.
 * DeviceFingerPrintModule calls init before profile on each request.
 */
package com.evdavan.fingerprint;

import android.content.Context;
import android.util.Log;

import com.threatmetrix.TrustDefender.a_2;
import com.threatmetrix.TrustDefender.b;
import com.threatmetrix.TrustDefender.d;
import com.threatmetrix.TrustDefender.e;
import com.threatmetrix.TrustDefender.f;
import com.threatmetrix.TrustDefender.h;

import java.util.ArrayList;
import java.util.List;

public class DeviceProfiler {
    private Context context;
    /**
     * Stays null until the first init call, which is the only place that assigns it.
     */
    private a_2 config;

    public DeviceProfiler(Context context) {
        this.context = context;
    }

    public f profile(String sessionId) {
        List<String> memAllocations = new ArrayList<>();
        memAllocations.add("-");

        d profileRequest = new d();
        profileRequest.e(memAllocations);
        profileRequest.g(sessionId);
        profileRequest.f(new ProfileCallback());
        return h.B().u(profileRequest);
    }

    public void init(String orgId, String profilingURL) {
        // The configuration is built once and only stored when fully set up
        if (config == null) {
            a_2 newConfig = new a_2();
            newConfig.v(orgId);
            newConfig.t(context);
            newConfig.x(10);
            newConfig.u(profilingURL);
            newConfig.w(true);
            config = newConfig;
        }
        // Runs on every init call, even when config was already cached, which is why
        // THM_Already_Initialised counts as success below.
        f res = h.B().F(config);
        String resultMessage;
        String logTag;
        if ( res != f.THM_OK && res != f.THM_Already_Initialised) {
            resultMessage = res.a() + ". Can't perform profiling.";
            logTag = "Init is not successful ";
        } else {
            resultMessage = res.a();
            logTag = "Successfully init-ed ";
        }
        // Both outcomes are logged at error level; only the tag and message tell success from
        // failure.
        Log.e(logTag, resultMessage);
    }

    private class ProfileCallback implements b {
        @Override
        public void a(e profileResult) {
            String resultMessage = "Error";
            // Any status other than THM_OK is logged as the bare word Error, without its status
            // text.
            if (profileResult.a() == f.THM_OK) {
                resultMessage = "Profile completed with: " + profileResult.a().toString() + " - " + profileResult.a().a();
            }
            Log.i("ApplicationName ", resultMessage);

            h.B().t(0);
        }
    }
}
