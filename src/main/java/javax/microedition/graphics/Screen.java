package javax.microedition.graphics;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.wrapper.ActivityHolder;

import java.util.ArrayList;

/**
 * Each screen builds its own GameView in the constructor, so ActivityHolder's context must exist
 * by then. Hooks do nothing, and the event hooks return false.
 */
public abstract class Screen
{
  public ItemListener listener;
  private GameView view;
  public ArrayList items = new ArrayList();

  public Screen()
  {
    this.view = new GameView(ActivityHolder.getContext(), this);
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

  public boolean onKeyEvent(KeyEvent paramKeyEvent)
  {
    return false;
  }

  public void onWindowFocusChanged(boolean paramBoolean)
  {
  }

  protected void onResize(int paramInt1, int paramInt2)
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

  public final GameView getView()
  {
    return this.view;
  }

  public final void invalidate()
  {
    // postInvalidate lets a redraw be requested from any thread, not only the UI thread.
    this.view.postInvalidate();
  }

  public int getWidth()
  {
    // Size comes from the view and stays 0 until Android has laid it out.
    return this.view.getWidth();
  }

  public int getHeight()
  {
    return this.view.getHeight();
  }
}
