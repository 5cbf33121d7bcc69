/*
 * Lets the user pick the alarm mode. Each image button commits an integer under "alarma" in the
 * default shared preferences (1 for full battery, 2 for antitheft), then opens SettingsActivity
 * and finishes this screen. ActivarAlarmaActivity reads the value and treats 1 as the battery
 * alarm and any other value as the PIN path.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.ActivityADpps;

public class AlarmActivity extends ActivityADpps{

    ImageView bt_full_battery;
    ImageView bt_antitheft;

    SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        setBanner(R.id.hueco_banner);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        bt_full_battery = (ImageView)findViewById(R.id.iv_fullBattery);
        bt_antitheft = (ImageView)findViewById(R.id.iv_antitheft);



        bt_full_battery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putInt("alarma", 1).commit();

                startActivity(new Intent(AlarmActivity.this, SettingsActivity.class));
                AlarmActivity.this.finish();

            }
        });



        bt_antitheft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                prefs.edit().putInt("alarma", 2).commit();

                startActivity(new Intent(AlarmActivity.this, SettingsActivity.class));
                AlarmActivity.this.finish();

            }
        });


    }

    @Override
    public void onBackPressed(){
        // Runs the inherited back handling first, then calls ADpps.onBackActivity with
        // InfoActivity as the target.
        super.onBackPressed();
        ADpps.onBackActivity(AlarmActivity.this,InfoActivity.class,null);
    }

}
