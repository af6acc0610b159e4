/*
 * Background thread that requests the base URL with ctg=SUPPORT, posts the prepared request data,
 * and applies a JSON answer through applyServerAnswer with the flag false.
 */
package com.solsatra.android.GAND.GloftGT2M;

import org.json.JSONException;
import org.json.JSONObject;

final class SupportConfigFetchThread extends Thread {
    SupportConfigFetchThread(InGameBrowserActivity activity) {
    }

    public final void run() {
        String url = InGameBrowserActivity.baseUrl + "?ctg=SUPPORT";

        String response = InGameBrowserActivity.fetchUrl(url, InGameBrowserActivity.prepareRequestData(InGameBrowserActivity.requestData));
        try {
            // A null response becomes the text "null", which fails to parse and is ignored; unlike
            // ConfigFetchThread, no fetch reference is reset.
            JSONObject jsonObject = new JSONObject("" + response);

            InGameBrowserActivity.applyServerAnswer(jsonObject, false);
        } catch (JSONException e) {
        }
    }
}
