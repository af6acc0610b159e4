package javax.microedition.b;

import javax.microedition.midlet.MIDlet;

/**
 * Worker that handles queued focus changes oldest first. It clears aGh and ends when the queue is
 * empty, so j can start a new one.
 */
final class d
        implements Runnable
{
    private c aGo;
 
    d(c canvas)
    {
        aGo = canvas;
    }

    @Override
    public final void run()
    {
        boolean gained;
        int lastMatches;
        while (true)
        {
            synchronized (this.aGo.aGi)
            {
                if (this.aGo.aGi.size() == 0)
                {
                    this.aGo.aGh = false;
                    return;
                }
            }
            gained = ((Boolean) this.aGo.aGi.get(0)).booleanValue();
            if (gained)
            {
                // While MIDlet.vB() holds, the gain stays queued and is retried every 300 ms.
                if (MIDlet.vB())
                {
                    try
                    {
                        Thread.sleep(300L);
                    }
                    catch (Exception e) {}
                    continue;
                }
                MIDlet.aHY.vC();
                this.aGo.dK();
                this.aGo.vi();
                // Makes the next onDraw skip painting once.
                c.aGg = 1;
                synchronized (this.aGo.aGi)
                {
                    this.aGo.aGi.remove(0);
                    // The rest of the queue is dropped when its last event repeats the one just handled.
                    if (this.aGo.aGi.size() > 0)
                    {
                    	// For example, with gain, loss, gain queued, after the first gain the last
                    	// entry is a gain, so the loss and the second gain are dropped.
                    	if(((Boolean)this.aGo.aGi.get(this.aGo.aGi.size() - 1)).booleanValue() == gained) {
                    	lastMatches = 1;
                    	} else {
                    	lastMatches = 0;
                    	}
                    	if(lastMatches == 1) {
                    	this.aGo.aGi.clear();
                    	}
                    }
                }
            }
            else
            {
                // dJ runs before the 300 ms pause. vD and the stop of drawing come after it.
                this.aGo.dJ();
                try
                {
                    Thread.sleep(300L);
                }
                catch (Exception e) {}
                MIDlet.aHY.vD();
                c.aGg = 0;
                synchronized (this.aGo.aGi)
                {
                    this.aGo.aGi.remove(0);
                    if (this.aGo.aGi.size() > 0)
                    {
                    	if(((Boolean)this.aGo.aGi.get(this.aGo.aGi.size() - 1)).booleanValue() == gained) {
                        	lastMatches = 1;
                        	} else {
                        	lastMatches = 0;
                        	}
                        	if(lastMatches == 1) {
                        	this.aGo.aGi.clear();
                        	}
                    	}
                }
            }
        }
    }
}
