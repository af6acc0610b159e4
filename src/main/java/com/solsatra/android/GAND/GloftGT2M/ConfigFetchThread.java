/*
 * Background thread that puts the last id into the LAST_ID placeholder of the update URL, posts
 * the prepared request data, and applies a JSON answer through applyServerAnswer with the flag
 * true.
 */
package com.solsatra.android.GAND.GloftGT2M;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigFetchThread extends Thread
{
  public final void run()
  {
    String url = InGameBrowserActivity.updateUrlTemplate.replace("LAST_ID", InGameBrowserActivity.getLastId());
    String response = InGameBrowserActivity.fetchUrl(url, InGameBrowserActivity.prepareRequestData(InGameBrowserActivity.requestData));
    try
    {
      // Prefixing "" turns a null response into the text "null", which fails to parse and is
      // silently skipped.
      JSONObject jsonObject = new JSONObject("" + response);

      InGameBrowserActivity.applyServerAnswer(jsonObject, true);
    }
    catch (JSONException e) { }
    // The fetch reference is reset to null on both the success and the parse-failure path.
    InGameBrowserActivity.setConfigFetch(null);
  }
}
