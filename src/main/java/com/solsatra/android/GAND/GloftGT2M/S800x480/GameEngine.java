/*
 * Runs the game on its own thread at a steady frame rate and draws it on an lcdui Canvas. run()
 * loads everything once. After that, every frame, under FRAME_LOCK, snapshots the key states, lets
 * TouchMenu read the touch and set selections, applies act(), advances particles and sound, and
 * asks for a repaint. Input callbacks arrive on the UI thread: keys go into GLLib.keyStates and
 * the keyHits latch, and touches go into the GLLib touch arrays and the menu's touch fields. paint
 * reads the static layouts and sprites, which stay null until load() ends, so until then it only
 * clears the screen to black.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas and its engine thread. The thread loads the sprites, layouts and sounds from
 * the packs in assets, then runs a frame every FRAME_MS: frame time, key history, TouchMenu, the
 * menu's answer to keys and selections, particles and the anim player, repaint. Painting draws
 * the current screen's layout, each shown row a Sprite frame at its place, then the anim player
 * and the particles. The static members are the game's state that TouchMenu, SoundPlayer and the
 * particles read and write.
 */
public final class GameEngine extends javax.microedition.lcdui.Canvas implements Runnable {
    /** Milliseconds of one frame. */
    static final int FRAME_MS = 40;
    /** The game's keys, one slot each in GLLib.keyStates: '0'-'9', '#', '*', the soft keys, menu. */
    static final int[] KEYS = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 35, 42, -6, -7, -8};
    /** The screen the game starts on: the mode panel (layout 9). */
    static final int FIRST_SCREEN = 67;
    /**
     * Number of entries read from sprites.pak; an index with no data leaves a null sprite, which
     * paint skips.
     */
    static final int SPRITE_COUNT = 123;
    /**
     * Number of entries read from layouts.pak; an index with no data gives an empty table with no
     * rows.
     */
    static final int LAYOUT_COUNT = 31;
    /** Layout row columns: shown, sprite, x, y, x and y share of the extra canvas size in halves, -, frame. */
    static final int SHOWN = 0, SPRITE = 1, X = 2, Y = 3, X_ANCHOR = 4, Y_ANCHOR = 5, FRAME = 7;
    /** Sound ids SoundPlayer has room for; sounds.pak holds some of them. */
    static final int SOUND_COUNT = 42;
    /** The game modes the mode panel's arrows step through. */
    static final int MODE_COUNT = 4;
    /** Screen 15's previews: anim k of this sprite plays for entry k, in this row of layout 15. */
    static final int PREVIEW_SPRITE = 15, PREVIEW_ROW = 3;
    /** A new pack on the mode panel sends up this many sparks (type 13) and glitter (type 19). */
    static final int SPARKS = 10, GLITTER = 6;

    /**
     * The running engine; run() keeps looping only while this still refers to it, so creating a
     * new engine ends the old thread's loop.
     */
    static GameEngine instance;

    /**
     * Indexed by a layout row's SPRITE column; assigned only after every sprite is read, so paint
     * sees either null or a full array.
     */
    static Sprite[] sprites;
    /**
     * Each entry is a short[][] of rows by the columns named above, with positions already
     * adjusted to the canvas size by load().
     */
    static Object[][] layouts;
    /**
     * run() and paint skip it while it is null.
     */
    static SoundPlayer soundPlayer;
    /** The mode panel's particles, made anew on each new pack. */
    static ParticleEffect[] particles;

    /**
     * frameTime is the last frame's measured length in ms, also copied to GLLib.frameTime;
     * screenWidth and screenHeight keep the canvas size load() found.
     */
    static int frameTime, particleSpeed, turnSpeedMin, turnSpeedMax, screenWidth, screenHeight;

    /**
     * currentScreen picks the drawn layout through layoutOf; act records the screen it leaves in
     * previousScreen on each switch.
     */
    static int currentScreen = FIRST_SCREEN, previousScreen = -1;
    /**
     * Flags TouchMenu sets; act clears packChanged once it has sent up the particles, so each new
     * pack fires them only once.
     */
    static boolean touchHighlight, confirmYes, gridConfirmed, packChanged, entryChanged, actionAvailable, swipePrevious, swipeNext;
    /**
     * menuIndex -1 means no entry is chosen, and paint then skips the preview; packIndex picks row
     * 60 + packIndex of layout 9 as the particle origin.
     */
    static int menuIndex = -1, slotIndex = -1, gridColumn, gridRow, listIndex = -1, mapIndex = -1, pageIndex = -1,
            itemIndex = -1, shopIndex = -1, packIndex, lastPackIndex, previousEntry, currentEntry, pageCount, mapMode,
            mapTarget = -1, dragX, dragY, targetTab;
    static int listOffset, currentTab, currentCategory, gameMode, shopPage, playMode, playVariant, mapRegion, optionLayout;
    static boolean rosterExtended, bonusUnlocked, exitPending, overlayActive, useAlternateChoices, touchDragging;
    static final int TAB_COUNT = 7;
    /**
     * Start as zero-length arrays, so readers find empty arrays rather than null.
     */
    static Object[][] tabEntries = new Object[1][0];
    static Object[] storeEntries = new Object[0], firstChoices = new Object[0], alternateChoices = new Object[0],
            standardChoices = new Object[0];
    static int[] standardRoster = new int[0], extendedRoster = new int[0];

    /** Held by a frame's work and by GLLib.shutdown, which frees the data the frame reads. */
    static final Object FRAME_LOCK = new Object();
    /**
     * Index of the pointer the next pointer callback writes to, set through
     * Pointer_SetCurrentPointer before each event.
     */
    private int pointer;
    /**
     * The one TouchMenu of this canvas, fed touch positions by the pointer callbacks and run once
     * per frame.
     */
    final TouchMenu menu;
    /** The game keys pressed since the menu last looked, released or not. */
    private static final boolean[] keyHits = new boolean[KEYS.length];

    /** Puts the canvas on the display; the MIDlet is reached through MIDlet.aHY where needed. */
    GameEngine(MIDlet midlet, Display display) {
        // Set first, so the loop in run() and static callers see this engine.
        instance = this;
        menu = TouchMenu.getInstance(this);
        display.setCurrent(this);
    }

    @Override
    public void run() {
        // Loading runs on the engine thread, not the UI thread, and frames start only after it has
        // finished.
        load();
        // Frame length is the measured wall time between loop starts, not the fixed FRAME_MS.
        long last = GLLib.getCurrentTime();
        // Ends when GLLib.initState goes negative or another engine replaces this one.
        while (GLLib.initState >= 0 && instance == this) {
            long now = GLLib.getCurrentTime();
            // For example, a frame that starts 45 ms after the last gives 45; particles and sound
            // advance by this amount.
            frameTime = GLLib.frameTime = (int) (now - last);
            last = now;
            GLLib.tickCount++;
            // The whole frame runs under the lock, so GLLib.shutdown cannot free the data in the
            // middle of a frame.
            synchronized (FRAME_LOCK) {
                // Rechecked inside the lock, because shutdown may have run while this thread
                // waited for it.
                if (!GLLib.isPaused && GLLib.initState >= 0) {
                    // previousKeyStates keep the key states as they stand when this frame begins.
                    System.arraycopy(GLLib.keyStates, 0, GLLib.previousKeyStates, 0, GLLib.keyStateCount);
                    Arrays.fill(GLLib.touchPressed, false);
                    Arrays.fill(GLLib.touchReleased, false);
                    // Must come before act(), since TouchMenu sets the selection flags that act()
                    // reads.
                    menu.updateMenu();
                    act();
                    // Particles move only on the mode panel; on other screens they freeze and are
                    // not drawn.
                    if (currentScreen == 67) {
                        for (ParticleEffect p : particles) {
                            if (p.isAlive()) {
                                p.update(frameTime);
                            }
                        }
                    }
                    if (soundPlayer != null) {
                        soundPlayer.advance(frameTime);
                    }
                    // Only requests a paint; paint runs later on the UI thread and reads the same
                    // statics.
                    repaint();
                }
            }
            // Sleeps for the rest of the frame, at least 1 ms: 12 ms of work leaves 28 ms of
            // sleep, while 45 ms of work sleeps 1 ms and the frame runs long.
            long rest = FRAME_MS - (GLLib.getCurrentTime() - now);
            try {
                Thread.sleep(rest > 1 ? rest : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the engine thread.
                return;
            }
        }
    }

    /** Reads the sprites and the layouts, placing each layout row for this canvas size. */
    private void load() {
        // The canvas size at load time; layouts are placed for it here and not moved again.
        screenWidth = GLLib.getCanvasWidth();
        screenHeight = GLLib.getCanvasHeight();
        Sprite[] loaded = new Sprite[SPRITE_COUNT];
        GLLib.openPack("sprites.pak");
        for (int i = 0; i < SPRITE_COUNT; i++) {
            // A missing entry leaves a null sprite, and paint skips rows that use it.
            byte[] data = GLLib.getPackData(i);
            if (data != null) {
                loaded[i] = new Sprite();
                loaded[i].loadSprite(data, 0);
            }
        }
        // Canvas size beyond GLLib.screenWidth and screenHeight; it is negative when the canvas is
        // smaller, which moves anchored rows the other way.
        int extraWidth = GLLib.getCanvasWidth() - GLLib.screenWidth;
        int extraHeight = GLLib.getCanvasHeight() - GLLib.screenHeight;
        Object[][] tables = new Object[LAYOUT_COUNT][];
        GLLib.openPack("layouts.pak");
        for (int i = 0; i < LAYOUT_COUNT; i++) {
            byte[] data = GLLib.getPackData(i);
            // Entry format: row and column counts as u16 at bytes 0 and 2, then each cell as a
            // u16, row by row; missing data gives an empty table.
            int rows = data == null ? 0 : GLLib.u16(data, 0);
            int columns = data == null ? 0 : GLLib.u16(data, 2);
            short[][] table = new short[rows][columns];
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < columns; c++) {
                    // The cast to short makes any value above 32767 read as negative.
                    table[r][c] = (short) GLLib.u16(data, 4 + 2 * (r * columns + c));
                }
                // Anchor values are in halves: 0 keeps the position, 1 moves it by half the extra
                // size, 2 by all of it; for example, 80 extra pixels with anchor 1 move x by 40.
                table[r][X] += extraWidth * table[r][X_ANCHOR] / 2;
                table[r][Y] += extraHeight * table[r][Y_ANCHOR] / 2;
            }
            tables[i] = table;
        }
        // One pool of SPARKS + GLITTER effects, reused for every new pack; act gives the first
        // SPARKS entries type 13 and the rest type 19.
        ParticleEffect[] pool = new ParticleEffect[SPARKS + GLITTER];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = new ParticleEffect();
        }
        // A static array, so all effects share these colours.
        ParticleEffect.colors = new int[] {0xF1C40F, 0xE67E22, 0x3D8BD6, 0xFFFFFF};
        particles = pool;
        SoundPlayer.init(SOUND_COUNT);
        // Each of the SOUND_COUNT ids is requested from sounds.pak.
        for (int id = 0; id < SOUND_COUNT; id++) {
            SoundPlayer.loadSound("sounds.pak", id, false, 0);
        }
        new Thread(new MenuScreen()).start();
        // Assigned last, so the UI thread's paint sees these arrays only once everything in them
        // is read.
        sprites = loaded;
        layouts = tables;
    }

    void onResume() {
        // Clearing isPaused lets the next frame do its work; frames missed while paused are
        // skipped, not queued.
        GLLib.isPaused = false;
        SoundPlayer.resumeThread();
    }

    void onPause() {
        // The loop keeps running while paused, but each frame skips its work.
        GLLib.isPaused = true;
        SoundPlayer.fadeOutAll();
    }

    /**
     * The menu's answer to the keys pressed since the last frame and the selection TouchMenu set,
     * after updateMenu: on the mode panel (67) '4' and '6' step the game mode, a new pack sends up
     * particles from its slot and '5' opens the entry menu (15); there Back (-7) returns. Each
     * step clicks.
     */
    private static void act() {
        // Taken once per frame, so a press is handled exactly once even if the key was released
        // before the frame.
        boolean[] hit = takeKeyHits();
        if (currentScreen == 67) {
            // TouchMenu writes the arrows' pressed frames itself; the action button (item 5, in
            // actionAvailable) and the Back soft key (item 13) show theirs through rows 5 and 6
            short[][] panel = (short[][]) layouts[9];
            // Set every frame so these rows follow the state: frame 1 when the action is
            // available, and frame 5 while item 13 is active.
            panel[5][FRAME] = (short) (actionAvailable ? 1 : 0);
            panel[6][FRAME] = (short) (TouchMenu.isItemActive(13) ? 5 : 4);
            if (hit[keySlot('4')] || hit[keySlot('6')]) {
                // Adding MODE_COUNT - 1 steps back without going negative: mode 0 with '4' gives
                // (0 + 3) % 4 = 3; when both keys are hit, '6' wins.
                gameMode = (gameMode + (hit[keySlot('6')] ? 1 : MODE_COUNT - 1)) % MODE_COUNT;
                playSound(2, 17);
            }
            if (packChanged) {
                packChanged = false;
                // Pack slots are rows 60 and up of layout 9, one per pack; the particles start at
                // that row's placed position.
                short[] slot = panel[60 + packIndex];
                for (int i = 0; i < particles.length; i++) {
                    particles[i].setup(slot[X], slot[Y], (byte) (i < SPARKS ? 13 : 19), i % 4, 0xFFFFFF, 0);
                }
                playSound(2, 17);
            }
            // Enters screen 15 only if the mode is available, which isModeAvailable grants for
            // every mode.
            if (hit[keySlot('5')] && isModeAvailable(gameMode)) {
                previousScreen = 67;
                currentScreen = 15;
                playSound(2, 17);
            }
        } else if (currentScreen == 15 && hit[keySlot(-7)]) {
            previousScreen = 15;
            currentScreen = 67;
            playSound(2, 17);
        }
    }

    /** The presses since the last call, which forgets them. */
    static synchronized boolean[] takeKeyHits() {
        // Copying and clearing under the class lock means a hit set on the UI thread lands in this
        // frame or the next and is never lost.
        boolean[] hit = keyHits.clone();
        Arrays.fill(keyHits, false);
        return hit;
    }

    /**
     * Synchronized on the same class lock as takeKeyHits.
     */
    private static synchronized void hitKey(int slot) {
        keyHits[slot] = true;
    }

    @Override
    protected void paint(Graphics g) {
        // Stored so that paintRect and fillTriangle draw on this paint's Graphics.
        GLLib.graphics = g;
        GLLib.mainGraphics = g;
        // The black clear comes first, so the screen is black even before loading ends or for
        // screens without a layout.
        GLLib.setColor(g, 0xff000000);
        GLLib.fillRect(g, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight());
        // Read once into locals, because the loading thread may assign these fields during a
        // paint.
        Object[][] tables = layouts;
        Sprite[] art = sprites;
        int layout = layoutOf(currentScreen);
        if (tables == null || art == null || layout < 0) {
            return;
        }
        // Rows draw in table order, so later rows paint over earlier ones.
        for (short[] row : (short[][]) tables[layout]) {
            if (row[SHOWN] != 0 && art[row[SPRITE]] != null) {
                art[row[SPRITE]].drawFrame(g, row[FRAME], row[X], row[Y], 0);
            }
        }
        // The screen 15 preview draws over the layout only once an entry is chosen.
        if (currentScreen == 15 && menuIndex != -1 && soundPlayer != null) {
            soundPlayer.draw();
        }
        if (currentScreen == 67) {
            for (ParticleEffect p : particles) {
                if (p.isAlive()) {
                    p.draw(g);
                }
            }
        }
        // MenuScreen draws last, over everything else.
        if (MenuScreen.isActive()) {
            MenuScreen.paint(g);
        }
    }

    /** The layout a screen draws, as TouchMenu reads it for that screen's touch areas. */
    static int layoutOf(int screen) {
        // Screens 48, 59 and 68 pick their layout from state (shopPage or overlayActive); -1 for
        // other screens leaves only the black clear.
        switch (screen) {
            case 56: return 0;
            case 16: return 1;
            case 57: return 5;
            case 70: return 8;
            case 48: return shopPage == 3 ? 8 : 9;
            case 67: return 9;
            case 21: return 10;
            case 35: return 11;
            case 26: return 12;
            case 15: return 15;
            case 11: return 16;
            case 19:
            case 69: return 17;
            case 59: return overlayActive ? 8 : 19;
            case 61: return 22;
            case 17: return 28;
            case 18: return 29;
            case 68: return overlayActive ? 8 : 30;
            default: return -1;
        }
    }

    /** Fills on the current frame's Graphics with the current colour. */
    static void paintRect(int x, int y, int w, int h) {
        GLLib.fillRect(GLLib.graphics, x, y, w, h);
    }

    static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        GLLib.fillTriangle(GLLib.graphics, x1, y1, x2, y2, x3, y3);
    }

    /** Pointer count for the Canvas's multi-touch handler: one slot per GLLib touch array entry. */
    public int Pointer_GetNumPointers() {
        // Sixteen pointers, and pointer ids are used directly as indexes into GLLib's touch
        // arrays.
        return 16;
    }

    public void Pointer_SetCurrentPointer(int id) {
        // The next pointer callback reads and writes the touch arrays at this index.
        pointer = id;
    }

    @Override
    protected void pointerPressed(int x, int y) {
        int p = pointer;
        // A pointer is counted only when it goes from up to down, so a repeated press does not
        // count twice.
        if (!GLLib.touchActive[p]) {
            GLLib.touchCount++;
        }
        // Start, last and current positions all begin at the press point, so the first drag delta
        // is measured from there.
        GLLib.touchX[p] = GLLib.touchStartX[p] = GLLib.touchLastX[p] = x;
        GLLib.touchY[p] = GLLib.touchStartY[p] = GLLib.touchLastY[p] = y;
        GLLib.touchActive[p] = true;
        GLLib.touchPressed[p] = true;
        // touchState values set by these callbacks: 1 down, 2 dragged, 3 released.
        GLLib.touchState[p] = 1;
        // Only the first pointer feeds the menu and the drag totals.
        if (p == 0) {
            dragX = dragY = 0;
            touchDragging = false;
            menuTouch(x, y, 0);
        }
    }

    @Override
    protected void pointerDragged(int x, int y) {
        int p = pointer;
        GLLib.touchLastX[p] = GLLib.touchX[p];
        GLLib.touchLastY[p] = GLLib.touchY[p];
        GLLib.touchX[p] = x;
        GLLib.touchY[p] = y;
        GLLib.touchState[p] = 2;
        if (p == 0) {
            // Running total of movement since the press; for example, x moving from 100 to 110 and
            // then to 105 gives dragX 5.
            dragX += x - GLLib.touchLastX[p];
            dragY += y - GLLib.touchLastY[p];
            touchDragging = true;
            menuTouch(x, y, 2);
        }
    }

    /** The first pointer as TouchMenu takes it: mode 0 down, 2 dragged (1, released, has its setter). */
    private void menuTouch(int x, int y, int mode) {
        menu.touchX = x;
        menu.touchY = y;
        menu.touchMode = mode;
    }

    /** Release; (-1, -1) comes when the canvas had no focus and leaves the last position. */
    @Override
    protected void pointerReleased(int x, int y) {
        int p = pointer;
        // Mirrors pointerPressed: only a pointer that was down is taken off the count.
        if (GLLib.touchActive[p]) {
            GLLib.touchCount--;
        }
        if (x >= 0 && y >= 0) {
            GLLib.touchX[p] = x;
            GLLib.touchY[p] = y;
        }
        GLLib.touchActive[p] = false;
        GLLib.touchReleased[p] = true;
        GLLib.touchState[p] = 3;
        if (p == 0) {
            touchDragging = false;
            // TouchMenu learns of the release through setTouchDown, with the final known position.
            menu.setTouchDown(GLLib.touchX[p], GLLib.touchY[p]);
        }
    }

    /** Whether the first pointer is down inside the rectangle. */
    static boolean isTouchInRect(int x, int y, int w, int h) {
        // The right and bottom edges are excluded, since x + w lies outside.
        return GLLib.touchActive[0] && GLLib.touchX[0] >= x && GLLib.touchX[0] < x + w
                && GLLib.touchY[0] >= y && GLLib.touchY[0] < y + h;
    }

    @Override
    protected void keyPressed(int keyCode) {
        pressKey(gameKey(keyCode));
    }

    @Override
    protected void keyReleased(int keyCode) {
        releaseKey(gameKey(keyCode));
    }

    /**
     * A canvas key code as a game key: the soft keys come as -7 (Back) and -8 (Menu); digits, '*',
     * '#', the D-pad (as 2, 8, 4, 6 and 5) and Enter (5) come as Android codes. 0 for other keys.
     */
    static int gameKey(int keyCode) {
        // Negative codes pass through unchanged, so the soft keys -6, -7 and -8 match KEYS
        // directly.
        if (keyCode < 0) {
            return keyCode;
        }
        if (keyCode >= 7 && keyCode <= 16) {
            // Codes 7 to 16 map to the digits in order; for example, 12 gives '0' + 5 = '5'.
            return '0' + keyCode - 7;
        }
        switch (keyCode) {
            case 1: return -6;
            case 2: return -7;
            case 17: return '*';
            case 18: return '#';
            case 19: return '2';
            case 20: return '8';
            case 21: return '4';
            case 22: return '6';
            case 23:
            case 66: return '5';
            default: return 0;
        }
    }

    /**
     * Linear search of KEYS; -1 for keys the game does not use, which pressKey and releaseKey
     * ignore.
     */
    private static int keySlot(int key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i] == key) {
                return i;
            }
        }
        return -1;
    }

    /** Holds a game key down; codes that are no game key (such as -1) do nothing. */
    void pressKey(int key) {
        int slot = keySlot(key);
        if (slot >= 0) {
            // keyStates holds the level (1 while held) and keyHits the press, so a tap shorter
            // than a frame still registers.
            GLLib.keyStates[slot] = 1;
            hitKey(slot);
        }
    }

    void releaseKey(int key) {
        int slot = keySlot(key);
        if (slot >= 0) {
            // A release changes only the level; the hit latched at the press stays for the next
            // frame.
            GLLib.keyStates[slot] = 0;
        }
    }

    /** The selection click: sound id on the given channel priority, played once at full volume. */
    static void playSound(int priority, int sound) {
        SoundPlayer.playSimple(sound, 1, 100, priority, false);
    }

    /**
     * Writes into the table paint reads every frame, so the change shows on the next paint.
     */
    static void setElementFlag(int layout, int element, boolean shown) {
        ((short[][]) layouts[layout])[element][SHOWN] = (short) (shown ? 1 : 0);
    }

    /**
     * Overwrites the placed x, including the canvas-size adjustment made in load().
     */
    static void setElementX(int layout, int element, int x) {
        ((short[][]) layouts[layout])[element][X] = (short) x;
    }

    /** The screen is drawn from its layout every frame, so a changed layout needs no rebuild. */
    static void refreshLayout() {
    }

    /** No game mode is locked. */
    static boolean isModeAvailable(int mode) {
        return true;
    }

    /** The map has four targets (0 to 3) in every region. */
    static boolean isTargetValid(int region, int target) {
        return target >= 0 && target < 4;
    }

    static int previousTab(int tab) {
        // Adds TAB_COUNT - 1 instead of subtracting 1, so tab 0 wraps to 6.
        return (tab + TAB_COUNT - 1) % TAB_COUNT;
    }

    static int nextTab(int tab) {
        // Tab 6 wraps to 0.
        return (tab + 1) % TAB_COUNT;
    }

    /** Tabs switch at once, in either direction. */
    static void startTabTransition(int direction) {
        // Goes straight to targetTab, which the caller must set first.
        currentTab = targetTab;
    }

    /** A tab's content is drawn from the layout each frame; there is nothing to reload. */
    static void reloadTab() {
    }

    /**
     * Screen 15, an entry chosen: its anim of the preview sprite plays, looping, in the preview
     * panel (the player TouchMenu made gets the sprite on first use); regions without an anim
     * show none.
     */
    static void previewSelection() {
        // Only on first use: the player gets the preview sprite and is placed at the preview row's
        // position.
        if (soundPlayer.getSequence() == null) {
            short[] panel = ((short[][]) layouts[15])[PREVIEW_ROW];
            soundPlayer.setSequence(sprites[PREVIEW_SPRITE]);
            soundPlayer.setOrigin(panel[X], panel[Y]);
        }
        // Entries past the sprite's anim count show nothing (-1); for example, with 3 anims, entry
        // 4 shows none.
        soundPlayer.setCurrent(menuIndex < soundPlayer.getSequence().getAnimCount() ? menuIndex : -1, -1);
    }

    static boolean isInputReady() {
        return true;
    }
}
