/*
 * Tests InfoActivity at startup and on its buttons. It stores the plug state read from the sticky
 * battery intent, shows or skips the manufacturer prompts about protected apps, and navigates on
 * OK and Back. siguiente, which pops the next started activity, is shared with the other test
 * classes.
 */
package com.teldenex.fullbatteryalarm.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cargando() {
        // Sticky charging status, so InfoActivity reads the phone as plugged in.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
    }

    static String siguiente(Activity activity) {
        // Pops the activity's next started intent; if no activity was started,
        // getNextStartedActivity returns null and this line throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Plug state is recorded; the Huawei prompt is skipped when its screen cannot resolve. */
    @Test
    public void storesChargingAndOkOpensAlarm() {
        Activity info = Robolectric.setupActivity(InfoActivity.class);

        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("movil_conectado", false));
        // When no Huawei ProtectActivity resolves, the skip flag is stored in the "ProtectedApps"
        // file and no dialog appears.
        assertTrue(app.getSharedPreferences("ProtectedApps", 0).getBoolean("skipProtectedAppsMessage", false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        info.findViewById(R.id.iv_ok).performClick();
        assertEquals(AlarmActivity.class.getName(), siguiente(info));
    }

    /** Back runs through ADpps.onBackActivity. */
    @Test
    public void backOpensMainAndFinishes() {
        Activity info = Robolectric.setupActivity(InfoActivity.class);
        info.onBackPressed();
        // Back starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), siguiente(info));
        assertTrue(info.isFinishing());
    }

    /** On Xiaomi, ticking "Do not show again" stores the skip flag. */
    @Test
    public void xiaomiPromptStoresSkip() {
        // ShadowBuild changes Build.MANUFACTURER, which selects the Xiaomi prompt.
        ShadowBuild.setManufacturer("Xiaomi");
        Robolectric.setupActivity(InfoActivity.class);

        ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Xiaomi Protected Apps", dialogo.getTitle());
        ((AppCompatCheckBox) dialogo.getView()).setChecked(true);
        // The dialog's custom view is the checkbox, and ticking it writes the flag right away. The
        // file name must match, letter for letter, the one InfoActivity writes.
        assertTrue(app.getSharedPreferences("ProtecteXiaomidApps", 0).getBoolean("skipProtectedAppsMessage", false));
    }

    /** On Huawei, the prompt shows when ProtectActivity resolves. */
    @Test
    public void huaweiPromptShowsWhenResolvable() {
        // Registers the component so an intent for it resolves, which makes the Huawei prompt
        // show.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        Robolectric.setupActivity(InfoActivity.class);

        assertEquals("Huawei Protected Apps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
