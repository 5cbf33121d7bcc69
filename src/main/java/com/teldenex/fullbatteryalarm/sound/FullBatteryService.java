/*
 * Watches the sticky ACTION_BATTERY_CHANGED broadcast for as long as the service lives: onCreate
 * registers the receiver and onDestroy removes it. Each broadcast whose level is exactly 100
 * starts DesactivarAlarmaActivity in a fresh task. The service offers no binding.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by ActivarAlarmaActivity once the full-battery alarm is armed. It watches the battery
 * and, when the level reaches 100, opens DesactivarAlarmaActivity, which stops this service.
 */
public class FullBatteryService extends Service {
    private static final String TAG = "FullBatteryService";

    BroadcastReceiver receptor_bateria = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level defaults to -1 and never matches. Because the broadcast is sticky, a
            // battery already at 100 triggers as soon as the receiver is registered. Every later
            // report of 100 opens the screen again until the service is destroyed.
            if (intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) == 100) {
                activo_alarma();
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receptor_bateria, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Log.i(TAG, "onCreate() , service started...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, and onCreate then
        // registers the receiver again.
        return START_STICKY;
    }

    /**
     * Same flags as PowerConnectionReceiver.activo_alarma: a service needs NEW_TASK to start an
     * activity.
     */
    private void activo_alarma() {
        Intent intenta = new Intent(this, DesactivarAlarmaActivity.class);
        intenta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intenta);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receptor_bateria);
        Log.i(TAG, "onDestroy() , service stopped...");
        super.onDestroy();
    }
}
