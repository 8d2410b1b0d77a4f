/*
 * Exposes native Android values to React Native JavaScript as promise-based methods under one
 * module name: the install channel read by Walle, the OAID held by MainApplication, the device's
 * line-1 phone number, and a JSON-then-Base64 encoding of a map passed from JavaScript. Each of
 * these methods resolves a string, and a null source value is resolved as "" so JavaScript always
 * gets a string on success. The constructor keeps the ReactApplicationContext, which getAppPhone
 * hands to the telephony lookup.
 */
package com.selrevio.book.reactnative;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.google.gson.Gson;
import com.meituan.android.walle.WalleChannelReader;
import com.selrevio.book.MainApplication;
import com.selrevio.book.XunDuBase64;

import java.util.HashMap;

public class RNBridgeManager extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public RNBridgeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void getAppChannel(Promise promise) {
        try {
            // Walle reads the channel stored in the installed package; when none is present it
            // returns null, which is resolved as "".
            String channel = WalleChannelReader.getChannel(this.getReactApplicationContext());
            if (channel != null) {
                promise.resolve(channel);
            } else {
                promise.resolve("");
            }
        } catch (IllegalViewOperationException e) {

        }
    }

    @ReactMethod
    public void getBase64String(ReadableMap value, Promise promise) {
        try {
            // The cast needs the incoming map to be a ReadableNativeMap; toHashMap turns it into
            // plain Java maps and lists that Gson can serialize, so {a: 1} becomes JSON text and
            // then UTF-8 bytes.
            HashMap map = ((ReadableNativeMap) value).toHashMap();
            byte[] data = new Gson().toJson(map).getBytes(XunDuBase64.UTF8_CHARSET);
            // The bytes go through XunDuBase64's custom codec, so the result may not match
            // standard Base64 output.
            promise.resolve(XunDuBase64.getCustomCodec().encodeToString(data));
        } catch (IllegalViewOperationException e) {
            // On this exception a fixed preset string is resolved instead of rejecting the
            // promise.
            promise.resolve("VG2gnYNvlAlr96MM78kvnbJmnYNp9jdC0aDIRapv0fNplj5p96KflaJ60js4laMv08DC0tn1-H0plflfnbGFnYJb96ppOfIkOdkvnbJmnYNpshQwlTnwYbJgnzlksz0rO64bnS2gnadCoaJURTnwYbJgnzKrO8Mt7H5xsYng-bJbRj9GRjR6RtDGRTnwYbJgnfrD7A02T8DbnS2gnad6R8dt0tv19tpb0tn60tgt9f9boJ2gnYNbsf5UlYng-bJbDAQGOHqboJ2gnYNUlADbnS2gnaJboJ2gnYNplhlkszKM78kvnbJmnYntRC5SKjMSRuC4RtlHojKQKqdxDvdy0YCC-jqBKv9IDCl5RCdboJ2gnYNGOH5Clf3uOTng-bJbTq3jnbGFnYJb7H3El84bnS2gnbnwYbJgnf5ylHkCnbJmnhKu78qwYbJgnf5Gs5Qp96xpl6qbnS2gnf0WOM3198ItiH5UA1pts6RboJ2gnYNpshQ8lANti83UnbJmnYnuoa9URYnwYbJgnfyWlHMwnbJmnYNrqHpWOfq4oSnboJ2gnYNzl8IvlAnbnS2gnanbYzC=");
        }
    }

    @ReactMethod
    public void getAppPhone(Promise promise) {
        try {
            // getLine1Number can throw SecurityException when phone permission is missing; the
            // catch below turns that into a promise rejection.
            String phone = getPhoneNum(reactContext);
            if (phone != null) {
                promise.resolve(phone);
            } else {
                promise.resolve("");
            }
        } catch (IllegalViewOperationException | SecurityException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void getOaid(Promise promise) {
        try {
            // The OAID comes from MainApplication's static accessor; null is resolved as "".
            String oaid = MainApplication.getOaid();
            if (oaid != null) {
                promise.resolve(oaid);
            } else {
                promise.resolve("");
            }

        } catch (IllegalViewOperationException e) {
        }
    }

    /**
     * Returns null when the lookup throws; flags 0 asks for no optional fields.
     */
    private PackageInfo getPackageInfo() {
        PackageManager manager = this.getReactApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getReactApplicationContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    private String getPhoneNum(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The value is whatever the SIM or carrier reports and may be null, which getAppPhone maps
        // to "".
        return tm.getLine1Number();
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.RNBridgeManager.
        return "RNBridgeManager";
    }
}
