/*
 * Fits a design-size rectangle (width x height) into a view and stores the scale and the centring
 * offset to apply when drawing. setTo fits the design size and records it in lastWidth and
 * lastHeight. setToNoQuality does the same but never equalises the two scales, so content may
 * stretch. setToLogicalResolution refits the size recorded by the last of those two calls. All
 * three swap the view's sides when its orientation differs from the design's.
 */
package com.solsatra.android.wrapper;

public final class ViewportScale
{
    public int height;
    /**
     * lastWidth and lastHeight copy width and height on each setTo or setToNoQuality call, and
     * setToLogicalResolution reads them.
     */
    public int lastHeight;
    public int lastWidth;
    public String name;
    /**
     * scaleX, scaleY, translateX and translateY are the outputs of the set methods and stay 0
     * until one of them runs.
     */
    public float scaleX;
    public float scaleY;
    public int translateX;
    public int translateY;
    public int width;
    
    public ViewportScale() {
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;
        this.translateX = 0;
        this.translateY = 0;
    }
    
    public ViewportScale(final String name, final int width, final int height) {
        this.scaleX = 0.0f;
        this.scaleY = 0.0f;
        this.translateX = 0;
        this.translateY = 0;
        this.name = name;
        this.width = width;
        this.height = height;
    }
    
    public final void setTo(final int viewWidth, final int viewHeight, final boolean allowScaling) {
        int fitHeight;
        int fitWidth;
        // fitWidth pairs with width and fitHeight with height, and the screen sides swap when screen and design
        // orientations differ. E.g. design 800x480 with setTo(480, 1280) gives fitWidth = 1280 and fitHeight =
        // 480.
        if ((viewWidth > viewHeight && this.width > this.height) || (viewWidth < viewHeight && this.width < this.height)) {
            fitHeight = viewHeight;
            fitWidth = viewWidth;
        }
        else {
            // A square view or square design also lands here, since neither strict comparison
            // holds.
            fitWidth = viewHeight;
            fitHeight = viewWidth;
        }
        // With allowScaling false the content keeps its design size and is only centred.
        if (allowScaling) {
            this.scaleX = fitWidth / (float)this.width;
            this.scaleY = fitHeight / (float)this.height;
        }
        else {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
        }
        // keep the aspect ratio when the two scales differ too much
        if (!(Math.abs(this.scaleX - this.scaleY) <= MultiScreenHelper.minScale)) {
            if (this.scaleX > this.scaleY) {
                this.scaleX = this.scaleY;
            }
            else if (this.scaleX < this.scaleY) {
                this.scaleY = this.scaleX;
            }
        }
        // Offsets centre the scaled content in the fitted area. E.g. design 800x480 into 1280x720
        // gives scales 1.6 and 1.5; if they differ by more than minScale, both become 1.5, giving
        // 1200x720 content with translateX = 40 and translateY = 0. A difference within minScale
        // keeps both scales.
        this.translateX = (int)((fitWidth - this.width * this.scaleX) / 2.0f);
        this.translateY = (int)((fitHeight - this.height * this.scaleY) / 2.0f);
        this.lastWidth = this.width;
        this.lastHeight = this.height;
        new StringBuilder("setTo ").append(this.name).append(" W=").append(this.width).append(" H=").append(this.height).append(" SW=").append(this.scaleX).append(" SH=").append(this.scaleY).append(" TX=").append(this.translateX).append(" TY=").append(this.translateY);
    }
    
    /**
     * Same fit as setTo, but the scales are never equalised, so with allowScaling true the content
     * fills both fitted sides; e.g. 800x480 into 1280x720 keeps 1.6 and 1.5, and both offsets are
     * 0.
     */
    public final void setToNoQuality(final int viewWidth, final int viewHeight, final boolean allowScaling) {
        int fitHeight;
        int fitWidth;
        if ((viewWidth > viewHeight && this.width > this.height) || (viewWidth < viewHeight && this.width < this.height)) {
            fitHeight = viewHeight;
            fitWidth = viewWidth;
        }
        else {
            fitWidth = viewHeight;
            fitHeight = viewWidth;
        }
        if (allowScaling) {
            this.scaleX = fitWidth / (float)this.width;
            this.scaleY = fitHeight / (float)this.height;
        }
        else {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
        }
        if (Math.abs(this.scaleX - this.scaleY) <= MultiScreenHelper.minScale) {}
        this.translateX = (int)((fitWidth - this.width * this.scaleX) / 2.0f);
        this.translateY = (int)((fitHeight - this.height * this.scaleY) / 2.0f);
        this.lastWidth = this.width;
        this.lastHeight = this.height;
        new StringBuilder("setToNoQuality ").append(this.name).append(" W=").append(this.width).append(" H=").append(this.height).append(" SW=").append(this.scaleX).append(" SH=").append(this.scaleY).append(" TX=").append(this.translateX).append(" TY=").append(this.translateY);
    }
    
    /**
     * Same as setTo but fits lastWidth x lastHeight and leaves those fields unchanged. setTo or
     * setToNoQuality must run first so that they are non-zero.
     */
    public final void setToLogicalResolution(final int viewWidth, final int viewHeight, final boolean allowScaling) {
        int fitHeight;
        int fitWidth;
        if ((viewWidth > viewHeight && this.lastWidth > this.lastHeight) || (viewWidth < viewHeight && this.lastWidth < this.lastHeight)) {
            fitHeight = viewHeight;
            fitWidth = viewWidth;
        }
        else {
            fitWidth = viewHeight;
            fitHeight = viewWidth;
        }
        if (allowScaling) {
            this.scaleX = fitWidth / (float)this.lastWidth;
            this.scaleY = fitHeight / (float)this.lastHeight;
        }
        else {
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
        }
        // keep the aspect ratio when the two scales differ too much
        if (!(Math.abs(this.scaleX - this.scaleY) <= MultiScreenHelper.minScale)) {
            if (this.scaleX > this.scaleY) {
                this.scaleX = this.scaleY;
            }
            else if (this.scaleX < this.scaleY) {
                this.scaleY = this.scaleX;
            }
        }
        this.translateX = (int)((fitWidth - this.lastWidth * this.scaleX) / 2.0f);
        this.translateY = (int)((fitHeight - this.lastHeight * this.scaleY) / 2.0f);
        new StringBuilder("setToLogicalResolution ").append(this.name).append(" W=").append(this.width).append(" H=").append(this.height).append(" SW=").append(this.scaleX).append(" SH=").append(this.scaleY).append(" TX=").append(this.translateX).append(" TY=").append(this.translateY);
    }
}
