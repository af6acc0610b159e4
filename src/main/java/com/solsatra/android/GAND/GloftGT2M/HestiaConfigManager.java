/*
 * Holds the tracking configuration stored in the internal file GLOT_TRACKING and pushes its values
 * into HestiaConfig and EventPackageConfig. resyncJsonConfig reads the file, decodes it when it
 * starts with the encrypted marker, and hands it to parseJsonConfig only when the text differs
 * from the last accepted config. Parsing first resets deactivated events, send interval and
 * package limit to defaults, then applies whichever fields are present and writes the config back
 * encoded. The updateInProgress flag, set in resync and cleared in parse's finally block, makes an
 * overlapping call only log.
 */
package com.solsatra.android.GAND.GloftGT2M;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HestiaConfigManager
{
  /**
   * Set from HestiaConfig.getInstance() in resyncJsonConfig before any parse, so parseJsonConfig
   * can read and write its intervals.
   */
  private static HestiaConfig config = null;
  /**
   * Last accepted config text; compared with the file content so unchanged content is not parsed
   * again.
   */
  private static String jsonConfig = "";
  /**
   * Null whenever no events are deactivated; otherwise holds the ids read from disabled_events.
   */
  private static Vector deactivatedEvents = null;
  private static boolean updateInProgress = false;

  private static void updateNetworkSendInterval(int newInterval)
  {
    // Resets the current interval together with the configured one; an equal value changes and
    // logs nothing.
    if (config.networkSendInterval != newInterval)
    {
      config.networkSendInterval = newInterval;
      config.currentSendInterval = newInterval;

      GlotUtil.logInfo("[HestiaConfigManager][UpdateNetworkSendInterval] Network send interval updated: " + newInterval);
    }
  }

  private static void updateNetworkPackagesLimit(int newPackagesLimit)
  {
    if (EventPackageConfig.networkPackagesLimit != newPackagesLimit)
    {
      EventPackageConfig.networkPackagesLimit = newPackagesLimit;
      GlotUtil.logInfo("[HestiaConfigManager][UpdateNetworkPackagesLimit] Network packages limit updated: " + newPackagesLimit);
    }
  }

  /**
   * A null or empty list means nothing is deactivated, so every id returns false.
   */
  public static boolean isEventDeactivated(int eventId)
  {
    return (deactivatedEvents != null && deactivatedEvents.isEmpty() == false) ? deactivatedEvents.contains(eventId) : false;
  }

  private static void updateDeactivatedEvents(Set<Integer> events)
  {
    // A non-empty set replaces the list contents; a null or empty set drops the list to null,
    // which parseJsonConfig uses to clear it before reading disabled_events.
    if (events != null && events.isEmpty() == false)
    {
      if (deactivatedEvents == null)
        deactivatedEvents = new Vector<Integer>();
      deactivatedEvents.clear();
      deactivatedEvents.addAll(events);
      GlotUtil.logInfo("[HestiaConfigManager][UpdateDeactivatedEventsList] Deactivated events list updated: " + deactivatedEvents.toString());
    }
    else if (deactivatedEvents != null)
    {
      deactivatedEvents = null;
      GlotUtil.logInfo("[HestiaConfigManager][UpdateDeactivatedEventsList] List is empty for now!");
    }
  }

  private static void parseJsonConfig()
  {
    try
    {
      final JSONObject json = new JSONObject(jsonConfig);
      // Defaults are restored first so a field missing from the new config does not keep the value
      // from an earlier config.
      updateDeactivatedEvents(null);
      updateNetworkSendInterval(HestiaConfig.minNetworkSendInterval);
      updateNetworkPackagesLimit(EventPackageConfig.defaultNetworkPackagesLimit);

      if (json.has("disabled_events"))
      {
        final JSONArray jsonArray = json.getJSONArray("disabled_events");
        final int length = jsonArray.length();
        final Set<Integer> set = new HashSet<Integer>();
        for (int i = 0; i < length; ++i)
          set.add(jsonArray.getInt(i));

        // An empty disabled_events array adds nothing, so the list stays null from the reset
        // above.
        if (set.isEmpty() == false)
          updateDeactivatedEvents(set);
      }
      else
        GlotUtil.logInfo("[HestiaConfigManager][ParseJsonConfig] the Hestia config does not contain disabled_events field!");

      if (json.has("network_send_interval"))
      {
        int newInterval = json.getInt("network_send_interval");
        // Multiplied by 1000, so 30 becomes 30000; values above about 2147483 wrap around the int
        // range, and any result below HestiaConfig.minNetworkSendInterval is raised to it.
        newInterval *= 1000;

        if (newInterval < HestiaConfig.minNetworkSendInterval)
          newInterval = HestiaConfig.minNetworkSendInterval;

        if (newInterval != config.networkSendInterval)
          updateNetworkSendInterval(newInterval);
      }

      if (json.has("network_max_events_per_package"))
      {
        final int newPackagesLimit = json.getInt("network_max_events_per_package");
        // Taken as given, with no lower bound, unlike the send interval.
        if (newPackagesLimit != EventPackageConfig.networkPackagesLimit)
          updateNetworkPackagesLimit(newPackagesLimit);
      }

      if (json.has("max_events_of_one_type"))
      {
        final int newMaxEventsOfOneType = json.getInt("max_events_of_one_type");
        // Written and logged only when it differs from the current HestiaConfig value.
        if (newMaxEventsOfOneType != HestiaConfig.maxEventsOfOneType && newMaxEventsOfOneType != HestiaConfig.maxEventsOfOneType)
        {
          HestiaConfig.maxEventsOfOneType = newMaxEventsOfOneType;
          GlotUtil.logInfo("[HestiaConfigManager][UpdateMaxEventsOfOneType] Max events of one type updated: " + newMaxEventsOfOneType);
        }
      }

      // Reached only after every present field parsed; a JSONException on any field skips the save
      // and keeps the defaults plus the fields applied before the failure.
      final byte[] data = jsonConfig.getBytes(Charset.forName("UTF-8"));
      if (config == null)
        config = HestiaConfig.getInstance();

      // Stored encoded with HestiaConfig.KEY; a failed write is only logged.
      if (!GlotUtil.writeInternalFile("GLOT_TRACKING", HestiaConfig.encode(new String(data, Charset.forName("UTF-8")), HestiaConfig.KEY).getBytes(Charset.forName("UTF-8"))))
        GlotUtil.logDebug("HestiaConfigManager.WriteConfigToFile: cannot save 'GLOT_TRACKING' file!!!");
    }
    catch (JSONException e)
    {
      GlotUtil.logDebug("HestiaConfigManager.ParseJsonConfig: cannot parse json config!!!\n" + jsonConfig);
      GlotUtil.logInfo(e.getMessage());
    }
    finally
    {
      // Cleared on every exit, parse errors included, so the next resync is not blocked.
      updateInProgress = false;
    }
  }

  public static void resyncJsonConfig()
  {
    // A null read means the file could not be read; the method then logs and returns without
    // changing any state.
    final byte[] fileBytes = GlotUtil.readInternalFile("GLOT_TRACKING");
    if (fileBytes != null)
    {
      String new_conf = GlotUtil.decodeUtf8Tail(fileBytes, 0);
      if (config == null)
        config = HestiaConfig.getInstance();

      // Content starting with the marker is decoded with HestiaConfig.KEY; any other content is
      // used as plain JSON.
      if (new_conf.startsWith("JavaGLOTv3Encrypted"))
        new_conf = HestiaConfig.decode(new_conf, HestiaConfig.KEY);

      // While a parse is running the call only logs; the file is read again on the next call.
      if (updateInProgress)
        GlotUtil.logInfo("[HestiaConfigManager][ResyncJsonConfig] Update is in progress!");
      else
      {
        updateInProgress = true;
        if (config == null)
          config = HestiaConfig.getInstance();
        // Identical text clears the flag right here, since parseJsonConfig is not reached to do
        // it.
        if (jsonConfig.compareTo(new_conf) != 0)
        {
          // Stored before parsing, so if parsing fails the same file content is not parsed again
          // on later resyncs.
          jsonConfig = new_conf;
          GlotUtil.logInfo("[HestiaConfigManager][ResyncJsonConfig] JsonConfig received: " + new_conf);
          parseJsonConfig();
        }
        else
        {
          GlotUtil.logInfo("[HestiaConfigManager][ResyncJsonConfig] No new update!");
          updateInProgress = false;
        }
      }
    }
    else
    {
      GlotUtil.logDebug("HestiaConfigManager.GetConfigFromFile: cannot read config GLOT_TRACKING' file!!!");
      return;
    }
  }
}
