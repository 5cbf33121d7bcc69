/*
 * Runs BackgroundSoundService through a ServiceController after storing "sound" and "volumen". It
 * then inspects the service's player field through ShadowMediaPlayer and the STREAM_MUSIC volume
 * through AudioManager. The tests fix the raw file expected for each choice: "sound" 2 plays
 * sonido4 and "sound" 1 plays sonido3.
 */
package com.teldenex.fullbatteryalarm.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSoundServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    ServiceController<BackgroundSoundService> suena(int sonido, int volumen) {
        // Committed before create, so the service sees the choice when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("sound", sonido).putInt("volumen", volumen).commit();
        return Robolectric.buildService(BackgroundSoundService.class).create().startCommand(0, 1);
    }

    /** "sound" 2 loops sonido4 at full volume; stopping the service ends the player. */
    @Test
    public void playsChosenSoundUntilStopped() {
        DataSource sonido4 = DataSource.toDataSource(
                "android.resource://" + app.getPackageName() + "/" + R.raw.sonido4);
        // ShadowMediaPlayer needs media info registered for a data source before it can be
        // prepared; here the media is 1000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sonido4, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<BackgroundSoundService> servicio = suena(2, 1);
        // Taken once, so the same shadow still shows the player's state after destroy.
        ShadowMediaPlayer player = shadowOf(servicio.get().player);

        assertEquals(sonido4, player.getDataSource());
        assertTrue(servicio.get().player.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // "volumen" 1 sets the stream to its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        servicio.destroy();
        // Destroying the service releases the player, which ShadowMediaPlayer reports as END.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    /** "volumen" 0 sets half the media maximum. */
    @Test
    public void halfVolume() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://" + app.getPackageName() + "/" + R.raw.sonido3), new ShadowMediaPlayer.MediaInfo(1000, 0));
        suena(1, 0);
        // Integer division: a maximum of 15 expects 7.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
