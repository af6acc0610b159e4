/*
 * Fetches a server URL and a device id from a remote JSON config using a poll-style state machine.
 * startFetch sends a request and sets state to 1, and the caller then polls handleResponse until
 * it returns true. The static redirectUrl and redirected fields are shared by every instance. Once
 * one fetcher sees a temporary-redirect answer, every later startFetch sends to the stored
 * redirect target instead of the configured base URL. The static accessAllowed flag records
 * whether the last handled non-failed response was anything other than HTTP 403.
 */
package com.solsatra.android.GAND.GloftGT2M;

import java.net.HttpURLConnection;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetcher {
    private static String redirectUrl = null;
    private static boolean accessAllowed = true;
    private static boolean redirected = false;
    private String serverUrl;
    String deviceId;
    private HttpRequester response = null;
    /**
     * 0 means idle or done, and 1 means a request has been sent and its response still has to be
     * handled.
     */
    private int state = 0;
    private String gameId;
    String dataCenter;

    public ConfigFetcher(String gameId, String dataCenter) {
        this.gameId = gameId;
        this.dataCenter = dataCenter;
    }

    private void sendRequest(String urlStr, String path) {
        // The requester is created on first use and then reused for every later request.
        if (this.response == null) {
            this.response = new HttpRequester();
        }
        this.response.send(urlStr, path);
    }

    public static boolean isAccessAllowed() {
        return accessAllowed;
    }

    /**
     * Returns whether serverUrl is known. When state is 0, or the response has failed, nothing
     * else happens here, so after a success repeated calls keep returning true.
     */
    public final boolean handleResponse() {
        switch (this.state) {
            case 1:
                if (!this.response.failed) {
                    if (this.response.body != null) {
                        // On a 302 the body is taken as the new target URL. State drops back to 0
                        // with no server URL, so the caller must call startFetch again to follow
                        // it.
                        if (this.response.statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            redirectUrl = this.response.body;
                            redirected = true;
                            GlotUtil.logInfo("REDIRECT TO URL: " + redirectUrl);
                            this.state = 0;
                        } else {
                            String jsonStr = this.response.body;
                            try {
                                JSONObject json = new JSONObject(jsonStr);
                                // getString throws JSONException when a key is missing, so both
                                // keys must be present for state to return to 0. A malformed body
                                // leaves state at 1.
                                this.serverUrl = json.getString("etsv2");
                                this.deviceId = json.getString("gdid");
                                if (!(this.serverUrl == null && this.deviceId == null)) {
                                    this.state = 0;
                                }
                            } catch (JSONException e) {
                                GlotUtil.logDebug(e.toString());
                            }
                        }
                    } else if (this.response.body == null) {
                        GlotUtil.logDebug("RESPONSE NULL (https://eve.publisher.example/config/" + this.gameId + ") - " + this.response.statusCode);
                    }
                    // Runs for every non-failed response, including redirects and null bodies. A
                    // 403 therefore turns isAccessAllowed off until a later non-403 response.
                    accessAllowed = this.response.statusCode != HttpURLConnection.HTTP_FORBIDDEN;
                    break;
                }
                break;
        }
        return this.serverUrl != null;
    }

    public final String startFetch() {
        // "0" is the not-ready value, returned both for a missing data center and while a request
        // is pending.
        if (this.dataCenter == null || this.dataCenter.isEmpty()) {
            GlotUtil.logDebug("Invalid dataCenter.");
            return "0";
        } else if (this.serverUrl != null) {
            return this.serverUrl;
        } else {
            this.state = 1;
            // For example, gameId "G" and dataCenter "dc1" give the path "G/datacenters/dc1/urls"
            // under the configured base URL. Once a redirect is stored, that URL is used as is
            // with an empty path.
            if (!redirected || redirectUrl == null || redirectUrl.isEmpty()) {
                this.sendRequest(HestiaConfig.configUrl, this.gameId + "/datacenters/" + this.dataCenter + "/urls");
            } else {
                sendRequest(redirectUrl, "");
            }
            return "0";
        }
    }
}
