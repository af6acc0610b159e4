/*
 * Base of every screen. Each one owns a GameView built for it, and repaint requests and size
 * queries go through that view. Canvas overrides the hooks below to draw and to take input.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.wrapper.ActivityHolder;

import java.util.ArrayList;

/**
 * Each screen builds its own GameView in the constructor, so ActivityHolder's context must exist
 * by then. Hooks do nothing, and the event hooks return false.
 */
public abstract class Displayable
{
  public ItemListener listener;
  private GameView view;
  public ArrayList items = new ArrayList();

  public Displayable()
  {
    // The view is created with the screen passed in, so it can call the screen's hooks.
    this.view = new GameView(ActivityHolder.getContext(), this);
  }

  public void onKeyState(int paramInt, boolean paramBoolean)
  {
  }

  protected void onDraw(Canvas paramCanvas)
  {
  }

  /**
   * Returning false reports the touch as not handled.
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }

  public boolean handleKeyEvent(KeyEvent paramKeyEvent)
  {
    return false;
  }

  public void onWindowFocusChanged(boolean paramBoolean)
  {
  }

  protected void sizeChanged(int width, int height)
  {
  }

  /**
   * Called with the view's size once it is on screen.
   */
  public void onSizeChange(int width, int height)
  {
  }

  /**
   * A game interrupt: focus lost or gained, from the given source.
   */
  public void onGameInterrupt(int source, boolean focused)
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

  /**
   * Returns the view made in the constructor. The field is assigned only there, so a screen keeps
   * the same view for its whole life.
   */
  public final GameView getView()
  {
    return this.view;
  }

  final void requestRepaint()
  {
    // postInvalidate lets a redraw be requested from any thread, not only the UI thread.
    this.view.postInvalidate();
  }

  public int getWidth()
  {
    // Size comes from the view and stays 0 until Android has laid it out.
    return this.view.getWidth();
  }

  /**
   * Also 0 until layout.
   */
  public int getHeight()
  {
    return this.view.getHeight();
  }
}
