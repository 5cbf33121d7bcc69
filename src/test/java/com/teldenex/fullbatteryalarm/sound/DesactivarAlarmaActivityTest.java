/*
 * Tests DesactivarAlarmaActivity, the ringing screen, along three paths. Anti-theft rings until
 * the stored PIN is typed; full battery while unplugged only shows a notice; full battery while
 * plugged rings until one tap. Each path checks the service start and stop queues of
 * ShadowApplication, that "alarma_conectada" ends false, and which screen opens next. Every test
 * starts armed, with Choreographer frames paused.
 */
package com.teldenex.fullbatteryalarm.sound;

import static com.teldenex.fullbatteryalarm.sound.ActivarAlarmaActivityTest.espera;
import static com.teldenex.fullbatteryalarm.sound.ActivarAlarmaActivityTest.teclea;
import static com.teldenex.fullbatteryalarm.sound.InfoActivityTest.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class DesactivarAlarmaActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    ShadowApplication shadowApp = shadowOf(app);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void sinAnimacion() {
        // The ringing screen's animation restarts itself; without this every frame moves the clock.
        ShadowChoreographer.setPaused(true);
        // Armed first, so the asserts, which read with a default of true, pass only when the
        // screen writes false.
        prefs.edit().putBoolean("alarma_conectada", true).commit();
    }

    /**
     * Kept so a test can drive the screen through pause, stop and destroy.
     */
    ActivityController<DesactivarAlarmaActivity> pantalla;

    Activity abre(int alarma, boolean conectado) {
        prefs.edit().putInt("alarma", alarma).putBoolean("movil_conectado", conectado).commit();
        pantalla = Robolectric.buildActivity(DesactivarAlarmaActivity.class).setup();
        return pantalla.get();
    }

    static String servicio(android.content.Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Anti-theft: a wrong PIN is refused and cleared, the stored one silences. */
    @Test
    public void antitheftNeedsStoredPin() {
        // The stored PIN is 1 2 3 4, one digit per key, as ActivarAlarmaActivity saves it.
        prefs.edit().putInt("d1", 1).putInt("d2", 2).putInt("d3", 3).putInt("d4", 4).commit();
        Activity alarma = abre(2, false);
        // Anti-theft rings as soon as the screen opens, even while unplugged.
        assertEquals(BackgroundSoundService.class.getName(), servicio(shadowApp.getNextStartedService()));

        alarma.findViewById(R.id.iv_activar).performClick();
        teclea(alarma, 1, 1, 1, 1);
        assertEquals(View.VISIBLE, alarma.findViewById(R.id.iv_mensaje_wrong).getVisibility());
        // After the wait the wrong entry is cleared, and the sound has still not been stopped.
        espera(2000);
        assertEquals("", ((EditText) alarma.findViewById(R.id.edit_pin4)).getText().toString());
        assertNull(shadowApp.getNextStoppedService());

        teclea(alarma, 1, 2, 3, 4);
        // The right PIN stops the sound at once; disarming and the jump to AlarmActivity follow
        // after the wait.
        assertEquals(BackgroundSoundService.class.getName(), servicio(shadowApp.getNextStoppedService()));
        espera(2000);
        assertFalse(prefs.getBoolean("alarma_conectada", true));
        assertEquals(AlarmActivity.class.getName(), siguiente(alarma));
    }

    /** Full battery, unplugged: only the notice, then AlarmActivity, disarmed. */
    @Test
    public void fullBatteryUnpluggedDisarms() {
        Activity alarma = abre(1, false);
        // Unplugged at full battery, no sound starts.
        assertNull(shadowApp.getNextStartedService());
        espera(3500);
        assertFalse(prefs.getBoolean("alarma_conectada", true));
        assertEquals(AlarmActivity.class.getName(), siguiente(alarma));
    }

    /** Full battery, plugged: rings instead of watching, one tap silences. */
    @Test
    public void fullBatteryRingsAndOneTapSilences() {
        Activity alarma = abre(1, true);
        // Plugged at full battery, opening the screen stops FullBatteryService and starts the
        // sound; the stop and start queues are read separately.
        assertEquals(FullBatteryService.class.getName(), servicio(shadowApp.getNextStoppedService()));
        assertEquals(BackgroundSoundService.class.getName(), servicio(shadowApp.getNextStartedService()));

        alarma.findViewById(R.id.iv_activar).performClick();
        // One tap, with no PIN, stops the sound and disarms at once; in this path the screen that
        // opens after the wait is MainActivity.
        assertEquals(BackgroundSoundService.class.getName(), servicio(shadowApp.getNextStoppedService()));
        assertFalse(prefs.getBoolean("alarma_conectada", true));
        espera(2000);
        assertEquals(MainActivity.class.getName(), siguiente(alarma));

        // Once the finished screen is destroyed, its picture stops pulsing.
        View ilus = alarma.findViewById(R.id.iv_ilus);
        pantalla.pause().stop().destroy();
        // The alpha read after destroy must stay the same across 150 ms of looper time.
        float alpha = ilus.getAlpha();
        espera(150);
        assertEquals(alpha, ilus.getAlpha(), 0f);
    }
}
