/*
 * Runs a MIDP-style game canvas on an Android view. Each construction measures the screen and
 * keeps one static back buffer; onDraw has the subclass paint into that buffer and then blits it,
 * scaled and offset, onto the view. Touch and key events go to handlers that are chosen on first
 * use by SDK level and reflective pointer support, and those handlers call back into the protected
 * pointer and key hooks. Focus changes are queued in focusChanges and drained by a
 * FocusChangeWorker thread, which switches drawState. Size, scale, offset and buffer are static,
 * so every canvas shares them.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * drawState is the drawing state: 0 draws nothing, 1 is set on resume and skips one frame, 2 paints
 * normally.
 */
public abstract class Canvas extends Displayable
{
    /**
     * Holds the most recently constructed canvas.
     */
    public static Canvas currentCanvas = null;
    /**
     * Only measureScreenAndBuffer clears this, and only when there is neither a usable size nor a
     * buffer; nothing sets it back to true.
     */
    private static boolean useBackBuffer = true;
    /**
     * createTouchHandler writes this from the subclass's Pointer_GetNumPointers, and
     * FroyoMotionHandler sizes its per-pointer arrays from it.
     */
    public static int numPointers = 1;
    private static boolean aFU = false;
    /**
     * -1 means the size is not known yet; getWidth and getHeight then fall back to the superclass.
     */
    private static int canvasWidth = -1;
    private static int canvasHeight = -1;
    /**
     * Used by the blit in onDraw and divided out again by the touch handler to map view pixels
     * back to canvas space. setViewport divides by whatever scale is set when it is called.
     */
    static float scaleX = 1.0F;
    static float scaleY = 1.0F;
    private static boolean scaleEnabled = false;
    /**
     * Kept in unscaled units. onDraw places the buffer at this point under the scale, and the
     * touch handler subtracts it.
     */
    static int offsetX = 0;
    static int offsetY = 0;
    private static int bufferWidth = 0;
    private static int bufferHeight = 0;
    /**
     * Set only by setViewport; from then on, a rebuilt back buffer always takes the viewport size.
     */
    private static boolean fixedBufferSize = false;
    /**
     * Set only by setCanvasSize; from then on, the display size is never read again.
     */
    private static boolean fixedCanvasSize = false;
    private static Paint blitPaint = null;
    public static int drawState = 0;
    /**
     * Codes reported for the back key (4) and the menu key (82) by the key handlers.
     */
    static int backKeyCode = -7;
    static int menuKeyCode = -8;
    static boolean forwardKeys = true;
    /**
     * Shared by all canvases. When the measured size changes, the buffer is replaced and the old
     * bitmap recycled.
     */
    private static Image backBuffer;
    private TouchHandler touchHandler;
    private KeyHandler keyHandler;
    private boolean aFV = false;
    private Method aFW = null;
    /**
     * The last focus state that onGameInterrupt accepted. FroyoMotionHandler reads it to choose
     * between the stored position and (-1, -1) on release.
     */
    boolean windowFocused = false;
    /**
     * Set by onGameInterrupt just before it starts a worker, and cleared by that worker when it
     * finds the queue empty.
     */
    public boolean focusWorkerRunning = false;
    /**
     * Boolean focus states, oldest first. Additions and removals lock on the list itself because
     * the worker runs on another thread.
     */
    public ArrayList focusChanges = new ArrayList();

    /**
     * Displayable's constructor runs first and builds the view, so ActivityHolder's context must
     * already be set when any canvas is created.
     */
    public Canvas()
    {
        // Every construction re-measures the screen and may rebuild the shared back buffer.
        currentCanvas = this;
        Canvas.measureScreenAndBuffer();
    }

    /**
     * Since measureScreenAndBuffer compares the buffer with the screen size, a viewport size
     * different from the screen makes every later measurement recreate the buffer.
     */
    public static void setViewport(int x, int y, int width, int height)
    {
        // The offset is stored in unscaled units, e.g. x = 100 with scaleX = 2 gives offsetX = 50, so it
        // lines up after canvas.scale.
        offsetX = (int) ((float)x / scaleX);
        offsetY = (int)((float)y / scaleY);
        bufferWidth = width;
        bufferHeight = height;
        // From now on measureScreenAndBuffer sizes the back buffer as width x height instead of the screen size.
        fixedBufferSize = true;
    }

    /**
     * The paint is used to blit the back buffer; null draws it with the default paint and no
     * filtering.
     */
    public static void setSmoothScaling(boolean enabled)
    {
        if (enabled)
        {
            // Repeated enabling reuses the existing filtered paint instead of allocating a new
            // one.
            if (blitPaint == null)
            {
                blitPaint = new Paint();
                blitPaint.setFilterBitmap(true);
            }
            return;
        }
        blitPaint = null;
    }

    // The argument is ignored; key forwarding is always switched on.
    public static void setForwardKeys(boolean enabled)
    {
        forwardKeys = true;
    }

    /**
     * Nothing in this class clears scaleEnabled; setScale(1, 1) draws at identity scale instead.
     */
    public static void setScale(float scaleX, float scaleY)
    {
        Canvas.scaleX = scaleX;
        Canvas.scaleY = scaleY;
        scaleEnabled = true;
    }

    /**
     * getWidth and getHeight return these values right away, and the next measurement sizes the
     * back buffer to them unless setViewport has fixed it.
     */
    public static void setCanvasSize(int width, int height)
    {
        // A size set here takes precedence over the display size in measureScreenAndBuffer.
        fixedCanvasSize = true;
        canvasWidth = width;
        canvasHeight = height;
    }

    // The argument is ignored; the default code is restored.
    public static void setBackKeyCode(int key)
    {
        backKeyCode = -7;
    }

    // The argument is ignored; the default code is restored.
    public static void setMenuKeyCode(int key)
    {
        menuKeyCode = -8;
    }

    /**
     * Reads the default display's size into canvasWidth and canvasHeight, then makes the back
     * buffer match. When the context, window manager or display is missing, the previous size
     * (initially -1) is kept.
     */
    private static void measureScreenAndBuffer()
    {
        Context context = ActivityHolder.getContext();
        Object systemObject;
        if (context != null)
        {
            // "window" is the name of the window manager service. The same local holds the manager
            // first and the display after it.
            systemObject = (WindowManager) context.getSystemService("window");
            if (systemObject != null)
            {
                systemObject = ((WindowManager) systemObject).getDefaultDisplay();
                if (systemObject != null)
                {
                    // The display size is read only when setCanvasSize has not fixed the size.
                    if (!fixedCanvasSize)
                    {
                        canvasWidth = ((android.view.Display) systemObject).getWidth();
                        canvasHeight = ((android.view.Display) systemObject).getHeight();
                    }
                    new StringBuilder("orientation: ").append(((android.view.Display) systemObject).getOrientation());
                }
                else
                {
                    new StringBuilder("Can't detect screen size. display is null!!! Using default: ").append(canvasWidth).append("x").append(canvasHeight);
                }
            }
            else
            {
                new StringBuilder("Can't detect screen size. windowManager is null!!! Using default: ").append(canvasWidth).append("x").append(canvasHeight);
            }
        }
        else
        {
            new StringBuilder("Can't detect screen size. context is null!!! Using default: ").append(canvasWidth).append("x").append(canvasHeight);
        }

        // (Re)creates the back buffer whenever the screen size no longer matches it.
        if ((useBackBuffer) && ((backBuffer == null) || (canvasWidth != backBuffer.width) || (canvasHeight != backBuffer.height)))
        {
            // A size of -1 or 0 means nothing was measured; in that case an existing buffer is
            // kept as it is.
            if ((canvasWidth > 0) && (canvasHeight > 0))
            {
                new StringBuilder("Creating buffer ").append(canvasWidth).append(", ").append(canvasHeight);
                if (backBuffer != null)
                {
                    // The old bitmap is recycled before a new buffer is created.
                    backBuffer.bitmap.recycle();
                    backBuffer.bitmap = null;
                    backBuffer = null;
                }
                if (fixedBufferSize)
                {
                    backBuffer = Image.createImage(bufferWidth, bufferHeight);
                }
                else
                {
                    backBuffer = Image.createImage(canvasWidth, canvasHeight);
                }
            }
            else if (backBuffer == null)
            {
                new StringBuilder("Can not Creating buffer ").append(canvasWidth).append(", ").append(canvasHeight).append(" ==> Not USE_BACKBUFFER");
                // With no usable size and no buffer, the back buffer is turned off for good and
                // onDraw paints directly to the view canvas.
                useBackBuffer = false;
            }
        }
    }

    /**
     * Each call starts a fresh thread, which ends on its own once the queue is empty.
     */
    private void startFocusWorker()
    {
        new Thread(new FocusChangeWorker(this)).start();
    }

    /**
     * Looks up both methods on the runtime class itself, since getDeclaredMethod finds no
     * inherited methods. Any failure leaves one pointer.
     */
    private TouchHandler createTouchHandler()
    {
        Method pointerMethod = null;
        try
        {
            Class canvasClass = getClass();
            Method getNumPointers = canvasClass.getDeclaredMethod("Pointer_GetNumPointers");
            if (!getNumPointers.isAccessible())
            {
                getNumPointers.setAccessible(true);
            }
            pointerMethod = canvasClass.getDeclaredMethod("Pointer_SetCurrentPointer", new Class[]{Integer.TYPE});
            if (!pointerMethod.isAccessible())
            {
                pointerMethod.setAccessible(true);
            }
            // The subclass method must return an Integer. If a method is missing or the cast
            // fails, control lands in the catch below.
            numPointers = ((Integer)getNumPointers.invoke(this)).intValue();
        }
        catch (Exception e) {
            new StringBuilder("Exception get num pointer:").append(e.toString());
            numPointers = 1;
        }
        new StringBuilder("Num pointer:").append(numPointers);
        // For example, Pointer_GetNumPointers returning 3 on SDK 10 selects FroyoMotionHandler
        // with three slots, while returning 1 selects SingleTouchHandler at any SDK.
        if ((numPointers != 1) && (pointerMethod != null))
        {
            // Build.VERSION.SDK is a string. Below 5 only the single-pointer handler is used.
            // Versions 5 to 7 get MultiTouchHandler, and 8 and later get FroyoMotionHandler.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion < 5)
            {
                return new SingleTouchHandler(this, (byte) 0);
            }
            if (sdkVersion < 8)
            {
                return new MultiTouchHandler(this, pointerMethod);
            }
            return new FroyoMotionHandler(this, pointerMethod);
        }
        return new SingleTouchHandler(this, (byte) 0);
    }

    @Override
    protected void sizeChanged(int width, int height)
    {}

    /**
     * The touch handler calls this with canvas coordinates, or with (-1, -1) when a release
     * happens unfocused or a touch is cancelled.
     */
    protected void pointerReleased(int x, int y)
    {}

    /**
     * Called for each new press, with scale and offset already removed from the coordinates.
     */
    protected void pointerPressed(int x, int y)
    {}

    /**
     * Also called for pointers that are already down when another pointer goes down or lifts.
     */
    protected void pointerDragged(int x, int y)
    {}

    /**
     * onDraw calls this on the view's drawing thread, with the back buffer's Graphics, or with one
     * wrapping the view canvas when the buffer is off.
     */
    protected abstract void paint(Graphics graphics);

    @Override
    public final boolean handleKeyEvent(KeyEvent keyEvent)
    {
        if (keyHandler == null)
        {
            // Chosen once on first use. Below SDK 5, LegacyKeyHandler is used because TrackingKeyHandler calls
            // KeyEvent.startTracking.
            keyHandler = Integer.parseInt(Build.VERSION.SDK) < 5 ? new LegacyKeyHandler(this, (byte) 0)
                    : new TrackingKeyHandler(this, (byte) 0);
        }
        return keyHandler.handleKeyEvent(keyEvent);
    }

    protected void keyPressed(int keyCode)
    {}

    protected void keyReleased(int keyCode)
    {}

    /**
     * Remeasures first, so the back buffer matches the new display before the game's sizeChanged
     * runs. AppConfig.orientation must not be null.
     */
    @Override
    public final void onSizeChange(final int width, final int height)
    {
        new StringBuilder("Canvas.onSizeChange: ").append(width).append(", ").append(height);
        Canvas.measureScreenAndBuffer();
        final int orientedWidth;
        final int orientedHeight;
        // Swaps the sides when they do not fit the configured orientation.
        if ((AppConfig.orientation.compareTo("sensorLandscape") == 0) && (width < height))
        {
            orientedWidth = height;
            orientedHeight = width;
        }
        else if ((AppConfig.orientation.compareTo("portrait") == 0) && (width > height))
        {
            orientedWidth = height;
            orientedHeight = width;
        }
        else
        {
        	orientedHeight = height;
        	orientedWidth = width;
        }
        new StringBuilder("Canvas.onSizeChange: ").append(orientedWidth).append(", ").append(orientedHeight).append(" orientation:").append(AppConfig.orientation);
        sizeChanged(orientedWidth, orientedHeight);
    }

    public void hideNotify()
    {}

    public void showNotify()
    {}

    /**
     * Once a measurement or setCanvasSize has set a size, this returns the display or set size
     * rather than the view's own width.
     */
    @Override
    public final int getWidth()
    {
        return canvasWidth == -1 ? super.getWidth() : canvasWidth;
    }

    @Override
    public final int getHeight()
    {
        return canvasHeight == -1 ? super.getHeight() : canvasHeight;
    }

    @Override
    public final void onGameInterrupt(int source, boolean focused)
    {
        new StringBuilder("onGameInterrupt from:").append(source).append(" and hasWindowFocus:").append(focused);
        // A repeated state is dropped so the queue never gets the same change twice in a row.
        if (windowFocused == focused)
        {
            new StringBuilder("Canvas.onGameInterrupt IGNORED twice!: ").append(focused);
        }
        else
        {
            synchronized (this.focusChanges)
            {
                // Added under the list's lock because the worker removes entries from its own
                // thread.
                this.focusChanges.add(Boolean.valueOf(focused));
            }
            // A gain ignored here is already queued but leaves windowFocused unchanged and starts no worker.
            if ((focused) && (ActivityHolder.ignoreFocusGain))
            {
                return;
            }
            // Only one worker drains the queue. FocusChangeWorker clears focusWorkerRunning when it finds the queue empty.
            if (!this.focusWorkerRunning)
            {
                this.focusWorkerRunning = true;
                startFocusWorker();
            }
            // A gain that was ignored above never reaches this line, so the next gain still
            // differs from windowFocused and gets queued instead of being dropped as a repeat.
            windowFocused = focused;
        }
    }

    /**
     * Paints the game into the back buffer and blits it. afterDrawTask runs after every frame that
     * gets past the exit and pause checks, whether or not the buffer is in use.
     */
    @Override
    protected final void onDraw(android.graphics.Canvas canvas)
    {
        if (MIDlet.exiting)
        {
            return;
        }
        // Nothing is drawn while paused, so the view keeps its previous contents.
        if (drawState == 0)
        {
            return;
        }
        if (!useBackBuffer)
        {
            paint(new Graphics(canvas));
        }
        else
        {
            Graphics graphics = backBuffer.getGraphics();
            android.graphics.Canvas bufferCanvas = graphics.canvas;
            // The first frame after a resume is skipped.
            if (drawState != 1)
            {
                // Checked again because FocusChangeWorker writes drawState from its own thread.
                if (drawState != 0)
                {
                    paint(graphics);
                }
            }
            else
            {
                // The skipped frame still blits the buffer as it was left.
                drawState += 1;
            }
            if (scaleEnabled)
            {
                // Scaling applies only to the blit, never to the game's own drawing in the buffer.
                canvas.save();
                // For example, scale 2 with offsetX 50 puts the buffer's left edge at view x 100.
                canvas.scale(scaleX, scaleY);
            }
            if ((backBuffer != null) && (backBuffer.bitmap != null))
            {
                canvas.drawBitmap(backBuffer.bitmap, offsetX, offsetY, blitPaint);
            }
            if (scaleEnabled)
            {
                canvas.restore();
            }
            // Resets the buffer's clip to its full area, so the next paint does not begin with a
            // clip left over from this one.
            graphics.setClip(0, 0, backBuffer.width, backBuffer.height);
        }
        if (Display.afterDrawTask != null)
        {
            Display.afterDrawTask.run();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Chosen on first touch, once the subclass exists for the reflective lookup.
        if (touchHandler == null)
        {
            touchHandler = createTouchHandler();
        }
        return touchHandler.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        new StringBuilder("Canvas.onWindowFocusChanged: ").append(hasFocus);
        // Window focus changes go through the same interrupt path with source 0.
        onGameInterrupt(0, hasFocus);
    }

    /**
     * Returns before anything is painted; the frame is drawn later in onDraw.
     */
    public final void repaint()
    {
        requestRepaint();
    }
}
