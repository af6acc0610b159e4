/*
 * Drains Canvas.focusChanges on its own thread. Each gain becomes startApp, showNotify and a
 * repaint, and each loss becomes hideNotify and pauseApp, with Canvas.drawState switched to match.
 * The worker peeks at the head, acts on it, and only then removes it under the list's lock. It may
 * discard the rest of the queue when the last queued state equals the one just applied.
 */
package javax.microedition.lcdui;

import javax.microedition.midlet.MIDlet;

/**
 * Worker that handles queued focus changes oldest first. It clears focusWorkerRunning and ends when the queue is
 * empty, so onGameInterrupt can start a new one.
 */
final class FocusChangeWorker
        implements Runnable
{
    private Canvas canvas;
 
    FocusChangeWorker(Canvas canvas)
    {
        this.canvas = canvas;
    }

    @Override
    public final void run()
    {
        boolean gained;
        int lastMatches;
        while (true)
        {
            synchronized (this.canvas.focusChanges)
            {
                // Checking for empty and clearing the flag happen inside one lock, so any entry
                // queued before this check is handled by this worker.
                if (this.canvas.focusChanges.size() == 0)
                {
                    this.canvas.focusWorkerRunning = false;
                    return;
                }
            }
            // Only peeked, not removed. A gain that has to wait stays at the head for the next
            // pass.
            gained = ((Boolean) this.canvas.focusChanges.get(0)).booleanValue();
            if (gained)
            {
                // While MIDlet.isLockedOrGone() holds, the gain stays queued and is retried every 300 ms.
                if (MIDlet.isLockedOrGone())
                {
                    try
                    {
                        Thread.sleep(300L);
                    }
                    catch (Exception e) {}
                    continue;
                }
                // Resuming happens before showNotify and the repaint, so the game is running again
                // before it is asked to draw.
                MIDlet.aHY.callStartApp();
                this.canvas.showNotify();
                this.canvas.requestRepaint();
                // Makes the next onDraw skip painting once.
                Canvas.drawState = 1;
                synchronized (this.canvas.focusChanges)
                {
                    this.canvas.focusChanges.remove(0);
                    // The rest of the queue is dropped when its last event repeats the one just handled.
                    if (this.canvas.focusChanges.size() > 0)
                    {
                    	// For example, with gain, loss, gain queued, after the first gain the last
                    	// entry is a gain, so the loss and the second gain are dropped.
                    	if(((Boolean)this.canvas.focusChanges.get(this.canvas.focusChanges.size() - 1)).booleanValue() == gained) {
                    	lastMatches = 1;
                    	} else {
                    	lastMatches = 0;
                    	}
                    	if(lastMatches == 1) {
                    	this.canvas.focusChanges.clear();
                    	}
                    }
                }
            }
            else
            {
                // hideNotify runs before the 300 ms pause. callPauseApp and the stop of drawing come after it.
                this.canvas.hideNotify();
                try
                {
                    Thread.sleep(300L);
                }
                catch (Exception e) {}
                MIDlet.aHY.callPauseApp();
                // Set only after pauseApp, so frames drawn during the 300 ms pause still get
                // painted.
                Canvas.drawState = 0;
                synchronized (this.canvas.focusChanges)
                {
                    this.canvas.focusChanges.remove(0);
                    if (this.canvas.focusChanges.size() > 0)
                    {
                    	// Same rule as for a gain. For example, with loss, gain, loss queued,
                    	// after the first loss the last entry is a loss, so the rest is dropped.
                    	if(((Boolean)this.canvas.focusChanges.get(this.canvas.focusChanges.size() - 1)).booleanValue() == gained) {
                        	lastMatches = 1;
                        	} else {
                        	lastMatches = 0;
                        	}
                        	if(lastMatches == 1) {
                        	this.canvas.focusChanges.clear();
                        	}
                    	}
                }
            }
        }
    }
}
