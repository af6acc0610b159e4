package com.google.android.gms.a.b.a;

import com.google.android.gms.a.g;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GLOTv3 message (this app's own class, under the name EventSynchronizer imports): the common
 * data of the client and an "events" array, in ajy. It is what MessageStore keeps per slot and
 * what goes to the tracking server as one package.
 */
public final class b
{
    public JSONObject ajy;

    /**
     * A copy of data; an "events" array is added when data has none, so the common data gives an
     * empty message and a stored message keeps its events.
     */
    public b(JSONObject data) throws JSONException
    {
        ajy = new JSONObject(data.toString());
        if(!ajy.has("events"))
            ajy.put("events", new JSONArray());
    }

    /**
     * Appends the event's JSON; false when the message has no usable "events" array.
     */
    public boolean d(g event)
    {
        try
        {
            ajy.getJSONArray("events").put(event.alF);
            return true;
        }
        catch(JSONException e)
        {
            return false;
        }
    }
}
