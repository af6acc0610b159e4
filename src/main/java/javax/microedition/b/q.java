package javax.microedition.b;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.wrapper.ActivityHolder;

import java.util.ArrayList;

/**
 * Each screen builds its own view b in the constructor, so ActivityHolder's context must exist
 * by then. Hooks do nothing, and the event hooks return false.
 */
public abstract class q
{
  public m listener;
  private b view;
  public ArrayList items = new ArrayList();

  public q()
  {
    this.view = new b(ActivityHolder.getContext(), this);
  }

  public void onKeyState(int paramInt, boolean paramBoolean)
  {
  }

  protected void onDraw(Canvas paramCanvas)
  {
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }

  public boolean a(KeyEvent paramKeyEvent)
  {
    return false;
  }

  public void onWindowFocusChanged(boolean paramBoolean)
  {
  }

  protected void I(int paramInt1, int paramInt2)
  {
  }

  /**
   * Called with the view's size once it is on screen.
   */
  public void by(int paramInt1, int paramInt2)
  {
  }

  /**
   * A game interrupt: focus lost or gained, from the given source.
   */
  public void j(int paramInt, boolean paramBoolean)
  {
  }

  public void onShow()
  {
  }

  public void onHide()
  {
  }

  public void onTap(int paramInt1, int paramInt2)
  {
  }

  public final b getView()
  {
    return this.view;
  }

  final void vi()
  {
    // postInvalidate lets a redraw be requested from any thread, not only the UI thread.
    this.view.postInvalidate();
  }

  public int eX()
  {
    // Size comes from the view and stays 0 until Android has laid it out.
    return this.view.getWidth();
  }

  public int eY()
  {
    return this.view.getHeight();
  }
}
