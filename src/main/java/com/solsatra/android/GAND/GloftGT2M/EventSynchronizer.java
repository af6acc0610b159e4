package com.solsatra.android.GAND.GloftGT2M;

import com.google.android.gms.a.b.a.b;
import com.google.android.gms.a.g;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker thread that first replays GLOTv2 records and then moves queued events into MessageStore.
 */
public final class EventSynchronizer extends NetworkConfig
    implements Runnable
{

    EventSynchronizer(HestiaConfig hestiaconfig)
    {
        pendingEvents = new Vector();
        worker = null;
        autoRestore = true;
        batchFlushed = false;
        manager = hestiaconfig;
        messageStore = MessageStore.getInstance(manager);
        messageStore.setCommonData(HestiaConfig.getCommonData());
        stopRequested = false;
    }

    /**
     * Appends the events of the sending message for i back onto the stored message for i. They are
     * walked last to first, so they land in reverse order.
     */
    private void restoreMessage(int i)
    {
        synchronized (this) {
            if(messageStore.hasSendingMessage(i)) {
                try {
                    b g1 = messageStore.getSendingMessage(i);
                    b g2 = messageStore.getMessage(i);
                    JSONArray jsonarray = g1.ajy.getJSONArray("events");
                    JSONArray jsonarray1 = g2.ajy.getJSONArray("events");
                    int k = jsonarray.length() - 1;
                    do {
                        if(k < 0)
                            break;
                        int add = jsonarray.getJSONObject(k).getInt("type");
                        jsonarray1.put(jsonarray.get(k));
                        GlotUtil.logAtLevel((new StringBuilder("[Recover]: Pushing back event ")).append(add).append(":").append(jsonarray.getJSONObject(k).toString()).toString(), 1);
                        k--;
                    } while(true);

                    // The sending message goes only once its events are saved; after a failed
                    // merge it stays and is sent as it is.
                    if(messageStore.saveMessage(g2, i))
                        messageStore.deleteSendingMessage(i);
                }
                catch(Exception exception)
                {
                    GlotUtil.logInfo((new StringBuilder("ERROR when pushback event: ")).append(i).toString());
                }
            }
        }
    }

    /**
     * Reads record "GLOT_<i>", skips its 4-byte header and saves each entry of the JSON "events"
     * array. The record is deleted whether or not parsing succeeds.
     */
    private void replayLegacyRecord(int i)
    {
        String s = (new StringBuilder("GLOT_")).append(i).toString();
        RecordStore recordstore = GlotUtil.openRecord(s, false);
        if(recordstore == null)
        {
            GlotUtil.logInfo((new StringBuilder("No GLOTv2 message record ")).append(i).append(" found!").toString());
        } else
        {
            try
            {
                if(recordstore.getNumRecords() > 0)
                {
                    byte abyte0[] = recordstore.getRecord(1);
                    String s1 = GlotUtil.decodeUtf8Tail(abyte0, 4);


                    JSONArray jsonarray = (new JSONObject(s1)).getJSONArray("events");
                    g g1;
                    for(int j = 0; j < jsonarray.length(); j++)
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(j);
                        g1 = new g(jsonobject.getInt("type"), 0);
                        g1.alF = jsonobject;
                        saveEvent(g1);
                    }

                    GlotUtil.logInfo((new StringBuilder("Push back from GLOTv2 message record ")).append(i).append(" : ").append(s1).toString());
                }
            }
            catch(Exception exception)
            {
                GlotUtil.logInfo(exception.getMessage());
            }
            finally {
                GlotUtil.deleteRecord(s);
            }
        }
    }

    /**
     * Each key is event JSON and each value holds counters, which are copied into the event's
     * "data" object except "automaticevent". Entries that fail to parse stay in the table.
     */
    private void flushBatch(Hashtable hashtable) {
        Enumeration enumeration = hashtable.keys();
        do
        {
            if(!enumeration.hasMoreElements())
                return;
            JSONObject jsonobject = null;
            try
            {
                Object obj = enumeration.nextElement();
                jsonobject = new JSONObject(obj.toString());
                int i = jsonobject.getInt("type");
                g g1 = new g(i, 2);
                JSONObject assertion = jsonobject.getJSONObject("data");
                JSONObject jsonobject1 = new JSONObject(hashtable.get(obj).toString());
                JSONArray jsonarray = jsonobject1.names();
                int j = jsonarray.length();
                for(int k = 0; k < j; k++)
                {
                    String s = jsonarray.getString(k);
                    if(s.compareTo("automaticevent") != 0)
                        assertion.put(s, jsonobject1.getInt(s));
                }
                // With more than two counters, the merged count moves to count_sb and count resets
                // to 1. Otherwise count_sb is 1.
                if(j > 2)
                {
                    assertion.put("count_sb", assertion.getInt("count"));
                    assertion.put("count", 1);
                } else
                {
                    assertion.put("count_sb", 1);
                }
                g1.alF = jsonobject;
                manager.completeEvent(g1);
                GlotUtil.logInfo((new StringBuilder("FLUSH Batched event to message")).append(jsonobject.toString()).toString());
                saveEvent(g1);
                hashtable.remove(obj);
            }
            catch(JSONException jsonexception)
            {
                GlotUtil.logInfo(jsonexception.getMessage());
            }
        } while(true);
    }

    /**
     * Saves into the stored message under g.alE. If there is none or it refuses the event, a new
     * message holding only this event is saved under that key instead. Returns false on any
     * exception.
     */
    private boolean saveEvent(g g)
    {
        boolean flag = false;
        synchronized (this) {
            try
            {
                b g1 = messageStore.getMessage(g.alE);
                if(g1 != null)
                {
                    if(g1.d(g))
                    {
                        GlotUtil.logInfo((new StringBuilder("Saving event ")).append(g.alD).append(" to old message").toString());
                        return messageStore.saveMessage(g1, g.alE);
                    }

                    GlotUtil.logInfo((new StringBuilder("Can not saving event ")).append(g.alD).append(" to old message").toString());
                }
                g1 = new b(HestiaConfig.getCommonData());
                g1.d(g);
                GlotUtil.logInfo((new StringBuilder("Saving event ")).append(g.alD).append(" to new message").toString());
                flag = messageStore.saveMessage(g1, g.alE);
            }
            catch(Exception exception)
            {
                GlotUtil.logInfo("ERROR when saving message");
                GlotUtil.logException(exception);
            }

            return flag;
        }
    }

    /**
     * The event leaves the queue only when it was saved and flag is false, so a failed save keeps
     * it queued.
     */
    private void dispatchEvent(g g, boolean flag)
    {
        if(saveEvent(g) && !flag)
            pendingEvents.removeElement(g);
    }

    /**
     * The record is deleted afterwards even if parsing fails, so batches are loaded at most once.
     */
    private void loadBatchEvents()
    {
        RecordStore recordstore = GlotUtil.openRecord("SAGFdfajkshSF2345sMHL", false);
        if(recordstore == null)
        {
            GlotUtil.logInfo("No GLOTv2 batch events record found!");
        } else
        {
            Hashtable hashtable = new Hashtable();
            try {

                // Count, then length-prefixed key/value string pairs
                byte abyte0[] = recordstore.getRecord(1);
                int i = GlotUtil.readInt(abyte0, 0);
                int len = 4;
                for(int j = 0; j < i; j++)
                {
                    int l = GlotUtil.readInt(abyte0, len);
                    len += 4;
                    String s = GlotUtil.decodeUtf8(abyte0, len, l);
                    len += l;
                    int i1 = GlotUtil.readInt(abyte0, len);
                    len += 4;
                    String s1 = GlotUtil.decodeUtf8(abyte0, len, i1);
                    len += i1;
                    GlotUtil.logAtLevel((new StringBuilder("LOAD SAVED GLOTv2 BATCH EV  ")).append(s).append("/").append(s1).toString(), 1);
                    hashtable.put(s, new JSONObject(s1));
                }

                if(hashtable.size() > 0)
                    flushBatch(hashtable);

            } catch(Exception exception) {
                GlotUtil.logInfo((new StringBuilder("ERROR when load batch ")).append(exception.getMessage()).toString());
            } finally {
                GlotUtil.deleteRecord("SAGFdfajkshSF2345sMHL");
            }
        }
    }

    /**
     * Returns false for null or deactivated events. When flag is true, the event is saved on the
     * caller's thread; otherwise it is queued for the worker. A true result doesn't mean the event
     * was saved.
     */
    public final boolean addEvent(g g, boolean flag)
    {
        boolean flag1 = false;
        {
        if(g == null)
            return false;
        if(HestiaConfigManager.isEventDeactivated(g.alD))
        {
            GlotUtil.logInfo((new StringBuilder("(!) Deactivated event added! Event type: ")).append(g.alD).toString());
            return false;
        }
        if(flag)
        {
            HestiaConfig.hasConnectivity();
            dispatchEvent(g, flag);
            flag1 = true;
        } else
        {
            pendingEvents.addElement(g);
            flag1 = true;
        }
        }
        return flag1;
    }

    /**
     * Blocks the caller until any earlier worker ends before starting a new one.
     */
    public final void start()
    {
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
     * Order: the counter record, then the legacy records, then the batch events, then polling. The
     * counter holds the first and last legacy index, so 3 and 5 replay GLOT_3 to GLOT_5.
     */
    public final void run()
    {
        RecordStore recordstore = GlotUtil.openRecord("GLOT_synchronizerCounter", false);
        if(recordstore == null)
        {
            GlotUtil.logInfo("No GLOTv2 counter record found!");
        } else
        {
            int i;
            int j;
            try
            {
                byte abyte0[] = recordstore.getRecord(1);
                i = GlotUtil.readInt(abyte0, 0);
                j = GlotUtil.readInt(abyte0, 4);
                GlotUtil.logInfo((new StringBuilder("Counter from GLOTv2 found: ")).append(i).append(" : ").append(j).toString());
            }
            catch(Exception exception)
            {
                GlotUtil.logInfo(exception.getMessage());
                // Nothing to replay when the counter can't be read
                i = 0;
                j = -1;
            }
            finally {
                GlotUtil.deleteRecord("GLOT_synchronizerCounter");
            }

            for(; i <= j; i++)
                replayLegacyRecord(i);
        }
        loadBatchEvents();
        do
        {
            if(stopRequested)
                break;
            try
            {
                synchronized (this) {
                    // Wakes at least every 50 ms even without a notify.
                    wait(50L);
                }
            }
            catch(Exception exception1) { }
            // Stops only when stop was requested and the queue has drained.
            if(stopRequested && pendingEvents.size() == 0)
                break;
            do
            {
                if(pendingEvents.size() <= 0)
                    break;
                g g = (g)pendingEvents.elementAt(0);
                // Events with alE 3 are never saved. They trigger the restores and, with
                // connectivity, prepare the sending messages and set sendRequested.
                if(g.alE == 3)
                {
                    pendingEvents.removeElement(g);
                    // The restores run once per synchronizer.
                    if(!batchFlushed)
                    {
                        batchFlushed = true;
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
                    continue;
                }
                HestiaConfig.hasConnectivity();
                dispatchEvent(g, false);
                // A failed save leaves the event at the head; it is tried again after the wait.
                if(pendingEvents.indexOf(g) == 0)
                    break;
            } while(true);
        } while(true);
    }

    private Vector pendingEvents;
    Thread worker;
    boolean stopRequested;
    private HestiaConfig manager;
    private MessageStore messageStore;
    private boolean autoRestore;
    private boolean batchFlushed;
}
