/*
 * A plain Service whose onBind returns null, so binding to it yields no interface, and it defines
 * nothing else.
 */
package com.daltara.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class MyFirebaseMessagingService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
