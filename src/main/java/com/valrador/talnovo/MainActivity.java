/*
 * Switches between a fragment container, holding the aarti list or the about page, and a player
 * panel that plays one aarti with MediaPlayer. onCreate reads "aartiName" and "listen" from
 * "MyPref". When Fragment_Aarti has set "listen", the player panel opens and the flag is removed,
 * so the next start shows the list again. selectArti maps the saved title to a raw audio resource
 * and creates mp. Every stop path releases mp and calls selectArti again, so a usable player
 * always follows. playState drives the play button cycle.
 */
package com.valrador.talnovo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnovo.fragment.Fragment_Aarti;
import com.talnovo.fragment.Fragment_AboutUs;

public class MainActivity extends Activity {

    LinearLayout listLinear, ListenLinear, settingLinear;
    TextView txtList, txtListen, txtSetting;
    FrameLayout fragment_container;
    RelativeLayout relativeLayout;
    MediaPlayer mp;
    Button btnPlay, btnStop;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String savedAartiName, isPlaying, listen;
    /**
     * Playback position in milliseconds, taken at pause and passed to seekTo when playback
     * resumes.
     */
    int savedPosition = 0;
    // 1 = stopped, 2 = playing, 3 = paused
    int playState = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // Null until a title has been tapped, and selectArti loads the first track for null.
        savedAartiName = pref.getString("aartiName", null);
        listen = pref.getString("listen", null);

        relativeLayout = findViewById(R.id.relativeLayout);
        listLinear = findViewById(R.id.listLinear);
        ListenLinear = findViewById(R.id.ListenLinear);
        settingLinear = findViewById(R.id.settingLinear);

        // Text
        txtList = findViewById(R.id.txtList);
        txtListen = findViewById(R.id.txtListen);
        txtSetting = findViewById(R.id.txtSetting);
        fragment_container = findViewById(R.id.fragment_container);
        btnPlay = findViewById(R.id.btnPlay);
        btnStop = findViewById(R.id.btnStop);

        Typeface font = Typeface.createFromAsset(getAssets(), "font/gothic.ttf");

        txtList.setTypeface(font);
        txtListen.setTypeface(font);
        txtSetting.setTypeface(font);

        // The flag is removed right after use, so the player panel opens once per tap in the list.
        if (listen != null) {
            fragment_container.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            editor.remove("listen");
            editor.commit();
        } else {
            Fragment listFragment = new Fragment_Aarti();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(R.id.fragment_container, listFragment);
            transaction.commit();
        }


        // Only swaps visibility, so mp keeps playing or stays paused as it was.
        ListenLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment_container.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });

        listLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A released MediaPlayer cannot be reused, so selectArti builds a new one.
                // playState returns to 1, so the next Play starts from the beginning.
                mp.stop();
                mp.release();
                btnPlay.setBackgroundResource(R.drawable.play);
                selectArti(savedAartiName);
                playState = 1;
                fragment_container.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                Fragment listFragment = new Fragment_Aarti();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment_container, listFragment);
                transaction.commit();
            }
        });
        settingLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same teardown as the list tab, so no audio plays while the about page is shown.
                mp.stop();
                mp.release();
                btnPlay.setBackgroundResource(R.drawable.play);
                selectArti(savedAartiName);
                playState = 1;
                fragment_container.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.GONE);
                Fragment aboutusFragment = new Fragment_AboutUs();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(null);
                transaction.replace(R.id.fragment_container, aboutusFragment);
                transaction.commit();
            }
        });
        btnPlay = findViewById(R.id.btnPlay);
        btnStop = findViewById(R.id.btnStop);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        // Creates the first player before any button listener can touch mp.
        selectArti(savedAartiName);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three-step cycle. With state 1, start() is called and the state becomes 2.
                // Tapping again at, say, 42000 ms saves 42000, pauses and sets 3. The next tap
                // seeks to 42000, restarts and sets 2.
                if (playState == 1) {

                    mp.start();
                    playState = 2;
                    btnPlay.setBackgroundResource(R.drawable.pause);
                } else if (playState == 2) {
                    playState = 3;
                    savedPosition = mp.getCurrentPosition();
                    mp.pause();
                    btnPlay.setBackgroundResource(R.drawable.play);
                } else if (playState == 3) {
                    playState = 2;
                    mp.seekTo(savedPosition);
                    mp.start();
                    btnPlay.setBackgroundResource(R.drawable.pause);
                }

            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop releases the player and loads the same title afresh, so the following Play
                // starts at position zero in state 1.
                mp.stop();
                mp.release();
                playState = 1;
                selectArti(savedAartiName);
                btnPlay.setBackgroundResource(R.drawable.play);
            }
        });
    }


    /**
     * Compares titles exactly and case-sensitively, in the same order as Fragment_Aarti's list.
     * MediaPlayer.create returns an already prepared player, so start() works without prepare(). A
     * non-null title with no match leaves mp unchanged.
     */
    public void selectArti(String aartiName) {
        if (aartiName == null || aartiName.equals("Bhaj Hoon Re Mana")) {
            mp = MediaPlayer.create(this, R.raw.bhaj_hoon_re_mana);
        } else if (aartiName.equals("Hare Krishna")) {
            mp = MediaPlayer.create(this, R.raw.hare_krishan);
        } else if (aartiName.equals("Hare Krishna Maha Mantra")) {
            mp = MediaPlayer.create(this, R.raw.hare_krishna_mahamantra);
        } else if (aartiName.equals("Hey Govinda")) {
            mp = MediaPlayer.create(this, R.raw.hey_govinda);
        } else if (aartiName.equals("Jai Madhav Madan Murli")) {
            mp = MediaPlayer.create(this, R.raw.jai_madhav_madan_murli);
        } else if (aartiName.equals("Jai Raadha Madhav")) {
            mp = MediaPlayer.create(this, R.raw.jai_radha_madhav);
        } else if (aartiName.equals("Krishna Jin Ka Naam Hai")) {
            mp = MediaPlayer.create(this, R.raw.krishna_jin_ka_naam_hai);
        } else if (aartiName.equals("Krishna Shlok")) {
            mp = MediaPlayer.create(this, R.raw.krishna_shlok);
        } else if (aartiName.equals("Sab Se Oochi Prem")) {
            mp = MediaPlayer.create(this, R.raw.sab_se_oochi_prem);
        } else if (aartiName.equals("Yashomati Vridan")) {
            mp = MediaPlayer.create(this, R.raw.yashomati_vridan);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:

                // Sends a plain-text message through the system chooser, so the user picks the
                // receiving app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Download Top10 Krishna Aarti app. https://play.google.com/store/apps/details?id=com.example.talnovo";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;


            default:
                break;
        }

        // Delegates to the superclass after handling, so its return value decides whether the
        // selection counts as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super may only pop a fragment from the back stack. The finish() below closes the
        // activity in every case after playback is stopped.
        super.onBackPressed();
        mp.stop();
        btnPlay.setBackgroundResource(R.drawable.play);
        editor.remove("mp");
        editor.commit();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources when the activity goes away.
        mp.release();
    }
}
