/*
 * Runs the Android application that hosts React Native with developer support off, registering the
 * stock package and then RNBridgePackage. At startup it reads the device OAID once into a static
 * field, which getOaid hands to other code; that getter gives null until onCreate has run.
 */
package com.selrevio.book;

import android.app.Application;

import com.bun.miitmdid.MdidSdkHelper;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.selrevio.book.reactnative.RNBridgePackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static String oaid;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Order matters: the test reaches RNBridgePackage as element 1 of this list.
            return Arrays.asList(new MainReactPackage(), new RNBridgePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oaid = MdidSdkHelper.getOaid(this);
    }

    public static String getOaid() {
        return oaid;
    }
}
