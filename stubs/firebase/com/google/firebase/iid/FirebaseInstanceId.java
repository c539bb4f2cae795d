// Stand-in for the Firebase SDK (no real service here): hands out one random token per process.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import t0.d_2;
import t0.e_2;
import y0.a_2;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    /** The instance. */
    public static FirebaseInstanceId a() {
        return instance;
    }

    /** The task that yields the token. */
    public Task b() {
        return new Task();
    }

    /** The token. */
    public String c() {
        return token;
    }

    public class Task {
        /** The success listener gets the token, posted on the main looper. */
        public void f(final e_2<a_2> listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.g(new a_2() {
                        @Override
                        public String a() {
                            return token;
                        }
                    });
                }
            });
        }

        /** The failure listener; this stand-in never fails. */
        public void d(d_2 listener) {
        }
    }
}
