/*
 * Builds three single-choice rows of images over the default SharedPreferences, and each tap
 * writes its value and re-marks its row. The next button moves on to ActivarAlarmaActivity and
 * finishes this screen, while Back goes through ADpps.onBackActivity to AlarmActivity instead.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.ActivityADpps;

/**
 * Stores the alarm's sound ("sound" 1 to 3), volume ("volumen" 0 half, 1 max) and background
 * ("back" 1 to 3), read by BackgroundSoundService and both alarm screens, then opens
 * ActivarAlarmaActivity.
 */
public class SettingsActivity extends ActivityADpps {

    SharedPreferences prefs;
    ImageView bt_siguiente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setBanner(R.id.hueco_banner);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The first value of each choice is also its default, as BackgroundSoundService and
        // coloca_fondo read them.
        prepara_opciones("sound", 1, R.id.iv_sonido1, R.id.iv_sonido2, R.id.iv_sonido3);
        prepara_opciones("volumen", 0, R.id.iv_volumen_medio, R.id.iv_volumen_max);
        prepara_opciones("back", 1, R.id.iv_fondo1, R.id.iv_fondo2, R.id.iv_fondo3);

        bt_siguiente = (ImageView) findViewById(R.id.iv_siguiente);
        bt_siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, ActivarAlarmaActivity.class));
                SettingsActivity.this.finish();
            }
        });
    }

    /**
     * The option at position i stores primero + i under clave when tapped. The stored option shows
     * as selected.
     */
    private void prepara_opciones(final String clave, final int primero, int... ids) {
        // One array per row, shared by every listener of that row, so a tap can clear the
        // selection on its siblings.
        final ImageView[] opciones = new ImageView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Captured per option: for "back" with primero 1, the third image (i = 2) stores 3.
            final int valor = primero + i;
            opciones[i] = (ImageView) findViewById(ids[i]);
            opciones[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commit writes synchronously, so the value is stored before the row is
                    // re-marked and before the next screen reads it.
                    prefs.edit().putInt(clave, valor).commit();
                    marca_elegida(opciones, clave, primero);
                }
            });
        }
        // Marks the stored choice once at start, so a reopened screen shows the earlier selection.
        marca_elegida(opciones, clave, primero);
    }

    private void marca_elegida(ImageView[] opciones, String clave, int primero) {
        // A missing key counts as primero, so a fresh install shows the first option selected; a
        // stored value outside the row's range selects none.
        int elegida = prefs.getInt(clave, primero);
        for (int i = 0; i < opciones.length; i++) {
            opciones[i].setSelected(primero + i == elegida);
        }
    }

    @Override
    public void onBackPressed() {
        ADpps.onBackActivity(this, AlarmActivity.class, null);
    }
}
