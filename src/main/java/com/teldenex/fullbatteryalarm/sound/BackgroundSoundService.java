/*
 * Plays a looping alarm sound as a started service. onCreate picks one of three raw tracks from
 * the "sound" preference and sets the music stream volume from "volumen" before playback.
 * onStartCommand starts the player and onDestroy stops and releases it, so one player lasts for
 * the life of the service.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

public class BackgroundSoundService extends Service {
    private static final String TAG = "BackgroundSoundService";

    MediaPlayer player;
    SharedPreferences prefs;
    int maxVolume;

    @Override
    public IBinder onBind(Intent arg0) {
        Log.i(TAG, "onBind()");
        // Returning null means clients cannot bind; the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (prefs.getInt("sound", 1) == 1){
            player = MediaPlayer.create(this, R.raw.sonido3);
        }
        if (prefs.getInt("sound", 1) == 2){
            player = MediaPlayer.create(this, R.raw.sonido4);
        }
        if (prefs.getInt("sound", 1) == 3){
            player = MediaPlayer.create(this, R.raw.sonido5);
        }

        asigna_volumen();

        player.setLooping(true); // Set looping
        Log.i(TAG, "onCreate() , service started...");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start request, while onCreate runs once per service instance, so
        // repeated starts reuse the same player.
        player.start();
        // If the system kills the service, it is recreated and onCreate builds the player again.
        return START_STICKY;
    }

    public IBinder onUnBind(Intent arg0) {
        return null;
    }

    public void onStop() {

    }
    public void onPause() {

    }

    /**
     * Sets STREAM_MUSIC to half or full volume with flags 0, so no volume panel is shown. With a
     * maximum of 15, the default 0 gives 15 / 2 = 7 by integer division, and any non-zero value
     * gives 15.
     */
    private void asigna_volumen(){

        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (prefs.getInt("volumen", 0) == 0){
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
        }else{
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }


    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        Log.i(TAG, "onCreate() , service stopped...");
    }

    @Override
    public void onLowMemory() {
        Log.i(TAG, "onLowMemory()");
    }
}
