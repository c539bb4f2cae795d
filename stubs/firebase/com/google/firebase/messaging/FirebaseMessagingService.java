// Stand-in for the Firebase SDK (no real service here): messages arrive only when a caller passes one to i().
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c1.c_2;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A push message was received. */
    public void i(c_2 message) {
    }

    /** A new token was issued. */
    public void k(String token) {
    }
}
