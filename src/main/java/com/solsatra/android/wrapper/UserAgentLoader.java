/*
 * Sets ActivityHolder.userAgent from the http.agent system property. A non-blank value is saved to
 * preferences under a key with ActivityHolder's suffix; a blank value is replaced by the saved
 * one.
 */
package com.solsatra.android.wrapper;

final class UserAgentLoader implements Runnable
{
    @Override
    public final void run() {
        try {
            ActivityHolder.userAgent = System.getProperty("http.agent").trim();
            // store a usable agent, otherwise fall back to the stored one
            if (ActivityHolder.userAgent == null || ActivityHolder.userAgent.equalsIgnoreCase("")) {
                ActivityHolder.userAgent = ActivityHolder.readPreference("userAgent", "", "userAgent" + ActivityHolder.getKeySuffix());
            }
            else {
                ActivityHolder.preference("userAgent", (Object) ActivityHolder.userAgent, "userAgent" + ActivityHolder.getKeySuffix());
            }
        }
        catch (Exception ex) {
            // Any exception, for example when the property is absent, leaves a fixed placeholder
            // agent.
            ActivityHolder.userAgent = "GL_EMU_001";
        }
    }
}
