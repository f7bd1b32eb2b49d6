// Stand-in for Firebase Messaging: getToken() gives a token made here once per process, since
// there is no FCM server to issue one.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = "local:" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        // Never fails; the real call can fail when FCM is unreachable.
        return new Task<>(token, null);
    }
}
