/*
 * One walk through SettingsActivity: the defaults on fresh preferences, taps that store values,
 * the next button, a second screen that restores the choices, and Back.
 */
package com.teldenex.fullbatteryalarm.sound;

import static com.teldenex.fullbatteryalarm.sound.InfoActivityTest.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Choices are stored and shown again; the button arms, Back returns to AlarmActivity. */
    @Test
    public void choicesAreStoredAndShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Activity settings = Robolectric.setupActivity(SettingsActivity.class);
        // With nothing stored, each row selects its first option.
        assertTrue(settings.findViewById(R.id.iv_sonido1).isSelected());
        assertTrue(settings.findViewById(R.id.iv_volumen_medio).isSelected());
        assertTrue(settings.findViewById(R.id.iv_fondo1).isSelected());

        settings.findViewById(R.id.iv_sonido2).performClick();
        settings.findViewById(R.id.iv_volumen_max).performClick();
        settings.findViewById(R.id.iv_fondo3).performClick();
        // Each value is the row's first value plus the option's position: sonido2 is 1 + 1 = 2,
        // volumen_max is 0 + 1 = 1, and fondo3 is 1 + 2 = 3.
        assertEquals(2, prefs.getInt("sound", 0));
        assertEquals(1, prefs.getInt("volumen", 0));
        assertEquals(3, prefs.getInt("back", 0));

        settings.findViewById(R.id.iv_siguiente).performClick();
        assertEquals(ActivarAlarmaActivity.class.getName(), siguiente(settings));

        // A second screen reads the committed values, so the earlier taps show as selected.
        Activity otra = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(otra.findViewById(R.id.iv_sonido2).isSelected());
        // Only one option per row is selected.
        assertFalse(otra.findViewById(R.id.iv_sonido1).isSelected());
        assertTrue(otra.findViewById(R.id.iv_volumen_max).isSelected());
        assertTrue(otra.findViewById(R.id.iv_fondo3).isSelected());
        otra.onBackPressed();
        assertEquals(AlarmActivity.class.getName(), siguiente(otra));
    }
}
