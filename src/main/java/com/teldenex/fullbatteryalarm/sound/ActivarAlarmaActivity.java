/*
 * Arms one of two alarm modes from a single button, based on stored preferences. A tap runs
 * activar_alarma, which checks the "movil_conectado" flag and the "alarma" mode. Mode 1 reads the
 * battery level and then either starts FullBatteryService or sends the user to settings; any other
 * mode first needs a four-digit PIN typed twice on an on-screen keypad. onClick, checkDigitos,
 * compruebaSeries and onBackPressed share status, digitos, lastNum and two digit series, and
 * Handler delays sequence the prompts. A matching PIN is saved as "d1" to "d4", and a later tap
 * records "alarma_conectada" and returns to the home screen.
 */
package com.teldenex.fullbatteryalarm.sound;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rxdroider.adpps.ADpps;
import com.rxdroider.adpps.ActivityADpps;

public class ActivarAlarmaActivity extends ActivityADpps implements View.OnClickListener{

    SharedPreferences prefs;
    ImageView bt;
    ImageView ilus;
    ImageView fondo;
    /**
     * Entry phase: 0 while the first series is typed, 2 during confirmation; checkDigitos treats
     * any non-zero value as confirmation.
     */
    int status;
    /**
     * Digits typed in the current pass, from 0 to 5. onClick stops counting at 5 and checkDigitos
     * acts only on 0 to 4, so a fifth tap is ignored.
     */
    int digitos;
    /**
     * Value of the key pressed last; checkDigitos copies it into the field and series slot chosen
     * by digitos.
     */
    int lastNum;
    /**
     * First-pass digits and their confirmation counterparts (the sec ones); compruebaSeries
     * compares them pair by pair.
     */
    int digito1,digito2,digito3,digito4,digito1sec,digito2sec,digito3sec,digito4sec;
    EditText pin1, pin2, pin3, pin4;
    ImageView msj_connect,msj_wrong;
    LinearLayout capa_pin,capa_teclado,capa_fondo_teclado;
    /**
     * Set only when both series match, and never read back from preferences, so each new instance
     * of this activity asks for the PIN again.
     */
    boolean isPin_apuntado;
    FrameLayout f0,f1,f2,f3,f4,f5,f6,f7,f8,f9;
    MediaPlayer mp;
    AudioManager audioManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activar_alarma);
        setBanner(R.id.hueco_banner);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        fondo = (ImageView)findViewById(R.id.iv_fondo);
        status = 0;
        digitos = 0;
        lastNum = 0;
        isPin_apuntado = false;


        msj_connect = (ImageView)findViewById(R.id.iv_mensaje_connect);
        msj_wrong = (ImageView)findViewById(R.id.iv_mensaje_wrong);

        bt = (ImageView)findViewById(R.id.iv_activar);
        bt.setImageResource(R.mipmap.bt_activate);

        bt.setVisibility(View.VISIBLE);
        msj_connect.setVisibility(View.GONE);
        msj_wrong.setVisibility(View.GONE);

        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);


        pin1 = (EditText)findViewById(R.id.edit_pin1);
        pin2 = (EditText)findViewById(R.id.edit_pin2);
        pin3 = (EditText)findViewById(R.id.edit_pin3);
        pin4 = (EditText)findViewById(R.id.edit_pin4);

        // TYPE_NULL keeps the soft keyboard away, so digits arrive only through the keypad frames
        // and onClick.
        pin1.setInputType(InputType.TYPE_NULL);
        pin2.setInputType(InputType.TYPE_NULL);
        pin3.setInputType(InputType.TYPE_NULL);
        pin4.setInputType(InputType.TYPE_NULL);


        capa_pin = (LinearLayout)findViewById(R.id.capa_pin);
        capa_pin.setVisibility(View.GONE);

        capa_fondo_teclado = (LinearLayout)findViewById(R.id.capa_teclado_fondo);
        capa_fondo_teclado.setVisibility(View.GONE);

        capa_teclado = (LinearLayout)findViewById(R.id.capa_teclado);
        capa_teclado.setVisibility(View.GONE);

        // All ten keypad frames share this activity as listener; onClick tells them apart by view
        // ID.
        f0= (FrameLayout)findViewById(R.id.f_0);
        f0.setOnClickListener(this);

        f1= (FrameLayout)findViewById(R.id.f_1);
        f1.setOnClickListener(this);

        f2= (FrameLayout)findViewById(R.id.f_2);
        f2.setOnClickListener(this);

        f3= (FrameLayout)findViewById(R.id.f_3);
        f3.setOnClickListener(this);

        f4= (FrameLayout)findViewById(R.id.f_4);
        f4.setOnClickListener(this);

        f5= (FrameLayout)findViewById(R.id.f_5);
        f5.setOnClickListener(this);

        f6= (FrameLayout)findViewById(R.id.f_6);
        f6.setOnClickListener(this);

        f7= (FrameLayout)findViewById(R.id.f_7);
        f7.setOnClickListener(this);

        f8= (FrameLayout)findViewById(R.id.f_8);
        f8.setOnClickListener(this);

        f9= (FrameLayout)findViewById(R.id.f_9);
        f9.setOnClickListener(this);


        Typeface typeFace=Typeface.createFromAsset(getAssets(),"KeepCalm-Medium.ttf");

        // Digit size is one tenth of the screen width in pixels, e.g. a 1080 px wide screen gives
        // 108 px digits.
        pin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin1.setTypeface(typeFace);
        pin1.setTextColor(Color.WHITE);

        pin2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin2.setTypeface(typeFace);
        pin2.setTextColor(Color.WHITE);

        pin3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin3.setTypeface(typeFace);
        pin3.setTextColor(Color.WHITE);

        pin4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 10);
        pin4.setTypeface(typeFace);
        pin4.setTextColor(Color.WHITE);


        // Must run after prefs and fondo are assigned above, since it reads one and sets the
        // other.
        coloca_fondo();

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activar_alarma();

            }
        });

    }

    /**
     * Decides what the main button does from conditions read in order: the connection flag, the
     * alarm mode, and then either the battery level (mode 1) or whether a PIN was set. Each
     * outcome shows an image in msj_connect and hides it again after a Handler delay.
     */
    public void activar_alarma(){

        // A missing key reads as false, which takes the final branch and only flashes a connect
        // notice for one second.
        if (prefs.getBoolean("movil_conectado",false)){

            // AlarmActivity stores 1 for its full-battery button; any other value, including the
            // default 0, leads to the PIN path.
            if (prefs.getInt("alarma", 0) == 1){

                // With the battery already at level 100 nothing is armed; after 1.5 seconds the
                // user is sent to SettingsActivity instead.
                if (comprueba_quenofull()){

                    msj_connect.setImageResource(R.mipmap.battery_yafull);
                    msj_connect.setVisibility(View.VISIBLE);


                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run(){
                            msj_connect.setVisibility(View.GONE);

                            startActivity(new Intent(ActivarAlarmaActivity.this, SettingsActivity.class));
                            ActivarAlarmaActivity.this.finish();

                        }
                    }, 1500);

                }else{

                    // commit writes synchronously, so the flag is stored before the service is
                    // started.
                    prefs.edit().putBoolean("alarma_conectada", true).commit();
                    Log.e("tag", "conecto full");
                    //activamos servicio
                    try {
                        // Any exception from starting the service is swallowed, and the
                        // confirmation image still appears.
                        startService(new Intent(this, FullBatteryService.class));
                    } catch (Exception ex) {

                    }

                    msj_connect.setImageResource(R.mipmap.fullbattery_alarm_conected);
                    msj_connect.setVisibility(View.VISIBLE);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run(){
                            msj_connect.setVisibility(View.GONE);
                            goSalgoApp();

                        }
                    }, 1000);

                }




            }else{

                // A tap without a confirmed PIN swaps the button for the PIN prompt and keypad;
                // checkDigitos with digitos 0 clears the four fields.
                if (!isPin_apuntado){

                    bt.setVisibility(View.GONE);
                    capa_pin.setVisibility(View.VISIBLE);
                    capa_teclado.setVisibility(View.VISIBLE);
                    capa_fondo_teclado.setVisibility(View.VISIBLE);

                    checkDigitos();


                }else{

                    // Reached on a tap after compruebaSeries has stored a matching PIN in this
                    // activity instance.
                    prefs.edit().putBoolean("alarma_conectada", true).commit();
                    Log.e("tag","conecto robo");
                    msj_connect.setImageResource(R.mipmap.antithef_alarm_connected);
                    msj_connect.setVisibility(View.VISIBLE);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run(){
                            msj_connect.setVisibility(View.GONE);
                            goSalgoApp();

                        }
                    }, 1000);
                }


            }



        }else{
            msj_connect.setImageResource(R.mipmap.asviso_connect);
            msj_connect.setVisibility(View.VISIBLE);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run(){
                    msj_connect.setVisibility(View.GONE);

                }
            }, 1000);
        }

    }

    /**
     * Shows the digit counter on screen. At 0 it clears all fields; at 1 to 4 it writes lastNum
     * into the matching field and stores it in the first or confirmation series, as status
     * selects; above 4 it does nothing. Example: 7 as the third key gives digitos 3, shows 7 in
     * pin3 and stores it in digito3 on the first pass or digito3sec on the second.
     */
    private void checkDigitos(){

        if (digitos<=4){

            switch (digitos){

                case 0:

                    pin1.setText("");
                    pin2.setText("");
                    pin3.setText("");
                    pin4.setText("");


                    break;

                case 1:

                    pin1.setText(""+lastNum);

                    if (status == 0){

                        digito1 = lastNum;

                    }else{

                        digito1sec = lastNum;

                    }


                    break;

                case 2:

                    pin2.setText("" + lastNum);

                    if (status == 0){

                        digito2 = lastNum;

                    }else{

                        digito2sec = lastNum;

                    }


                    break;

                case 3:

                    pin3.setText(""+lastNum);

                    if (status == 0){

                        digito3 = lastNum;

                    }else{

                        digito3sec = lastNum;

                    }

                    break;

                case 4:

                    pin4.setText(""+lastNum);

                    if (status == 0){
                        digito4 = lastNum;

                        // After 600 ms the prompt switches to confirmation, status becomes 2 and
                        // the fields clear for the second entry. A tap during the delay pushes
                        // digitos to 5 and is ignored.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run(){

                                capa_pin.setBackgroundResource(R.mipmap.confirm_your_code);
                                status = 2;
                                digitos = 0;
                                checkDigitos();

                            }
                        }, 600);


                    }else{
                        digito4sec = lastNum;
                        // Compare after 500 ms, unless Back restarted entry meanwhile, then clear
                        // the fields. On a mismatch, compruebaSeries puts status back to 0 one
                        // second later.
                        status = 2;


                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run(){

                                if (status == 2) {
                                    compruebaSeries();
                                }
                                digitos = 0;
                                checkDigitos();

                            }
                        }, 500);



                    }

                    break;




            }

        }
    }

    /**
     * Compares the two series digit by digit; e.g. 1234 then 1243 fails at the third pair (3 vs
     * 4). A match saves the PIN, hides the keypad layers, brings the button back and sets
     * isPin_apuntado. A mismatch shows the wrong-code image for one second, then restarts entry
     * from the first pass.
     */
    private void compruebaSeries(){

        if (digito1==digito1sec && digito2==digito2sec && digito3==digito3sec && digito4==digito4sec){


            prefs.edit().putInt("d1",digito1).commit();
            prefs.edit().putInt("d2",digito2).commit();
            prefs.edit().putInt("d3",digito3).commit();
            prefs.edit().putInt("d4",digito4).commit();

            bt.setVisibility(View.VISIBLE);
            capa_pin.setVisibility(View.GONE);
            capa_teclado.setVisibility(View.GONE);
            capa_fondo_teclado.setVisibility(View.GONE);

            isPin_apuntado = true;
            // Leaving the confirmation phase means a later Back press leaves the screen instead of
            // restarting entry.
            status = 0;
            Log.e("mio","ok");

        }else{

            msj_wrong.setVisibility(View.VISIBLE);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run(){

                    // status stays 2 until this delay ends, so Back pressed while the wrong-code
                    // image shows also restarts entry.
                    status = 0;
                    capa_pin.setBackgroundResource(R.mipmap.enter_your_code);
                    msj_wrong.setVisibility(View.GONE);
                    digitos = 0;
                    lastNum = 0;
                    checkDigitos();

                }
            }, 1000);

        }

    }

    /**
     * Reads the level without keeping a receiver: registerReceiver with a null receiver returns
     * the last sticky ACTION_BATTERY_CHANGED broadcast. Returns true only when EXTRA_LEVEL is
     * exactly 100; any other level, including the -1 fallback, gives false. If reading throws, a
     * toast appears and false is returned, so activar_alarma goes on to arm.
     */
    private boolean comprueba_quenofull(){

        boolean estado = false;
        try{
            //estado bateria
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent batteryStatus = registerReceiver(null, ifilter);
            int estadoBat = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            if (estadoBat == 100){
                estado = true;
            }

        }catch(Exception ex){
            Toast.makeText(getApplicationContext(), "Error al obtener estado de la batería", Toast.LENGTH_SHORT).show();
        }



        return estado;


    }


    /**
     * Uses the "back" preference with default 1; a value other than 1, 2 or 3 leaves fondo
     * unchanged.
     */
    private void coloca_fondo(){
        if (prefs.getInt("back", 1) == 1){
            fondo.setImageResource(R.mipmap.fondo1);
        }
        if (prefs.getInt("back", 1) == 2){
            fondo.setImageResource(R.mipmap.fondo2);
        }
        if (prefs.getInt("back", 1) == 3){
            fondo.setImageResource(R.mipmap.fondo3);
        }
    }



    /**
     * Starts the HOME category intent to show the launcher, turns off the transition animation and
     * finishes this activity.
     */
    private void goSalgoApp(){

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startActivity(startMain);
        overridePendingTransition(0, 0);
        ActivarAlarmaActivity.this.finish();
    }



    /**
     * During the confirmation pass (status 2), Back clears both series and restarts PIN entry from
     * the first pass and its prompt. Otherwise it leaves through ADpps.onBackActivity.
     */
    @Override
    public void onBackPressed(){
        if (status == 2){

            digito1 = 0;
            digito2 = 0;
            digito3 = 0;
            digito4 = 0;
            digito1sec = 0;
            digito2sec = 0;
            digito3sec = 0;
            digito4sec = 0;
            status = 0;

            capa_pin.setBackgroundResource(R.mipmap.enter_your_code);
            capa_pin.setVisibility(View.VISIBLE);
            msj_wrong.setVisibility(View.GONE);
            // Resetting digitos before checkDigitos clears all four fields.
            digitos = 0;
            lastNum = 0;
            checkDigitos();


        }else{

            ADpps.onBackActivity(ActivarAlarmaActivity.this,SettingsActivity.class,null);
        }



    }

    /**
     * All ten keys work the same way: the key's value goes to lastNum and digitos advances only
     * while it is at most 4, then checkDigitos updates the display. Example: after four digits a
     * fifth tap sets digitos to 5, which checkDigitos ignores, and later taps change nothing until
     * a delayed reset sets digitos back to 0.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.f_0:

                if (digitos <= 4){
                    lastNum = 0;
                    digitos++;
                }

                checkDigitos();


                break;

            case R.id.f_1:

                if (digitos <= 4){
                    lastNum = 1;
                    digitos++;
                }

                checkDigitos();


                break;

            case R.id.f_2:

                if (digitos <= 4){
                    lastNum = 2;
                    digitos++;
                }

                checkDigitos();

                break;
            case R.id.f_3:

                if (digitos <= 4){
                    lastNum = 3;
                    digitos++;
                }

                checkDigitos();


                break;
            case R.id.f_4:

                if (digitos <= 4){
                    lastNum = 4;
                    digitos++;
                }

                checkDigitos();


                break;
            case R.id.f_5:

                if (digitos <= 4){
                    lastNum = 5;
                    digitos++;
                }

                checkDigitos();


                break;
            case R.id.f_6:

                if (digitos <= 4){
                    lastNum = 6;
                    digitos++;
                }

                checkDigitos();


                break;
            case R.id.f_7:

                if (digitos <= 4){
                    lastNum = 7;
                    digitos++;
                }

                checkDigitos();


                break;
            case R.id.f_8:

                if (digitos <= 4){
                    lastNum = 8;
                    digitos++;
                }

                checkDigitos();


                break;
            case R.id.f_9:

                if (digitos <= 4){
                    lastNum = 9;
                    digitos++;
                }

                checkDigitos();


                break;

        }

    }
}
