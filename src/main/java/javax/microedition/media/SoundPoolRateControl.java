/*
 * Maps an integer rate onto the streams of one SoundPoolPlayer. setRate clamps the value, divides
 * it by 100000 to get a multiplier, and sends that multiplier to every stream id the player holds
 * through the shared static soundPool. It then stores the clamped value in the player's
 * currentRate, which getRate reads back, so the player holds all the state.
 */
package javax.microedition.media;

import javax.microedition.media.control.RateControl;

public final class SoundPoolRateControl implements RateControl
{
    private SoundPoolPlayer player;
    
    /**
     * Only the second argument is kept.
     */
    public SoundPoolRateControl(final SoundPoolPlayer player, final SoundPoolPlayer owner) {
        this.player = null;
        this.player = owner;
    }
    
    @Override
    public final int setRate(int newRate) {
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
        for (int i = 0; i < this.player.streamIds.size(); i++) {
            SoundPoolPlayer.soundPool.setRate((int)this.player.streamIds.get(i), aux);
        }

        // The clamped value is stored, not the argument, so after setRate(250000) getRate returns
        // 200000.
        this.player.currentRate = newRate;
        
        return newRate;
    }
    
    @Override
    public final int getRate() {
        return this.player.currentRate;
    }
}
