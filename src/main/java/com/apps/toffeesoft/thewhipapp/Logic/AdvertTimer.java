/*
 * Counts sound plays in the activity's own private preferences so an advert becomes due after a
 * set number of plays. updateAdvertCount raises the stored count up to ADD_WAIT_COUNT, showAdvert
 * reports when it sits there, and resetCounter returns it to zero after an advert is shown.
 */
package com.apps.toffeesoft.thewhipapp.Logic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

public class AdvertTimer {

    private final String SHARED_KEY = "ADVERT_COUNT";
    private final String LOG_CAT = "AdvertTimer";
    private final int ADD_OPEN_IN = 10;

    public final int ADD_WAIT_COUNT = ADD_OPEN_IN -1;

    private SharedPreferences mSharedPreferences;
    private Activity mActivity = null;

    public AdvertTimer(Activity activity){
        mActivity = activity;
        mSharedPreferences = mActivity.getPreferences(Activity.MODE_PRIVATE);
    }

    public int getAdvertCount(){
        return mSharedPreferences.getInt(SHARED_KEY,0);
    }

    public boolean showAdvert(){
        return mSharedPreferences.getInt(SHARED_KEY,0) == ADD_WAIT_COUNT;
    }

    public void updateAdvertCount(){
        int intCount = mSharedPreferences.getInt(SHARED_KEY,0);

        Log.d(LOG_CAT,"advert----------" + intCount);

        // From 0, nine calls raise the count to 9 (ADD_WAIT_COUNT), and later calls leave it
        // there; intCount + 1 never exceeds 9, so the modulo by 10 never wraps.
        if (intCount < ADD_WAIT_COUNT) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(SHARED_KEY, (intCount + 1) % ADD_OPEN_IN);
            editor.commit();
        }
    }

    public void resetCounter(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(SHARED_KEY, 0);
        editor.commit();
    }

}
