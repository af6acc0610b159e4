/*
 * Builds a tracking event whose JSON starts as its type plus an empty data object; callers fill in
 * data, and slot chooses where the event is stored.
 */
package com.solsatra.android.GAND.GloftGT2M;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GLOTv3 tracking event: its type, the message slot it is stored under (slot: 0 to 2; 3 asks
 * the synchronizer to send) and its JSON (json: "type", "data" and what HestiaConfig.completeEvent adds).
 */
public final class TrackingEvent
{
    public int type;
    public int slot;
    public JSONObject json;

    public TrackingEvent(int type, int slot)
    {
        this.type = type;
        this.slot = slot;
        json = new JSONObject();
        try
        {
            // If either put failed, the exception is swallowed and json lacks that key.
            json.put("type", type);
            json.put("data", new JSONObject());
        }
        catch(JSONException e) { }
    }
}
