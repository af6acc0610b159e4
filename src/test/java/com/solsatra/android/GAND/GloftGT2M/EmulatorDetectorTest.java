/*
 * Starts the game activity through GameHost before each test and closes it afterwards. Before
 * starting, it clears EmulatorDetector's private static instance by reflection, so each test
 * computes its answer afresh. The tests change the build fingerprint, the Wi-Fi SSID or the
 * registered context through Robolectric shadows and check what isEmulator returns.
 */
package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solsatra.android.GAND.GloftGT2M.S800x480.GameHost;
import com.solsatra.android.GAND.GloftGT2M.S800x480.GloftGT2M;
import com.solsatra.android.wrapper.ActivityHolder;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

/** EmulatorDetector on the running game, answering from the build, the files and the Wi-Fi name. */
@RunWith(GameTestRunner.class)
public class EmulatorDetectorTest {
    private ActivityController<GloftGT2M> controller;
    private GloftGT2M game;

    @Before
    public void startGame() throws Exception {
        // the answer is kept for the process; each test is a new process
        Field instance = EmulatorDetector.class.getDeclaredField("instance");
        // setAccessible is needed because the field is private; null is passed as the target
        // because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        controller = GameHost.startGame();
        game = controller.get();
    }

    @After
    public void endGame() {
        GameHost.close(controller);
    }

    @Test
    public void anOrdinaryDeviceIsNoEmulator() {
        // Robolectric's build ("robolectric") names no emulator, and the host has no emulator files
        assertFalse(EmulatorDetector.isEmulator());
    }

    @Test
    public void aGenericBuildIsAnEmulatorForTheRestOfTheRun() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/AP3A/1:userdebug/test-keys");
        assertTrue(EmulatorDetector.isEmulator());
        // The release fingerprint set after the first call still gives true, which shows that the
        // first answer is cached and not recomputed from the new build.
        ShadowBuild.setFingerprint("google/oriole/oriole:15/AP3A/1:user/release-keys");
        assertTrue(EmulatorDetector.isEmulator());
    }

    @Test
    public void aBluestacksWifiIsAnEmulator() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Only the SSID is set on the shadow WifiInfo, which is then installed as the connection
        // info of the application's WifiManager; an SSID naming that emulator is enough.
        shadowOf(info).setSSID("BlueStacks");
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertTrue(EmulatorDetector.isEmulator());
    }

    @Test(expected = IllegalArgumentException.class)
    public void withoutAnActivityItRefusesToAnswer() {
        // Clearing the context after the cache reset forces a fresh check with no context, and
        // that check must throw IllegalArgumentException instead of returning an answer.
        ActivityHolder.setContext(null);
        EmulatorDetector.isEmulator();
    }
}
