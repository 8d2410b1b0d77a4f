/*
 * Exercises RNBridgeManager as the app builds it, by calling the host's protected getPackages
 * through reflection and taking the module from the second package. Each promise-based method is
 * run through call, which returns the value it resolves with. The tests check the phone number
 * against Robolectric's TelephonyManager shadow, the OAID against MainApplication's static field,
 * and the channel before and after sourceDir points at a fixture APK. A final test checks one
 * output of the custom codec.
 */
package com.selrevio.book.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.selrevio.book.MainApplication;
import com.selrevio.book.XunDuBase64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RNBridgeManagerTest {
    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    private RNBridgeManager module;

    @Before
    public void createModule() {
        List<ReactPackage> packages = ReflectionHelpers.callInstanceMethod(app.getReactNativeHost(), "getPackages");
        module = (RNBridgeManager) packages.get(1).createNativeModules(new ReactApplicationContext(app)).get(0);
    }

    private Object call(Consumer<PromiseImpl> method) {
        // The lambda cannot assign a captured local, so a one-element array carries the resolved
        // value out.
        Object[] value = new Object[1];
        method.accept(new PromiseImpl(args -> value[0] = args[0], null));
        return value[0];
    }

    @Test
    public void getAppPhone() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("10086");
        assertEquals("10086", call(module::getAppPhone));
        // No assertion follows; once permission is revoked, the test passes only if the call
        // throws nothing.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        call(module::getAppPhone);
    }

    @Test
    public void getOaid() {
        assertEquals(MainApplication.getOaid(), call(module::getOaid));
    }

    @Test
    public void getAppChannel() {
        assertEquals("", call(module::getAppChannel));
        app.getApplicationInfo().sourceDir = "src/test/resources/channel.apk";
        assertEquals("huawei", call(module::getAppChannel));
    }

    @Test
    public void customCodec() {
        // The JSON text is eight bytes, so the last group holds two bytes and the output ends with
        // a single '='.
        assertEquals("XdUV7_eSOWg=", XunDuBase64.getCustomCodec().encodeToString("{\"a\":12}".getBytes(XunDuBase64.UTF8_CHARSET)));
    }
}
