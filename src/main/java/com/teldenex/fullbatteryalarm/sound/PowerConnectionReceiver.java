/*
 * Keeps the shared "movil_conectado" preference in step with the charger: connecting sets it true
 * and disconnecting sets it false. On a disconnect while "alarma_conectada" is true, it first
 * stores 2 under "nota" and launches DesactivarAlarmaActivity, which reads these same preferences.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class PowerConnectionReceiver extends BroadcastReceiver {
    int status,porcentaje;
    AudioManager audioManager;
    boolean isCharging;
    SharedPreferences prefs;
    int tipo_lock = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        tipo_lock = prefs.getInt("tipo_lock",1);

        if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {

            if (prefs.getBoolean("alarma_conectada", false)){
                activo_alarma(context,2);
            }
            prefs.edit().putBoolean("movil_conectado",false).commit();
            Log.e("tag", "movil conectado");
        }

        if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
            prefs.edit().putBoolean("movil_conectado",true).commit();

            Log.e("tag","movil desconectado");
        }

    }

    /**
     * A receiver has no activity task of its own, so FLAG_ACTIVITY_NEW_TASK is needed. Together
     * with CLEAR_TASK, any existing task for the activity is cleared, so the alarm screen starts
     * as the root of its task, without a transition animation.
     */
    private void activo_alarma(Context context,int nota) {
        prefs.edit().putInt("nota",nota).commit();
        Intent intenta = new Intent(context, DesactivarAlarmaActivity.class);
        intenta.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intenta.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intenta.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intenta.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        context.startActivity(intenta);
    }
}
