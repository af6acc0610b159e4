/*
 * Exercises parts of the engine in two ways. With the game running, the tests inject touches into
 * the window and wait on the engine's tick counter and on the media players Robolectric creates,
 * then check screen pixels and engine statics. Without a running game, they load single sprites,
 * particles and the promotion screen and draw or probe them directly. A create listener collects
 * every MediaPlayer shadow, so started() can tell whether any sound plays. For the region checks,
 * pauseEngine stops the engine's own frames so that the test calls TouchMenu.updateMenu itself and
 * each touch is read exactly once.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solsatra.android.GAND.GloftGT2M.GameTestRunner;
import com.solsatra.android.wrapper.ActivityHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * TouchMenu, the sound player, the anim player and the particles in the running game; the sprites
 * and the promotion screen through their own methods.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamePartsTest {
    /**
     * The right arrow's colour at rest and pressed, as read from the screenshots.
     */
    private static final int BLUE = 0xFF3D8BD6, ORANGE = 0xFFF39C12;
    private ActivityController<GloftGT2M> game;
    /**
     * Collects the players the game creates while it starts as well, so the most recently created
     * player is always the last in the list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void watchPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void closeGame() {
        GameHost.close(game);
    }

    /** Starts the game and lets TouchMenu set up the first screen's regions. */
    private void start() {
        start(60000);
    }

    private void start(int clipMillis) {
        game = GameHost.startGame(clipMillis);
        frames(2);
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer with meta state 0, so the engine sees it as the first finger.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        game.get().getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Two frames between down and up give the engine a tick that sees the finger held, so the
        // press registers before the release.
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static void frames(int n) {
        // The counter is read before the wait, so at least n whole frames run after the call: from
        // tickCount 40 with n 2, it waits until tickCount reaches 42.
        int ticks = GLLib.tickCount;
        GameHost.waitFor(() -> GLLib.tickCount >= ticks + n);
    }

    private boolean started() {
        for (ShadowMediaPlayer player : players) {
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    private static byte key(int gameKey) {
        // KEYS and keyStates run in parallel, so a key code's index in KEYS is the index of its
        // state; a code missing from KEYS fails the test.
        for (int i = 0; i < GameEngine.KEYS.length; i++) {
            if (GameEngine.KEYS[i] == gameKey) {
                return GLLib.keyStates[i];
            }
        }
        throw new AssertionError(gameKey);
    }

    /** Holds the engine (it skips its frames while paused), so that the test steps TouchMenu itself. */
    private static TouchMenu pauseEngine() {
        GLLib.isPaused = true;
        // tickCount still advances while the engine is paused, so this returns after two paused
        // frames, and from then on no frame calls the menu.
        frames(2);
        return GameEngine.instance.menu;
    }

    @Test
    public void aTouchedButtonShowsPressedPressesItsKeyAndClicks() {
        start();
        touch(MotionEvent.ACTION_DOWN, 608, 164);
        // The button shows pressed only once TouchMenu has marked item 6 active, and the next
        // frame paints it that way.
        GameHost.waitFor(() -> TouchMenu.isItemActive(6));
        frames(1);
        assertEquals(ORANGE, GameHost.screen(game).getPixel(608, 164));
        // Pressing plays no sound; the click comes with the release.
        assertFalse(started());
        touch(MotionEvent.ACTION_UP, 608, 164);
        GameHost.waitFor(() -> GameEngine.gameMode == 1); // the right arrow's '6' reached the menu
        GameHost.waitFor(this::started);
        // Sound 17 is the one the release started.
        assertTrue(SoundPlayer.isPlaying(17));
        assertEquals(BLUE, GameHost.screen(game).getPixel(608, 164));
    }

    @Test
    public void aTouchOutsideEveryRegionDoesNothing() {
        start();
        Bitmap before = GameHost.screen(game);
        tap(60, 380);
        // Three more frames give any effect time to show; a screen equal pixel for pixel proves
        // that the missed tap changed nothing.
        frames(3);
        assertEquals(67, GameEngine.currentScreen);
        assertEquals(0, GameEngine.gameMode);
        assertEquals(0, GameEngine.packIndex);
        assertFalse(started());
        assertTrue(before.sameAs(GameHost.screen(game)));
    }

    @Test
    public void theChosenEntrysAnimPlaysInThePreviewPanel() {
        start();
        tap(650, 380); // the action button: on to the entry menu
        GameHost.waitFor(() -> GameEngine.currentScreen == 15);
        frames(2); // TouchMenu sets up the new screen's regions
        tap(200, 200); // the second entry
        // The player in GameEngine.soundPlayer switches to index 1, the second entry tapped; its
        // position moving while the screen changes shows the anim running.
        GameHost.waitFor(() -> GameEngine.soundPlayer != null && GameEngine.soundPlayer.getCurrentIndex() == 1);
        int position = GameEngine.soundPlayer.getPosition();
        Bitmap shown = GameHost.screen(game);
        GameHost.waitFor(() -> GameEngine.soundPlayer.getPosition() != position);
        assertFalse(shown.sameAs(GameHost.screen(game)));
    }

    @Test
    public void aNewPackSendsUpParticlesThatMoveAndAge() {
        start();
        tap(450, 290); // the third pack slot
        // The tap selects pack 2 and starts particle 0 in the same step.
        GameHost.waitFor(() -> GameEngine.packIndex == 2 && GameEngine.particles[0].isAlive());
        short[][] panel = (short[][]) GameEngine.layouts[9];
        assertEquals(panel[62][GameEngine.X], panel[59][GameEngine.X]); // the cursor on it
        // The life is taken before two frames run, and it must be lower after them.
        int life = GameEngine.particles[0].life;
        Bitmap shown = GameHost.screen(game);
        frames(2);
        assertFalse(shown.sameAs(GameHost.screen(game)));
        assertTrue(GameEngine.particles[0].life < life);
        assertTrue(GameEngine.particles[GameEngine.SPARKS].isAlive()); // the glitter, in ParticleEffect.colors
    }

    @Test
    public void touchRegionsHitByTheirOwnRules() {
        start();
        TouchMenu menu = pauseEngine();
        // a button's area holds both its edges: the right arrow's is 500..716 x 114..214
        touch(MotionEvent.ACTION_DOWN, 716, 214);
        // Each touch is set first and then read by one manual update; with the engine paused,
        // nothing else takes the touch.
        menu.updateMenu();
        assertTrue(TouchMenu.isItemActive(6));
        touch(MotionEvent.ACTION_UP, 716, 214);
        menu.updateMenu();
        // A release inside the held button sets its key to 1 for that update only.
        assertEquals(1, key('6'));
        menu.updateMenu();
        assertEquals(0, key('6')); // released by the next update
        // One pixel past the right edge, at 717, is a miss.
        touch(MotionEvent.ACTION_DOWN, 717, 214);
        menu.updateMenu();
        assertFalse(TouchMenu.isItemActive(6));
        // a pack slot is slanted: slot 2 spans 439..487 at its top edge (y 266), 426..474 at its bottom
        touch(MotionEvent.ACTION_DOWN, 428, 268);
        menu.updateMenu();
        assertEquals(0, GameEngine.packIndex);
        touch(MotionEvent.ACTION_DOWN, 484, 268);
        menu.updateMenu();
        assertEquals(2, GameEngine.packIndex);
        // A hit sets packChanged together with packIndex.
        assertTrue(GameEngine.packChanged);
        touch(MotionEvent.ACTION_UP, 484, 268);
        menu.updateMenu();
        // a list row leaves out its right and bottom edges (screen 22's first row: 220..580 x 178..228)
        GameEngine.currentScreen = 22;
        menu.updateMenu();
        touch(MotionEvent.ACTION_DOWN, 580, 203);
        menu.updateMenu();
        // 580 is the row's right edge, which is left out, so no row is chosen and menuIndex stays
        // -1.
        assertEquals(-1, GameEngine.menuIndex);
        touch(MotionEvent.ACTION_DOWN, 220, 178);
        menu.updateMenu();
        assertEquals(0, GameEngine.menuIndex);
        // and a release on the chosen row presses '5' only strictly inside it
        touch(MotionEvent.ACTION_UP, 220, 178);
        // 220,178 is the row's top-left corner: a press there chooses the row, but the release
        // lies on its edge, so no '5' is pressed.
        menu.updateMenu();
        assertEquals(0, key('5'));
        // 579,227 is one pixel short of both left-out edges, so both press and release lie inside
        // the row and '5' is pressed.
        touch(MotionEvent.ACTION_DOWN, 579, 227);
        menu.updateMenu();
        touch(MotionEvent.ACTION_UP, 579, 227);
        menu.updateMenu();
        assertEquals(1, key('5'));
    }

    /** A sprite of the shipped data, read as the engine reads it. */
    private static Sprite sprite(int id) {
        // A bare, unstarted activity is enough for openPack to reach the pack through
        // ActivityHolder.
        ActivityHolder.setContext(Robolectric.buildActivity(Activity.class).get());
        GLLib.openPack("sprites.pak");
        Sprite sprite = new Sprite();
        sprite.loadSprite(GLLib.getPackData(id), 0);
        return sprite;
    }

    private static Bitmap draw(Sprite sprite, int frame) {
        Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        // The frame is drawn at the bitmap's centre, 400,240.
        sprite.drawFrame(new javax.microedition.lcdui.Graphics(new Canvas(shot)), frame, 400, 240, 0);
        return shot;
    }

    @Test
    public void cachingTheButtonsInAnotherPaletteLeavesTheirDrawingAsItWas() {
        Sprite buttons = sprite(8);
        Bitmap before = draw(buttons, 8);
        // allocExtraPalette gives a new palette index for applyPalette to fill; comparing pixel
        // for pixel shows that the default drawing is untouched.
        int palette = buttons.allocExtraPalette();
        buttons.applyPalette(palette, 0, -1, -1); // its fills are shape modules
        assertTrue(before.sameAs(draw(buttons, 8)));
    }

    @Test
    public void wrappedTextKeepsEachOfItsLines() {
        // At 800 wide both words fit on one line, so the newline is the only break and both lines
        // must survive.
        assertEquals("first\nsecond", sprite(8).wrapText("first\nsecond", 800));
    }

    @Test
    public void thePromotionScreenPaintsItsLoadingBar() {
        // The flag is reset so that paint runs as it would in a fresh process.
        GameHost.newProcessMenuScreen();
        javax.microedition.lcdui.Graphics g = new javax.microedition.lcdui.Graphics(new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888)));
        MenuScreen.paint(g); // as the engine paints it while the screen is active
        // getColor gives RGB without alpha, so red compares as 0xFF0000.
        assertEquals(0xFF0000, g.getColor()); // the bar's fill, drawn last
    }

    @Test
    public void aSoundTakesOverTheSlotOfTheLowestRankedOneWhenAllAreTaken() {
        start();
        // Nineteen calls with the same arguments fill slots 0 to 18 in order, each returning the
        // slot it took.
        for (int slot = 0; slot < 19; slot++) {
            assertEquals(slot, SoundPlayer.playSimple(17, 0, 100, 3, false));
        }
        // The twentieth call differs only in its fourth argument, 7, and takes slot 19; after it,
        // every slot is held.
        assertEquals(19, SoundPlayer.playSimple(17, 0, 100, 7, false));
        // The 5 displaces the 7, the lowest ranked sound, and reuses slot 19.
        assertEquals(19, SoundPlayer.playSimple(2, 0, 100, 5, false)); // a smaller number ranks higher
        assertEquals(-1, SoundPlayer.playSimple(2, 0, 100, 5, false)); // an equal rank takes no slot
    }

    @Test
    public void leavingTheGameFadesEverySoundOut() {
        start();
        SoundPlayer.playSimple(17, 0, 100, 2, false); // looping
        GameHost.waitFor(this::started);
        // Losing focus and then pausing, as leaving the app does, must fade the looping sound
        // until no player is left started.
        game.windowFocusChanged(false).pause();
        GameHost.waitFor(() -> !started());
        assertFalse(SoundPlayer.isPlaying(17));
    }

    @Test
    public void aSoundPlayedOnceAfterItLoopedEnds() {
        // A 200 ms clip lets the once-played sound end well within the wait.
        start(200);
        SoundPlayer.playSimple(17, 0, 100, 2, false); // looping
        GameHost.waitFor(this::started);
        // Playing sound 17 once replaces the loop, so its player completes and leaves STARTED.
        GameEngine.playSound(2, 17); // the click: once
        GameHost.waitFor(() -> !started());
    }

    @Test
    public void aPlayerClosedAfterItsSoundEndedLetsGoOfTheMediaPlayer() throws Exception {
        start(200);
        GLLib.openPack("sounds.pak");
        // createPlayer makes a MediaPlayer, whose shadow the create listener adds at the end of
        // players.
        javax.microedition.media.Player player = javax.microedition.media.Manager.createPlayer(new java.io.ByteArrayInputStream(GLLib.getPackData(2)));
        ShadowMediaPlayer media = players.get(players.size() - 1);
        player.start();
        GameHost.waitFor(() -> media.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        player.close();
        // Closing after completion must release the MediaPlayer, which Robolectric shows as END.
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
    }

    @Test
    public void particlesDieWhenTheirLifeRunsOut() {
        // colors is static; it is set here so that setup has a colour table without a running
        // game.
        ParticleEffect.colors = new int[] {0xFFFFFF};
        byte[][] kinds = {{13, 0}, {19, 3}}; // type, variant: the sparks and the glitter
        for (byte[] kind : kinds) {
            ParticleEffect particle = new ParticleEffect();
            particle.setup(100, 100, kind[0], kind[1], 0xFFFFFF, 0);
            // A particle survives updates that add up to exactly its life and dies on one tick
            // more, for each type tried.
            particle.update(particle.life);
            assertTrue("type " + kind[0], particle.isAlive());
            particle.update(1);
            assertFalse("type " + kind[0], particle.isAlive());
        }
    }
}
