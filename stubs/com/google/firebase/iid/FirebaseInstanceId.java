package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (no Google Maven here, and no Firebase server): this
 * device's push token, kept in memory. The first getToken() makes a random token; setToken
 * replaces it (a test sets the token that the app is to register).
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        // Never null here, while Firebase's getToken() can return null until a token has been
        // fetched in the background.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    /** Hook of this stand-in (the real class has none): the token that getToken() returns next. */
    public synchronized void setToken(String token) {
        this.token = token;
    }
}
