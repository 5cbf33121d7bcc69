/*
 * Shows the alarm-stop screen and silences the alarm in one of two ways, chosen by the "alarma"
 * preference. When it is 1, opening the screen stops FullBatteryService, and a button tap stops
 * the sound, shows a message and moves to MainActivity; if the phone is already unplugged at
 * launch, the screen only shows a message and moves to AlarmActivity after 3.5 s. In the other
 * mode, the button opens a ten-key pad, and the four keyed digits are compared with the stored
 * "d1".."d4" values before the sound is stopped. A pulsing illustration, a forced music volume and
 * a swallowed back key run alongside. Each path that leaves the screen clears "alarma_conectada"
 * before finishing.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rxdroider.adpps.ADpps;

public class DesactivarAlarmaActivity extends Activity implements View.OnClickListener {

    ImageView bt,fondo;
    AudioManager audioManager;
    int status;
    int bg;
    EditText pin1,pin2,pin3,pin4;
    LinearLayout capa_pin,capa_fondo_teclado,capa_teclado;
    FrameLayout f0,f1,f2,f3,f4,f5,f6,f7,f8,f9;
    /**
     * Stored PIN digits read from "d1".."d4". Each falls back to 1, so with nothing saved the code
     * is 1-1-1-1.
     */
    int digito1,digito2,digito3,digito4;
    /**
     * Digits keyed in during the current attempt, filled in order by checkDigitos. Values from an
     * earlier attempt stay until the same position is keyed again.
     */
    int digito1sec,digito2sec,digito3sec,digito4sec;
    /**
     * Count of accepted keys in the current attempt: 0 before any key, 1 to 4 while entering, and
     * 5 once a key follows the fourth, a value checkDigitos ignores.
     */
    int digitos;
    boolean isPin_apuntado;
    /**
     * Digit of the most recent accepted key, read by checkDigitos when it fills the next box.
     */
    int lastNum;
    ImageView msj_connect,msj_wrong;
    SharedPreferences prefs;
    ImageView ilus;
    /**
     * Pulse animation on the illustration, kept in a field so its end listener can restart it and
     * onDestroy can cancel it.
     */
    AnimatorSet mAnimationSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desactivity_activar_alarma);

        LinearLayout hueco_ad_mob = (LinearLayout) findViewById(R.id.hueco_banner);
        ADpps.banner(this,hueco_ad_mob);
        ADpps.cleanCounter(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fondo = (ImageView) findViewById(R.id.iv_fondo);
        status=0;
        digitos = 0;
        lastNum =0;
        isPin_apuntado =false;
        ilus = (ImageView) findViewById(R.id.iv_ilus);

        digito1 = prefs.getInt("d1",1);
        digito2 = prefs.getInt("d2",1);
        digito3 = prefs.getInt("d3",1);
        digito4 = prefs.getInt("d4",1);
        bg = prefs.getInt("bg",2);

        msj_connect = (ImageView) findViewById(R.id.iv_mensaje_connect);
        msj_wrong = (ImageView) findViewById(R.id.iv_mensaje_wrong);
        bt = (ImageView) findViewById(R.id.iv_activar);
        bt.setImageResource(R.mipmap.bt_activate);
        bt.setVisibility(View.VISIBLE);
        msj_connect.setVisibility(View.GONE);
        msj_wrong.setVisibility(View.GONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        pin1 = (EditText) findViewById(R.id.edit_pin1);
        pin2 = (EditText) findViewById(R.id.edit_pin2);
        pin3 = (EditText) findViewById(R.id.edit_pin3);
        pin4 = (EditText) findViewById(R.id.edit_pin4);
        capa_pin = (LinearLayout) findViewById(R.id.capa_pin);
        capa_pin.setVisibility(View.GONE);
        capa_fondo_teclado = (LinearLayout) findViewById(R.id.capa_teclado_fondo);
        capa_fondo_teclado.setVisibility(View.GONE);
        capa_teclado = (LinearLayout) findViewById(R.id.capa_teclado);
        capa_teclado.setVisibility(View.GONE);
        f0 = (FrameLayout) findViewById(R.id.f_0);
        f0.setOnClickListener(this);
        f1 = (FrameLayout) findViewById(R.id.f_1);
        f1.setOnClickListener(this);
        f2 = (FrameLayout) findViewById(R.id.f_2);
        f2.setOnClickListener(this);
        f3 = (FrameLayout) findViewById(R.id.f_3);
        f3.setOnClickListener(this);
        f4 = (FrameLayout) findViewById(R.id.f_4);
        f4.setOnClickListener(this);
        f5 = (FrameLayout) findViewById(R.id.f_5);
        f5.setOnClickListener(this);
        f6 = (FrameLayout) findViewById(R.id.f_6);
        f6.setOnClickListener(this);
        f7 = (FrameLayout) findViewById(R.id.f_7);
        f7.setOnClickListener(this);
        f8 = (FrameLayout) findViewById(R.id.f_8);
        f8.setOnClickListener(this);
        f9 = (FrameLayout) findViewById(R.id.f_9);
        f9.setOnClickListener(this);

        Typeface myFont = Typeface.createFromAsset(getAssets(), "KeepCalm-Medium.ttf");
        // Text size is a tenth of the screen width in pixels, e.g. 108 px on a 1080-pixel-wide
        // display, so the four PIN boxes scale with the screen.
        pin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin1.setTypeface(myFont);
        pin1.setTextColor(Color.WHITE);
        pin2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin2.setTypeface(myFont);
        pin2.setTextColor(Color.WHITE);
        pin3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin3.setTypeface(myFont);
        pin3.setTextColor(Color.WHITE);
        pin4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin4.setTypeface(myFont);
        pin4.setTextColor(Color.WHITE);

        coloca_fondo();
        bt.setImageResource(R.mipmap.bt_desactivate);

        // Full-battery mode with the phone already unplugged at launch: no sound is started, the
        // message shows for 3.5 s, then "alarma_conectada" is cleared and AlarmActivity replaces
        // this screen.
        if (prefs.getInt("alarma",0)==1 && !prefs.getBoolean("movil_conectado",false)){
            bt.setVisibility(View.GONE);
            msj_connect.setVisibility(View.VISIBLE);
            msj_connect.setImageResource(R.mipmap.fullbattery_alarm_desconected);
            // A Handler created here in onCreate posts to the main thread's looper, so the delayed
            // runnable can touch views directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prefs.edit().putBoolean("alarma_conectada",false).commit();
                    msj_connect.setVisibility(View.GONE);
                    startActivity(new Intent(DesactivarAlarmaActivity.this,AlarmActivity.class));
                    finish();
                }
            },3500);

        }else{
            // In full-battery mode, the monitoring service is stopped as soon as the alarm screen
            // opens; any exception from stopService is swallowed.
            if (prefs.getInt("alarma",0)==1){
                try {
                    stopService(new Intent(this, FullBatteryService.class));

                } catch (Exception e) {
                }
            }
            bt.setVisibility(View.VISIBLE);
            asigno_dibujo_anim();
            // The music-stream volume is forced first, then the sound service is started.
            asigna_volumen();
            start_sonido();
        }
        // What the tap does depends on the mode, which desactivar_alarma reads again at tap time.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                desactivar_alarma();
            }
        });

    }

    private void start_sonido() {
        try {
            Intent i = new Intent(this, BackgroundSoundService.class);
            startService(i);
        } catch (Exception e) {
        }
    }

    /**
     * Handles the button tap. In full-battery mode ("alarma" 1), it clears "alarma_conectada",
     * stops both services, shows the disconnected message and opens MainActivity after 2 s;
     * otherwise it hides the button and shows the PIN pad with a fresh count.
     */
    private void desactivar_alarma() {
        ilus.setVisibility(View.GONE);

        if (prefs.getInt("alarma", 0)==1){
            Log.e("mio","entro en desactivar full");
            // commit() writes the flag synchronously, so it is stored before the services are
            // stopped.
            prefs.edit().putBoolean("alarma_conectada",false).commit();
            try {
                stopService(new Intent(this, BackgroundSoundService.class));
            } catch (Exception e) {
            }
            try {
                Log.e("mio","paro servicio");
                stopService(new Intent(this, FullBatteryService.class));
            } catch (Exception e) {
            }
            bt.setVisibility(View.GONE);
            msj_connect.setImageResource(R.mipmap.fullbattery_alarm_desconected);
            msj_connect.setVisibility(View.VISIBLE);
            // Finishing waits 2 s so the message stays visible. If starting MainActivity throws,
            // the exception is swallowed, finish() is skipped and this screen stays open.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    msj_connect.setVisibility(View.GONE);

                    try {
                        startActivity(new Intent(DesactivarAlarmaActivity.this, MainActivity.class));
                        finish();
                    } catch (Exception e) {
                    }
                }
            },2000);


        }else{
            bt.setVisibility(View.GONE);
            capa_pin.setVisibility(View.VISIBLE);
            capa_teclado.setVisibility(View.VISIBLE);
            capa_fondo_teclado.setVisibility(View.VISIBLE);
            // The stored PIN is reloaded on each attempt, so a change to "d1".."d4" since onCreate
            // is picked up.
            digito1 = prefs.getInt("d1",1);
            digito2 = prefs.getInt("d2",1);
            digito3 = prefs.getInt("d3",1);
            digito4 =prefs.getInt("d4",1);
            digitos = 0;
            lastNum =0;
            checkDigitos();
        }

    }


    /**
     * Picks the illustration by mode, then pulses it with a 300 ms fade of alpha from 1 to 0.2
     * followed by a 300 ms fade from 0.4 to 2.
     */
    private void asigno_dibujo_anim() {
        if(prefs.getInt("alarma",0)==1) {
            ilus.setImageResource(R.mipmap.bateria);
        }else{
            ilus.setImageResource(R.mipmap.advertencia);
        }

        final ObjectAnimator fadeOutAnimation = ObjectAnimator.ofFloat(ilus, "alpha", 1, 0.2f);
        fadeOutAnimation.setDuration(300);

        final ObjectAnimator fadeInAnimation = ObjectAnimator.ofFloat(ilus, "alpha", 0.4f, 2);
        fadeInAnimation.setDuration(300);



        mAnimationSet = new AnimatorSet();

        // after() makes the fade-in wait for the fade-out, so one cycle lasts 600 ms.
        mAnimationSet.play(fadeInAnimation).after(fadeOutAnimation);
        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starting again from onAnimationEnd loops the set until onDestroy cancels it.
                mAnimationSet.start();
            }
        });

        mAnimationSet.start();

    }

    /**
     * Ends the pulse so it no longer holds this screen. The listener goes first, as cancel() also
     * calls onAnimationEnd.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimationSet != null) {
            mAnimationSet.removeAllListeners();
            mAnimationSet.cancel();
        }
    }

    /**
     * Records the latest key. For a count n from 1 to 4, it stores lastNum as the n-th entered
     * digit and shows it in the n-th box, and the fourth digit also triggers compruebaSeries.
     * Counts outside 1 to 4, such as 0 after a reset or 5 after an extra key, match no case and
     * change nothing.
     */
    private void checkDigitos() {
        if(digitos<=4) {
            switch (digitos) {
                case 1:
                    digito1sec = lastNum;
                    pin1.setText(lastNum + "");

                    break;
                case 2:
                    digito2sec = lastNum;
                    pin2.setText(lastNum + "");
                    break;
                case 3:
                    digito3sec = lastNum;
                    pin3.setText(lastNum + "");
                    break;
                case 4:
                    digito4sec = lastNum;
                    pin4.setText(lastNum + "");
                    compruebaSeries();
                    break;
            }
        }

    }

    /**
     * Compares the four entered digits with the stored ones, position by position. Example: with
     * 2-0-1-9 stored, keys 2,0,1,9 match, while keys 2,0,9,1 fail at the third position and show
     * the wrong-code message.
     */
    private void compruebaSeries() {
        if (digito1==digito1sec && digito2==digito2sec && digito3==digito3sec && digito4==digito4sec){
            // On a match, the sound service is stopped at once and the pad is hidden; 2 s later
            // "alarma_conectada" is cleared and AlarmActivity replaces this screen.
            try {
                stopService(new Intent(DesactivarAlarmaActivity.this, BackgroundSoundService.class));
            } catch (Exception e) {
            }

            bt.setVisibility(View.VISIBLE);
            capa_pin.setVisibility(View.GONE);
            capa_teclado.setVisibility(View.GONE);
            capa_fondo_teclado.setVisibility(View.GONE);
            bt.setVisibility(View.GONE);
            msj_connect.setImageResource(R.mipmap.antithef_alarm_desconnected);
            msj_connect.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    prefs.edit().putBoolean("alarma_conectada",false).commit();
                    msj_connect.setVisibility(View.GONE);
                    startActivity(new Intent(DesactivarAlarmaActivity.this, AlarmActivity.class));
                    finish();
                }
            },2000);
        }

        else{
            // On a mismatch, the message shows for 2 s. During that time the count is still 4, so
            // one extra key only raises it to 5 and nothing is shown. The reset then empties the
            // boxes, restores the prompt background and starts counting again at 0.
            msj_wrong.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pin1.setText("");
                    pin2.setText("");
                    pin3.setText("");
                    pin4.setText("");
                    capa_pin.setBackgroundResource(R.mipmap.enter_your_code);
                    msj_wrong.setVisibility(View.GONE);
                    digitos = 0;
                    checkDigitos();
                }
            },2000);

        }
    }


    /**
     * Sets the background from "back": 1 (also the default), 2 or 3 pick fondo1, fondo2 or fondo3.
     * Any other value keeps the layout's image.
     */
    private void coloca_fondo() {
        if(prefs.getInt("back",1)==1) {
            fondo.setImageResource(R.mipmap.fondo1);
        }
        if(prefs.getInt("back",1)==2) {
            fondo.setImageResource(R.mipmap.fondo2);
        }
        if(prefs.getInt("back",1)==3) {
            fondo.setImageResource(R.mipmap.fondo3);
        }
    }

    /**
     * Sets the music stream to full volume when "volumen" is 1 (the default), else to half using
     * integer division; e.g. a maximum of 15 gives 7. Flags 0 means no volume panel is shown.
     */
    private void asigna_volumen() {
        AudioManager audio;
        int niveldefault;

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        if(prefs.getInt("volumen",1)==1) {
            niveldefault = maxVolume;
        }else{
            niveldefault =maxVolume/2;
        }
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, niveldefault, 0);

    }



    //////////////////////////INCIO DISABLE BACK////////////////

    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * Maps each of the ten keys to its digit. While the count is 4 or less, the key is accepted:
     * lastNum takes the digit and the count goes up, so the key after the fourth lifts it to 5.
     * checkDigitos runs on every press, accepted or not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_0:
            if(digitos<=4) {
                lastNum = 0;
                digitos++;
            }
                checkDigitos();
                break;

            case R.id.f_1:
                if(digitos<=4) {
                    lastNum = 1;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_2:
                if(digitos<=4) {
                    lastNum = 2;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_3:
                if(digitos<=4) {
                    lastNum = 3;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_4:
                if(digitos<=4) {
                    lastNum = 4;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_5:
                if(digitos<=4) {
                    lastNum = 5;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_6:
                if(digitos<=4) {
                    lastNum = 6;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_7:
                if(digitos<=4) {
                    lastNum = 7;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_8:
                if(digitos<=4) {
                    lastNum = 8;
                    digitos++;
                }
                checkDigitos();
                break;
            case R.id.f_9:

                if(digitos<=4) {
                    lastNum = 9;
                    digitos++;
                }
                checkDigitos();
                break;
        }

    }
}
