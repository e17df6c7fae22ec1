/*
 * Robolectric tests that drive MainActivity through an ActivityController. start() registers media
 * info for the three whip sounds and a shadow accelerometer, and it records every MediaPlayer
 * created so tests can count plays and inspect the latest one. Helpers tap the whip button, send
 * accelerometer readings and finish playback. Together the tests cover the picker contents,
 * one-at-a-time playback, the shake threshold, pause and resume, advert counting across
 * relaunches, the banner and the counter's cap.
 */
package com.apps.toffeesoft.thewhipapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.widget.NumberPicker;
import com.apps.toffeesoft.thewhipapp.Logic.AdvertTimer;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private SensorManager sensors;
    private Sensor accelerometer;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        for (int id : new int[] {R.raw.whip_1, R.raw.whip_2, R.raw.whip_3}) {
            // Gives each whip resource a 300 ms duration and no preparation delay, so the shadow
            // player can load it by that data source.
            ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        // Players are appended in creation order, so players.size() counts plays started and
        // last() is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Context context = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer must be added before launch(), so that getDefaultSensor in
        // ShakeListener.resume finds a sensor to register against.
        shadowOf(sensors).addSensor(accelerometer);
        launch();
    }

    private void launch() {
        // setup() takes the activity through create, start and resume, so the fragment's views
        // exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static DataSource source(int id) {
        // This URI must match the data source the app passes to the player, or the getDataSource
        // comparisons fail.
        return DataSource.toDataSource("android.resource://com.apps.toffeesoft.thewhipapp/" + id);
    }

    private NumberPicker picker() {
        return activity.findViewById(R.id.numberPicker);
    }

    private void tap() {
        activity.findViewById(R.id.imgBtnWhip).performClick();
    }

    /**
     * x = 0 gives a 1 g reading, which does nothing; x = 30 gives about 3.22 g, which is over the
     * 2.5 g limit.
     */
    private void shake(float x) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0, 9.81f}).build());
    }

    private MediaPlayer last() {
        return players.get(players.size() - 1);
    }

    private void playAndComplete() {
        tap();
        // Firing the completion listener ends playback, so the next tap may create a new player.
        shadowOf(last()).invokeCompletionListener();
    }

    private int advertCount() {
        // A fresh AdvertTimer still reads the running count, because the count is kept outside any
        // one instance, as the relaunch test relies on.
        return new AdvertTimer(activity).getAdvertCount();
    }

    @Test
    public void openShowsPickerButtonAndBanner() {
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.whip_array)),
                Arrays.asList(picker().getDisplayedValues()));
        // Three names map to indexes 0 to 2.
        assertEquals(2, picker().getMaxValue());
        assertTrue(activity.findViewById(R.id.imgBtnWhip).isShown());
        assertTrue(activity.findViewById(R.id.adViewHome).isShown());
    }

    @Test
    public void tapPlaysPickedWhipOnceAtATime() {
        picker().setValue(1);
        tap();
        assertEquals(1, players.size());
        assertEquals(source(R.raw.whip_2), shadowOf(last()).getDataSource());
        assertTrue(last().isPlaying());
        // A tap while a sound is playing must not start a second player.
        tap();
        assertEquals(1, players.size());
        shadowOf(last()).invokeCompletionListener();
        tap();
        assertEquals(2, players.size());
    }

    @Test
    public void hardShakePlaysAndStillnessDoesNot() {
        picker().setValue(2);
        shake(0);
        assertTrue(players.isEmpty());
        shake(30);
        assertEquals(source(R.raw.whip_3), shadowOf(last()).getDataSource());
    }

    @Test
    public void pauseStopsSoundAndSensorUntilResume() {
        tap();
        // Pausing must release the player (END state) and unregister the sensor, so the shake at
        // 205 plays nothing until resume.
        controller.pause();
        assertEquals(State.END, shadowOf(last()).getState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        shake(30);
        assertEquals(1, players.size());
        controller.resume();
        shake(30);
        assertEquals(2, players.size());
    }

    @Test
    public void interstitialShowsAfterNinthSoundAcrossRestarts() throws Exception {
        for (int i = 0; i < 8; i++) {
            playAndComplete();
        }
        assertEquals(8, advertCount());
        // The activity is fully torn down before a new one is launched, to prove the count
        // survives.
        controller.pause().stop().destroy();
        launch();
        assertEquals(8, advertCount());
        // The ninth completed play triggers the advert, after which the count reads 0.
        playAndComplete();
        assertEquals(0, advertCount());
        Field ad = MainActivityFragment.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        Object fragment = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // show() clears the loaded flag, so true here means loadAd was called again after the
        // advert closed.
        assertTrue(((InterstitialAd) ad.get(fragment)).isLoaded());
    }

    @Test
    public void bannerIsLoadedOnOpen() {
        // AdView.loadAd sets a background colour, so a non-null background shows that loadAd ran.
        assertNotNull(activity.findViewById(R.id.adViewHome).getBackground());
    }

    @Test
    public void advertCountStopsAtNine() {
        AdvertTimer timer = new AdvertTimer(activity);
        for (int i = 1; i <= 12; i++) {
            timer.updateAdvertCount();
            assertEquals(Math.min(i, timer.ADD_WAIT_COUNT), timer.getAdvertCount());
            // The count rises by one per update until it reaches ADD_WAIT_COUNT and then holds.
            // showAdvert() becomes true at that point and stays true.
            assertEquals(i >= timer.ADD_WAIT_COUNT, timer.showAdvert());
        }
    }
}
