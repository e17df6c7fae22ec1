/*
 * Holds a shared constant: the Play Store app-details link prefix, ending in id=.
 */
package com.apps.toffeesoft.thewhipapp.Utils;

public class Generics {

    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";
}
