/*
 * Keeps GLOTv3 tracking messages per slot in files through GlotUtil: events build up in GLOT_MSG_
 * plus the slot, and prepareSendingMessage cuts the oldest of them into GLOT_SENDING_ plus the
 * slot, which stays until deleteSendingMessage removes it. The file methods are synchronized on
 * the one store, so reads and rewrites of a slot don't interleave. commonData seeds every new
 * message, so setCommonData must come first or new messages start from an empty JSONObject.
 */
package com.solsatra.android.GAND.GloftGT2M;


import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GLOTv3 messages per slot (0 to 2): the message that collects the events, and the sending
 * message, the package taken out of it for the tracking server until the server has it. Both are
 * kept in app-private files (GlotUtil's length-prefixed layout), so they outlive the client.
 */
final class MessageStore
{
    private static MessageStore instance = null;
    private final HestiaConfig manager;
    private JSONObject commonData = new JSONObject();

    private MessageStore(HestiaConfig manager)
    {
        this.manager = manager;
    }

    /**
     * One store per client; a new client gets a new store, which reads what the files hold.
     */
    static synchronized MessageStore getInstance(HestiaConfig manager)
    {
        // Identity comparison: an equal but distinct config still gets a fresh store, whose
        // commonData starts empty again until setCommonData is called.
        if(instance == null || instance.manager != manager)
            instance = new MessageStore(manager);
        return instance;
    }

    /**
     * The data that new messages start from.
     */
    void setCommonData(JSONObject data)
    {
        commonData = data;
    }

    synchronized boolean hasSendingMessage(int slot)
    {
        // prepareSendingMessage writes the package file without looking at this, so checking for
        // an existing package is left to the caller.
        return GlotUtil.internalFileExists("GLOT_SENDING_" + slot);
    }

    synchronized TrackingMessage getSendingMessage(int slot)
    {
        // Null when no package is stored or its bytes don't parse; unlike getMessage there is no
        // empty fallback.
        return load("GLOT_SENDING_" + slot);
    }

    /**
     * The stored message of the slot, or a new empty one when none is stored.
     */
    synchronized TrackingMessage getMessage(int slot) throws JSONException
    {
        TrackingMessage message = load("GLOT_MSG_" + slot);
        // A fresh message is not written here; until saveMessage, each call on an empty slot
        // builds a new one from the current commonData.
        return message != null ? message : new TrackingMessage(commonData);
    }

    synchronized boolean saveMessage(TrackingMessage message, int slot)
    {
        return GlotUtil.writeInternalFile("GLOT_MSG_" + slot, message.json.toString().getBytes(Charset.forName("UTF-8")));
    }

    synchronized void deleteSendingMessage(int slot)
    {
        GlotUtil.deleteInternalFile("GLOT_SENDING_" + slot);
    }

    /**
     * Moves the oldest events of message slot, at most EventPackageConfig.networkPackagesLimit of
     * them, into a new sending message with the current common data; the rest stay for the next
     * package. An empty message gives no sending message.
     */
    synchronized void prepareSendingMessage(int slot)
    {
        try
        {
            TrackingMessage message = getMessage(slot);
            // A message without an events array throws here; the catch below logs it and nothing
            // is written.
            JSONArray events = message.json.getJSONArray("events");
            if(events.length() == 0)
                return;
            TrackingMessage sending = new TrackingMessage(commonData);
            JSONArray rest = new JSONArray();
            for(int k = 0; k < events.length(); k++)
            {
                // With a limit of 50 and 120 stored events, indices 0 to 49 go into the package
                // and 50 to 119 stay, so three packages drain the slot.
                if(k < EventPackageConfig.networkPackagesLimit)
                    sending.json.getJSONArray("events").put(events.get(k));
                else
                    rest.put(events.get(k));
            }
            // The package is written first: a stop in between sends events twice rather than never.
            if(GlotUtil.writeInternalFile("GLOT_SENDING_" + slot, sending.json.toString().getBytes(Charset.forName("UTF-8"))))
            {
                // The slot is shortened only once the package is on disk; if this save fails, the
                // packaged events stay and go out again in a later package.
                message.json.put("events", rest);
                saveMessage(message, slot);
            }
        }
        catch(Exception exception)
        {
            GlotUtil.logException(exception);
        }
    }

    private static TrackingMessage load(String name)
    {
        byte data[] = GlotUtil.readInternalFile(name);
        if(data == null)
            return null;
        try
        {
            // Any parse failure is logged and treated like a missing file, so getMessage then
            // starts a new empty message.
            return new TrackingMessage(new JSONObject(GlotUtil.decodeUtf8Tail(data, 0)));
        }
        catch(Exception exception)
        {
            GlotUtil.logException(exception);
            return null;
        }
    }
}
