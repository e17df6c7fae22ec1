/*
 * Runs the whip screen: a picker chooses one of the whip sounds, and a button tap or a device
 * shake plays it. Each play that starts bumps the stored AdvertTimer count. When the sound ends,
 * the player is released, and an interstitial is shown only if one has loaded and the timer says
 * it is due; the counter is then reset. Closing an interstitial requests the next one. Pausing
 * stops shake detection and releases any sound.
 */
package com.apps.toffeesoft.thewhipapp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.NumberPicker;

import com.apps.toffeesoft.thewhipapp.Logic.AdvertTimer;
import com.apps.toffeesoft.thewhipapp.Logic.ShakeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivityFragment extends Fragment {
    private NumberPicker mNumberPicker = null;
    private MediaPlayer mMediaPlayer = null;
    private ImageButton mWhipImageButton = null;
    private ShakeListener mShaker;
    private AdView mAdView = null;
    private InterstitialAd mInterstitialAd = null;
    private AdvertTimer mAdvertTimer = null;

    public MainActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        mNumberPicker = view.findViewById(R.id.numberPicker);
        mNumberPicker.setMinValue(0);
        // The picker's indices 0 to length-1 line up with whip_array entries and with the cases in
        // getRawWhipId.
        mNumberPicker.setMaxValue(getResources().getStringArray(R.array.whip_array).length - 1);
        mNumberPicker.setDisplayedValues(getResources().getStringArray(R.array.whip_array));
        mNumberPicker.setOnValueChangedListener(whipValueChanged);
        mWhipImageButton = view.findViewById(R.id.imgBtnWhip);
        mWhipImageButton.setOnClickListener(onWhipClickListener);
        mShaker = new ShakeListener(getActivity());
        mShaker.setOnShakeListener(new ShakeListener.OnShakeListener(){
            public void onShake(){
                playSound(getRawWhipId());
            }
        });
        if (mAdView == null) {
            mAdView = view.findViewById(R.id.adViewHome);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }

        // This call must come before setAdListener, because it creates mInterstitialAd on the
        // first call. The listener then loads a fresh ad after each close, so one can be ready for
        // the next due slot.
        initInterstitialAd();
        mInterstitialAd.setAdListener(
                new AdListener() {
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });

        if (mAdvertTimer == null) {
            mAdvertTimer = new AdvertTimer(getActivity());
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Shake detection stops here and restarts in onResume, and any sound is released, so
        // nothing plays while the screen is in the background.
        mShaker.pause();
        mediaOnPause();
    }

    public void onResume() {
        super.onResume();
        mShaker.resume();
    }

    /**
     * Nulling the field after release makes playSound build a new player next time instead of
     * reusing a released one.
     */
    public void mediaOnPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void playSound(int rawId) {
        // Taps and shakes during a playing sound are ignored, so sounds never overlap and the
        // advert count rises only when a sound actually starts.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            mMediaPlayer = MediaPlayer.create(getActivity(), rawId);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.start();
            if (mAdvertTimer != null) {
                mAdvertTimer.updateAdvertCount();
            }
        }
    }

    private int getRawWhipId() {

        int intRawId;

        // Values 0, 1 and 2 pick whip_1 to whip_3. Any other value falls back to whip_1; with four
        // picker entries, index 3 would also play whip_1.
        switch (mNumberPicker.getValue()) {
            case 0:
                intRawId = R.raw.whip_1;
                break;
            case 1:
                intRawId = R.raw.whip_2;
                break;
            case 2:
                intRawId = R.raw.whip_3;
                break;
            default:
                intRawId = R.raw.whip_1;
                break;
        }
        return intRawId;
    }

    /**
     * Nothing happens here, because getRawWhipId reads the picker's current value at each play.
     */
    NumberPicker.OnValueChangeListener whipValueChanged = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        }
    };

    /**
     * The advert check runs only after a sound has finished, so an interstitial never cuts a sound
     * short. Releasing and nulling the player lets the next play create a fresh one.
     */
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            callInterstitialAd();
        }
    };

    private View.OnClickListener onWhipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playSound(getRawWhipId());
        }
    };

    private void initInterstitialAd() {
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.ad_home_screen_interstitial));
            requestNewInterstitial();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * If the count is 9 but no ad has loaded, nothing is shown and the counter stays at 9. The
     * check then repeats when the next sound completes.
     */
    private void callInterstitialAd(){
        if (mAdvertTimer != null &&
                mInterstitialAd.isLoaded() && mAdvertTimer.showAdvert()) {
            mInterstitialAd.show();
            mAdvertTimer.resetCounter();
        }
    }
}
