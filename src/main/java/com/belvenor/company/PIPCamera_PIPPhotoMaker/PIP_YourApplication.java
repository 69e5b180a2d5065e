/*
 * Starts the Audience Network ads SDK when the application object is created.
 */
package com.belvenor.company.PIPCamera_PIPPhotoMaker;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class PIP_YourApplication extends Application {
   @Override
   public void onCreate() {
       super.onCreate();
       AudienceNetworkAds.initialize(this);
   }
}
