/*
 * Launcher screen: it inflates activity_main and hands the hueco_banner slot to setBanner. A tap
 * on iv_start starts InfoActivity and finishes this screen.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rxdroider.adpps.ActivityADpps;

/**
 * Home screen, the launcher's entry. Its one button opens InfoActivity.
 */
public class MainActivity extends ActivityADpps {

    ImageView bt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBanner(R.id.hueco_banner);

        bt_start = (ImageView) findViewById(R.id.iv_start);
        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, InfoActivity.class));
                // Finishing drops this instance from the back stack, so Back from InfoActivity
                // does not return to it.
                MainActivity.this.finish();
            }
        });
    }
}
