/*
 * Creates and starts FullBatteryService and feeds it battery levels through the sticky bateria
 * helper. After each delivery it reads the application's started-activity queue.
 */
package com.teldenex.fullbatteryalarm.sound;

import static com.teldenex.fullbatteryalarm.sound.ActivarAlarmaActivityTest.bateria;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FullBatteryServiceTest {

    /** Only a level of 100 opens the alarm screen, and a stopped service stops watching. */
    @Test
    public void opensAlarmAtFullAndStopsWatching() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ServiceController<FullBatteryService> servicio =
                Robolectric.buildService(FullBatteryService.class).create().startCommand(0, 1);

        bateria(90);
        // Broadcasts reach the receiver through the main looper, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        // 90 is ignored; only exactly 100 triggers.
        assertNull(app.getNextStartedActivity());

        bateria(100);
        shadowOf(Looper.getMainLooper()).idle();
        Intent alarma = app.getNextStartedActivity();
        assertEquals(DesactivarAlarmaActivity.class.getName(), alarma.getComponent().getClassName());
        // The intent comes from a service, so it must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((alarma.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // After destroy the receiver is unregistered, so another report of 100 starts nothing.
        servicio.destroy();
        bateria(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
    }
}
