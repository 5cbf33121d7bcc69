/*
 * Stand-in for the ad library's base screen (see ADpps): a plain Activity whose banner slot stays
 * empty.
 */
package com.rxdroider.adpps;

import android.app.Activity;
import android.widget.LinearLayout;

public class ActivityADpps extends Activity {

    /** Hands the LinearLayout with this id to ADpps.banner. */
    public void setBanner(int id) {
        ADpps.banner(this, (LinearLayout) findViewById(id));
    }
}
