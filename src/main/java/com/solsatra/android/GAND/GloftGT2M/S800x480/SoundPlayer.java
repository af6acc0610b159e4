package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.io.ByteArrayInputStream;

public final class SoundPlayer implements Runnable
{
  private static boolean playbackAllowed = true;
  private static int soundCount;
  private static long[] trackTimes;
  private static Thread soundThread;
  private static SoundPlayer soundInstance;
  private static byte[][] soundData;
  private static int[] soundTypes;
  private static javax.microedition.media.Player[] preloaded;
  private static javax.microedition.media.Player[] players;
  private static int[] slotSoundIds;
  private static int[] slotLoops;
  private static int[] slotVolumes;
  private static int[] slotRates;
  private static int[] slotStates;
  private static int[] pendingSoundIds;
  private static final int maxChannels = 20;
  private static byte[] priorities;
  private static int defaultFrames = 40;
  private static final int defaultLimit = 50;
  private static int[] fadeConfig;
  private static int[] rateConfig;
  private static int[] tempoConfig;
  private static long[] changeStartTimes;
  private static boolean[] rateActive;
  private static long[] rateStartTimes;
  private static boolean[] tempoActive;
  private static long currentTime;
  private static boolean enabled = false;
  private static boolean isInitialized = false;
  private static int[] startPositions;
  private static boolean[] isMuted;
  private static int maxVolume;
  private static boolean[] soundLoaded;
  private static int[] lastRates;
  private static javax.microedition.media.Player[] loopPlayers;
  private static int[] rateFrom;
  private static int[] rateTo;
  private static int[] rateSteps;
  private static long[] rateStart;
  private static boolean[] rateFlags;
  private static boolean isTicking;
  private static int tempCounter;
  private static int[] eventQueue;
  private static int[] queueHeads;
  private static int[] queueSizes;
  private static int[] currentEvent;
  private static boolean[] isStopping;
  private static boolean spareFlag = false;

  protected int mode;
  protected Sprite sequence;
  private int currentIndex;
  private int position;
  private int elapsed;
  private int frameLength;
  private int repeatsLeft;
  private boolean finished;
  private int volume;
  private int speed;
  protected int posX;
  private int posY;

  static int playSimple(int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean)
  {
    return startSound(paramInt1, paramInt2, 100, paramInt4, false, 0);
  }

  private static int startSound(int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean, int paramInt5)
  {
    if ((!enabled) || (!enabled) || (!playbackAllowed))
      return -1;
    javax.microedition.media.Manager.setUseSoundPool(soundLoaded[paramInt1]);
    if (soundLoaded[paramInt1])
    {
      // A count of 0 is passed on as -1; any other count is passed unchanged.
      if (paramInt2 == 0)
        loopPlayers[paramInt1].setLoopCount(-1);
      else
        loopPlayers[paramInt1].setLoopCount(paramInt2);
      // 100000 is also the fallback rate that tick stores when no rate can be read. A pending rate
      // ramp for this sound is cut short and its target used instead.
      int j = 100000;
      if (rateFlags[paramInt1])
      {
        j = rateTo[paramInt1];
        rateFrom[paramInt1] = 0;
        rateTo[paramInt1] = 0;
        rateSteps[paramInt1] = 0;
        rateStart[paramInt1] = 0L;
        rateFlags[paramInt1] = false;
      }
      try
      {
        // The priority is inverted before being passed on, so priority 5 gives 10.
        loopPlayers[paramInt1].play(paramInt3, 15 - paramInt4, j);
      }
      catch (Exception localException)
      {
      }
      return -1;
    }
    int i = findFreeSlot();
    if (i == -1)
    {
      // take over the oldest slot holding a lower-priority sound
      int k = paramInt4;
      // A larger priority number ranks lower. The loop keeps the slot with the largest value above
      // the request. Equal values are compared only once k has risen above the request, and then
      // the slot with the smaller trackTimes wins.
      for (int m = 0; m < 20; m++)
      {
        if (k < priorities[m])
        {
          i = m;
          k = priorities[m];
        }
        else if ((k == priorities[m]) && (k > paramInt4))
        {
          if ((i == -1) || (trackTimes[i] > trackTimes[m]))
            i = m;
        }
      }
      if (i == -1)
      {
        if (!paramBoolean)
          return -1;
        // With paramBoolean set, the first slot holding exactly the requested priority is taken
        // over.
        for (int n = 0; n < 20; n++)
          if (priorities[n] == paramInt4)
          {
            i = n;
            break;
          }
        if (i == -1)
          return -1;
      }
    }
    // The pending id is written before the negative-id check.
    pendingSoundIds[i] = paramInt1;
    if (paramInt1 < 0)
      return -1;
    priorities[i] = ((byte)paramInt4);
    isMuted[i] = false;
    // A player still reporting 400 gets a type-4 stop event first, so the type-2 start queues
    // behind it in the same slot.
    if ((players[i] != null) && (players[i].getState() == 400) && (!isStopping[i]))
      queueSimpleEvent(i, 4, -1, 50);
    // A slot already stopping has its fade restarted as type 4 from its current level.
    if (isStopping[i])
    {
      try
      {
        setSlotState(4, i, getVolumeLevel(i), 50);
      }
      catch (Exception localException)
      {
      }
    }
    // Event layout: [0] type 2, [1] sound id, [2] priority, [3] level (stored in slotVolumes), [4]
    // count (0 becomes -1), [5] -1, [6] 0.
    queueEvent(i, 2, paramInt1, paramInt4, paramInt3, paramInt2, -1, 0);
    startPositions[i] = paramInt3;
    return i;
  }

  static void loadSound(String paramString, int paramInt1, boolean paramBoolean, int paramInt2)
  {
    if ((!enabled) || (paramInt1 < 0))
      return;
    GLLib.openPack(paramString);
    byte[] arrayOfByte = GLLib.getPackData(paramInt1);
    int i = GLLib.lastDataType;
    if ((!(enabled)) || (arrayOfByte == null) || (arrayOfByte.length <= 0))
      return;
    soundData[paramInt1] = arrayOfByte;
    soundTypes[paramInt1] = i;
    ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(soundData[paramInt1]);
    GLLib.getMimeType(soundTypes[paramInt1]);
    preloaded[paramInt1] = javax.microedition.media.Manager.createPlayer(localByteArrayInputStream);
    preloaded[paramInt1].prefetch();
    // After preloading, only the preloaded player keeps the sound; the raw bytes are dropped. Ids
    // must be below 42.
    soundData[paramInt1] = null;
  }

  // each slot owns 14 queued events of 7 ints
  private static final int eventOffset(int paramInt1, int paramInt2)
  {
    // Each slot owns 98 ints (14 events of 7), so slot 2, event 3 starts at 2*98 + 3*7 = 217; init
    // sizes eventQueue as 20*98 = 1960 to match.
    return paramInt1 * 98 + paramInt2 * 7;
  }

  static final void stopChannel(int paramInt1, int paramInt2)
  {
    if (!(enabled))
      return;
    // Sounds in soundLoaded are handled directly on their loop player; others get a type-3 stop
    // queued in every slot holding that id.
    if (soundLoaded[paramInt1])
      try
      {
        loopPlayers[paramInt1].stop();
        return;
      }
      catch (Exception localException)
      {
        return;
      }
    for (int i = 0; ; i++)
    {
      if (i >= 20)
        return;
      if (slotSoundIds[i] != paramInt1)
        continue;
      isMuted[i] = false;
      queueSimpleEvent(i, 3, -1, paramInt2);
    }
  }

  private static boolean isSlotActive(int paramInt, boolean paramBoolean)
  {
    // A slot is inactive when it has neither a player nor a pending sound, or when its player no
    // longer reports 400, nothing is pending and slotRates is 1. A stopping slot counts as active
    // only when paramBoolean is true.
    if ((!enabled) || (paramInt >= 20))
      return false;
    if ((players[paramInt] == null) && (pendingSoundIds[paramInt] == -1))
      return false;
    if ((players[paramInt] != null) && (players[paramInt].getState() != 400) && (pendingSoundIds[paramInt] == -1) && (slotRates[paramInt] == 1))
      return false;
    if ((paramBoolean) || (!isStopping[paramInt]))
      return true;
    return false;
  }

  private static void prepareTrack(int paramInt1, int paramInt2)
  {
    releasePlayer(paramInt1);
    // The preloaded player is reused when present; otherwise one is built from soundData.
    players[paramInt1] = preloaded[paramInt2];
    if (players[paramInt1] == null)
    {
      if (soundData[paramInt2] == null)
        return;
      javax.microedition.media.Manager.setUseSoundPool(soundLoaded[paramInt2]);
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(soundData[paramInt2]);
      GLLib.getMimeType(soundTypes[paramInt2]);
      players[paramInt1] = javax.microedition.media.Manager.createPlayer(localByteArrayInputStream);
    }
    // State 1 marks a slot prepared; tick sets 2 after start and 3 after halting in a type-5 fade.
    if (players[paramInt1] != null)
    {
      slotStates[paramInt1] = 1;
      slotSoundIds[paramInt1] = paramInt2;
    }
  }

  private static void setVolume(int paramInt1, int paramInt2)
  {
    if ((!enabled) || (players[paramInt1] == null))
      return;
  }

  private static synchronized void enqueueEvent(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    if (!(enabled))
      return;
    int i = queueHeads[paramInt1];
    int j = queueSizes[paramInt1];
    // k is the tail: head plus size, wrapped. Head 12 with 3 queued gives tail 1.
    int k = wrapIndex(i + j);
    // an event of the same type already queued is not added again
    for (int m = 0; m < j; m++)
    {
      // Walks backward from the newest queued event through all j queued ones.
      int i1 = eventOffset(paramInt1, wrapIndex(k - m - 1));
      if (eventQueue[i1] == paramInt2)
        return;
    }
    int n = eventOffset(paramInt1, k);
    eventQueue[(n + 0)] = paramInt2;
    eventQueue[(n + 1)] = paramInt3;
    eventQueue[(n + 2)] = paramInt4;
    eventQueue[(n + 3)] = paramInt5;
    eventQueue[(n + 4)] = paramInt6;
    eventQueue[(n + 5)] = paramInt7;
    eventQueue[(n + 6)] = paramInt8;
    queueSizes[paramInt1] = (1 + queueSizes[paramInt1]);
  }

  private static synchronized void dequeueEvent(int paramInt, int[] paramArrayOfInt)
  {
    // Element 7 gets the queue size before removal, so a value above 0 means elements 0 to 6 now
    // hold the oldest event. The array must hold at least 8 ints.
    paramArrayOfInt[7] = queueSizes[paramInt];
    if (queueSizes[paramInt] > 0)
    {
      int i = eventOffset(paramInt, queueHeads[paramInt]);
      System.arraycopy(eventQueue, i, paramArrayOfInt, 0, 7);
      queueHeads[paramInt] = wrapIndex(1 + queueHeads[paramInt]);
      queueSizes[paramInt] = (-1 + queueSizes[paramInt]);
    }
  }

  private static void queueEvent(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    enqueueEvent(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8);
  }

  private static void releasePlayer(int paramInt)
  {
    if (!(enabled))
      return;
    if (players[paramInt] != null)
    {
      players[paramInt].stop();
      int i = slotSoundIds[paramInt];
      // Players shared from preloaded stay open for reuse; only players built per slot are closed.
      if ((i < 0) || (preloaded[i] == null))
        players[paramInt].close();
      players[paramInt] = null;
    }
    slotStates[paramInt] = 0;
    slotSoundIds[paramInt] = -1;
  }

  private static final void queueSimpleEvent(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    queueEvent(paramInt1, paramInt2, -1, -1, -1, -1, paramInt3, paramInt4);
  }

  private static void stopAllSlots(int paramInt)
  {
    if (!(enabled))
      return;
    for (int i = 0; ; i++)
    {
      // This loop runs over sound ids, not slots. While paused, tick is called at once so the
      // queued stops are processed.
      if (i >= soundCount)
      {
        if (GLLib.isPaused)
          tick();
        return;
      }
      stopChannel(i, paramInt);
    }
  }

  private static void setSlotState(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = paramInt2 << 2;
    fadeConfig[(i + 0)] = paramInt1;
    fadeConfig[(i + 1)] = paramInt3;
    fadeConfig[(i + 2)] = paramInt4;
    // The start level is read from the player, so a fade begins from the level actually in use.
    fadeConfig[(i + 3)] = getVolumeLevel(paramInt2);
    changeStartTimes[paramInt2] = GLLib.getCurrentTime();
    // isMuted keeps tick from taking further events for this slot until the fade completes.
    isMuted[paramInt2] = true;
  }

  static int getSoundId(int paramInt)
  {
    if ((enabled) && (slotSoundIds != null))
      return slotSoundIds[paramInt];
    return -1;
  }

  private static void setRampState(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    int i = paramInt2 << 2;
    tempoConfig[(i + 0)] = paramInt1;
    // Hold mode 1 keeps the target and step for re-application; other modes clear them.
    if (paramInt1 == 1)
      return;
    tempoConfig[(i + 1)] = 0;
    tempoConfig[(i + 2)] = 0;
  }

  private static long getMediaTime(int paramInt)
  {
    long l = -1L;
    if (!enabled)
      return l;
    int i = findSlot(paramInt);
    if (i == -1)
      return l;
    try
    {
      l = players[i].getMediaTime();
      return l;
    }
    catch (Exception localException)
    {
    }
    return l;
  }

  private static int getTempo(int paramInt)
  {
    if (!enabled)
      return -1;
    int i = findSlot(paramInt);
    if (i == -1)
      return -1;
    try
    {
      android.support.v4.app.q localq = (android.support.v4.app.q)((javax.microedition.media.Controllable)players[i]).getControl("TempoControl");
      if (localq != null)
        return localq.ak();
      return -1;
    }
    catch (Exception localException)
    {
    }
    return -1;
  }

  private static boolean hasTempoControl(int paramInt1, int paramInt2)
  {
    if (!enabled)
      return false;
    int i = findSlot(paramInt1);
    if (i == -1)
      return false;
    return ((android.support.v4.app.q)((javax.microedition.media.Controllable)players[i]).getControl("TempoControl")) != null;
  }

  static final void stopWithFade(int paramInt)
  {
    stopChannel(paramInt, 500);
  }

  private static int getRate(int paramInt)
  {
    if ((!enabled) || (paramInt == -1))
      return -1;
    try
    {
      javax.microedition.media.control.RateControl localRateControl = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)players[paramInt]).getControl("RateControl");
      if (localRateControl != null)
        return localRateControl.getRate();
      return -1;
    }
    catch (Exception localException)
    {
    }
    return -1;
  }

  static void setVolumeAll(int paramInt)
  {
    if ((!enabled) || (!enabled))
      return;
    maxVolume = 100;
    for (int i = 0; ; i++)
    {
      if (i >= 20)
        return;
      try
      {
        setVolume(i, slotVolumes[i]);
      }
      catch (Exception localException)
      {
        return;
      }
    }
  }

  private static int getVolumeLevel(int paramInt)
  {
    if (!enabled)
      return 0;
    try
    {
      // Reduces to raw level * 100 / maxVolume, so with maxVolume 100 a raw 80 gives 80. Any
      // exception, including a missing player, gives 0.
      int i = ((javax.microedition.media.control.VolumeControl)((javax.microedition.media.Controllable)players[paramInt]).getControl("VolumeControl")).getLevel() * 100 * 100 / (maxVolume * 100);
      return i;
    }
    catch (Exception localException)
    {
    }
    return 0;
  }

  private static int findSlot(int paramInt)
  {
    for (int i = 0; i < 20; i++)
    {
      try
      {
        // A pending match wins over a playing one. Exceptions are swallowed so lookups after
        // shutdown return -1.
        if (pendingSoundIds[i] == paramInt)
          return i;
        if (slotSoundIds[i] == paramInt)
        {
          boolean bool = isSlotActive(i, true);
          if (bool)
            return i;
        }
      }
      catch (Exception localException)
      {
      }
    }
    return -1;
  }

  protected static boolean isPlaying(int paramInt)
  {
    if ((enabled) && (findSlot(paramInt) != -1))
      return true;
    return false;
  }

  private static final int wrapIndex(int paramInt)
  {
    // Folds an index into the 14-entry ring, so 15 becomes 1 and -1 becomes 13.
    while (paramInt >= 14)
      paramInt -= 14;
    while (paramInt < 0)
      paramInt += 14;
    return paramInt;
  }

  private static final int findFreeSlot()
  {
    for (int i = 0; i < 20; i++)
    {
      try
      {
        // Only slots with an empty event queue qualify; a stopping slot counts as free here.
        if (queueSizes[i] == 0)
        {
          boolean bool = isSlotActive(i, false);
          if (!bool)
            return i;
        }
      }
      catch (Exception localException)
      {
      }
    }
    return -1;
  }

  static void init(int paramInt)
  {
    // Arrays are sized for 20 slots and 42 sounds. fadeConfig, tempoConfig and rateConfig each
    // hold 4 ints per slot.
    if (isInitialized)
      return;
    players = new javax.microedition.media.Player[20];
    preloaded = new javax.microedition.media.Player[42];
    startPositions = new int[20];
    slotSoundIds = new int[20];
    slotLoops = new int[20];
    slotStates = new int[20];
    slotVolumes = new int[20];
    slotRates = new int[20];
    GLLib.fillArray(slotRates, 1);
    eventQueue = new int[1960];
    queueHeads = new int[20];
    queueSizes = new int[20];
    priorities = new byte[20];
    currentEvent = new int[8];
    fadeConfig = new int[80];
    tempoConfig = new int[80];
    rateConfig = new int[80];
    tempoActive = new boolean[20];
    isMuted = new boolean[20];
    rateActive = new boolean[20];
    changeStartTimes = new long[20];
    rateStartTimes = new long[20];
    isStopping = new boolean[20];
    pendingSoundIds = new int[20];
    soundLoaded = new boolean[42];
    lastRates = new int[42];
    rateFrom = new int[42];
    rateTo = new int[42];
    rateSteps = new int[42];
    rateStart = new long[42];
    rateFlags = new boolean[42];
    loopPlayers = new javax.microedition.media.Player[42];
    javax.microedition.media.Manager.gP(10);
    GLLib.fillArray(pendingSoundIds, -1);
    for (int i = 0; i < 20; i++)
    {
      fadeConfig[(i << 2)] = 0;
      tempoConfig[(i << 2)] = 0;
      tempoActive[i] = false;
    }
    tempCounter = 0;
    for (int j = 0; ; j++)
    {
      if (j >= 20)
      {
        soundCount = 42;
        soundData = new byte[42][];
        soundTypes = new int[soundCount];
        trackTimes = new long[20];
        maxVolume = 100;
        enabled = true;
        // The thread is created only once; a later init after shutdown creates a new one.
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

  static boolean isLoaded(int paramInt)
  {
    return (((soundData != null) && (paramInt < soundData.length) && (soundData[paramInt] != null)) || ((preloaded != null) && (paramInt < preloaded.length) && (preloaded[paramInt] != null)));
  }

  static void unloadSound(int paramInt)
  {
    if ((!enabled) || (paramInt < 0))
      return;
    soundData[paramInt] = null;
    if ((preloaded != null) && (preloaded[paramInt] != null))
      preloaded[paramInt].close();
    preloaded[paramInt] = null;
    for (int i = 0; ; i++)
    {
      if (i >= 20)
      {
        GLLib.collectGarbage();
        return;
      }
      // Slots holding the unloaded sound drop their reference without release, since the player
      // was already closed above.
      if (paramInt != getSoundId(i))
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
    if ((mixer != null) && (mixer != Thread.currentThread()))
      try
      {
        mixer.join();
      }
      catch (InterruptedException localInterruptedException)
      {
      }
    stopAllSlots(500);
    for (int i = 0; i < 20; i++)
      releasePlayer(i);
    players = null;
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
    slotLoops = null;
    slotStates = null;
    slotVolumes = null;
    slotRates = null;
    soundThread = null;
    eventQueue = null;
    queueHeads = null;
    queueSizes = null;
    priorities = null;
    currentEvent = null;
    GLLib.collectGarbage();
    isInitialized = false;
  }

  static void resumeThread()
  {
    if ((enabled) && (playbackAllowed) && (soundThread != null) && (!soundThread.isAlive()))
      (soundThread = new Thread(soundInstance, "SoundThread")).start();
  }

  private static void tick()
  {
    // A tick started while another is running returns at once, for example through stopAllSlots or
    // processNow.
    if ((!(enabled)) || (isTicking))
      return;
    isTicking = true;
    for (int i = 0; i < soundCount; i++)
    {
      if (!rateFlags[i])
        continue;
      // j marks a downward ramp. The rate moves linearly from rateFrom to rateTo over rateSteps
      // time units. From 100000 to 50000 over 1000, after 250 it gives 87500.
      int j = (rateFrom[i] >= rateTo[i]) ? 1 : 0;
      int k = rateTo[i];
      int m = rateFrom[i];
      currentTime = GLLib.getCurrentTime();
      int n = rateSteps[i];
      int i1;
      // Zero steps jumps straight to the target.
      if (n == 0)
        i1 = rateTo[i];
      else
        i1 = (int)(m + (k - m) * (currentTime - rateStart[i]) / n);
      int i2;
      if (((j != 0) && (i1 < k)) || ((j == 0) && (i1 > k)))
        i2 = k;
      else
        i2 = i1;
      javax.microedition.media.control.RateControl localRateControl = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)loopPlayers[i]).getControl("RateControl");
      lastRates[i] = localRateControl.setRate(i2);
      // Once the target is reached, all ramp fields are cleared so this sound is skipped on later
      // ticks.
      if (((j != 0) && (i2 <= k)) || ((j == 0) && (i2 >= k)))
      {
        rateFrom[i] = 0;
        rateTo[i] = 0;
        rateSteps[i] = 0;
        rateStart[i] = 0L;
        rateFlags[i] = false;
      }
    }
    for (int i3 = 0; i3 < 20; i3++)
    {
      try
      {
        if ((players[i3] != null) && (!isSlotActive(i3, true)))
          releasePlayer(i3);
      }
      catch (Exception localException1)
      {
      }
      // Events wait while a fade is running (isMuted), while the slot is stopping, or until the
      // clock passes trackTimes.
      if ((!isMuted[i3]) && (!isStopping[i3]) && (GLLib.getCurrentTime() - trackTimes[i3] > 0L))
      {
        dequeueEvent(i3, currentEvent);
        if (currentEvent[7] > 0)
        {
          try
          {
            switch (currentEvent[0])
            {
            case 0:
              prepareTrack(i3, currentEvent[1]);
              break;
            case 1:
              releasePlayer(i3);
              break;
            case 2:
            {
              // Clearing the reference first keeps prepareTrack's releasePlayer from halting or
              // closing the previous player.
              players[i3] = null;
              int i4;
              if (currentEvent[6] == 0)
                i4 = currentEvent[3];
              else
                i4 = 0;
              int i5 = currentEvent[1];
              int i6 = currentEvent[2];
              int i7 = currentEvent[4];
              // While paused, the start is dropped and the pending mark cleared instead of being
              // retried.
              if (GLLib.isPaused)
              {
                pendingSoundIds[i3] = -1;
              }
              else
              {
                prepareTrack(i3, i5);
                if (!GLLib.isPaused)
                {
                  if ((slotStates[i3] == 1) && (players[i3] != null))
                  {
                    if (i7 == 0)
                      players[i3].setLoopCount(-1);
                    else
                      players[i3].setLoopCount(i7);
                    players[i3].start();
                    pendingSoundIds[i3] = -1;
                    slotStates[i3] = 2;
                    slotVolumes[i3] = i4;
                    slotRates[i3] = i7;
                    slotLoops[i3] = i6;
                    slotSoundIds[i3] = i5;
                    trackTimes[i3] = GLLib.getCurrentTime();
                  }
                  else
                  {
                    pendingSoundIds[i3] = -1;
                  }
                }
              }
              // When [6] is nonzero the start level is 0 and a type-2 fade toward [3] is set up.
              if ((i4 == 0) && (currentEvent[6] != 0))
                setSlotState(2, i3, currentEvent[3], currentEvent[6]);
              break;
            }
            case 3:
              setSlotState(3, i3, 0, currentEvent[6]);
              isStopping[i3] = true;
              break;
            case 4:
              setSlotState(4, i3, 0, currentEvent[6]);
              isStopping[i3] = true;
              break;
            case 5:
              if (!isStopping[i3])
                setSlotState(5, i3, 0, currentEvent[6]);
              break;
            case 6:
              if (!isStopping[i3])
                setSlotState(7, i3, startPositions[i3], currentEvent[6]);
              break;
            case 7:
              if (!isStopping[i3])
              {
                int i8 = currentEvent[5];
                javax.microedition.media.control.RateControl localRateControl1 = null;
                if (players[i3] != null)
                  localRateControl1 = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)players[i3]).getControl("RateControl");
                if (localRateControl1 != null)
                  localRateControl1.setRate(i8);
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
      // The counter is shared by all slots in this loop, so the block runs for whichever slot
      // brings it to 10 or more, and then resets it.
      tempCounter += GLLib.frameTime;
      if (tempCounter >= 10)
      {
        int i9 = tempCounter;
        tempCounter = 0;
        long l = getMediaTime(i3);
        // A position from 0 to i9*1000 marks the slot in tempoActive; with i9 = 22 the limit is
        // 22000.
        if ((l >= 0L) && (l <= i9 * 1000))
          tempoActive[i3] = true;
        int i10 = i3 << 2;
        int i11 = fadeConfig[i10];
        try
        {
          isSlotActive(i3, true);
        }
        catch (Exception localException3)
        {
          // An exception skips this slot's fade, tempo and rate work for this pass.
          continue;
        }
        // volume fade
        if ((i11 != 0) && (i11 != 1))
        {
          int i12 = (fadeConfig[(i10 + 3)] >= fadeConfig[(i10 + 1)]) ? 1 : 0;
          int i13 = fadeConfig[(i10 + 1)];
          int i14 = fadeConfig[(i10 + 3)];
          int i15;
          try
          {
            int i16 = getVolumeLevel(i3);
            currentTime = GLLib.getCurrentTime();
            int i17 = fadeConfig[(i10 + 2)];
            if (i17 == 0)
            {
              i15 = i13;
            }
            else
            {
              // A type-3 fade of an audio/x-wav sound steps down 2 per pass instead of
              // interpolating.
              if ((i11 == 3) && (GLLib.getMimeType(soundTypes[slotSoundIds[i3]]).compareTo("audio/x-wav") == 0))
                i15 = i16 - 2;
              else
                i15 = (int)((i13 - i14) * (currentTime - changeStartTimes[i3]) / i17 + i14);
              // Overshoot is clamped to the target, which also records it in slotVolumes.
              if (((i12 != 0) && (i15 < i13)) || ((i12 == 0) && (i15 > i13)))
              {
                slotVolumes[i3] = i13;
                i15 = i13;
              }
            }
          }
          catch (Exception localException4)
          {
            slotVolumes[i3] = i13;
            i15 = i13;
          }
          setVolume(i3, i15);
          // Type 7 restarts a player left in state 3 and then turns into a type-2 fade toward the
          // stored level.
          if (i11 == 7)
          {
            if (slotStates[i3] == 3)
            {
              try
              {
                if ((slotStates[i3] == 3) && (players[i3] != null))
                {
                  players[i3].start();
                  slotStates[i3] = 2;
                }
              }
              catch (Exception localException5)
              {
              }
            }
            int i18 = fadeConfig[(i10 + 1)];
            if (enabled)
            {
              setSlotState(2, i3, i18, 0);
              startPositions[i3] = i18;
            }
          }
          // On reaching the target: type 2 marks the slot started, types 3 and 4 release it and
          // clear isStopping, and type 5 leaves it in state 3. The fade is then cleared and
          // isMuted reset so queued events run again.
          if (((i12 != 0) && (i15 <= i13)) || ((i12 == 0) && (i15 >= i13)))
          {
            switch (i11)
            {
            case 2:
              slotStates[i3] = 2;
              break;
            case 3:
            case 4:
              try
              {
                if (players[i3] != null)
                {
                  releasePlayer(i3);
                  slotRates[i3] = 1;
                  slotStates[i3] = 1;
                  trackTimes[i3] = 0L;
                }
                isStopping[i3] = false;
              }
              catch (Exception localException6)
              {
              }
              break;
            case 5:
              try
              {
                if (players[i3] != null)
                {
                  players[i3].stop();
                  slotStates[i3] = 3;
                }
              }
              catch (Exception localException7)
              {
              }
              break;
            default:
              break;
            }
            setSlotState(0, i3, 0, 0);
            isMuted[i3] = false;
          }
        }
        // tempo ramp
        int i19 = tempoConfig[i10];
        // tempoConfig per slot: [0] mode, [1] target, [2] step per 1000 time units. With [2] =
        // 1000 and i9 = 22 the step is 22, and never less than 1. The value moves toward the
        // target without passing it.
        if ((i19 != 0) && (i19 != 1))
        {
          int i20 = tempoConfig[(i10 + 1)];
          int i21 = -1;
          try
          {
            i21 = getTempo(i3);
            int i22;
            if (1 > tempoConfig[(i10 + 2)] * i9 / 1000)
              i22 = 1;
            else
              i22 = tempoConfig[(i10 + 2)] * i9 / 1000;
            if (i21 < i20)
            {
              if (i20 < i21 + i22)
                i21 = i20;
              else
                i21 += i22;
            }
            else if (i20 > i21 - i22)
              i21 = i20;
            else
              i21 -= i22;
            hasTempoControl(i3, i21);
          }
          catch (Exception localException8)
          {
            setRampState(0, i3, 0, 0);
          }
          // The ramp switches to hold mode 1 once the tempo is within 500 of the target or cannot
          // be read.
          if ((i21 < 0) || (((i21 - i20 < 0) ? -(i21 - i20) : i21 - i20) < 500))
            setRampState(1, i3, 0, 0);
        }
        else if ((tempoActive[i3]) && (i19 == 1))
        {
          try
          {
            int i23 = tempoConfig[(i10 + 1)];
            int i24 = getTempo(i3);
            // In hold mode the target is applied again whenever the tempo drifts 500 or more away.
            if (((i24 - i23 < 0) ? -(i24 - i23) : i24 - i23) >= 500)
              hasTempoControl(i3, i23);
          }
          catch (Exception localException9)
          {
          }
        }
        // playback rate ramp
        int i25 = rateConfig[i10];
        // Same interpolation and clamping as the volume fade, using rateConfig and rateStartTimes.
        if ((i25 != 0) && (i25 != 1))
        {
          int i26 = (rateConfig[(i10 + 3)] >= rateConfig[(i10 + 1)]) ? 1 : 0;
          int i27 = rateConfig[(i10 + 1)];
          int i28 = rateConfig[(i10 + 3)];
          int i29;
          try
          {
            getRate(i3);
            currentTime = GLLib.getCurrentTime();
            int i30 = rateConfig[(i10 + 2)];
            int i31;
            if (i30 == 0)
              i31 = i27;
            else
              i31 = (int)(i28 + (i27 - i28) * (currentTime - rateStartTimes[i3]) / i30);
            if (((i26 != 0) && (i31 < i27)) || ((i26 == 0) && (i31 > i27)))
              i31 = i27;
            i29 = i31;
          }
          catch (Exception localException10)
          {
            i29 = i27;
          }
          if (players[i3] != null)
          {
            javax.microedition.media.control.RateControl localRateControl2 = (javax.microedition.media.control.RateControl)((javax.microedition.media.Controllable)players[i3]).getControl("RateControl");
            if (localRateControl2 != null)
              localRateControl2.setRate(i29);
          }
          if (((i26 != 0) && (i29 <= i27)) || ((i26 == 0) && (i29 >= i27)))
          {
            int i32 = i3 << 2;
            rateConfig[i32] = 0;
            rateConfig[(i32 + 1)] = 0;
            rateConfig[(i32 + 2)] = 0;
            // After finishing, [3] holds the current rate, or 100000 if none can be read, as the
            // start point for the next ramp.
            rateConfig[(i32 + 3)] = (getRate(i3) != -1) ? getRate(i3) : 100000;
            rateStartTimes[i3] = GLLib.getCurrentTime();
            rateActive[i3] = true;
            rateActive[i3] = false;
          }
        }
        tempoActive[i3] = false;
      }
    }
    isTicking = false;
  }

  static void fadeOutAll()
  {
    stopAllSlots(500);
  }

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
    catch (Exception localException)
    {
    }
  }

  @Override
  public final void run()
  {
    while (true)
    {
      // The loop ends once shutdown nulls soundThread, checked about every 22 ms.
      if (soundThread == null)
        return;
      tick();
      try
      {
        Thread.sleep(22L);
      }
      catch (Exception localException)
      {
      }
    }
  }

  public SoundPlayer()
  {
    reset();
  }

  public SoundPlayer(Sprite paramSprite, int paramInt1, int paramInt2)
  {
    reset();
    this.posX = 0;
    this.posY = 0;
    setSequence(paramSprite);
  }

  public final void setOrigin(int paramInt1, int paramInt2)
  {
    this.posX = paramInt1;
    this.posY = paramInt2;
  }

  public final void setCurrent(int paramInt1, int paramInt2)
  {
    setTrack(paramInt1, paramInt2, -1);
  }

  public final void setSequence(Sprite paramSprite)
  {
    this.sequence = paramSprite;
    if (paramSprite != null)
    {
      setTrack(-1, -1, -1);
      return;
    }
    this.currentIndex = -1;
  }

  public final void setIndex(int paramInt1, int paramInt2, boolean paramBoolean)
  {
    // Going through index -1 first forces a restart even when the same index is chosen again. A
    // count of 1 plays it once.
    setTrack(-1, 1, -1);
    setTrack(paramInt1, 1, -1);
  }

  private void setTrack(int paramInt1, int paramInt2, int paramInt3)
  {
    if (this.sequence == null)
      GLLib.debugCheck();
    if (paramInt1 >= this.sequence.getPieceCount())
      GLLib.debugCheck();
    if (paramInt2 == 0)
      GLLib.debugCheck();
    // A new index or a finished sequence restarts from frame 0. A count n leaves n-1 repeats, so a
    // negative count repeats endlessly.
    if ((this.finished) || (paramInt1 != this.currentIndex))
    {
      this.currentIndex = paramInt1;
      this.frameLength = defaultFrames;
      seekItem(0);
      this.repeatsLeft = (paramInt2 - 1);
      this.finished = false;
    }
  }

  public final int seekItem(int paramInt)
  {
    if (this.currentIndex < 0)
      return -1;
    // Wraps by frame count, so 7 with 5 frames gives 2.
    this.position = (paramInt % countAll(true));
    this.elapsed = 0;
    return this.position;
  }

  public final int getPosition()
  {
    return this.position;
  }

  public final void setSpeed(int paramInt)
  {
    this.speed = paramInt;
  }

  public final void advance(int paramInt)
  {
    if ((this.finished) || (this.currentIndex < 0))
      return;
    int i;
    if (this.currentIndex >= 0)
      i = this.sequence.getPartPalette(this.currentIndex, this.position) * this.frameLength;
    else
      i = 0;
    if (i == 0)
      return;
    // At most one frame step per call. The new delta is added after the check, so it counts on the
    // next call.
    if (this.elapsed >= i)
    {
      this.elapsed -= i;
      if (this.position < -1 + this.sequence.getModuleCountOf(this.currentIndex))
      {
        this.position = (1 + this.position);
      }
      else if (this.repeatsLeft == 0)
      {
        this.finished = true;
      }
      else
      {
        // A negative repeat count is never decremented, so the sequence loops forever.
        if (this.repeatsLeft > 0)
          this.repeatsLeft = (-1 + this.repeatsLeft);
        this.position = 0;
      }
    }
    this.elapsed += paramInt;
  }

  public final void setVolume(int paramInt)
  {
    this.volume = paramInt;
  }

  public final boolean isFinished()
  {
    if (this.currentIndex < 0)
      return true;
    if (this.repeatsLeft < 0)
      return false;
    return this.finished;
  }

  public final int getCurrentValue()
  {
    if ((this.sequence == null) || (this.currentIndex == -1))
      return -1;
    return this.sequence.getPartOp(this.currentIndex, this.position);
  }

  public final int getRepeats()
  {
    return this.repeatsLeft;
  }

  public final int getFrameCount()
  {
    return countAll(true);
  }

  public final void draw()
  {
    if (this.currentIndex < 0)
      return;
    int i;
    // The alpha effect is turned off afterward only if this call turned it on.
    if ((this.volume != -1) && (this.volume != 100) && (!GLLib.isEffectEnabled(18)))
    {
      GLLib.enableEffect(18);
      GLLib.setEffectAlpha(this.volume);
      i = 1;
    }
    else
    {
      i = 0;
    }
    if (this.speed != -1)
    {
      // speed is used as a palette index; the previous palette is restored after painting.
      int k = this.sequence.getCurrentPalette();
      this.sequence.selectPaletteAll(this.speed);
      this.sequence.drawModuleFlags(GLLib.graphics, this.currentIndex, this.position, this.posX, this.posY, 0);
      this.sequence.selectPaletteAll(k);
    }
    else
    {
      this.sequence.drawModuleFlags(GLLib.graphics, this.currentIndex, this.position, this.posX, this.posY, 0);
    }
    if (i != 0)
      GLLib.disableEffects();
  }

  private int countAll(boolean paramBoolean)
  {
    return countFrames(this.currentIndex, paramBoolean);
  }

  private int countFrames(int paramInt, boolean paramBoolean)
  {
    GLLib.debugCheck();
    if (paramInt < 0)
      return -1;
    if (paramBoolean)
      return this.sequence.getModuleCountOf(paramInt);
    // With paramBoolean false, the result is the sum of all frame times rather than the frame
    // count.
    int i = 0;
    for (int j = 0; j < this.sequence.getModuleCountOf(paramInt); j++)
      i = this.sequence.getPartPalette(paramInt, j) + i;
    return i;
  }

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
    this.speed = -1;
    this.finished = true;
    this.volume = -1;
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
