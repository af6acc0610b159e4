package javax.microedition.c;

import javax.microedition.c.a.a;

public final class i implements a
{
    private h aHJ;
    
    /**
     * Only the second argument is kept.
     */
    public i(final h player, final h owner) {
        this.aHJ = null;
        this.aHJ = owner;
    }
    
    @Override
    public final int gR(int newRate) {
        new StringBuilder("Wrapper Sound Pool setRate: ").append(newRate);

        // The rate is clamped to 0..200000; for example, 150000 becomes 1.5f for every started
        // stream.
        if (newRate > 200000) {
            newRate = 200000;
        }
        if (newRate < 0) {
            newRate = 0;
        }

        final float aux = newRate / 100000.0f;
        for (int i = 0; i < this.aHJ.aHH.size(); i++) {
            h.aHE.setRate((int)this.aHJ.aHH.get(i), aux);
        }

        this.aHJ.aHI = newRate;
        
        return newRate;
    }
    
    @Override
    public final int vt() {
        return this.aHJ.aHI;
    }
}
