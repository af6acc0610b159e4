/*
 * Persists tracking events into per-slot messages in MessageStore, mostly on a worker thread.
 * addEvent either saves an event on the caller's thread or appends it to pendingEvents, which run
 * drains from the head about every 50 ms. Before its loop starts, run replays events from legacy
 * "GLOT_" record stores named by a counter record, then flushes saved batch counters, deleting
 * each store it reads. Queued slot-3 events act as send triggers handled inline in run. saveEvent
 * and restoreMessage synchronize on this instance, the same monitor the worker waits on.
 */
package com.solsatra.android.GAND.GloftGT2M;


import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventSynchronizer extends NetworkConfig
    implements Runnable
{

    /**
     * Builds the queue and store handles and gives the store the common data from HestiaConfig.
     * The worker is not started here, so start must be called before queued events are saved.
     */
    EventSynchronizer(HestiaConfig hestiaconfig)
    {
        pendingEvents = new Vector();
        worker = null;
        // autoRestore is private and never changed in this class, so each slot-3 event with
        // connectivity prepares a sending message for every slot that lacks one.
        autoRestore = true;
        messagesRestored = false;
        manager = hestiaconfig;
        messageStore = MessageStore.getInstance(manager);
        messageStore.setCommonData(HestiaConfig.getCommonData());
        stopRequested = false;
    }

    /**
     * Appends the events of the sending message for slot back onto the stored message for slot. They are
     * walked last to first, so they land in reverse order.
     */
    private void restoreMessage(int slot)
    {
        // Locks the same monitor as saveEvent, so a restore can't interleave with an event being
        // written into the same stored message.
        synchronized (this) {
            if(messageStore.hasSendingMessage(slot)) {
                try {
                    TrackingMessage sendingMessage = messageStore.getSendingMessage(slot);
                    TrackingMessage storedMessage = messageStore.getMessage(slot);
                    JSONArray sendingEvents = sendingMessage.json.getJSONArray("events");
                    JSONArray storedEvents = storedMessage.json.getJSONArray("events");
                    // Example: sending events e0, e1, e2 are appended as e2, e1, e0 after the
                    // stored events. An empty array appends nothing, but the sending message is
                    // still deleted once the save succeeds.
                    int k = sendingEvents.length() - 1;
                    do {
                        if(k < 0)
                            break;
                        int eventType = sendingEvents.getJSONObject(k).getInt("type");
                        storedEvents.put(sendingEvents.get(k));
                        GlotUtil.logAtLevel((new StringBuilder("[Recover]: Pushing back event ")).append(eventType).append(":").append(sendingEvents.getJSONObject(k).toString()).toString(), 1);
                        k--;
                    } while(true);

                    // The sending message goes only once its events are saved; after a failed
                    // merge it stays and is sent as it is.
                    if(messageStore.saveMessage(storedMessage, slot))
                        messageStore.deleteSendingMessage(slot);
                }
                catch(Exception exception)
                {
                    // Any failure, such as a message without an "events" array, is only logged
                    // with the slot, and steps already done are not undone.
                    GlotUtil.logInfo((new StringBuilder("ERROR when pushback event: ")).append(slot).toString());
                }
            }
        }
    }

    /**
     * Reads record "GLOT_<recordIndex>", skips its 4-byte header and saves each entry of the JSON "events"
     * array. The record is deleted whether or not parsing succeeds.
     */
    private void replayLegacyRecord(int recordIndex)
    {
        // Legacy records are named by index, so index 7 gives "GLOT_7". openRecord does not create
        // a missing store, so absent indexes are only logged.
        String recordName = (new StringBuilder("GLOT_")).append(recordIndex).toString();
        RecordStore recordstore = GlotUtil.openRecord(recordName, false);
        if(recordstore == null)
        {
            GlotUtil.logInfo((new StringBuilder("No GLOTv2 message record ")).append(recordIndex).append(" found!").toString());
        } else
        {
            try
            {
                // An empty store replays nothing but still reaches the delete in finally.
                if(recordstore.getNumRecords() > 0)
                {
                    // Only the first record (id 1 in a record store) is read; any further records
                    // are dropped with the store.
                    byte recordData[] = recordstore.getRecord(1);
                    String messageJson = GlotUtil.decodeUtf8Tail(recordData, 4);


                    JSONArray jsonarray = (new JSONObject(messageJson)).getJSONArray("events");
                    TrackingEvent event;
                    for(int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(j);
                        // Each entry is rebuilt as an event of its own type with the stored JSON
                        // as its body, then saved on its own. A failed save is not retried,
                        // because its result is ignored.
                        event = new TrackingEvent(jsonobject.getInt("type"), 0);
                        event.json = jsonobject;
                        saveEvent(event);
                    }

                    GlotUtil.logInfo((new StringBuilder("Push back from GLOTv2 message record ")).append(recordIndex).append(" : ").append(messageJson).toString());
                }
            }
            catch(Exception exception)
            {
                // A parse error stops the replay part-way: entries before it stay saved, and the
                // rest are lost when the store is deleted.
                GlotUtil.logInfo(exception.getMessage());
            }
            finally {
                GlotUtil.deleteRecord(recordName);
            }
        }
    }

    /**
     * Turns each batched entry back into an event and saves it. The key is the event's JSON text,
     * and the value holds counters that are copied into its "data" object. Saved entries are
     * removed from batch, and a JSON error only skips that entry.
     */
    private void flushBatch(Hashtable batch) {
        Enumeration enumeration = batch.keys();
        do
        {
            if(!enumeration.hasMoreElements())
                return;
            JSONObject eventJson = null;
            try
            {
                Object key = enumeration.nextElement();
                eventJson = new JSONObject(key.toString());
                int eventType = eventJson.getInt("type");
                TrackingEvent event = new TrackingEvent(eventType, 2);
                JSONObject data = eventJson.getJSONObject("data");
                JSONObject counters = new JSONObject(batch.get(key).toString());
                JSONArray counterNames = counters.names();
                int counterCount = counterNames.length();
                for(int k = 0; k < counterCount; k++)
                {
                    String counterName = counterNames.getString(k);
                    // "automaticevent" is counted by names() but not copied into data, so it still
                    // affects the counterCount test below.
                    if(counterName.compareTo("automaticevent") != 0)
                        data.put(counterName, counters.getInt(counterName));
                }
                // Example: counters {count:5, automaticevent:1, x:2} have three names, so data
                // gets count 5 and x 2, then count_sb becomes 5 and count is reset to 1. Counters
                // {count:5} alone leave count at 5 and set count_sb to 1.
                if(counterCount > 2)
                {
                    data.put("count_sb", data.getInt("count"));
                    data.put("count", 1);
                } else
                {
                    data.put("count_sb", 1);
                }
                event.json = eventJson;
                // The manager completes the event before it is saved.
                manager.completeEvent(event);
                GlotUtil.logInfo((new StringBuilder("FLUSH Batched event to message")).append(eventJson.toString()).toString());
                saveEvent(event);
                batch.remove(key);
            }
            catch(JSONException jsonexception)
            {
                GlotUtil.logInfo(jsonexception.getMessage());
            }
        } while(true);
    }

    /**
     * Saves into the stored message under event.slot. If there is none or it refuses the event, a new
     * message holding only this event is saved under that key instead. Returns false on any
     * exception.
     */
    private boolean saveEvent(TrackingEvent event)
    {
        boolean saved = false;
        // Shares the monitor with restoreMessage and the worker's wait, so reads and writes of a
        // slot's message don't overlap across threads.
        synchronized (this) {
            try
            {
                TrackingMessage message = messageStore.getMessage(event.slot);
                if(message != null)
                {
                    // A false result falls through to the new-message path below.
                    if(message.addEvent(event))
                    {
                        GlotUtil.logInfo((new StringBuilder("Saving event ")).append(event.type).append(" to old message").toString());
                        return messageStore.saveMessage(message, event.slot);
                    }

                    GlotUtil.logInfo((new StringBuilder("Can not saving event ")).append(event.type).append(" to old message").toString());
                }
                message = new TrackingMessage(HestiaConfig.getCommonData());
                message.addEvent(event);
                GlotUtil.logInfo((new StringBuilder("Saving event ")).append(event.type).append(" to new message").toString());
                saved = messageStore.saveMessage(message, event.slot);
            }
            catch(Exception exception)
            {
                GlotUtil.logInfo("ERROR when saving message");
                GlotUtil.logException(exception);
            }

            return saved;
        }
    }

    /**
     * The event leaves the queue only when it was saved and immediate is false, so a failed save keeps
     * it queued.
     */
    private void saveAndDequeue(TrackingEvent event, boolean immediate)
    {
        // For immediate saves the event was never queued, so nothing is removed. removeElement
        // drops the first equal element.
        if(saveEvent(event) && !immediate)
            pendingEvents.removeElement(event);
    }

    /**
     * Loads the saved batch table from its record store, flushes it into messages and deletes the
     * store, so each stored batch is flushed at most once.
     */
    private void loadBatchEvents()
    {
        RecordStore recordstore = GlotUtil.openRecord("SAGFdfajkshSF2345sMHL", false);
        if(recordstore == null)
        {
            GlotUtil.logInfo("No GLOTv2 batch events record found!");
        } else
        {
            Hashtable batch = new Hashtable();
            try {

                // Count, then length-prefixed key/value string pairs
                byte recordData[] = recordstore.getRecord(1);
                // Example: for one entry with a 3-byte key and a 2-byte value, offset moves 4 → 8
                // → 11 → 15 → 17. A length that runs past the record throws, which ends the load.
                int entryCount = GlotUtil.readInt(recordData, 0);
                int offset = 4;
                for(int j = 0; j < entryCount; j++)
                {
                    int keyLength = GlotUtil.readInt(recordData, offset);
                    offset += 4;
                    String key = GlotUtil.decodeUtf8(recordData, offset, keyLength);
                    offset += keyLength;
                    int valueLength = GlotUtil.readInt(recordData, offset);
                    offset += 4;
                    String value = GlotUtil.decodeUtf8(recordData, offset, valueLength);
                    offset += valueLength;
                    GlotUtil.logAtLevel((new StringBuilder("LOAD SAVED GLOTv2 BATCH EV  ")).append(key).append("/").append(value).toString(), 1);
                    // Values are kept as JSONObject; flushBatch reads them back through their
                    // string form.
                    batch.put(key, new JSONObject(value));
                }

                if(batch.size() > 0)
                    flushBatch(batch);

            } catch(Exception exception) {
                GlotUtil.logInfo((new StringBuilder("ERROR when load batch ")).append(exception.getMessage()).toString());
            } finally {
                // The store is deleted even after a failure, so entries not yet flushed, including
                // those flushBatch skipped, are never loaded again.
                GlotUtil.deleteRecord("SAGFdfajkshSF2345sMHL");
            }
        }
    }

    /**
     * Returns false for null or deactivated events. When immediate is true, the event is saved on the
     * caller's thread; otherwise it is queued for the worker. A true result doesn't mean the event
     * was saved.
     */
    public final boolean addEvent(TrackingEvent event, boolean immediate)
    {
        boolean accepted = false;
        {
        if(event == null)
            return false;
        // Deactivation is checked before queueing, so a deactivated type never reaches the store.
        if(HestiaConfigManager.isEventDeactivated(event.type))
        {
            GlotUtil.logInfo((new StringBuilder("(!) Deactivated event added! Event type: ")).append(event.type).toString());
            return false;
        }
        if(immediate)
        {
            HestiaConfig.hasConnectivity();
            // The save runs on the caller's thread, and its result is not reported.
            saveAndDequeue(event, immediate);
            accepted = true;
        } else
        {
            // Vector.addElement is synchronized, so producers can queue while the worker drains.
            // The worker sees the event after its next wait of up to 50 ms.
            pendingEvents.addElement(event);
            accepted = true;
        }
        }
        return accepted;
    }

    public final void start()
    {
        // Joining the earlier worker blocks until its run returns, so this call can wait as long
        // as that worker's loop lasts.
        if(worker != null)
            try
            {
                worker.join();
            }
            catch(Exception exception) { }
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Replays legacy data once, then loops until stopped, saving queued events in arrival order.
     */
    public final void run()
    {
        // The counter record holds two big-endian ints: the first and last legacy record index to
        // replay.
        RecordStore recordstore = GlotUtil.openRecord("GLOT_synchronizerCounter", false);
        if(recordstore == null)
        {
            GlotUtil.logInfo("No GLOTv2 counter record found!");
        } else
        {
            int firstRecord;
            int lastRecord;
            try
            {
                byte counterData[] = recordstore.getRecord(1);
                firstRecord = GlotUtil.readInt(counterData, 0);
                lastRecord = GlotUtil.readInt(counterData, 4);
                GlotUtil.logInfo((new StringBuilder("Counter from GLOTv2 found: ")).append(firstRecord).append(" : ").append(lastRecord).toString());
            }
            catch(Exception exception)
            {
                GlotUtil.logInfo(exception.getMessage());
                // Nothing to replay when the counter can't be read
                firstRecord = 0;
                lastRecord = -1;
            }
            finally {
                // The counter is deleted whether or not it was read, so legacy replay happens at
                // most once.
                GlotUtil.deleteRecord("GLOT_synchronizerCounter");
            }

            // The range is inclusive, so first 2 and last 4 replay GLOT_2, GLOT_3 and GLOT_4.
            for(; firstRecord <= lastRecord; firstRecord++)
                replayLegacyRecord(firstRecord);
        }
        // Runs after the legacy replay, so batched events are saved after replayed ones.
        loadBatchEvents();
        do
        {
            // A stop seen here ends the loop without draining the queue. After the wait, a stop
            // ends it only once the queue is empty.
            if(stopRequested)
                break;
            try
            {
                synchronized (this) {
                    // The timed wait paces the loop at about 50 ms per pass when no notify
                    // arrives.
                    wait(50L);
                }
            }
            catch(Exception exception1) { }
            if(stopRequested && pendingEvents.size() == 0)
                break;
            do
            {
                if(pendingEvents.size() <= 0)
                    break;
                // Events are processed strictly from the head, so a failing event holds back those
                // behind it.
                TrackingEvent event = (TrackingEvent)pendingEvents.elementAt(0);
                // Events with slot 3 are never saved. They trigger the restores and, with
                // connectivity, prepare the sending messages and set sendRequested.
                if(event.slot == 3)
                {
                    pendingEvents.removeElement(event);
                    // messagesRestored limits the restores to the first slot-3 event this instance
                    // sees.
                    if(!messagesRestored)
                    {
                        messagesRestored = true;
                        // Slots are handled in the order 1, 0, 2, both here and when preparing
                        // below.
                        restoreMessage(1);
                        restoreMessage(0);
                        restoreMessage(2);
                    }
                    GlotUtil.logInfo((new StringBuilder("m_manager.HasConnectivity() : ")).append(HestiaConfig.hasConnectivity()).toString());
                    if(HestiaConfig.hasConnectivity())
                    {
                        if(autoRestore && !messageStore.hasSendingMessage(1))
                            messageStore.prepareSendingMessage(1);
                        if(autoRestore && !messageStore.hasSendingMessage(0))
                            messageStore.prepareSendingMessage(0);
                        if(autoRestore && !messageStore.hasSendingMessage(2))
                            messageStore.prepareSendingMessage(2);
                        manager.sendRequested = true;
                    }
                    // continue takes the next queued event without waiting.
                    continue;
                }
                HestiaConfig.hasConnectivity();
                saveAndDequeue(event, false);
                // A failed save leaves the event at the head; it is tried again after the wait.
                if(pendingEvents.indexOf(event) == 0)
                    break;
            } while(true);
        } while(true);
    }

    /**
     * Filled by addEvent on any thread and drained from the head by the worker.
     */
    private Vector pendingEvents;
    Thread worker;
    /**
     * Checked by the worker at the top of each pass and after each wait.
     */
    boolean stopRequested;
    private HestiaConfig manager;
    private MessageStore messageStore;
    private boolean autoRestore;
    /**
     * Set once and never cleared in this class.
     */
    private boolean messagesRestored;
}
