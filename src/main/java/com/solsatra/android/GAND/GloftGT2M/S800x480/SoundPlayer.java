/*
 * Plays sounds on 20 slots through per-slot event queues, and on its instances steps through and
 * draws the animations of a Sprite. startSound, stopSound and stopAllSlots only enqueue typed
 * events into eventQueue. The thread started by init calls tick about every 22 ms. For each slot,
 * tick takes one event when no fade or stop is running and the clock has passed trackTimes, then
 * advances volume fades and tempo and rate ramps. Sounds flagged in usesSoundPool skip the queues
 * and act on loopPlayers directly. Most static calls return early until init has allocated the
 * arrays and set enabled, and shutdown stops the thread before it releases the players and nulls
 * the arrays. An instance keeps an animation index, a frame position and repeat and elapsed-time
 * counters; advance moves through frames by elapsed time, and draw renders the current frame at
 * posX/posY.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.ByteArrayInputStream;

public final class SoundPlayer implements Runnable
{
  /**
   * When false, startSound returns -1 and resumeThread does not restart the thread.
   */
  private static boolean playbackAllowed = true;
  private static int soundCount;
  /**
   * Per slot, the time the current sound was started. tick takes no event for the slot until the
   * clock is past it. startSound uses the smaller value to choose between replaceable slots of
   * equal priority, and a completed stop fade resets it to 0.
   */
  private static long[] trackTimes;
  private static Thread soundThread;
  private static SoundPlayer soundInstance;
  /**
   * Raw sound bytes by sound id. loadSound clears an entry as soon as its player is created, so
   * prepareTrack only builds from it when no preloaded player exists.
   */
  private static byte[][] soundData;
  private static int[] soundTypes;
  /**
   * Prefetched players by sound id, shared by every slot that plays that id; releasePlayer
   * therefore stops them but does not close them.
   */
  private static javax.microedition.media.Player[] preloaded;
  private static javax.microedition.media.Player[] players;
  private static int[] slotSoundIds;
  private static int[] slotPriorities;
  private static int[] slotVolumes;
  private static int[] slotLoopCounts;
  /**
   * Per slot: 0 no player, 1 prepared, 2 started, 3 stopped by a type-5 fade and waiting for a
   * type-7 fade to restart it.
   */
  private static int[] slotStates;
  /**
   * Sound id requested for a slot but not yet started, or -1. A value here keeps the slot active
   * for findSlot and isSlotActive.
   */
  private static int[] pendingSoundIds;
  private static final int maxChannels = 20;
  /**
   * Priority of each slot's sound as a byte; startSound compares it when every slot is busy.
   */
  private static byte[] priorities;
  private static int defaultFrames = 40;
  private static final int defaultLimit = 50;
  /**
   * Four ints per slot: fade type, target level, duration, start level. Type 0 means no fade.
   */
  private static int[] fadeConfig;
  /**
   * Four ints per slot, in the same layout as fadeConfig, for a playback-rate ramp: mode, target,
   * duration, start rate.
   */
  private static int[] rateConfig;
  private static int[] tempoConfig;
  private static long[] changeStartTimes;
  private static boolean[] rateActive;
  private static long[] rateStartTimes;
  private static boolean[] tempoActive;
  private static long currentTime;
  private static boolean enabled = false;
  private static boolean isInitialized = false;
  /**
   * Volume each slot was last started with; a type-6 event fades back up to it.
   */
  private static int[] resumeVolumes;
  private static boolean[] isFading;
  private static int maxVolume;
  private static boolean[] usesSoundPool;
  private static int[] lastRates;
  private static javax.microedition.media.Player[] loopPlayers;
  /**
   * The five rate* arrays below hold, per sound id, a pending rate ramp for pool-played sounds
   * that the first loop in tick advances.
   */
  private static int[] rateFrom;
  private static int[] rateTo;
  private static int[] rateSteps;
  private static long[] rateStart;
  private static boolean[] rateFlags;
  /**
   * Guards tick against re-entry, because stopAllSlots and processNow can call it while the thread
   * may be inside it.
   */
  private static boolean isTicking;
  /**
   * Frame time summed across slot iterations in tick; the timed part of a slot's pass runs when it
   * reaches 10.
   */
  private static int accumulatedTime;
  /**
   * 20 slots × 14 events × 7 ints: type, sound id, priority, volume, loop count, rate, fade time.
   */
  private static int[] eventQueue;
  private static int[] queueHeads;
  private static int[] queueSizes;
  /**
   * Buffer for dequeueEvent: seven event ints, plus the queue size before removal at index 7.
   */
  private static int[] currentEvent;
  /**
   * Set when a stop fade starts; it keeps tick from taking events for the slot until the fade
   * releases it.
   */
  private static boolean[] isStopping;
  private static boolean spareFlag = false;

  protected int mode;
  protected Sprite sequence;
  /**
   * Animation index in sequence, or -1 when none is selected.
   */
  private int currentIndex;
  private int position;
  private int elapsed;
  /**
   * Multiplier applied to each sprite frame time in advance; setTrack resets it to defaultFrames.
   */
  private int frameLength;
  /**
   * Plays left after the current one; 0 finishes at the last frame, and a negative value loops
   * without end.
   */
  private int repeatsLeft;
  private boolean finished;
  /**
   * Alpha for draw; -1 and 100 draw without the alpha effect.
   */
  private int alpha;
  private int palette;
  protected int posX;
  private int posY;

  /**
   * Requests volume 100 without forcing a takeover and returns startSound's slot or -1.
   */
  static int playSimple(int soundId, int loopCount, int volume, int priority, boolean paramBoolean)
  {
    return startSound(soundId, loopCount, 100, priority, false, 0);
  }

  /**
   * Returns the slot that will play soundId, or -1. Pool sounds play at once; other sounds get a
   * type-2 start event queued on a free slot, or on one taken from a lower-priority sound.
   */
  private static int startSound(int soundId, int loopCount, int volume, int priority, boolean force, int paramInt5)
  {
    if ((!enabled) || (!enabled) || (!playbackAllowed))
      return -1;
    javax.microedition.media.Manager.setUseSoundPool(usesSoundPool[soundId]);
    if (usesSoundPool[soundId])
    {
      // A loop count of 0 means endless and is passed to the player as -1.
      if (loopCount == 0)
        loopPlayers[soundId].setLoopCount(-1);
      else
        loopPlayers[soundId].setLoopCount(loopCount);
      // 100000 is the default rate. A pending ramp for this id is not animated: its target is used
      // directly and the ramp state is cleared.
      int rate = 100000;
      if (rateFlags[soundId])
      {
        rate = rateTo[soundId];
        rateFrom[soundId] = 0;
        rateTo[soundId] = 0;
        rateSteps[soundId] = 0;
        rateStart[soundId] = 0L;
        rateFlags[soundId] = false;
      }
      try
      {
        loopPlayers[soundId].play(volume, 15 - priority, rate);
      }
      catch (Exception e)
      {
      }
      // Pool sounds have no slot, so -1 is returned even when play succeeded.
      return -1;
    }
    // A free slot has an empty queue and is inactive; a stopping slot with an empty queue counts
    // as free.
    int slot = findFreeSlot();
    if (slot == -1)
    {
      // take over the oldest slot holding a lower-priority sound
      int worstPriority = priority;
      // A larger priority number ranks lower. The loop keeps the slot with the largest value above
      // the request. Equal values are compared only once worstPriority has risen above the request, and then
      // the slot with the smaller trackTimes wins.
      for (int m = 0; m < maxChannels; m++)
      {
        // Example: a request at priority 3 with slots at 2, 5 and 5. The first 5 is taken and
        // raises worstPriority to 5, and the second 5 replaces it only if its trackTimes is
        // smaller.
        if (worstPriority < priorities[m])
        {
          slot = m;
          worstPriority = priorities[m];
        }
        else if ((worstPriority == priorities[m]) && (worstPriority > priority))
        {
          if ((slot == -1) || (trackTimes[slot] > trackTimes[m]))
            slot = m;
        }
      }
      if (slot == -1)
      {
        if (!force)
          return -1;
        // With force set, the first slot holding exactly the requested priority is taken
        // over.
        for (int n = 0; n < maxChannels; n++)
          if (priorities[n] == priority)
          {
            slot = n;
            break;
          }
        if (slot == -1)
          return -1;
      }
    }
    pendingSoundIds[slot] = soundId;
    if (soundId < 0)
      return -1;
    // Stored now so that later requests compare against this sound even before tick starts it.
    priorities[slot] = ((byte)priority);
    isFading[slot] = false;
    // A slot still reporting state 400 gets a type-4 stop with a 50 fade queued ahead of the
    // start, so the old sound fades out before the new one begins.
    if ((players[slot] != null) && (players[slot].getState() == 400) && (!isStopping[slot]))
      queueSimpleEvent(slot, 4, -1, 50);
    if (isStopping[slot])
    {
      try
      {
        // Start and target are both the current level, so the next timed pass in tick finds the
        // fade complete and releases the slot, and the queued start can then run.
        startFade(4, slot, getVolumeLevel(slot), 50);
      }
      catch (Exception e)
      {
      }
    }
    // A fade time of 0 makes tick start the sound directly at the requested volume.
    queueEvent(slot, 2, soundId, priority, volume, loopCount, -1, 0);
    // Kept so that a later type-6 event fades back to this volume.
    resumeVolumes[slot] = volume;
    return slot;
  }

  /**
   * Opens packName, reads entry soundId, builds and prefetches a player into preloaded, then drops
   * the raw bytes; an empty or missing entry leaves the id unloaded.
   */
  static void loadSound(String packName, int soundId, boolean paramBoolean, int paramInt2)
  {
    if ((!enabled) || (soundId < 0))
      return;
    GLLib.openPack(packName);
    byte[] data = GLLib.getPackData(soundId);
    // Read right after getPackData, so it describes the entry just fetched.
    int dataType = GLLib.lastDataType;
    if ((!(enabled)) || (data == null) || (data.length <= 0))
      return;
    soundData[soundId] = data;
    soundTypes[soundId] = dataType;
    ByteArrayInputStream stream = new ByteArrayInputStream(soundData[soundId]);
    GLLib.getMimeType(soundTypes[soundId]);
    preloaded[soundId] = javax.microedition.media.Manager.createPlayer(stream);
    preloaded[soundId].prefetch();
    // From here on, isLoaded and prepareTrack rely on preloaded alone for this id.
    soundData[soundId] = null;
  }

  // each slot owns 14 queued events of 7 ints
  private static final int eventOffset(int slot, int index)
  {
    // Example: slot 2, index 3 gives 196 + 21 = 217.
    return slot * 98 + index * 7;
  }

  static final void stopSound(int soundId, int fadeTime)
  {
    if (!(enabled))
      return;
    // Sounds in usesSoundPool are handled directly on their loop player; others get a type-3 stop
    // queued in every slot holding that id.
    if (usesSoundPool[soundId])
      try
      {
        loopPlayers[soundId].stop();
        return;
      }
      catch (Exception e)
      {
        return;
      }
    for (int i = 0; ; i++)
    {
      if (i >= maxChannels)
        return;
      if (slotSoundIds[i] != soundId)
        continue;
      // Clearing isFading lets tick take the stop event even if a fade was running on the slot.
      isFading[i] = false;
      queueSimpleEvent(i, 3, -1, fadeTime);
    }
  }

  private static boolean isSlotActive(int slot, boolean includeStopping)
  {
    // A slot is inactive when it has neither a player nor a pending sound, or when its player no
    // longer reports 400, nothing is pending and slotLoopCounts is 1. A stopping slot counts as active
    // only when includeStopping is true.
    if ((!enabled) || (slot >= maxChannels))
      return false;
    if ((players[slot] == null) && (pendingSoundIds[slot] == -1))
      return false;
    if ((players[slot] != null) && (players[slot].getState() != 400) && (pendingSoundIds[slot] == -1) && (slotLoopCounts[slot] == 1))
      return false;
    if ((includeStopping) || (!isStopping[slot]))
      return true;
    return false;
  }

  /**
   * Releases whatever the slot holds, then uses the shared preloaded player or builds one from
   * soundData. Only when a player results is the slot marked state 1 and tagged with soundId.
   */
  private static void prepareTrack(int slot, int soundId)
  {
    releasePlayer(slot);
    players[slot] = preloaded[soundId];
    if (players[slot] == null)
    {
      // With neither a preloaded player nor raw bytes, the slot stays empty in state 0 from
      // releasePlayer.
      if (soundData[soundId] == null)
        return;
      javax.microedition.media.Manager.setUseSoundPool(usesSoundPool[soundId]);
      ByteArrayInputStream stream = new ByteArrayInputStream(soundData[soundId]);
      GLLib.getMimeType(soundTypes[soundId]);
      players[slot] = javax.microedition.media.Manager.createPlayer(stream);
    }
    if (players[slot] != null)
    {
      slotStates[slot] = 1;
      slotSoundIds[slot] = soundId;
    }
  }

  private static void setVolume(int slot, int level)
  {
    if ((!enabled) || (players[slot] == null))
      return;
  }

  /**
   * Synchronized with dequeueEvent because the game thread enqueues while the sound thread
   * dequeues. A second event of a type already waiting in the slot's queue is dropped, so two
   * type-3 stops in a row queue once.
   */
  private static synchronized void enqueueEvent(int slot, int type, int soundId, int priority, int volume, int loopCount, int rate, int fadeTime)
  {
    if (!(enabled))
      return;
    int head = queueHeads[slot];
    int size = queueSizes[slot];
    // tail is head plus size, wrapped. Head 12 with 3 queued gives tail 1.
    int tail = wrapIndex(head + size);
    // an event of the same type already queued is not added again
    for (int m = 0; m < size; m++)
    {
      // Walks backward from the newest queued event through all of the size queued ones.
      int queuedOffset = eventOffset(slot, wrapIndex(tail - m - 1));
      if (eventQueue[queuedOffset] == type)
        return;
    }
    int offset = eventOffset(slot, tail);
    eventQueue[(offset + 0)] = type;
    eventQueue[(offset + 1)] = soundId;
    eventQueue[(offset + 2)] = priority;
    eventQueue[(offset + 3)] = volume;
    eventQueue[(offset + 4)] = loopCount;
    eventQueue[(offset + 5)] = rate;
    eventQueue[(offset + 6)] = fadeTime;
    queueSizes[slot] = (1 + queueSizes[slot]);
  }

  /**
   * Removes the oldest event of the slot into event[0..6]. When event[7] is 0 nothing was copied
   * and callers must ignore the buffer.
   */
  private static synchronized void dequeueEvent(int slot, int[] event)
  {
    event[7] = queueSizes[slot];
    if (queueSizes[slot] > 0)
    {
      int offset = eventOffset(slot, queueHeads[slot]);
      System.arraycopy(eventQueue, offset, event, 0, 7);
      // The head wraps through wrapIndex, so 13 advances to 0.
      queueHeads[slot] = wrapIndex(1 + queueHeads[slot]);
      queueSizes[slot] = (-1 + queueSizes[slot]);
    }
  }

  private static void queueEvent(int slot, int type, int soundId, int priority, int volume, int loopCount, int rate, int fadeTime)
  {
    enqueueEvent(slot, type, soundId, priority, volume, loopCount, rate, fadeTime);
  }

  /**
   * Stops the slot's player and closes it only when it is not a shared preloaded player, which
   * later plays of that id reuse.
   */
  private static void releasePlayer(int slot)
  {
    if (!(enabled))
      return;
    if (players[slot] != null)
    {
      players[slot].stop();
      int soundId = slotSoundIds[slot];
      if ((soundId < 0) || (preloaded[soundId] == null))
        players[slot].close();
      players[slot] = null;
    }
    // The slot becomes empty, with state 0 and id -1.
    slotStates[slot] = 0;
    slotSoundIds[slot] = -1;
  }

  /**
   * Queues an event carrying only a rate and fade time; its id, priority, volume and loop fields
   * are -1.
   */
  private static final void queueSimpleEvent(int slot, int type, int rate, int fadeTime)
  {
    queueEvent(slot, type, -1, -1, -1, -1, rate, fadeTime);
  }

  /**
   * Walks sound ids 0 to soundCount-1, not slots, calling stopSound for each so that every slot
   * and pool player holding them is stopped.
   */
  private static void stopAllSlots(int fadeTime)
  {
    if (!(enabled))
      return;
    for (int i = 0; ; i++)
    {
      if (i >= soundCount)
      {
        // While GLLib.isPaused is set, one tick runs directly so the queued stops are handled now
        // instead of on the thread's next pass.
        if (GLLib.isPaused)
          tick();
        return;
      }
      stopSound(i, fadeTime);
    }
  }

  /**
   * The start level is read from the player here, and the current time is stamped, so tick
   * interpolates from this moment.
   */
  private static void startFade(int type, int slot, int targetLevel, int duration)
  {
    int base = slot << 2;
    fadeConfig[(base + 0)] = type;
    fadeConfig[(base + 1)] = targetLevel;
    fadeConfig[(base + 2)] = duration;
    fadeConfig[(base + 3)] = getVolumeLevel(slot);
    changeStartTimes[slot] = GLLib.getCurrentTime();
    // isFading keeps tick from taking further events for this slot until the fade completes.
    isFading[slot] = true;
  }

  static int getSoundId(int slot)
  {
    if ((enabled) && (slotSoundIds != null))
      return slotSoundIds[slot];
    return -1;
  }

  /**
   * Mode 1 keeps the stored target and step. Any other mode zeroes them, and the last two
   * arguments are not stored.
   */
  private static void setRampState(int tempoMode, int slot, int paramInt3, int paramInt4)
  {
    int base = slot << 2;
    tempoConfig[(base + 0)] = tempoMode;
    if (tempoMode == 1)
      return;
    tempoConfig[(base + 1)] = 0;
    tempoConfig[(base + 2)] = 0;
  }

  /**
   * Looks the argument up with findSlot and returns that player's media time; returns -1 when
   * disabled, not found or when the call throws.
   */
  private static long getMediaTime(int paramInt)
  {
    long mediaTime = -1L;
    if (!enabled)
      return mediaTime;
    int slot = findSlot(paramInt);
    if (slot == -1)
      return mediaTime;
    try
    {
      mediaTime = players[slot].getMediaTime();
      return mediaTime;
    }
    catch (Exception e)
    {
    }
    return mediaTime;
  }

  /**
   * Returns the TempoControl tempo of the slot findSlot gives for the argument, or -1 if there is
   * none or the call throws.
   */
  private static int getTempo(int paramInt)
  {
    if (!enabled)
      return -1;
    int slot = findSlot(paramInt);
    if (slot == -1)
      return -1;
    try
    {
      javax.microedition.media.control.TempoControl tempoControl = (javax.microedition.media.control.TempoControl)((javax.microedition.media.Controllable)players[slot]).getControl("TempoControl");
      if (tempoControl != null)
        return tempoControl.getTempo();
      return -1;
    }
    catch (Exception e)
    {
    }
    return -1;
  }

  private static boolean hasTempoControl(int paramInt1, int paramInt2)
  {
    if (!enabled)
      return false;
    int slot = findSlot(paramInt1);
    if (slot == -1)
      return false;
    return ((javax.microedition.media.Controllable)players[slot]).getControl("TempoControl") != null;
  }

  /**
   * Stops soundId with a 500 fade.
   */
  static final void stopWithFade(int paramInt)
  {
    stopSound(paramInt, 500);
  }

  /**
   * Unlike getTempo, this takes a slot directly; returns -1 when disabled, for slot -1, without a
   * RateControl or on any exception.
   */
  private static int getRate(int slot)
  {
    if ((!enabled) || (slot == -1))
      return -1;
    try
    {
      javax.microedition.media.control.RateControl rateControl = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)players[slot]).getControl("RateControl");
      if (rateControl != null)
        return rateControl.getRate();
      return -1;
    }
    catch (Exception e)
    {
    }
    return -1;
  }

  /**
   * Resets maxVolume to 100 and reapplies each slot's stored volume, stopping at the first slot
   * that throws.
   */
  static void setVolumeAll(int paramInt)
  {
    if ((!enabled) || (!enabled))
      return;
    maxVolume = 100;
    for (int i = 0; ; i++)
    {
      if (i >= maxChannels)
        return;
      try
      {
        setVolume(i, slotVolumes[i]);
      }
      catch (Exception e)
      {
        return;
      }
    }
  }

  private static int getVolumeLevel(int slot)
  {
    if (!enabled)
      return 0;
    try
    {
      // level×100×100 / (maxVolume×100) reduces to level×100/maxVolume. With maxVolume 100, a
      // level of 60 gives 600000/10000 = 60. A missing control or player throws and yields 0.
      int level = ((javax.microedition.media.control.VolumeControl)((javax.microedition.media.Controllable)players[slot]).getControl("VolumeControl")).getLevel() * 100 * 100 / (maxVolume * 100);
      return level;
    }
    catch (Exception e)
    {
    }
    return 0;
  }

  /**
   * Returns the first slot that has soundId pending, or that holds it and is still active,
   * stopping slots included. Exceptions per slot are swallowed, so after shutdown nulls the arrays
   * the result is -1.
   */
  private static int findSlot(int soundId)
  {
    for (int i = 0; i < maxChannels; i++)
    {
      try
      {
        if (pendingSoundIds[i] == soundId)
          return i;
        if (slotSoundIds[i] == soundId)
        {
          boolean active = isSlotActive(i, true);
          if (active)
            return i;
        }
      }
      catch (Exception e)
      {
      }
    }
    return -1;
  }

  protected static boolean isPlaying(int soundId)
  {
    if ((enabled) && (findSlot(soundId) != -1))
      return true;
    return false;
  }

  /**
   * Maps any index into 0..13 by adding or subtracting 14: -1 gives 13 and 15 gives 1.
   */
  private static final int wrapIndex(int index)
  {
    while (index >= 14)
      index -= 14;
    while (index < 0)
      index += 14;
    return index;
  }

  private static final int findFreeSlot()
  {
    for (int i = 0; i < maxChannels; i++)
    {
      try
      {
        if (queueSizes[i] == 0)
        {
          boolean active = isSlotActive(i, false);
          if (!active)
            return i;
        }
      }
      catch (Exception e)
      {
      }
    }
    return -1;
  }

  /**
   * Allocates per-slot arrays for 20 slots and per-id arrays for 42 sound ids, then marks the
   * engine enabled and starts the sound thread. A second call returns until shutdown clears
   * isInitialized.
   */
  static void init(int maxSounds)
  {
    if (isInitialized)
      return;
    players = new javax.microedition.media.Player[maxChannels];
    preloaded = new javax.microedition.media.Player[42];
    resumeVolumes = new int[maxChannels];
    slotSoundIds = new int[maxChannels];
    slotPriorities = new int[maxChannels];
    slotStates = new int[maxChannels];
    slotVolumes = new int[maxChannels];
    slotLoopCounts = new int[maxChannels];
    GLLib.fillArray(slotLoopCounts, 1);
    // 20 slots × 14 events × 7 ints = 1960.
    eventQueue = new int[1960];
    queueHeads = new int[maxChannels];
    queueSizes = new int[maxChannels];
    priorities = new byte[maxChannels];
    currentEvent = new int[8];
    // 20 slots × 4 ints each.
    fadeConfig = new int[80];
    tempoConfig = new int[80];
    rateConfig = new int[80];
    tempoActive = new boolean[maxChannels];
    isFading = new boolean[maxChannels];
    rateActive = new boolean[maxChannels];
    changeStartTimes = new long[maxChannels];
    rateStartTimes = new long[maxChannels];
    isStopping = new boolean[maxChannels];
    pendingSoundIds = new int[maxChannels];
    usesSoundPool = new boolean[42];
    lastRates = new int[42];
    rateFrom = new int[42];
    rateTo = new int[42];
    rateSteps = new int[42];
    rateStart = new long[42];
    rateFlags = new boolean[42];
    loopPlayers = new javax.microedition.media.Player[42];
    javax.microedition.media.Manager.gP(10);
    GLLib.fillArray(pendingSoundIds, -1);
    for (int i = 0; i < maxChannels; i++)
    {
      fadeConfig[(i << 2)] = 0;
      tempoConfig[(i << 2)] = 0;
      tempoActive[i] = false;
    }
    accumulatedTime = 0;
    for (int j = 0; ; j++)
    {
      if (j >= maxChannels)
      {
        soundCount = 42;
        soundData = new byte[42][];
        soundTypes = new int[soundCount];
        trackTimes = new long[maxChannels];
        maxVolume = 100;
        enabled = true;
        // A thread is created only when none is recorded. shutdown nulls soundThread, so a later
        // init starts a new one.
        if (soundThread == null)
        {
          soundInstance = new SoundPlayer();
          soundThread = new Thread(soundInstance, "SoundThread");
          soundThread.start();
        }
        isInitialized = true;
        return;
      }
      slotSoundIds[j] = -1;
      queueHeads[j] = 0;
      queueSizes[j] = 0;
    }
  }

  /**
   * True when raw bytes or a preloaded player exist for soundId; before init both arrays are null
   * and it returns false.
   */
  static boolean isLoaded(int soundId)
  {
    return (((soundData != null) && (soundId < soundData.length) && (soundData[soundId] != null)) || ((preloaded != null) && (soundId < preloaded.length) && (preloaded[soundId] != null)));
  }

  /**
   * Drops the bytes and closes the preloaded player, then clears every slot holding soundId by
   * setting state 0 and nulling its player, so tick no longer releases it.
   */
  static void unloadSound(int soundId)
  {
    if ((!enabled) || (soundId < 0))
      return;
    soundData[soundId] = null;
    if ((preloaded != null) && (preloaded[soundId] != null))
      preloaded[soundId].close();
    preloaded[soundId] = null;
    for (int i = 0; ; i++)
    {
      if (i >= maxChannels)
      {
        GLLib.collectGarbage();
        return;
      }
      if (soundId != getSoundId(i))
        continue;
      slotStates[i] = 0;
      players[i] = null;
    }
  }

  static void shutdown()
  {
    // Slots are faded out and released before enabled is cleared and the arrays are nulled.
    // Nulling soundThread ends the run loop; its last tick is waited for, so that none runs
    // while the slots are released and the arrays nulled.
    Thread mixer = soundThread;
    soundThread = null;
    // A call from the sound thread itself skips the join, which would otherwise wait on its own
    // thread.
    if ((mixer != null) && (mixer != Thread.currentThread()))
      try
      {
        mixer.join();
      }
      catch (InterruptedException e)
      {
      }
    // With the thread gone, the queued stops are processed only by the tick that stopAllSlots runs
    // while paused, so the loop below releases every slot directly.
    stopAllSlots(500);
    for (int i = 0; i < maxChannels; i++)
      releasePlayer(i);
    players = null;
    // Cleared only after the releases, because releasePlayer returns at once when enabled is
    // false.
    enabled = false;
    for (int j = 0; j < soundCount; j++)
      soundData[j] = null;
    soundData = null;
    soundTypes = null;
    trackTimes = null;
    for (int k = 0; k < soundCount; k++)
    {
      if (preloaded[k] != null)
        preloaded[k].close();
      preloaded[k] = null;
    }
    slotSoundIds = null;
    slotPriorities = null;
    slotStates = null;
    slotVolumes = null;
    slotLoopCounts = null;
    soundThread = null;
    eventQueue = null;
    queueHeads = null;
    queueSizes = null;
    priorities = null;
    currentEvent = null;
    GLLib.collectGarbage();
    isInitialized = false;
  }

  /**
   * Restarts the thread on the same instance when it has died. After shutdown soundThread is null,
   * so nothing restarts.
   */
  static void resumeThread()
  {
    if ((enabled) && (playbackAllowed) && (soundThread != null) && (!soundThread.isAlive()))
      (soundThread = new Thread(soundInstance, "SoundThread")).start();
  }

  /**
   * Runs three stages: pool rate ramps per sound id, then per slot one queued event, then on timed
   * passes the volume fade, tempo ramp and rate ramp.
   */
  private static void tick()
  {
    if ((!(enabled)) || (isTicking))
      return;
    isTicking = true;
    // Only ids with rateFlags set take part; each call moves their pool player's rate one step
    // along a linear ramp.
    for (int i = 0; i < soundCount; i++)
    {
      if (!rateFlags[i])
        continue;
      // rampDown marks a downward ramp. The rate moves linearly from rateFrom to rateTo over rateSteps
      // time units. From 100000 to 50000 over 1000, after 250 it gives 87500.
      int rampDown = (rateFrom[i] >= rateTo[i]) ? 1 : 0;
      int targetRate = rateTo[i];
      int startRate = rateFrom[i];
      currentTime = GLLib.getCurrentTime();
      int rampTime = rateSteps[i];
      int interpolatedRate;
      if (rampTime == 0)
        interpolatedRate = rateTo[i];
      else
        interpolatedRate = (int)(startRate + (targetRate - startRate) * (currentTime - rateStart[i]) / rampTime);
      int newRate;
      // Clamps the value so it never passes the target in the ramp's direction.
      if (((rampDown != 0) && (interpolatedRate < targetRate)) || ((rampDown == 0) && (interpolatedRate > targetRate)))
        newRate = targetRate;
      else
        newRate = interpolatedRate;
      javax.microedition.media.control.RateControl poolRateControl = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)loopPlayers[i]).getControl("RateControl");
      // The rate the control reports back is kept in lastRates.
      lastRates[i] = poolRateControl.setRate(newRate);
      // Once the target is reached, the ramp state is cleared and the id drops out of this loop.
      if (((rampDown != 0) && (newRate <= targetRate)) || ((rampDown == 0) && (newRate >= targetRate)))
      {
        rateFrom[i] = 0;
        rateTo[i] = 0;
        rateSteps[i] = 0;
        rateStart[i] = 0L;
        rateFlags[i] = false;
      }
    }
    for (int slot = 0; slot < maxChannels; slot++)
    {
      try
      {
        // A player that is no longer active is released here so the slot can be found free.
        if ((players[slot] != null) && (!isSlotActive(slot, true)))
          releasePlayer(slot);
      }
      catch (Exception localException1)
      {
      }
      // Events wait while a fade is running (isFading), while the slot is stopping, or until the
      // clock passes trackTimes.
      if ((!isFading[slot]) && (!isStopping[slot]) && (GLLib.getCurrentTime() - trackTimes[slot] > 0L))
      {
        dequeueEvent(slot, currentEvent);
        if (currentEvent[7] > 0)
        {
          try
          {
            // Event types: 0 prepare, 1 release, 2 start, 3 and 4 stop with fade, 5 fade out and
            // stop, 6 fade back in, 7 set rate.
            switch (currentEvent[0])
            {
            case 0:
              prepareTrack(slot, currentEvent[1]);
              break;
            case 1:
              releasePlayer(slot);
              break;
            case 2:
            {
              players[slot] = null;
              int startVolume;
              // Without a fade time the sound starts at its volume; with one it starts from 0 and
              // the fade below raises it.
              if (currentEvent[6] == 0)
                startVolume = currentEvent[3];
              else
                startVolume = 0;
              int soundId = currentEvent[1];
              int priority = currentEvent[2];
              int loopCount = currentEvent[4];
              // A start taken while GLLib.isPaused is set is dropped, and only the pending id is
              // cleared.
              if (GLLib.isPaused)
              {
                pendingSoundIds[slot] = -1;
              }
              else
              {
                prepareTrack(slot, soundId);
                if (!GLLib.isPaused)
                {
                  if ((slotStates[slot] == 1) && (players[slot] != null))
                  {
                    if (loopCount == 0)
                      players[slot].setLoopCount(-1);
                    else
                      players[slot].setLoopCount(loopCount);
                    players[slot].start();
                    pendingSoundIds[slot] = -1;
                    slotStates[slot] = 2;
                    slotVolumes[slot] = startVolume;
                    slotLoopCounts[slot] = loopCount;
                    slotPriorities[slot] = priority;
                    slotSoundIds[slot] = soundId;
                    // The start time makes tick wait until the clock moves on before taking the
                    // slot's next event.
                    trackTimes[slot] = GLLib.getCurrentTime();
                  }
                  else
                  {
                    pendingSoundIds[slot] = -1;
                  }
                }
              }
              if ((startVolume == 0) && (currentEvent[6] != 0))
                startFade(2, slot, currentEvent[3], currentEvent[6]);
              break;
            }
            case 3:
              // Types 3 and 4 fade to 0 and mark the slot stopping; the fade's completion releases
              // the player and clears isStopping.
              startFade(3, slot, 0, currentEvent[6]);
              isStopping[slot] = true;
              break;
            case 4:
              // The same stop as type 3; a type-4 fade differs only in not using the 2-step wav
              // drop that type 3 uses.
              startFade(4, slot, 0, currentEvent[6]);
              isStopping[slot] = true;
              break;
            case 5:
              // Fades to 0, after which the player is stopped and left in state 3 rather than
              // released.
              if (!isStopping[slot])
                startFade(5, slot, 0, currentEvent[6]);
              break;
            case 6:
              // A type-7 fade goes back to resumeVolumes and restarts a player left in state 3.
              if (!isStopping[slot])
                startFade(7, slot, resumeVolumes[slot], currentEvent[6]);
              break;
            case 7:
              if (!isStopping[slot])
              {
                // Applied only when the slot is not stopping and its player exposes a RateControl.
                int rate = currentEvent[5];
                javax.microedition.media.control.RateControl eventRateControl = null;
                if (players[slot] != null)
                  eventRateControl = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)players[slot]).getControl("RateControl");
                if (eventRateControl != null)
                  eventRateControl.setRate(rate);
              }
              break;
            default:
              break;
            }
          }
          catch (Exception localException2)
          {
          }
        }
      }
      // The counter is shared by all slots and reset inside the loop, so which slots get the timed
      // pass depends on GLLib.frameTime. With a frame time of 4, it reaches 12 on every third slot
      // and passTime is 12.
      accumulatedTime += GLLib.frameTime;
      if (accumulatedTime >= 10)
      {
        int passTime = accumulatedTime;
        accumulatedTime = 0;
        long mediaTime = getMediaTime(slot);
        // A position from 0 to passTime*1000 marks the slot in tempoActive; with passTime = 22 the limit is
        // 22000.
        if ((mediaTime >= 0L) && (mediaTime <= passTime * 1000))
          tempoActive[slot] = true;
        int configBase = slot << 2;
        int fadeType = fadeConfig[configBase];
        try
        {
          // The result is not used; if the check throws, the rest of this slot's timed pass is
          // skipped.
          isSlotActive(slot, true);
        }
        catch (Exception localException3)
        {
          continue;
        }
        // volume fade
        if ((fadeType != 0) && (fadeType != 1))
        {
          // Same linear scheme as the rate ramps, applied to volume levels from fadeConfig.
          int fadeDown = (fadeConfig[(configBase + 3)] >= fadeConfig[(configBase + 1)]) ? 1 : 0;
          int fadeTarget = fadeConfig[(configBase + 1)];
          int fadeStart = fadeConfig[(configBase + 3)];
          int fadeLevel;
          try
          {
            int currentLevel = getVolumeLevel(slot);
            currentTime = GLLib.getCurrentTime();
            int fadeDuration = fadeConfig[(configBase + 2)];
            // A zero duration jumps straight to the target, completing on this pass.
            if (fadeDuration == 0)
            {
              fadeLevel = fadeTarget;
            }
            else
            {
              // A type-3 fade of a wav sound lowers the level by 2 per pass instead of
              // interpolating.
              if ((fadeType == 3) && (GLLib.getMimeType(soundTypes[slotSoundIds[slot]]).compareTo("audio/x-wav") == 0))
                fadeLevel = currentLevel - 2;
              else
                fadeLevel = (int)((fadeTarget - fadeStart) * (currentTime - changeStartTimes[slot]) / fadeDuration + fadeStart);
              if (((fadeDown != 0) && (fadeLevel < fadeTarget)) || ((fadeDown == 0) && (fadeLevel > fadeTarget)))
              {
                slotVolumes[slot] = fadeTarget;
                fadeLevel = fadeTarget;
              }
            }
          }
          catch (Exception localException4)
          {
            slotVolumes[slot] = fadeTarget;
            fadeLevel = fadeTarget;
          }
          setVolume(slot, fadeLevel);
          // A type-7 fade restarts a player left in state 3. It then replaces itself with a
          // zero-duration type-2 fade to the same target, which the next pass completes and which
          // marks the slot state 2, unless the completion check below clears it on this pass.
          if (fadeType == 7)
          {
            if (slotStates[slot] == 3)
            {
              try
              {
                if ((slotStates[slot] == 3) && (players[slot] != null))
                {
                  players[slot].start();
                  slotStates[slot] = 2;
                }
              }
              catch (Exception localException5)
              {
              }
            }
            int resumeLevel = fadeConfig[(configBase + 1)];
            if (enabled)
            {
              startFade(2, slot, resumeLevel, 0);
              resumeVolumes[slot] = resumeLevel;
            }
          }
          // On reaching the target: type 2 marks the slot started, types 3 and 4 release it and
          // clear isStopping, and type 5 leaves it in state 3. The fade is then cleared and
          // isFading reset so queued events run again.
          if (((fadeDown != 0) && (fadeLevel <= fadeTarget)) || ((fadeDown == 0) && (fadeLevel >= fadeTarget)))
          {
            switch (fadeType)
            {
            case 2:
              slotStates[slot] = 2;
              break;
            case 3:
            case 4:
              try
              {
                if (players[slot] != null)
                {
                  releasePlayer(slot);
                  slotLoopCounts[slot] = 1;
                  slotStates[slot] = 1;
                  trackTimes[slot] = 0L;
                }
                isStopping[slot] = false;
              }
              catch (Exception localException6)
              {
              }
              break;
            case 5:
              try
              {
                if (players[slot] != null)
                {
                  players[slot].stop();
                  slotStates[slot] = 3;
                }
              }
              catch (Exception localException7)
              {
              }
              break;
            default:
              break;
            }
            // Type 0 stops further fade work for the slot, and clearing isFading lets queued
            // events run again.
            startFade(0, slot, 0, 0);
            isFading[slot] = false;
          }
        }
        // tempo ramp
        int tempoMode = tempoConfig[configBase];
        // tempoConfig per slot: [0] mode, [1] target, [2] step per 1000 time units. With [2] =
        // 1000 and passTime = 22 the step is 22, and never less than 1. The value moves toward the
        // target without passing it.
        if ((tempoMode != 0) && (tempoMode != 1))
        {
          int tempoTarget = tempoConfig[(configBase + 1)];
          int tempo = -1;
          try
          {
            tempo = getTempo(slot);
            int tempoStep;
            // The step comes from tempoConfig[2]; the existing note gives its scaling.
            if (1 > tempoConfig[(configBase + 2)] * passTime / 1000)
              tempoStep = 1;
            else
              tempoStep = tempoConfig[(configBase + 2)] * passTime / 1000;
            if (tempo < tempoTarget)
            {
              if (tempoTarget < tempo + tempoStep)
                tempo = tempoTarget;
              else
                tempo += tempoStep;
            }
            else if (tempoTarget > tempo - tempoStep)
              tempo = tempoTarget;
            else
              tempo -= tempoStep;
            hasTempoControl(slot, tempo);
          }
          catch (Exception localException8)
          {
            setRampState(0, slot, 0, 0);
          }
          // An unknown tempo (negative) or one within 500 of the target switches the slot to mode
          // 1, which keeps the target.
          if ((tempo < 0) || (((tempo - tempoTarget < 0) ? -(tempo - tempoTarget) : tempo - tempoTarget) < 500))
            setRampState(1, slot, 0, 0);
        }
        else if ((tempoActive[slot]) && (tempoMode == 1))
        {
          try
          {
            int holdTarget = tempoConfig[(configBase + 1)];
            int holdTempo = getTempo(slot);
            if (((holdTempo - holdTarget < 0) ? -(holdTempo - holdTarget) : holdTempo - holdTarget) >= 500)
              hasTempoControl(slot, holdTarget);
          }
          catch (Exception localException9)
          {
          }
        }
        // playback rate ramp
        int rateMode = rateConfig[configBase];
        if ((rateMode != 0) && (rateMode != 1))
        {
          int slotRateDown = (rateConfig[(configBase + 3)] >= rateConfig[(configBase + 1)]) ? 1 : 0;
          int slotTargetRate = rateConfig[(configBase + 1)];
          int slotStartRate = rateConfig[(configBase + 3)];
          int slotRate;
          try
          {
            getRate(slot);
            currentTime = GLLib.getCurrentTime();
            int slotRateTime = rateConfig[(configBase + 2)];
            int slotInterpolatedRate;
            if (slotRateTime == 0)
              slotInterpolatedRate = slotTargetRate;
            else
              slotInterpolatedRate = (int)(slotStartRate + (slotTargetRate - slotStartRate) * (currentTime - rateStartTimes[slot]) / slotRateTime);
            if (((slotRateDown != 0) && (slotInterpolatedRate < slotTargetRate)) || ((slotRateDown == 0) && (slotInterpolatedRate > slotTargetRate)))
              slotInterpolatedRate = slotTargetRate;
            slotRate = slotInterpolatedRate;
          }
          catch (Exception localException10)
          {
            // A failure jumps to the target so the ramp still ends.
            slotRate = slotTargetRate;
          }
          if (players[slot] != null)
          {
            javax.microedition.media.control.RateControl slotRateControl = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)players[slot]).getControl("RateControl");
            if (slotRateControl != null)
              slotRateControl.setRate(slotRate);
          }
          // On reaching the target the ramp is cleared, and the current rate (100000 when unknown)
          // and time are stored as the start of any later ramp.
          if (((slotRateDown != 0) && (slotRate <= slotTargetRate)) || ((slotRateDown == 0) && (slotRate >= slotTargetRate)))
          {
            int rateBase = slot << 2;
            rateConfig[rateBase] = 0;
            rateConfig[(rateBase + 1)] = 0;
            rateConfig[(rateBase + 2)] = 0;
            rateConfig[(rateBase + 3)] = (getRate(slot) != -1) ? getRate(slot) : 100000;
            rateStartTimes[slot] = GLLib.getCurrentTime();
            rateActive[slot] = true;
            rateActive[slot] = false;
          }
        }
        // Reset after every timed pass, so the mark only holds within that pass.
        tempoActive[slot] = false;
      }
    }
    isTicking = false;
  }

  static void fadeOutAll()
  {
    // Queues a 500 fade-out for every sound id.
    stopAllSlots(500);
  }

  /**
   * Queues immediate stops for every sound id and, while paused, runs tick so they take effect;
   * exceptions are swallowed.
   */
  static void processNow()
  {
    if (!(enabled))
      return;
    try
    {
      stopAllSlots(0);
      if (GLLib.isPaused)
        tick();
      return;
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Ticks about every 22 ms until shutdown nulls soundThread.
   */
  @Override
  public final void run()
  {
    while (true)
    {
      if (soundThread == null)
        return;
      tick();
      try
      {
        Thread.sleep(22L);
      }
      catch (Exception e)
      {
      }
    }
  }

  public SoundPlayer()
  {
    reset();
  }

  /**
   * The two int arguments are not used; the instance starts at origin 0,0 with sequence set.
   */
  public SoundPlayer(Sprite sequence, int paramInt1, int paramInt2)
  {
    reset();
    this.posX = 0;
    this.posY = 0;
    setSequence(sequence);
  }

  public final void setOrigin(int x, int y)
  {
    this.posX = x;
    this.posY = y;
  }

  /**
   * count is the number of plays: 3 leaves repeatsLeft at 2 and plays three times, and -1 gives
   * -2, which loops without end.
   */
  public final void setCurrent(int index, int count)
  {
    setTrack(index, count, -1);
  }

  /**
   * With a sequence, setTrack(-1, -1, -1) leaves currentIndex at -1, so nothing advances or draws
   * until setCurrent or setIndex picks an animation; with null only currentIndex is cleared.
   */
  public final void setSequence(Sprite sequence)
  {
    this.sequence = sequence;
    if (sequence != null)
    {
      setTrack(-1, -1, -1);
      return;
    }
    this.currentIndex = -1;
  }

  /**
   * The switch to -1 first makes the second call restart index from frame 0 for one play, even
   * when it is already the current animation.
   */
  public final void setIndex(int index, int paramInt2, boolean paramBoolean)
  {
    setTrack(-1, 1, -1);
    setTrack(index, 1, -1);
  }

  /**
   * Restarts only when the previous animation finished or a different index is asked for;
   * otherwise position and repeats are kept.
   */
  private void setTrack(int index, int count, int paramInt3)
  {
    if (this.sequence == null)
      GLLib.debugCheck();
    if (index >= this.sequence.getAnimCount())
      GLLib.debugCheck();
    if (count == 0)
      GLLib.debugCheck();
    if ((this.finished) || (index != this.currentIndex))
    {
      this.currentIndex = index;
      this.frameLength = defaultFrames;
      seekItem(0);
      this.repeatsLeft = (count - 1);
      this.finished = false;
    }
  }

  /**
   * Wraps frame by the animation's frame count, so frame 7 of 5 frames gives 2; returns -1 when no
   * animation is selected.
   */
  public final int seekItem(int frame)
  {
    if (this.currentIndex < 0)
      return -1;
    this.position = (frame % countAll(true));
    this.elapsed = 0;
    return this.position;
  }

  public final int getPosition()
  {
    return this.position;
  }

  public final void setPalette(int palette)
  {
    this.palette = palette;
  }

  /**
   * Each frame lasts its sprite frame time × frameLength. elapsed is compared before delta is
   * added, so at most one frame is taken per call. Example: frame time 2 gives 80, and with deltas
   * of 50 elapsed goes 50, 100, then the third call moves on and leaves 20 + 50 = 70.
   */
  public final void advance(int delta)
  {
    if ((this.finished) || (this.currentIndex < 0))
      return;
    int frameDuration;
    if (this.currentIndex >= 0)
      frameDuration = this.sequence.getAnimFrameTime(this.currentIndex, this.position) * this.frameLength;
    else
      frameDuration = 0;
    // A frame time of 0 holds the animation on this frame.
    if (frameDuration == 0)
      return;
    if (this.elapsed >= frameDuration)
    {
      this.elapsed -= frameDuration;
      // At the last frame, 0 repeats finishes and stays there, a positive count is decremented and
      // wraps to 0, and a negative one wraps without end.
      if (this.position < -1 + this.sequence.getAnimFrameCount(this.currentIndex))
      {
        this.position = (1 + this.position);
      }
      else if (this.repeatsLeft == 0)
      {
        this.finished = true;
      }
      else
      {
        if (this.repeatsLeft > 0)
          this.repeatsLeft = (-1 + this.repeatsLeft);
        this.position = 0;
      }
    }
    this.elapsed += delta;
  }

  public final void setAlpha(int alpha)
  {
    this.alpha = alpha;
  }

  /**
   * No animation counts as finished, and a looping animation (negative repeats) never does.
   */
  public final boolean isFinished()
  {
    if (this.currentIndex < 0)
      return true;
    if (this.repeatsLeft < 0)
      return false;
    return this.finished;
  }

  public final int getCurrentFrameId()
  {
    if ((this.sequence == null) || (this.currentIndex == -1))
      return -1;
    return this.sequence.getAnimFrameId(this.currentIndex, this.position);
  }

  public final int getRepeats()
  {
    return this.repeatsLeft;
  }

  public final int getFrameCount()
  {
    return countAll(true);
  }

  /**
   * Turns the alpha effect on only if it is not already on, and disables effects only when it
   * turned it on. A palette override is applied for this frame and the previous palette restored.
   */
  public final void draw()
  {
    if (this.currentIndex < 0)
      return;
    int effectOn;
    if ((this.alpha != -1) && (this.alpha != 100) && (!GLLib.isEffectEnabled(18)))
    {
      GLLib.enableEffect(18);
      GLLib.setEffectAlpha(this.alpha);
      effectOn = 1;
    }
    else
    {
      effectOn = 0;
    }
    if (this.palette != -1)
    {
      int savedPalette = this.sequence.getCurrentPalette();
      this.sequence.selectPaletteAll(this.palette);
      this.sequence.drawAnimFrame(GLLib.graphics, this.currentIndex, this.position, this.posX, this.posY, 0);
      this.sequence.selectPaletteAll(savedPalette);
    }
    else
    {
      this.sequence.drawAnimFrame(GLLib.graphics, this.currentIndex, this.position, this.posX, this.posY, 0);
    }
    if (effectOn != 0)
      GLLib.disableEffects();
  }

  private int countAll(boolean framesOnly)
  {
    return countFrames(this.currentIndex, framesOnly);
  }

  /**
   * GLLib.debugCheck runs on every call; an index below 0 gives -1.
   */
  private int countFrames(int index, boolean framesOnly)
  {
    GLLib.debugCheck();
    if (index < 0)
      return -1;
    if (framesOnly)
      return this.sequence.getAnimFrameCount(index);
    // With framesOnly false, the result is the sum of all frame times rather than the frame
    // count.
    int total = 0;
    for (int j = 0; j < this.sequence.getAnimFrameCount(index); j++)
      total = this.sequence.getAnimFrameTime(index, j) + total;
    return total;
  }

  /**
   * finished is set true and currentIndex -1, so the next setTrack call always takes effect.
   */
  public final void reset()
  {
    this.posX = 0;
    this.posY = 0;
    this.currentIndex = -1;
    this.position = 0;
    this.sequence = null;
    this.mode = 0;
    this.elapsed = 0;
    this.repeatsLeft = 1;
    this.palette = -1;
    this.finished = true;
    this.alpha = -1;
  }

  public final Sprite getSequence()
  {
    return this.sequence;
  }

  public final int getCurrentIndex()
  {
    return this.currentIndex;
  }
}
