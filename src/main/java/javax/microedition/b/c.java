package javax.microedition.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.AppConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.microedition.midlet.MIDlet;

/**
 * aGg is the drawing state: 0 draws nothing, 1 is set on resume and skips one frame, 2 paints
 * normally.
 */
public abstract class c extends q
{
    /**
     * Holds the most recently constructed canvas.
     */
    public static c aFQ = null;
    private static boolean aFS = true;
    public static int aFT = 1;
    private static boolean aFU = false;
    /**
     * -1 means the size is not known yet; eX and eY then fall back to the superclass.
     */
    private static int acX = -1;
    private static int acY = -1;
    static float aFX = 1.0F;
    static float aFY = 1.0F;
    private static boolean aFZ = false;
    static int adb = 0;
    static int adc = 0;
    private static int aGa = 0;
    private static int aGb = 0;
    private static boolean aGc = false;
    private static boolean aGd = false;
    private static Paint aGe = null;
    public static int aGg = 0;
    /**
     * Codes reported for the back key (4) and the menu key (82) by the key handlers.
     */
    static int aGk = -7;
    static int aGl = -8;
    static boolean aGm = true;
    private static t aFR;
    private k aGj;
    private j aGn;
    private boolean aFV = false;
    private Method aFW = null;
    boolean aGf = false;
    public boolean aGh = false;
    public ArrayList aGi = new ArrayList();

    public c()
    {
        // Every construction re-measures the screen and may rebuild the shared back buffer.
        aFQ = this;
        c.uU();
    }

    public static void B(int x, int y, int width, int height)
    {
        // The offset is stored in unscaled units, e.g. x = 100 with aFX = 2 gives adb = 50, so it
        // lines up after canvas.scale.
        adb = (int) ((float)x / aFX);
        adc = (int)((float)y / aFY);
        aGa = width;
        aGb = height;
        // From now on uU sizes the back buffer as width x height instead of the screen size.
        aGc = true;
    }

    /**
     * The paint is used to blit the back buffer; null draws it with the default paint and no
     * filtering.
     */
    public static void S(boolean enabled)
    {
        if (enabled)
        {
            if (aGe == null)
            {
                aGe = new Paint();
                aGe.setFilterBitmap(true);
            }
            return;
        }
        aGe = null;
    }

    // The argument is ignored; key forwarding is always switched on.
    public static void T(boolean enabled)
    {
        aGm = true;
    }

    public static void b(float scaleX, float scaleY)
    {
        aFX = scaleX;
        aFY = scaleY;
        aFZ = true;
    }

    public static void bz(int width, int height)
    {
        // A size set here takes precedence over the display size in uU.
        aGd = true;
        acX = width;
        acY = height;
    }

    // The argument is ignored; the default code is restored.
    public static void gJ(int key)
    {
        aGk = -7;
    }

    // The argument is ignored; the default code is restored.
    public static void gK(int key)
    {
        aGl = -8;
    }

    private static void uU()
    {
        Context context = ActivityHolder.getContext();
        Object systemObject;
        if (context != null)
        {
            systemObject = (WindowManager) context.getSystemService("window");
            if (systemObject != null)
            {
                systemObject = ((WindowManager) systemObject).getDefaultDisplay();
                if (systemObject != null)
                {
                    // The display size is read only when bz has not fixed the size.
                    if (!aGd)
                    {
                        acX = ((Display) systemObject).getWidth();
                        acY = ((Display) systemObject).getHeight();
                    }
                    new StringBuilder("orientation: ").append(((Display) systemObject).getOrientation());
                }
                else
                {
                    new StringBuilder("Can't detect screen size. display is null!!! Using default: ").append(acX).append("x").append(acY);
                }
            }
            else
            {
                new StringBuilder("Can't detect screen size. windowManager is null!!! Using default: ").append(acX).append("x").append(acY);
            }
        }
        else
        {
            new StringBuilder("Can't detect screen size. context is null!!! Using default: ").append(acX).append("x").append(acY);
        }

        // (Re)creates the back buffer whenever the screen size no longer matches it.
        if ((aFS) && ((aFR == null) || (acX != aFR.aHk) || (acY != aFR.aHl)))
        {
            if ((acX > 0) && (acY > 0))
            {
                new StringBuilder("Creating buffer ").append(acX).append(", ").append(acY);
                if (aFR != null)
                {
                    // The old bitmap is recycled before a new buffer is created.
                    aFR.aHj.recycle();
                    aFR.aHj = null;
                    aFR = null;
                }
                if (aGc)
                {
                    aFR = t.bB(aGa, aGb);
                }
                else
                {
                    aFR = t.bB(acX, acY);
                }
            }
            else if (aFR == null)
            {
                new StringBuilder("Can not Creating buffer ").append(acX).append(", ").append(acY).append(" ==> Not USE_BACKBUFFER");
                // With no usable size and no buffer, the back buffer is turned off for good and
                // onDraw paints directly to the view canvas.
                aFS = false;
            }
        }
    }

    private void uV()
    {
        new Thread(new d(this)).start();
    }

    /**
     * Looks up both methods on the runtime class itself, since getDeclaredMethod finds no
     * inherited methods. Any failure leaves one pointer.
     */
    private k uW()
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
            aFT = ((Integer)getNumPointers.invoke(this)).intValue();
        }
        catch (Exception e) {
            new StringBuilder("Exception get num pointer:").append(e.toString());
            aFT = 1;
        }
        new StringBuilder("Num pointer:").append(aFT);
        if ((aFT != 1) && (pointerMethod != null))
        {
            // Build.VERSION.SDK is a string. Below 5 only the single-pointer handler is used.
            // Versions 5 to 7 get h, and 8 and later get i.
            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
            if (sdkVersion < 5)
            {
                return new f(this, (byte) 0);
            }
            if (sdkVersion < 8)
            {
                return new h(this, pointerMethod);
            }
            return new i(this, pointerMethod);
        }
        return new f(this, (byte) 0);
    }

    @Override
    protected void I(int width, int height)
    {}

    protected void U(int x, int y)
    {}

    protected void V(int x, int y)
    {}

    protected void W(int x, int y)
    {}

    protected abstract void a(s graphics);

    @Override
    public final boolean a(KeyEvent keyEvent)
    {
        if (aGn == null)
        {
            // Chosen once on first use. Below SDK 5, e is used because g calls
            // KeyEvent.startTracking.
            aGn = Integer.parseInt(Build.VERSION.SDK) < 5 ? new e(this, (byte) 0)
                    : new g(this, (byte) 0);
        }
        return aGn.a(keyEvent);
    }

    protected void aP(int keyCode)
    {}

    protected void aQ(int keyCode)
    {}

    @Override
    public final void by(final int width, final int height)
    {
        new StringBuilder("Canvas.onSizeChange: ").append(width).append(", ").append(height);
        c.uU();
        final int i;
        final int i2;
        // Swaps the sides when they do not fit the configured orientation.
        if ((AppConfig.orientation.compareTo("sensorLandscape") == 0) && (width < height))
        {
            i = height;
            i2 = width;
        }
        else if ((AppConfig.orientation.compareTo("portrait") == 0) && (width > height))
        {
            i = height;
            i2 = width;
        }
        else
        {
        	i2 = height;
        	i = width;
        }
        new StringBuilder("Canvas.onSizeChange: ").append(i).append(", ").append(i2).append(" orientation:").append(AppConfig.orientation);
        I(i, i2);
    }

    public void dJ()
    {}

    public void dK()
    {}

    @Override
    public final int eX()
    {
        return acX == -1 ? super.eX() : acX;
    }

    @Override
    public final int eY()
    {
        return acY == -1 ? super.eY() : acY;
    }

    @Override
    public final void j(int source, boolean focused)
    {
        new StringBuilder("onGameInterrupt from:").append(source).append(" and hasWindowFocus:").append(focused);
        // A repeated state is dropped so the queue never gets the same change twice in a row.
        if (aGf == focused)
        {
            new StringBuilder("Canvas.onGameInterrupt IGNORED twice!: ").append(focused);
        }
        else
        {
            synchronized (this.aGi)
            {
                this.aGi.add(Boolean.valueOf(focused));
            }
            boolean bool = MIDlet.aIy;
            if (focused)
            {
                bool = MIDlet.aIz;
            }
            if (((Boolean) this.aGi.get(0)).booleanValue())
            {
                bool = MIDlet.aIA;
            }
            // A gain ignored here is already queued but leaves aGf unchanged and starts no worker.
            if ((focused) && (ActivityHolder.ignoreFocusGain))
            {
                return;
            }
            // Only one worker drains the queue. d clears aGh when it finds the queue empty.
            if (!this.aGh)
            {
                this.aGh = true;
                uV();
            }
            aGf = focused;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        if (MIDlet.aIb)
        {
            return;
        }
        // Nothing is drawn while paused, so the view keeps its previous contents.
        if (aGg == 0)
        {
            boolean bool = MIDlet.aIQ;
            return;
        }
        if (!aFS)
        {
            a(new s(canvas));
        }
        else
        {
            s graphics = aFR.eW();
            Canvas bufferCanvas = graphics.aHc;
            boolean bool = MIDlet.aIQ;
            // The first frame after a resume is skipped.
            if (aGg != 1)
            {
                if (aGg != 0)
                {
                    a(graphics);
                }
            }
            else
            {
                // The skipped frame still blits the buffer as it was left.
                aGg += 1;
            }
            if (aFZ)
            {
                // Scaling applies only to the blit, never to the game's own drawing in the buffer.
                canvas.save();
                canvas.scale(aFX, aFY);
            }
            if ((aFR != null) && (aFR.aHj != null))
            {
                canvas.drawBitmap(aFR.aHj, adb, adc, aGe);
            }
            if (aFZ)
            {
                canvas.restore();
            }
            graphics.F(0, 0, aFR.aHk, aFR.aHl);
        }
        boolean displayFlag = o.aGA;
        if (o.aGD != null)
        {
            o.aGD.run();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Chosen on first touch, once the subclass exists for the reflective lookup.
        if (aGj == null)
        {
            aGj = uW();
        }
        return aGj.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        new StringBuilder("Canvas.onWindowFocusChanged: ").append(hasFocus);
        // Window focus changes go through the same interrupt path with source 0.
        j(0, hasFocus);
    }

    public final void uX()
    {
        vi();
    }
}
