/*
 * Checks AlarmActivity's two mode buttons: each writes its mode to "alarma" in the default
 * preferences and starts SettingsActivity.
 */
package com.teldenex.fullbatteryalarm.sound;

import static com.teldenex.fullbatteryalarm.sound.InfoActivityTest.siguiente;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    /** Each mode is stored in "alarma" and opens SettingsActivity. */
    @Test
    public void eachModeIsStoredAndOpensSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Pairs of button id and the mode that button must store: iv_fullBattery stores 1 and
        // iv_antitheft stores 2.
        int[][] botones = {{R.id.iv_fullBattery, 1}, {R.id.iv_antitheft, 2}};
        for (int[] boton : botones) {
            // A new screen per round, so the started-activity check reads that round's intent.
            Activity alarm = Robolectric.setupActivity(AlarmActivity.class);
            alarm.findViewById(boton[0]).performClick();
            // The default 0 matches neither mode, so a tap that stores nothing fails here.
            assertEquals(boton[1], prefs.getInt("alarma", 0));
            assertEquals(SettingsActivity.class.getName(), siguiente(alarm));
        }
    }
}
