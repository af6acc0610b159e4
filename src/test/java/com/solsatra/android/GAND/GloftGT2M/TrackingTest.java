package com.solsatra.android.GAND.GloftGT2M;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.gt2m.sdk.GloftSdkManager;

import example.publisher.eve.TrackingServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The tracking client against the tracking server's stand-in on 127.0.0.1. One server serves the
 * whole class: a 302 stays with ConfigFetcher for the process, and its target is on this server.
 */
@RunWith(GameTestRunner.class)
public class TrackingTest {
    static final String GAME = "GT2M";
    static final String DC = "eu";
    /**
     * Static and made on the first setUp, so one server and its records serve every test;
     * stopServer stops it.
     */
    static TrackingServer server;

    ActivityController<Activity> activity;
    HestiaConfig client;
    /**
     * Server counts taken at setUp; packages() and requestsFor() read from these indexes, so only
     * this test's traffic counts.
     */
    int packagesBefore;
    int requestsBefore;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new TrackingServer();
        }
        HestiaConfig.configUrl = server.url() + "/config/";
        // 100 ms keeps the waits short; each test starts with a send interval of 0 unless it calls
        // setSettings before its client starts.
        HestiaConfig.minNetworkSendInterval = 100;
        NetworkConfig.retryDelayMs = 100;
        server.setSettings(GAME, "{\"network_send_interval\":0}");
        packagesBefore = server.packages().size();
        requestsBefore = server.requests().size();
        // The activity's resume tells App the app is in the foreground; the game's MIDlet hands
        // itself to ActivityHolder this way.
        activity = Robolectric.buildActivity(Activity.class).setup();
        ActivityHolder.setContext(activity.get());
    }

    @After
    public void tearDown() throws Exception {
        if (client != null) {
            client.stop();
            // 120 ms is a little more than the 100 ms delays set in setUp, giving the stopped
            // client's threads time to end.
            Thread.sleep(120);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    HestiaConfig startClient() {
        return HestiaConfig.create(GAME, "google", DC, "hd-1", "0");
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Checks every 20 ms and fails after 8 s.
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The packages this test's clients sent. */
    List<JSONObject> packages() {
        List<JSONObject> out = new ArrayList<>();
        List<String> all = server.packages();
        // The server keeps every package ever sent; the sublist from packagesBefore leaves out
        // those of earlier tests.
        for (String p : all.subList(packagesBefore, all.size())) {
            try {
                out.add(new JSONObject(p));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return out;
    }

    /** The event types in this test's packages, in order. */
    List<Integer> sentTypes() {
        List<Integer> types = new ArrayList<>();
        for (JSONObject p : packages()) {
            JSONArray events = p.optJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                types.add(events.optJSONObject(i).optInt("type"));
            }
        }
        return types;
    }

    /** How many of this test's requests name part. */
    int requestsFor(String part) {
        int n = 0;
        List<String> all = server.requests();
        for (String r : all.subList(requestsBefore, all.size())) {
            // A substring match, so a part like assign_global_id counts every such request.
            if (r.contains(part)) n++;
        }
        return n;
    }

    /** The synchronizer threads running now. */
    static List<Thread> synchronizerThreads() {
        List<Thread> out = new ArrayList<>();
        // A thread counts while any frame of its stack is in EventSynchronizer, so one that has
        // left that code is no longer listed.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().equals(EventSynchronizer.class.getName())) {
                    out.add(t.getKey());
                    break;
                }
            }
        }
        return out;
    }

    @Test
    public void eventsReachTheTrackingServer() throws Exception {
        GloftSdkManager.getInstance(GAME, "google", DC, "hd-1", "0");
        // getInstance after the SDK manager call picks up the client it made, so tearDown can stop
        // it.
        client = HestiaConfig.getInstance();
        GloftSdkManager.dispatchEvent(51, new String[] {"level", "3"});
        GloftSdkManager.sendTrackingEvent("{\"type\":52,\"data\":{\"score\":10}}");
        await("both events", () -> sentTypes().size() >= 2);

        assertEquals(List.of(51, 52), sentTypes());
        JSONObject sent = packages().get(0);
        assertEquals(GAME, sent.getString("game"));
        assertEquals("google", sent.getString("store"));
        assertTrue(GlobalDeviceIdManager.isValidGdid(sent.getString("gdid")));
        JSONObject first = sent.getJSONArray("events").getJSONObject(0);
        // The string array given to dispatchEvent arrives as data.params, while the data object of
        // sendTrackingEvent passes through as given.
        assertEquals("[\"level\",\"3\"]", first.getJSONObject("data").getJSONArray("params").toString());
        assertTrue(first.getLong("ts") > 0);
        assertEquals(10, sent.getJSONArray("events").getJSONObject(1).getJSONObject("data").getInt("score"));
        // Both requests show the client asked for a device id and fetched DC's config for GAME.
        assertTrue(requestsFor("GET /gdid/assign_global_id/?cid=GT2M&source=JavaGlot_330&device_type=android") > 0);
        assertTrue(requestsFor("GET /ets/" + DC + "/" + GAME + "/config") > 0);
    }

    @Test
    public void packagesHoldAtMostTheLimitAndGoAtTheInterval() throws Exception {
        // At most 2 events per package: three events go as 2 then 1, and with interval 1 the two
        // arrivals must be at least 900 ms apart.
        server.setSettings(GAME, "{\"network_send_interval\":1,\"network_max_events_per_package\":2}");
        client = startClient();
        for (int type = 61; type <= 63; type++) {
            client.dispatchEvent(type, new String[0]);
        }
        await("two packages", () -> packages().size() >= 2);

        List<JSONObject> sent = packages();
        assertEquals(2, sent.get(0).getJSONArray("events").length());
        assertEquals(1, sent.get(1).getJSONArray("events").length());
        assertEquals(List.of(61, 62, 63), sentTypes());
        List<Long> times = server.packageTimes();
        // packageTimes lines up with packages, so index packagesBefore is this test's first
        // package.
        long gap = times.get(packagesBefore + 1) - times.get(packagesBefore);
        assertTrue("gap " + gap, gap >= 900);
    }

    @Test
    public void deactivatedEventsAreDropped() throws Exception {
        server.setSettings(GAME, "{\"network_send_interval\":0,\"disabled_events\":[7]}");
        client = startClient();
        // Waiting for the config first keeps type 7 from being sent before the client knows it is
        // disabled.
        await("the tracking config", () -> HestiaConfigManager.isEventDeactivated(7));
        client.dispatchEvent(7, new String[0]);
        client.dispatchEvent(8, new String[0]);
        // A raw event of type 7 is dropped too.
        client.sendTrackingEvent("{\"type\":7}");
        client.dispatchEvent(9, new String[0]);
        // A dropped event is refused at once, so it would have gone before the event after it.
        await("the active events", () -> sentTypes().contains(9));
        assertEquals(List.of(8, 9), sentTypes());
    }

    @Test
    public void backgroundPausesSendingAndForegroundResumesIt() throws Exception {
        client = startClient();
        client.dispatchEvent(71, new String[0]);
        await("the first event", () -> sentTypes().contains(71));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // idle delivers the broadcast on the main looper, after which the client is paused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HestiaConfig.STATE_PAUSED, client.getState());
        client.dispatchEvent(72, new String[0]);
        // 300 ms is three times the 100 ms interval, time enough for a sender that kept running to
        // have sent 72.
        Thread.sleep(300);
        assertEquals(List.of(71), sentTypes());

        // Pausing and resuming the activity brings the app back to the foreground, which restarts
        // sending.
        activity.pause().resume();
        assertEquals(HestiaConfig.STATE_RUNNING, client.getState());
        await("the event held back", () -> sentTypes().contains(72));
    }

    @Test
    public void offlineEventsAreKeptAcrossARestartAndSentWhenOnline() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // A null active network reads as offline; the saved info restores the connection later.
        shadowOf(manager).setActiveNetworkInfo(null);
        client = startClient();
        client.dispatchEvent(81, new String[0]);
        client.dispatchEvent(82, new String[0]);
        MessageStore store = MessageStore.getInstance(client);
        await("the events stored", () -> {
            try {
                // Slot 1's message holds both events once stored; a read that throws before then
                // counts as not yet.
                return store.getMessage(1).json.getJSONArray("events").length() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        Thread.sleep(300);
        assertEquals(0, packages().size());

        // The second client starts from the same stored files, so events 81 and 82 survive the
        // stop.
        client.stop();
        Thread.sleep(120);
        client = startClient();
        shadowOf(manager).setActiveNetworkInfo(online);
        await("the kept events", () -> sentTypes().size() >= 2);
        assertEquals(List.of(81, 82), sentTypes());
        // One device-id request across both clients shows the id was kept, not asked for again.
        assertEquals("the restarted client keeps its device id", 1, requestsFor("assign_global_id"));
    }

    /**
     * Slot 1's stored message can't be written (a folder has its name): the package the last run
     * left still goes, and an event that can't be stored doesn't keep the synchronizer from stopping.
     */
    @Test
    public void aStoreThatCantBeWrittenLosesNoPackageAndLetsTheClientStop() throws Exception {
        // A pending package for slot 1, written before the client starts.
        GlotUtil.writeInternalFile("GLOT_SENDING_1", ("{\"game\":\"" + GAME + "\",\"events\":[{\"type\":101,\"data\":{}}]}").getBytes(StandardCharsets.UTF_8));
        File message = activity.get().getFileStreamPath("GLOT_MSG_1");
        // A folder under the message file's name makes writing that file fail.
        assertTrue(message.mkdir());
        // Threads already running are excluded below, so only this client's synchronizer is
        // awaited.
        List<Thread> before = synchronizerThreads();
        client = startClient();
        await("the package left", () -> sentTypes().contains(101));

        client.dispatchEvent(102, new String[0]);
        Thread.sleep(200);
        client.stop();
        await("the synchronizer's end", () -> {
            List<Thread> running = synchronizerThreads();
            running.removeAll(before);
            return running.isEmpty();
        });
        // Event 102 could not be stored and was not sent.
        assertEquals(List.of(101), sentTypes());
    }

    /** Each writer fills its own buffer, and an unsigned int above 2^31 - 1 takes five bytes. */
    @Test
    public void byteOrderStreamsWriteTheirOwnBuffers() {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        NetworkByteOrderStream one = new NetworkByteOrderStream(first);
        NetworkByteOrderStream two = new NetworkByteOrderStream(second);
        // (int) 3000000000L wraps to -1294967296 with the same 32 bits; the expected bytes are
        // compared as a whole.
        one.writeTaggedInt((int) 3000000000L, true);
        two.writeString("ok");
        assertArrayEquals(new byte[] {0x43, (byte) 0x80, (byte) 0xbc, (byte) 0xc1, (byte) 0x96, 0x0b}, first.toByteArray());
        assertArrayEquals(new byte[] {(byte) 0x8b, 2, 'o', 'k'}, second.toByteArray());
    }

    @Test
    public void aClientStopsAtA403AndFollowsA302() throws Exception {
        // First the 403: a 302 stays with ConfigFetcher for the process, later fetches go to its URL.
        server.refuse("banned");
        client = HestiaConfig.create("banned", "google", DC, "hd-1", "0");
        await("the 403", () -> !ConfigFetcher.isAccessAllowed());
        Thread.sleep(300);
        // After 300 ms more, still one config request and no device-id request: the client stopped
        // at the 403.
        assertEquals(1, requestsFor("/config/banned/"));
        assertEquals(0, requestsFor("assign_global_id"));
        client.stop();
        // Every answer sets accessAllowed again: one for a game the server serves lets clients ask.
        ConfigFetcher served = new ConfigFetcher(GAME, DC);
        served.startFetch();
        // handleResponse serves as the condition, polled until it returns true.
        await("an answer", served::handleResponse);

        // Data center old now answers with a 302 pointing at DC.
        server.move("old", DC);
        client = HestiaConfig.create(GAME, "google", "old", "hd-1", "0");
        client.dispatchEvent(91, new String[0]);
        await("the event", () -> sentTypes().contains(91));
        // "old" only ever answers 302: the URLs came from the data center it points to.
        assertEquals(1, requestsFor("/config/" + GAME + "/datacenters/old/urls"));
        // Events were posted to DC's endpoint, the target of the redirect.
        assertTrue(requestsFor("POST /ets/" + DC + "/" + GAME) > 0);
    }

    @Test
    public void theTrackingConfigIsStoredEncrypted() throws Exception {
        String plain = "{\"network_max_events_per_package\":7}";
        // Plain JSON is stored by hand; resyncJsonConfig reads it, applies limit 7 and leaves the
        // file encrypted.
        GlotUtil.writeInternalFile("GLOT_TRACKING", plain.getBytes(StandardCharsets.UTF_8));
        HestiaConfigManager.resyncJsonConfig();
        assertEquals(7, EventPackageConfig.networkPackagesLimit);
        String stored = new String(GlotUtil.readInternalFile("GLOT_TRACKING"), StandardCharsets.UTF_8);
        assertTrue(stored.startsWith("JavaGLOTv3Encrypted"));
        // The encrypted text hides the JSON keys, and decode with KEY restores the plain text
        // exactly.
        assertFalse(stored.contains("network"));
        assertEquals(plain, HestiaConfig.decode(stored, HestiaConfig.KEY));

        String next = "{\"network_max_events_per_package\":9}";
        // encode's output is accepted as the stored form, giving limit 9.
        GlotUtil.writeInternalFile("GLOT_TRACKING", HestiaConfig.encode(next, HestiaConfig.KEY).getBytes(StandardCharsets.UTF_8));
        HestiaConfigManager.resyncJsonConfig();
        assertEquals(9, EventPackageConfig.networkPackagesLimit);
        assertEquals("", HestiaConfig.decode(stored.substring(0, stored.length() - 4) + "AAAA", HestiaConfig.KEY));
    }
}
