/*
 * Drives MainActivity under Robolectric the way a user would, then checks the shadows of its
 * MediaPlayer, views, shown fragment and the "MyPref" preferences. Every test starts from
 * launcher(), which opens the activity from the package's launch intent and runs it up to resumed.
 * The @Before hook gives every sound a known length, so the shadow player can prepare it and move
 * its position with the looper clock. The click helper idles the main looper after each click, so
 * work the handlers post has run before any assertion. The player is read from the activity's mp
 * field after each step, because several actions swap in a new MediaPlayer.
 */
package com.valrador.talnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talnovo.fragment.Fragment_AboutUs;
import com.talnovo.fragment.Fragment_Aarti;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Same order as the list rows, so row i must load SOUNDS[i]; for example, row 5 is expected to
     * load jai_radha_madhav, which the item-click test also checks.
     */
    private static final int[] SOUNDS = {R.raw.bhaj_hoon_re_mana, R.raw.hare_krishan,
            R.raw.hare_krishna_mahamantra, R.raw.hey_govinda, R.raw.jai_madhav_madan_murli,
            R.raw.jai_radha_madhav, R.raw.krishna_jin_ka_naam_hai, R.raw.krishna_shlok,
            R.raw.sab_se_oochi_prem, R.raw.yashomati_vridan};

    @Before
    public void knowEverySound() {
        // Stands in for the phone's decoder: every sound lasts ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Starts MainActivity from the launcher intent, as a phone would. */
    private ActivityController<MainActivity> launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry does not point at MainActivity, before any
        // behaviour is tested.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // onCreate has built the list and the player.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private MainActivity launch() {
        return launcher().get();
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click handler posted to the main thread; without it, a state or image
        // check could see the view before the handler's work is done.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the player from the Listen tab and starts it. */
    private static MediaPlayer play(MainActivity activity) {
        click(activity, R.id.ListenLinear);
        click(activity, R.id.btnPlay);
        // Read after the start, so the caller holds the exact player that was started and can
        // later check that it was released.
        return activity.mp;
    }

    private static State state(MediaPlayer mp) {
        // The shadow state is tracked separately from MediaPlayer's public methods, which is what
        // lets a test tell STOPPED from END.
        return shadowOf(mp).getState();
    }

    private static void assertImage(int drawable, Button button) {
        // Compares the drawable resource the background was created from, so the check needs no
        // bitmap comparison.
        assertEquals(drawable, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static ListView titleList(MainActivity activity) {
        return activity.findViewById(R.id.aartiList);
    }

    private static SharedPreferences prefs() {
        // The preferences file the activity is expected to write; the item-click test reads the
        // keys "aartiName" and "listen" from it.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void launchOpensOnTheTenTitles() {
        MainActivity activity = launch();

        assertTrue(shown(activity) instanceof Fragment_Aarti);
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());
        ListView list = titleList(activity);
        assertEquals(10, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row; the cast holds only while the
        // list_row root is a TextView.
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        TextView last = (TextView) list.getAdapter().getView(9, null, list);
        assertEquals("Bhaj Hoon Re Mana", first.getText().toString());
        assertEquals("Yashomati Vridan", last.getText().toString());
        for (int id : new int[] {R.id.txtList, R.id.txtListen, R.id.txtSetting}) {
            // Checks the family name the typeface was loaded from, so each of the three tab labels
            // must use the same font file.
            assertEquals("font/gothic.ttf", shadowOf(((TextView) activity.findViewById(id)).getTypeface())
                    .getFontDescription().getFamilyName());
        }
        // With no title saved yet, the player holds the first title.
        assertEquals(R.raw.bhaj_hoon_re_mana, shadowOf(activity.mp).getSourceResId());
    }

    @Test
    public void pickingATitleOpensANewActivityOnItsPlayer() {
        MainActivity list = launch();
        // Clicks row 5 with no row view, passing its id as 5 as well.
        titleList(list).performItemClick(null, 5, 5);

        assertEquals("Jai Raadha Madhav", prefs().getString("aartiName", null));
        assertEquals("listen", prefs().getString("listen", null));
        // The list activity finishes and starts a new MainActivity instead of showing the player
        // itself.
        assertTrue(list.isFinishing());
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        MainActivity player = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.fragment_container).getVisibility());
        // The new activity removes the "listen" flag once it has used it, so a later launch opens
        // on the list again.
        assertFalse(prefs().contains("listen"));
        assertEquals(R.raw.jai_radha_madhav, shadowOf(player.mp).getSourceResId());
    }

    @Test
    public void eachTitleHasItsOwnSoundAndAnUnknownOneKeepsThePlayer() {
        MainActivity activity = launch();
        ListView list = titleList(activity);
        for (int i = 0; i < SOUNDS.length; i++) {
            // Calls selectArti with each row's adapter item, so the rows and SOUNDS must stay in
            // the same order.
            activity.selectArti((String) list.getAdapter().getItem(i));
            assertEquals(SOUNDS[i], shadowOf(activity.mp).getSourceResId());
        }
        MediaPlayer last = activity.mp;
        activity.selectArti("Govind Bolo");
        // An unknown title neither builds nor replaces a player: mp is still the same object.
        assertSame(last, activity.mp);
    }

    @Test
    public void playPausesAndResumesWhereItWas() {
        MainActivity activity = launch();
        Button play = activity.findViewById(R.id.btnPlay);

        click(activity, R.id.btnPlay);
        assertEquals(State.STARTED, state(activity.mp));
        assertImage(R.drawable.pause, play);

        // Moves the looper clock by 1500 ms; the shadow player's position follows that clock,
        // which is why the paused position is at least 1500.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        click(activity, R.id.btnPlay);
        assertEquals(State.PAUSED, state(activity.mp));
        int pausedAt = activity.mp.getCurrentPosition();
        assertTrue(pausedAt >= 1500);
        assertImage(R.drawable.play, play);

        click(activity, R.id.btnPlay);
        assertEquals(State.STARTED, state(activity.mp));
        // Resuming keeps the position reached at pause rather than seeking back to 0.
        assertEquals(pausedAt, activity.mp.getCurrentPosition());
        assertImage(R.drawable.pause, play);
    }

    @Test
    public void stopBuildsANewPlayerForTheSameTitle() {
        MainActivity activity = launch();
        MediaPlayer playing = play(activity);

        click(activity, R.id.btnStop);
        // END means the old player was released, not just stopped.
        assertEquals(State.END, state(playing));
        assertNotSame(playing, activity.mp);
        // The new player loads the same sound as before, so a later play starts that title from
        // its beginning.
        assertEquals(R.raw.bhaj_hoon_re_mana, shadowOf(activity.mp).getSourceResId());
        assertImage(R.drawable.play, activity.findViewById(R.id.btnPlay));

        click(activity, R.id.btnPlay);
        assertEquals(State.STARTED, state(activity.mp));
    }

    @Test
    public void listenTabShowsThePlayer() {
        MainActivity activity = launch();
        click(activity, R.id.ListenLinear);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_container).getVisibility());
    }

    @Test
    public void listTabStopsThePlayerAndShowsTheList() {
        MainActivity activity = launch();
        MediaPlayer playing = play(activity);

        click(activity, R.id.listLinear);
        assertEquals(State.END, state(playing));
        // After the list tab, the replacement player is prepared but idle, so switching tabs never
        // leaves a sound playing.
        assertEquals(State.PREPARED, state(activity.mp));
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_container).getVisibility());
        assertTrue(shown(activity) instanceof Fragment_Aarti);
    }

    @Test
    public void aboutTabStopsThePlayerAndShowsAboutUs() {
        MainActivity activity = launch();
        MediaPlayer playing = play(activity);

        click(activity, R.id.settingLinear);
        assertEquals(State.END, state(playing));
        assertImage(R.drawable.play, activity.findViewById(R.id.btnPlay));
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());
        assertTrue(shown(activity) instanceof Fragment_AboutUs);
        // The about fragment's root view is used directly as a TextView holding
        // R.string.about_text.
        TextView about = (TextView) shown(activity).getView();
        assertEquals(activity.getString(R.string.about_text), about.getText().toString());
    }

    @Test
    public void shareSendsTheShareTextThroughAChooser() {
        MainActivity activity = launch();
        // Routes the click through the activity's options-item handling, just as a toolbar press
        // would.
        shadowOf(activity).clickMenuItem(R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT, so it is unwrapped before
        // its action, type and text are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Top10 Krishna Aarti app."));
    }

    @Test
    public void backStopsThePlayerAndCloses() {
        ActivityController<MainActivity> controller = launcher();
        MainActivity activity = controller.get();
        MediaPlayer playing = play(activity);

        activity.onBackPressed();
        // Back only stops the player; it stays unreleased until the activity is destroyed.
        assertEquals(State.STOPPED, state(playing));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Release happens in the destroy step, so running pause, stop and destroy in this order is
        // what moves the player from STOPPED to END.
        assertEquals(State.END, state(playing));
    }
}
