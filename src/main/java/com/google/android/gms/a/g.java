package com.google.android.gms.a;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A GLOTv3 tracking event (this app's own class, under the name EventSynchronizer imports): its
 * type (alD), the message slot it is stored under (alE: 0 to 2; 3 asks the synchronizer to send)
 * and its JSON (alF: "type", "data" and what HestiaConfig.completeEvent adds).
 */
public final class g
{
    public int alD;
    public int alE;
    public JSONObject alF;

    public g(int type, int slot)
    {
        alD = type;
        alE = slot;
        alF = new JSONObject();
        try
        {
            alF.put("type", type);
            alF.put("data", new JSONObject());
        }
        catch(JSONException e) { }
    }
}
