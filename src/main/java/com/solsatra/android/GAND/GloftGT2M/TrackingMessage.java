/*
 * Wraps the JSON of one tracking message. The constructor copies the given object through its text
 * form, so later changes to the source do not reach this message, and it makes sure an events
 * array exists. addEvent then appends each event's JSON to that array, reporting failure with
 * false instead of throwing.
 */
package com.solsatra.android.GAND.GloftGT2M;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GLOTv3 message: the common data of the client and an "events" array, in json. It is what
 * MessageStore keeps per slot and what goes to the tracking server as one package.
 */
public final class TrackingMessage
{
    public JSONObject json;

    /**
     * A copy of data; an "events" array is added when data has none, so the common data gives an
     * empty message and a stored message keeps its events.
     */
    public TrackingMessage(JSONObject data) throws JSONException
    {
        // The round trip through toString makes a deep copy; malformed input throws to the caller.
        json = new JSONObject(data.toString());
        if(!json.has("events"))
            json.put("events", new JSONArray());
    }

    /**
     * Appends the event's JSON; false when the message has no usable "events" array.
     */
    public boolean addEvent(TrackingEvent event)
    {
        try
        {
            // Puts the event's own JSONObject, not a copy, so later changes to the event also show
            // in the message.
            json.getJSONArray("events").put(event.json);
            return true;
        }
        catch(JSONException e)
        {
            return false;
        }
    }
}
