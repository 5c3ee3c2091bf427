// Stand-in for Firebase Remote Config, which can't be had here. There is no server to fetch from
// and the callers set no defaults, so it holds no value and every key reads as "", as Remote
// Config answers for a key it doesn't have.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import U2.m_2;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** setConfigSettingsAsync: with nothing to fetch, the settings change nothing. */
    public Task<Void> o(m_2 settings) {
        return Tasks.forResult(null);
    }

    /** fetchAndActivate: nothing new is fetched, so nothing is activated. */
    public Task<Boolean> h() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return "";
    }
}
