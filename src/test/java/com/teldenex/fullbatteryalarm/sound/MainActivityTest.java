/*
 * Checks the manifest's launcher entry: the package manager's launch intent must name
 * MainActivity. That activity is then built from the same intent and its start button tapped.
 */
package com.teldenex.fullbatteryalarm.sound;

import static com.teldenex.fullbatteryalarm.sound.InfoActivityTest.siguiente;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher opens MainActivity, and its start button opens InfoActivity. */
    @Test
    public void launcherOpensHomeAndStartOpensInfo() throws Exception {
        // The package name must equal the app's package, or the launch intent is null and the test
        // throws.
        Intent lanzar = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.teldenex.fullbatteryalarm.sound");
        // asSubclass fails if the named class is not an Activity.
        Class<? extends Activity> clase =
                Class.forName(lanzar.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(MainActivity.class, clase);

        Activity main = Robolectric.buildActivity(clase, lanzar).setup().get();
        main.findViewById(R.id.iv_start).performClick();

        assertEquals(InfoActivity.class.getName(), siguiente(main));
    }
}
