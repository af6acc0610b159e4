/*
 * Declares the rate pair; SoundPoolRateControl returns and stores the clamped rate.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

/**
 * Rate control: setRate sets a rate, and getRate reads the stored one.
 */
public interface RateControl extends Control
{
    int setRate(int newRate);
    
    int getRate();
}
