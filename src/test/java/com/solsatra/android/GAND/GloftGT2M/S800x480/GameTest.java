/*
 * Runs the whole game under Robolectric and checks it from the outside. It covers what the window
 * shows and how Android key and touch events become the engine's game keys and canvas coordinates.
 * It also covers pausing and resuming with the app's lifecycle, the canvas Graphics clip and the
 * pack reader. Events go through the activity or its decor view as the framework delivers them.
 * The tests then read the engine's static arrays (keyStates, touchX, touchY, touchActive) at once,
 * since dispatch reaches them before it returns. closeGame leaves the engine's statics reset for
 * the next test.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.wrapper.ActivityHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import com.solsatra.android.GAND.GloftGT2M.GameTestRunner;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {
    private ActivityController<GloftGT2M> game;

    @After
    public void closeGame() {
        GameHost.close(game);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheFirstScreenDrawnFromTheShippedData() {
        game = GameHost.startGame();
        int ticks = GLLib.tickCount;
        // More than two ticks past the snapshot shows the engine loop running, not merely set up.
        GameHost.waitFor(() -> GLLib.tickCount > ticks + 2);
        // the engine runs its frames: each asks for the canvas to be drawn anew
        ShadowView canvas = shadowOf(GameEngine.instance.getView());
        // Clearing the flag means that only an invalidate from a later frame can set it again.
        canvas.clearWasInvalidated();
        GameHost.waitFor(canvas::wasInvalidated);
        assertEquals(67, GameEngine.currentScreen);
        Bitmap screen = GameHost.screen(game);
        assertEquals(800, screen.getWidth());
        assertEquals(0xFF1B2A4A, screen.getPixel(40, 440));   // background (sprite 0 frame 0)
        assertEquals(0xFF8E44AD, screen.getPixel(400, 164));  // mode card at layout 9 row 4
        assertEquals(0xFF3D8BD6, screen.getPixel(178, 164));  // left arrow at rest (sprite 8 frame 8)
        assertEquals(0xFFF1C40F, screen.getPixel(650, 380));  // action button (sprite 53 frame 0)
        assertEquals(0xFFC0392B, screen.getPixel(790, 470));  // back soft key in the corner (sprite 8 frame 4)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aClipSetAfterATranslateDrawsAtTheTranslatedOrigin() {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(20, 20);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        g.setColor(0xFF0000);
        g.setClip(0, 0, 20, 20);
        g.translate(5, 5);
        // The first clip uses untranslated coordinates; the second is taken from the new origin at
        // 5,5 and covers 5..15. The fill at 0,0 therefore lands at 5,5 on the image, and 0,0 stays
        // transparent.
        g.setClip(0, 0, 10, 10);
        g.fillRect(0, 0, 2, 2);
        assertEquals(0xFFFF0000, image.bitmap.getPixel(5, 5));
        assertEquals(0, image.bitmap.getPixel(0, 0));
    }

    private boolean key(int action, int code) {
        long now = SystemClock.uptimeMillis();
        // Repeat count 0; the return value tells whether the activity consumed the key.
        return game.get().dispatchKeyEvent(new KeyEvent(now, now, action, code, 0));
    }

    private static byte state(int gameKey) {
        // The key's index in KEYS is the index of its state in keyStates.
        for (int i = 0; i < GameEngine.KEYS.length; i++) {
            if (GameEngine.KEYS[i] == gameKey) {
                return GLLib.keyStates[i];
            }
        }
        throw new AssertionError(gameKey);
    }

    @Test
    public void keysReachTheEngineAsGameKeys() {
        game = GameHost.startGame();
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back reaches the engine as key -7 and menu as -8, and the activity reports both as
        // consumed.
        assertEquals(1, state(-7));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, state(-7));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(1, state(-8));
        // The left d-pad key maps to '4' and the digit key 5 to '5'.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, state('4'));
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
        assertEquals(1, state('5'));
        // Android's code for G is 35, the J2ME code of '#': it is no game key
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_G);
        assertEquals(0, state('#'));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.get().getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void touchesAreScaledIntoTheWidenedCanvas() {
        game = GameHost.startGame();
        // The height stays 480 while the width follows the window's shape: 1280 × 480 / 720 =
        // 853.33, truncated to 853.
        assertEquals(853, GLLib.getCanvasWidth());
        assertEquals(480, GLLib.getCanvasHeight());
        // a canvas pixel is 1280 / 853 window pixels wide and 720 / 480 high
        touch(MotionEvent.ACTION_DOWN, 301, 246);
        assertTrue(GLLib.touchActive[0]);
        assertEquals(200, GLLib.touchX[0]);
        assertEquals(164, GLLib.touchY[0]);
        touch(MotionEvent.ACTION_MOVE, 481, 246);
        assertEquals(320, GLLib.touchX[0]);
        // 120 is 320 − 200, the distance the finger has moved from the down point.
        assertEquals(120, GameEngine.dragX);
        assertTrue(GameEngine.touchDragging);
        // The rectangle is tested against the moved point at x 320, which lies inside it; the down
        // point at x 200 would not.
        assertTrue(GameEngine.isTouchInRect(300, 100, 40, 100));
        touch(MotionEvent.ACTION_UP, 481, 246);
        // The release frees the finger's slot and the count falls to 0.
        assertFalse(GLLib.touchActive[0]);
        assertEquals(0, GLLib.touchCount);
    }

    @Test
    @Config(qualifiers = "w960dp-h480dp-land-mdpi")
    public void touchesAreOffsetIntoTheCentredCanvas() {
        game = GameHost.startGame();
        assertEquals(800, GLLib.getCanvasWidth());
        // The 800-wide canvas sits centred in the 960-wide window, (960 − 800) / 2 = 80 pixels in,
        // so x 258 maps to 178 while y stays 164.
        touch(MotionEvent.ACTION_DOWN, 258, 164);
        assertEquals(178, GLLib.touchX[0]);
        assertEquals(164, GLLib.touchY[0]);
    }

    /** A touch of several fingers; ids and x come in pairs, every finger at y 200. */
    private void touches(int action, int index, int... idsAndX) {
        int n = idsAndX.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = idsAndX[2 * i];
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = idsAndX[2 * i + 1];
            at[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        // The index is shifted into the action's pointer-index bits, naming the finger a pointer
        // down or up refers to; meta state, buttons, device, edges, source and flags are 0, and
        // both precisions are 1.
        MotionEvent event = MotionEvent.obtain(now, now, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        game.get().getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void fingersBeyondTheTrackedOnesAreLeftOutWhileTheOthersGoOn() {
        game = GameHost.startGame();
        // the engine tracks 16 pointers; Android may give a finger any id up to 31
        touches(MotionEvent.ACTION_DOWN, 0, 0, 100);
        // Id 20 lies past the 16 tracked pointers and is left out.
        touches(MotionEvent.ACTION_POINTER_DOWN, 1, 0, 100, 20, 300);
        touches(MotionEvent.ACTION_POINTER_DOWN, 2, 0, 100, 20, 300, 1, 500);
        assertTrue(GLLib.touchActive[1]);
        // Id 1 fills slot 1, so the count is 2 although three fingers are down.
        assertEquals(2, GLLib.touchCount);
        // Moves still update the tracked fingers by their ids: id 0 to 110 and id 1 to 520; the
        // move of id 20 is ignored.
        touches(MotionEvent.ACTION_MOVE, 0, 0, 110, 20, 310, 1, 520);
        assertEquals(110, GLLib.touchX[0]);
        assertEquals(520, GLLib.touchX[1]);
        // Index 2 is id 1 lifting, so its slot clears and the count drops to 1.
        touches(MotionEvent.ACTION_POINTER_UP, 2, 0, 110, 20, 310, 1, 520);
        assertFalse(GLLib.touchActive[1]);
        assertEquals(1, GLLib.touchCount);
        // Lifting id 20, which was never tracked, changes nothing, and the final up ends id 0.
        touches(MotionEvent.ACTION_POINTER_UP, 1, 0, 110, 20, 310);
        touches(MotionEvent.ACTION_UP, 0, 0, 110);
        assertEquals(0, GLLib.touchCount);
    }

    @Test
    public void leavingTheAppPausesTheEngineAndComingBackResumesIt() {
        game = GameHost.startGame();
        assertFalse(GLLib.isPaused);
        // Losing focus, then pause and stop, as leaving the app does; the engine sees this on its
        // own thread, so the test waits.
        game.windowFocusChanged(false).pause().stop();
        GameHost.waitFor(() -> GLLib.isPaused);
        // Coming back runs in the reverse order: restart, resume, then focus regained.
        game.restart().resume().windowFocusChanged(true);
        GameHost.waitFor(() -> !GLLib.isPaused);
    }

    @Test
    public void thePackReaderGivesNothingForABadIndex() {
        ActivityHolder.setContext(Robolectric.buildActivity(Activity.class).get());
        GLLib.openPack("sprites.pak");
        assertNotNull(GLLib.getPackData(8));
        // A good read leaves lastDataType at 0.
        assertEquals(0, GLLib.lastDataType);
        assertNull(GLLib.getPackData(-1));
        assertEquals(-1, GLLib.lastDataType);
        // SPRITE_COUNT is one past the last entry, so it is out of range.
        assertNull(GLLib.getPackData(GameEngine.SPRITE_COUNT));
        assertNull(GLLib.getPackData(1)); // an empty entry
        GLLib.openPack("sounds.pak");
        byte[] click = GLLib.getPackData(17);
        // Sound entries hold whole files, and entry 17 starts with a RIFF header.
        assertEquals("RIFF", new String(click, 0, 4));
        // A pack that cannot be opened gives null even for index 0.
        GLLib.openPack("no-such.pak");
        assertNull(GLLib.getPackData(0));
    }
}
