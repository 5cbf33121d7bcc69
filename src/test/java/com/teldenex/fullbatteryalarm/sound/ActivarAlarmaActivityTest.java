/*
 * Robolectric tests of ActivarAlarmaActivity's arm button in both modes, set up through the
 * default preferences: "alarma" 1 is full battery, 2 is anti-theft, and "movil_conectado" is the
 * plug state. The battery level is fed as a sticky broadcast before the screen opens. Delayed
 * steps run only when espera advances the main looper. The static helpers teclea, espera and
 * bateria are reused by the other test classes.
 */
package com.teldenex.fullbatteryalarm.sound;

import static com.teldenex.fullbatteryalarm.sound.InfoActivityTest.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivarAlarmaActivityTest {

    /**
     * Indexed by digit, so teclea(activity, 1, 2) clicks f_1 then f_2.
     */
    static final int[] TECLAS = {R.id.f_0, R.id.f_1, R.id.f_2, R.id.f_3, R.id.f_4,
            R.id.f_5, R.id.f_6, R.id.f_7, R.id.f_8, R.id.f_9};

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    static void teclea(Activity activity, int... digitos) {
        for (int digito : digitos) {
            activity.findViewById(TECLAS[digito]).performClick();
        }
    }

    /** Types the first entry, waits for the confirmation prompt, types it and waits for the check. */
    static void tecleaDosVeces(Activity activity, int[] primera, int[] confirmacion) {
        teclea(activity, primera);
        espera(600);
        teclea(activity, confirmacion);
        espera(500);
    }

    static void espera(long ms) {
        // Runs every main-looper task due within the given time, moving the shadow clock forward
        // by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void bateria(int nivel) {
        // Sticky, so the level stays available to whatever reads it later, and each call replaces
        // the previous level.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, nivel));
    }

    Activity abre(int alarma, boolean conectado) {
        // Committed before the screen is created, so whatever it reads at creation or on a tap
        // already sees these values.
        prefs.edit().putInt("alarma", alarma).putBoolean("movil_conectado", conectado).commit();
        return Robolectric.setupActivity(ActivarAlarmaActivity.class);
    }

    /** Full-battery mode: below 100 the tap arms, starts FullBatteryService and goes home. */
    @Test
    public void fullBatteryArmsAndStartsService() {
        bateria(80);
        Activity activar = abre(1, true);
        activar.findViewById(R.id.iv_activar).performClick();

        // Arming writes true synchronously on the tap; the jump home comes only after the wait.
        assertTrue(prefs.getBoolean("alarma_conectada", false));
        assertEquals(FullBatteryService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        espera(1000);
        assertTrue(shadowOf(activar).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Full-battery mode refuses: unplugged it only hints; already full it returns to settings. */
    @Test
    public void fullBatteryRefusals() {
        Activity activar = abre(1, false);
        activar.findViewById(R.id.iv_activar).performClick();
        assertEquals(View.VISIBLE, activar.findViewById(R.id.iv_mensaje_connect).getVisibility());
        espera(1000);
        // contains is false, so the refusal never writes the key at all, not even as false.
        assertFalse(prefs.contains("alarma_conectada"));
        // After a second no screen has been started, and the activity is still open.
        assertNull(shadowOf(activar).getNextStartedActivity());
        assertFalse(activar.isFinishing());

        // Already full: the same tap is refused, and after the wait SettingsActivity opens.
        bateria(100);
        activar = abre(1, true);
        activar.findViewById(R.id.iv_activar).performClick();
        assertEquals(View.VISIBLE, activar.findViewById(R.id.iv_mensaje_connect).getVisibility());
        espera(1500);
        assertFalse(prefs.contains("alarma_conectada"));
        assertEquals(SettingsActivity.class.getName(), siguiente(activar));
    }

    /** Anti-theft mode: the PIN typed twice is stored, and the next tap arms. */
    @Test
    public void antitheftStoresPinAndArms() {
        Activity activar = abre(2, true);
        activar.findViewById(R.id.iv_activar).performClick();
        assertEquals(View.VISIBLE, activar.findViewById(R.id.capa_teclado).getVisibility());

        tecleaDosVeces(activar, new int[]{1, 2, 3, 4}, new int[]{1, 2, 3, 4});
        // Digits are stored one per key in typing order: the entry 1 2 3 4 gives d1 = 1 through d4
        // = 4.
        assertEquals(4, prefs.getInt("d4", 0));
        assertEquals(3, prefs.getInt("d3", 0));
        assertEquals(2, prefs.getInt("d2", 0));
        assertEquals(1, prefs.getInt("d1", 0));
        // Storing the PIN does not arm; the next tap of iv_activar does.
        assertFalse(prefs.contains("alarma_conectada"));

        activar.findViewById(R.id.iv_activar).performClick();
        assertTrue(prefs.getBoolean("alarma_conectada", false));
        espera(1000);
        assertTrue(shadowOf(activar).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Anti-theft mode: a differing confirmation shows the wrong-code image and restarts entry. */
    @Test
    public void antitheftMismatchRestarts() {
        Activity activar = abre(2, true);
        activar.findViewById(R.id.iv_activar).performClick();
        tecleaDosVeces(activar, new int[]{1, 2, 3, 4}, new int[]{1, 2, 3, 5});
        assertEquals(View.VISIBLE, activar.findViewById(R.id.iv_mensaje_wrong).getVisibility());
        // A mismatch stores no digit.
        assertFalse(prefs.contains("d1"));

        espera(1000);
        // After the wait the message hides again and the first field is empty, ready for a fresh
        // entry of 5 6 7 8.
        assertEquals(View.GONE, activar.findViewById(R.id.iv_mensaje_wrong).getVisibility());
        assertEquals("", ((EditText) activar.findViewById(R.id.edit_pin1)).getText().toString());
        tecleaDosVeces(activar, new int[]{5, 6, 7, 8}, new int[]{5, 6, 7, 8});
        assertEquals(8, prefs.getInt("d4", 0));
    }
}
