/*
 * Shows an information screen with a banner and an OK button that opens AlarmActivity and closes
 * this one. On creation it reads the current battery state and sets the shared "movil_conectado"
 * preference to true when charging or full. It then may show one-time dialogs asking the user to
 * allow the app in a vendor's protected-apps or autostart settings: one for Huawei when that
 * settings screen resolves, and one on Xiaomi devices. Each dialog has a "Do not show again"
 * checkbox saved in its own preferences file. Back presses go through ADpps.onBackActivity with
 * MainActivity.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.ActivityADpps;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class InfoActivity extends ActivityADpps {
    SharedPreferences prefs;
    ImageView ok;
    boolean isCharging,isFullBattery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        setBanner(R.id.hueco_banner);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ok = (ImageView) findViewById(R.id.iv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InfoActivity.this, AlarmActivity.class));
                finish();
            }
        });
        // Only a positive reading is written here; a not-charging reading leaves the stored value
        // as it was.
        isCharging = comprobar_estado_movil();
        if (isCharging){
            prefs.edit().putBoolean("movil_conectado",true).commit();
        }
        ifHuaweiAlert();
        // ifXiaomiAlert is wrapped so that any exception while building or showing its dialog does
        // not abort onCreate.
        try {
            ifXiaomiAlert();
        } catch (Exception e) {
        }

    }

    /**
     * registerReceiver with a null receiver registers nothing and returns the sticky
     * ACTION_BATTERY_CHANGED intent. Status CHARGING or FULL counts as connected; any other
     * status, including -1 when the extra is absent, gives false.
     */
    private boolean comprobar_estado_movil() {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL);


        return isCharging;

    }

    /**
     * Shows the Huawei protected-apps dialog unless the skip flag in the "ProtectedApps" file is
     * set. When no activity answers the Huawei component, the flag is set to true at once, so
     * later launches skip the lookup.
     */
    private void ifHuaweiAlert() {
        final SharedPreferences settings = getSharedPreferences("ProtectedApps", MODE_PRIVATE);
        final String saveIfSkip = "skipProtectedAppsMessage";
        boolean skipMessage = settings.getBoolean(saveIfSkip, false);
        if (!skipMessage) {@SuppressLint("CommitPrefEdits")
        final SharedPreferences.Editor editor = settings.edit();
            Intent intent = new Intent();
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            if (isCallable(intent)) {

                final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(this);
                dontShowAgain.setText("Do not show again");
                // The checkbox writes its state on every change, so unticking it before closing
                // the dialog clears the flag again.
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        editor.putBoolean(saveIfSkip, isChecked);
                        editor.apply();
                    }
                });

                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Huawei Protected Apps")
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", getString(R.string.app_name)))
                        .setView(dontShowAgain)
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                huaweiProtectedApps();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            } else {
                editor.putBoolean(saveIfSkip, true);
                editor.apply();
            }
        }
    }

    /**
     * Opens the Huawei protect screen with an "am start" shell command instead of startActivity;
     * from API 17 on, the command names the current user by serial. An IOException from exec is
     * ignored, and the command's outcome is not read.
     */
    private void huaweiProtectedApps() {
        try {
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity";
            if (Build.VERSION.SDK_INT >= 17) {
                cmd += " --user " + getUserSerial();
            }
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }

    /**
     * True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
     */
    private boolean isCallable(Intent intent) {
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    /**
     * Gets the current user's serial through reflection: first Process.myUserHandle(), then
     * getSerialNumberForUser on the user service. Returns it as a decimal string, or "" when the
     * service is missing, the result is null or a reflective call fails.
     */
    private String getUserSerial() {
        //noinspection ResourceType
        Object userManager = getSystemService(Context.USER_SERVICE);
        if (null == userManager) return "";

        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle", new Class<?>[0]);
            Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class);
            Method getSerialNumberForUser = userManager.getClass().getMethod("getSerialNumberForUser", myUserHandle.getClass());
            Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);

            if (userSerial != null) {
                return String.valueOf(userSerial);
            } else {
                return "";
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalAccessException e) {
        }
        return "";
    }
    /**
     * Runs only when Build.MANUFACTURER is "xiaomi" in any letter case. It uses its own
     * preferences file with the same key, so the two skips are independent. There is no
     * resolvability check here: the dialog shows until skipped, and a failure to open the MIUI
     * autostart screen is only logged.
     */
    public void ifXiaomiAlert() {
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            final SharedPreferences settings = getSharedPreferences("ProtecteXiaomidApps", MODE_PRIVATE);
            final String saveIfSkip = "skipProtectedAppsMessage";
            boolean skipMessage = settings.getBoolean(saveIfSkip, false);
            if (!skipMessage) {@SuppressLint("CommitPrefEdits")
            final SharedPreferences.Editor editor = settings.edit();
                final AppCompatCheckBox dontShowAgain = new AppCompatCheckBox(this);
                dontShowAgain.setText("Do not show again");
                dontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        editor.putBoolean(saveIfSkip, isChecked);
                        editor.apply();
                    }
                });

                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Xiaomi Protected Apps")
                        .setMessage(String.format("%s requires to be enabled in 'Protected Apps' to function properly.%n", getString(R.string.app_name)))
                        .setView(dontShowAgain)
                        .setPositiveButton("Protected Apps", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Logger.e("ContentValues", "Failed to launch AutoStart Screen ", e);

                                } catch (Exception e) {
                                    Logger.e("ContentValues", "Failed to launch AutoStart Screen ", e);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();


            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to ADpps.onBackActivity, with MainActivity as the target class.
        ADpps.onBackActivity(this, MainActivity.class,null);
    }

}
