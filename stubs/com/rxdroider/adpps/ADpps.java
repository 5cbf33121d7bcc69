/*
 * Stand-in for the ad library com.rxdroider.adpps, which this build cannot have: it shows no ad.
 * Only the members that the app calls are here; onBackActivity does the app's Back navigation.
 */
package com.rxdroider.adpps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class ADpps {

    /** Would fill the given slot with a banner; the stand-in leaves it empty. */
    public static void banner(Activity activity, LinearLayout hueco) {
    }

    /** Would reset the library's count of screens shown between interstitials; no ad here. */
    public static void cleanCounter(Activity activity) {
    }

    /** Opens the given screen and finishes the current one; the app passes no extras (null). */
    public static void onBackActivity(Activity activity, Class<?> destino, Bundle extras) {
        activity.startActivity(new Intent(activity, destino));
        activity.finish();
    }
}
