/*
 * create builds the single instance, starts the EventSynchronizer and a thread that calls step
 * about every 50 ms while the state is running. step works through phases keyed on serverUrl,
 * configReceived and gdidKnown: each phase fires an asynchronous HttpRequester call, polls it on
 * later steps, and either advances or retries after NetworkConfig.retryDelayMs. In the last phase
 * a pseudo-event in slot 3 has the synchronizer prepare packages and set sendRequested, and
 * sendPackages then posts them one slot at a time on this same thread. commonData and the interval
 * settings are static and process-wide, so a second create resets commonData for every reader of
 * getCommonData.
 */
package com.solsatra.android.GAND.GloftGT2M;

import java.net.HttpURLConnection;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.Base64Codec;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracking manager (GLOTv3). Its thread asks ConfigFetcher for the tracking server's URLs,
 * fetches the tracking config from that server (applied by HestiaConfigManager), gets a global
 * device id (GlobalDeviceIdManager), and then every send interval has EventSynchronizer move the
 * stored events into packages (MessageStore) and posts them. App reports the app's foreground and
 * background to it: sending pauses in the background.
 */
public class HestiaConfig {
    /**
     * The client's thread loops until STATE_STOPPED and steps only in STATE_RUNNING, so
     * STATE_PAUSED keeps the thread alive but idle.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;

    private static HestiaConfig instance = null;

    /** Where ConfigFetcher asks for the URLs. */
    public static String configUrl = "https://eve.publisher.example/config/";

    /** The key of encode and decode (the tracking config and the device id files). */
    static final String KEY = "GLOTv3.GloftGT2M";
    private static final String ENCRYPTED = "JavaGLOTv3Encrypted";

    /** The shortest send interval, ms. */
    static int minNetworkSendInterval = 10000;

    /** The send interval the tracking config gives and the one in use, ms; set for the process, like the rest of the config. */
    static int networkSendInterval = 60000;
    /**
     * step triggers a send once this many ms have passed since lastTrigger; e.g. at 60000 there is
     * at most one trigger per minute of running, checked every 50 ms.
     */
    static int currentSendInterval = 60000;

    static int maxEventsOfOneType = 100;

    /**
     * Static, so each constructor replaces it with a fresh object, and getCommonData hands out the
     * live object that putCommon keeps changing.
     */
    private static JSONObject commonData = new JSONObject();

    /** The message slots in the order EventSynchronizer prepares them; new events go to 1. */
    private static final int[] SLOTS = {1, 0, 2};

    String osVersion;
    String hdidfv;
    String imei;
    String macAddress;
    /**
     * Set by the synchronizer once packages are ready and cleared by step on the client thread;
     * volatile because those are two threads.
     */
    volatile boolean sendRequested = false;

    private volatile int state = STATE_RUNNING;
    private final ConfigFetcher fetcher;
    private final GlobalDeviceIdManager gdidManager = new GlobalDeviceIdManager();
    private final HttpRequester requester = new HttpRequester();
    private EventSynchronizer synchronizer;
    private MessageStore messageStore;
    private String serverUrl = null;
    private boolean configReceived = false;
    private boolean gdidKnown;
    /**
     * One timestamp shared by all request phases, so each retry delay counts from the last request
     * of any phase; it starts at 0, so the first check passes at once.
     */
    private long lastRequest = 0;
    /**
     * When the last send trigger fired; it is 0 at start, so with a saved device id the first
     * trigger comes on the first step of the send phase.
     */
    private long lastTrigger = 0;

    private HestiaConfig(String appKey, String store, String name, String hidden) {
        osVersion = Build.VERSION.RELEASE;
        hdidfv = hidden;
        // imei and macAddress stay null: Android no longer gives them to apps.
        commonData = new JSONObject();
        putCommon("game", appKey);
        putCommon("store", store);
        putCommon("source", "JavaGlot_330");
        putCommon("device_type", "android");
        putCommon("device_version", osVersion);
        fetcher = new ConfigFetcher(appKey, name);
        gdidManager.deviceInfo = this;
        gdidManager.clientId = appKey;
        // A saved id skips step's device-id phase and goes into commonData at once; otherwise step
        // asks the server for one.
        gdidKnown = gdidManager.loadGlobalDeviceIds();
        if (gdidKnown) {
            putCommon("gdid", gdidManager.globalDeviceId);
        }
    }

    public static HestiaConfig getInstance() {
        return instance;
    }

    /**
     * Starts a tracking client. appKey names the game (in the config path and as the device id's
     * cid), store goes with every package, name is the data center whose URLs are asked for,
     * hidden is the hidden device id for the vendor (hdidfv), and debug "1" or "true" turns the
     * GLOT log on.
     */
    public static HestiaConfig create(String appKey, String store, String name, String hidden, String debug) {
        // Only exactly "1" or "true" in any letter case turn logging on; null or any other text
        // turns it off, even if an earlier create had it on.
        GlotUtil.m_bDebugEnabled = "1".equals(debug) || "true".equalsIgnoreCase(debug);
        instance = new HestiaConfig(appKey, store, name, hidden);
        // The config kept by the last run holds until the server's arrives.
        HestiaConfigManager.resyncJsonConfig();
        // Both take the instance, so they are built after it; the synchronizer is started before
        // the client thread, whose later steps hand it events.
        instance.synchronizer = new EventSynchronizer(instance);
        instance.messageStore = MessageStore.getInstance(instance);
        instance.synchronizer.start();
        final HestiaConfig config = instance;
        new Thread(new Runnable() {
            @Override
            public void run() {
                config.run();
            }
        }, "HestiaConfig").start();
        return instance;
    }

    static JSONObject getCommonData() {
        return commonData;
    }

    /**
     * Android's JSONObject.put with a null value removes the key, so a null argument leaves that
     * field out; an exception is only logged.
     */
    private static void putCommon(String key, String value) {
        try {
            commonData.put(key, value);
        } catch (JSONException e) {
            GlotUtil.logException(e);
        }
    }

    static boolean hasConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) ActivityHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Encrypts text with AES (the key's SHA-256 cut to 128 bits, a random IV in front) and gives
     * "JavaGLOTv3Encrypted" followed by Base64.
     */
    static String encode(String text, String key) {
        try {
            // Layout before Base64: the 16 IV bytes, then the ciphertext. E.g. a 5-byte text pads
            // to one 16-byte block, so 32 bytes go to Base64Codec.
            byte[] iv = new byte[16];
            // A fresh IV each call, so the same text encodes differently every time; decode reads
            // the IV back from the front.
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(Charset.forName("UTF-8")));
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return ENCRYPTED + new String(Base64Codec.encode(out));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encode; a text that doesn't decrypt gives "".
     */
    static String decode(String text, String key) {
        try {
            // The first 16 decoded bytes are the IV and the rest the ciphertext; a text too short
            // for the prefix or the IV, a wrong key or bad padding throws and ends in the catch.
            byte[] in = Base64Codec.decodeString(text.substring(ENCRYPTED.length()));
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, Charset.forName("UTF-8"));
        } catch (Exception e) {
            GlotUtil.logInfo("HestiaConfig.decode: " + e);
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // SHA-256 gives 32 bytes and only the first 16 form the key, i.e. AES-128; encode and
        // decode derive it the same way, so both must be given the same key text.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Stamps the event with the time it happened, in seconds.
     */
    void completeEvent(TrackingEvent event) {
        try {
            event.json.put("ts", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            GlotUtil.logException(e);
        }
    }

    /**
     * eventJson is one event as JSON text: "type" and, if it has any, "data".
     */
    public void sendTrackingEvent(String eventJson) {
        try {
            // The caller's JSON becomes the whole event body; bad JSON or a missing or non-integer
            // "type" lands in the catch and the event is dropped.
            JSONObject json = new JSONObject(eventJson);
            TrackingEvent event = new TrackingEvent(json.getInt("type"), 1);
            event.json = json;
            completeEvent(event);
            synchronizer.addEvent(event, false);
        } catch (JSONException e) {
            GlotUtil.logInfo("HestiaConfig.sendTrackingEvent: not an event: " + eventJson);
        }
    }

    /**
     * An event of type identifier whose data holds the parameters in order ("params").
     */
    public void dispatchEvent(int identifier, String[] parameters) {
        TrackingEvent event = new TrackingEvent(identifier, 1);
        try {
            // Relies on the event's json already holding a "data" object; if getJSONObject throws,
            // the event still goes out, without params.
            event.json.getJSONObject("data").put("params", new JSONArray(Arrays.asList(parameters)));
        } catch (JSONException e) {
            GlotUtil.logException(e);
        }
        completeEvent(event);
        synchronizer.addEvent(event, false);
    }

    public void pause() {
        // Moves only RUNNING to PAUSED, and resume only PAUSED to RUNNING, so neither brings a
        // stopped client back.
        if (state == STATE_RUNNING) {
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_RUNNING;
        }
    }

    /**
     * Ends the client's thread and, once its queue is empty, the synchronizer's. What is stored stays
     * for the next client.
     */
    public void stop() {
        state = STATE_STOPPED;
        synchronizer.stopRequested = true;
    }

    public int getState() {
        return state;
    }

    public void onAppForeground() {
        resume();
    }

    public void onAppBackground() {
        pause();
    }

    private void run() {
        // Sleeps 50 ms between checks; an interrupt only cuts one sleep short. Each step gets a
        // single timestamp, so all of its comparisons agree.
        while (state != STATE_STOPPED) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
            if (state == STATE_RUNNING) {
                step(System.currentTimeMillis());
            }
        }
    }

    /**
     * One step of the client: the URLs, then the tracking config, then the device id; once all
     * three are there, a send every interval. A request that failed is asked again after
     * NetworkConfig.retryDelayMs; after a 403 nothing more is asked.
     */
    private void step(long now) {
        if (serverUrl == null) {
            if (!ConfigFetcher.isAccessAllowed()) {
                return;
            }
            // Once handleResponse reports the URLs, startFetch's return becomes the server URL,
            // the device-id manager's base comes from the fetcher, and the first config request
            // goes out in the same step.
            if (fetcher.handleResponse()) {
                serverUrl = fetcher.startFetch();
                gdidManager.baseUrl = fetcher.deviceId;
                requester.send(serverUrl, "/config");
                lastRequest = now;
            } else if (now - lastRequest >= NetworkConfig.retryDelayMs) {
                // A fetch redirected by a 302 goes to its new URL here.
                fetcher.startFetch();
                lastRequest = now;
            }
        } else if (!configReceived) {
            if (requester.busy) {
                return;
            }
            // Only a completed 200 with a body counts; the body is stored as GLOT_TRACKING and
            // resyncJsonConfig applies it from there, the same path create uses for the saved
            // config.
            if (!requester.failed && requester.statusCode == HttpURLConnection.HTTP_OK && requester.body != null) {
                GlotUtil.writeInternalFile("GLOT_TRACKING", requester.body.getBytes(Charset.forName("UTF-8")));
                HestiaConfigManager.resyncJsonConfig();
                configReceived = true;
            } else if (now - lastRequest >= NetworkConfig.retryDelayMs) {
                requester.send(serverUrl, "/config");
                lastRequest = now;
            }
        } else if (!gdidKnown) {
            // requestState 0 means no device-id request is out, so a new one starts at most once
            // per retry delay.
            if (gdidManager.requestState == 0) {
                if (now - lastRequest >= NetworkConfig.retryDelayMs) {
                    gdidManager.requestGlobalDeviceId();
                    lastRequest = now;
                }
                return;
            }
            HttpRequester answer = gdidManager.requestSender;
            if (answer.busy) {
                return;
            }
            // Cleared whatever the answer, so a rejected or invalid id is asked for again after
            // the retry delay.
            gdidManager.requestState = 0;
            String id = answer.body != null ? answer.body.trim() : null;
            if (!answer.failed && answer.statusCode == HttpURLConnection.HTTP_OK && GlobalDeviceIdManager.isValidGdid(id)) {
                gdidManager.globalDeviceId = id;
                gdidManager.saveGlobalDeviceIds();
                putCommon("gdid", id);
                gdidKnown = true;
                lastTrigger = now;
            }
        } else {
            // E.g. with currentSendInterval 60000 and lastTrigger 10000, the first step at or
            // after 70000 fires.
            if (now - lastTrigger >= currentSendInterval) {
                lastTrigger = now;
                // Not an event: slot 3 has the synchronizer prepare the packages and set sendRequested.
                synchronizer.addEvent(new TrackingEvent(-1, 3), false);
            }
            // Cleared before sending, so a request the synchronizer raises during sendPackages
            // waits for the next step; while offline it waits until a network is connected.
            if (sendRequested && hasConnectivity()) {
                sendRequested = false;
                sendPackages();
            }
        }
    }

    /**
     * Posts each slot's sending message; the server's 200 or 202 deletes it. Otherwise it stays
     * and goes again at the next send.
     */
    private void sendPackages() {
        // Goes 1, 0, 2; the first post not taken ends the round, so the slots after it also wait
        // for the next send.
        for (int slot : SLOTS) {
            if (!messageStore.hasSendingMessage(slot)) {
                continue;
            }
            TrackingMessage message = messageStore.getSendingMessage(slot);
            if (message == null) {
                messageStore.deleteSendingMessage(slot);
                continue;
            }
            requester.post(serverUrl, message.json.toString());
            // Blocks the client thread in 10 ms sleeps until the post ends, so step and its timers
            // stop meanwhile; the requester is the one the config GET used, which is done by then.
            while (requester.busy) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
            if (requester.failed || (requester.statusCode != HttpURLConnection.HTTP_OK && requester.statusCode != HttpURLConnection.HTTP_ACCEPTED)) {
                GlotUtil.logInfo("Package of slot " + slot + " not taken: " + requester.statusCode);
                return;
            }
            GlotUtil.logInfo("Package of slot " + slot + " sent");
            messageStore.deleteSendingMessage(slot);
        }
    }
}
