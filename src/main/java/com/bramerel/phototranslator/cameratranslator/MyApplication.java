/*
 * Creates the app's single Firebase Remote Config instance when the application starts and applies
 * settings with developer mode turned off. The instance and a completion flag that starts false
 * are static fields shared across the app.
 */
package com.bramerel.phototranslator.cameratranslator;

import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class MyApplication extends Application{

    public static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static boolean fireBaseComplete = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
    }
}
