/*
 * Sends plain power connect and disconnect broadcasts without registering any receiver, so they
 * reach the app's manifest-declared receiver. It then checks "movil_conectado" and whether the
 * alarm screen starts.
 */
package com.teldenex.fullbatteryalarm.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PowerConnectionReceiverTest {

    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    void envia(String accion) {
        // Idling before and after the send delivers the broadcast, and any work it posts, before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(accion));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plug state is kept, and an unplug opens the alarm screen only while armed. */
    @Test
    public void unplugRingsOnlyWhileArmed() {
        envia(Intent.ACTION_POWER_CONNECTED);
        assertTrue(prefs.getBoolean("movil_conectado", false));
        envia(Intent.ACTION_POWER_DISCONNECTED);
        // Read with a default of true, so only a stored false passes.
        assertFalse(prefs.getBoolean("movil_conectado", true));
        // Unplugging while not armed starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once armed, the same unplug opens DesactivarAlarmaActivity.
        prefs.edit().putBoolean("alarma_conectada", true).commit();
        envia(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(DesactivarAlarmaActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
