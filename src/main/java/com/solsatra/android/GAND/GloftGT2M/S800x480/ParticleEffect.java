/*
 * Moves and draws a single particle of one of several types (9, 10, 11, 12, 13 or 19). setup seeds
 * the motion fields for the chosen type. update then advances the particle by a time step, and
 * draw paints it in a type-specific way. Several fields are reused with a different meaning per
 * type. The particle counts as dead once life goes negative, and a new particle starts in that
 * state.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

import javax.microedition.lcdui.Graphics;

public final class ParticleEffect
{

    // Scales each RGB channel by a percentage, random between the bounds when they differ
    private static int shadeColor(int rgb, int percent, int maxPercent)
    {
        int red = rgb >> 16 & 0xff;
        int green = rgb >> 8 & 0xff;
        int blue = rgb & 0xff;
        if(percent != maxPercent)
        {
            percent = GLLib.random(percent, maxPercent);
        }
        red = red * percent / 100;
        green = green * percent / 100;
        blue = blue * percent / 100;
        return (red <= 255 ? red : 255) << 16 | (green <= 255 ? green : 255) << 8 | (blue <= 255 ? blue : 255);
    }

    /**
     * Zero counts as positive. Motion code takes the sine of abs(angle) and restores the side with
     * this sign.
     */
    private static int signOf(int value)
    {
        return value >= 0 ? 1 : -1;
    }

    /**
     * life -1 makes isAlive false until setup gives the particle a life.
     */
    ParticleEffect()
    {
        posX = -1;
        posY = -1;
        type = 0;
        life = -1;
        speed = 0;
        angle = 0;
        period = 0;
        color = 0;
        size = 0;
        direction = 0;
    }

    /**
     * startX keeps the spawn x for type 12, which snaps back to it while waiting. Types 9, 10 and
     * 11 zero posX and posY so that their position is relative to originX/originY and scaled by
     * scale at draw time. Only type 9 sets that origin here. The update calls in these branches
     * apply one frame of motion straight away.
     */
    public final void setup(int x, int y, byte effectType, int variantValue, int baseColor, int layerValue)
    {
        posX = x;
        posY = y;
        startX = x;
        type = effectType;
        variant = variantValue;
        layer = layerValue;
        switch(type)
        {
        default:
            break;

        case 9:
            angle = 0;
            posY = 0;
            posX = 0;
            variant = variantValue;
            scale = 100;
            speed = 0;
            spin = 0;
            // update never lowers life for type 9, and with speed 0 it never moves either.
            life = 7000;
            maxLife = 7000;
            originX = x;
            originY = y;
            size = 1;
            color = shadeColor(baseColor, 80, 120);
            update(GameEngine.frameTime);
            break;
        
        case 10:
            angle = 0;
            posY = 0;
            posX = 0;
            variant = variantValue;
            scale = 100;
            speed = GameEngine.particleSpeed;
            // spin holds the speed this type switches to after its first 2000 ms.
            spin = GLLib.random(GameEngine.turnSpeedMin, GameEngine.turnSpeedMax);
            life = 7000;
            maxLife = 7000;
            size = 1;
            color = shadeColor(baseColor, 80, 120);
            update(GameEngine.frameTime);
            break;
        
        case 11:
            angle = GLLib.toAngle(GLLib.random(-15, 15));
            posY = 0;
            posX = 0;
            variant = variantValue;
            scale = 100;
            speed = GLLib.random(160, 185);
            maxLife = life = GLLib.random(3000, 4000);
            size = 1;
            color = shadeColor(baseColor, 80, 120);
            update(GameEngine.frameTime);
            break;
        
        case 12:
            color = baseColor;
            maxLife = 0;
            // Here period is the angle added or subtracted on each update. Variant values other
            // than 1 or 2 leave angle, life and direction unchanged.
            period = GLLib.toAngle(GLLib.random(9, 20));
            if(variantValue == 1)
            {
                angle = GLLib.toAngle(GLLib.random(-120, 120));
                life = GLLib.random(3500, 4500);
                // For type 12, direction only picks which way the angle keeps turning. 0 means no
                // turning.
                direction = (byte)(angle <= 0 ? -1 : 1);
            } else
            if(variantValue == 2)
            {
                angle = GLLib.toAngle(90);
                life = GLLib.random(1500, 5500);
                direction = 0;
            }
            size = (byte)GLLib.random(6, 14);
            speed = GLLib.random(2, 4);
            break;
        
        case 13:
            posX = GLLib.random(-10, 10) + x;
            posY = GLLib.random(-10, 10) + y;
            // Type 13 keeps posX and posY in fixed point, unlike the other types, and converts
            // them back in draw.
            posX = GLLib.toFixed(posX);
            posY = GLLib.toFixed(posY);
            scale = 100;
            // A negative speed makes the spark first move toward smaller y. update then adds 200
            // per step, capped at 8192.
            speed = GLLib.random(-16384, -8192);
            spin = GLLib.random(-8192, 8192);
            life = 60000;
            size = 8;
            color = shadeColor(baseColor, 80, 120);
            update(GameEngine.frameTime);
            break;
        
        case 19:
            life = GLLib.random(10000, 30000);
            // For type 19, maxLife is the length of the size pulse cycle, not a lifetime.
            maxLife = GLLib.random(250, 750);
            color = colors[GLLib.random(0, colors.length)];
            angle = GLLib.random(5, 35);
            // The tilt is negated unless the variant is 3.
            angle = variantValue != 3 ? -angle : angle;
            angle = GLLib.toAngle(angle);
            direction = (byte)GLLib.random(0, 2);
            period = GLLib.random(600, 1800);
            elapsed = 0;
            // initialSpeed is kept so that update can ease speed down to zero over the first 1500
            // ms.
            speed = initialSpeed = GLLib.random(40, 60);
            drift = GLLib.random(10, 20);
            break;
        }
    }

    /**
     * dx is applied to posX for every type first. Type 12 (while waiting) and type 13 cancel it
     * afterwards. The divisor 163 scales each dt-based step.
     */
    public final void update(int dt)
    {
        int trigAngle = GLLib.toTrigAngle(GLLib.trigScale, GLLib.abs(angle));
        int dx = signOf(angle) * GLLib.fromFixed(GLLib.sin(trigAngle) * speed) * dt / 163;
        posX += dx;
        switch(type)
        {
        default:
            break;

        case 10:
            posY -= GLLib.fromFixed(GLLib.cos(trigAngle) * speed) * dt / 163;
            // This fires on exactly the one update whose step crosses 2000 ms of age. For example,
            // with maxLife 7000, life 5050 and dt 100, the age goes from 1950 to 2050.
            if(maxLife - life < 2000 && (maxLife - life) + dt >= 2000)
            {
                angle = GLLib.toAngle(GLLib.random(0, GLLib.angleFull));
                speed = spin;
            }
            life -= dt;
            break;
        
        case 11:
            int dy = GLLib.fromFixed(GLLib.cos(trigAngle) * speed) * dt / 163;
            posY -= dy;
            // In the second half of life, speed falls by 2 per update until it is at or below -3.
            // Just before it crosses zero, the angle is cleared. While speed is negative, size
            // shrinks by one per update, and after that life is forced to -1.
            if(life <= maxLife / 2)
            {
                if(speed - 2 <= 0 && speed > 0)
                {
                    angle = 0;
                }
                if(speed > -3)
                {
                    speed -= 2;
                }
                if(speed < 0)
                {
                    if(size > 0)
                    {
                        size--;
                    } else
                    {
                        life = -1;
                    }
                }
            }
            life -= dt;
            break;
        
        case 12:
            life -= dt;
            // For type 12, maxLife counts elapsed time up from 0.
            maxLife += dt;
            // The particle stays put until elapsed time exceeds half the remaining life. For
            // example, with a start life of 4000 and dt 100, it first moves on the 14th update,
            // when life is 2600 and elapsed is 1400.
            if(life / 2 < maxLife)
            {
                posY -= GLLib.fromFixed(GLLib.cos(trigAngle) * speed) * dt / 163;
                // Once moving, it shrinks by one pixel per update and dies at size 1.
                if(size > 1)
                {
                    size--;
                } else
                {
                    life = -1;
                }
                if(direction != 0)
                {
                    if(direction == 1)
                    {
                        angle += period;
                    } else
                    {
                        angle -= period;
                    }
                }
            } else
            {
                posX = startX;
            }
            break;
        
        case 13:
            life -= dt;
            maxLife += dt;
            // Vertical velocity gains 200 per step, and horizontal spin decays by 20 per step
            // toward zero.
            posY += (speed * dt) / 163;
            posX -= dx;
            posX += (spin * dt) / 163;
            speed += 200;
            spin += spin <= 0 ? 20 : -20;
            if(speed > 8192)
            {
                speed = 8192;
            }
            // This normalises any negative life to -1.
            if(life < 0)
            {
                life = -1;
            }
            break;
        
        case 19:
            posY -= GLLib.fromFixed(GLLib.cos(trigAngle) * speed) * dt / 163;
            // drift adds a steady downward slide of drift units per 1000 ms.
            posY += (drift * dt) / 1000;
            life -= dt;
            elapsed += dt;
            // After 1500 ms, the particle sways at angle ±85. The sign flips every period ms of
            // life. Near each flip, speed is 1 instead of 2. For example, with period 1000, speed
            // is 1 when life % 1000 is below 250 or above 750.
            if(elapsed > 1500)
            {
                speed = 2;
                if(life % period < period >> 2 || life % period > period - (period >> 2))
                {
                    speed = 1;
                }
                angle = GLLib.toAngle(life / period % 2 != 0 ? -85 : 85);
            } else
            {
                // This is a linear ease. For example, initialSpeed 50 at elapsed 750 gives
                // 50*750/1500 = 25.
                speed = (initialSpeed * (1500 - elapsed)) / 1500;
            }
            direction = (byte)(life / period % 2);
            // size follows a triangle wave between 0 and 6 over each maxLife ms. For example, with
            // maxLife 500 and life % 500 = 125, it is |3 - 6| = 3.
            size = (byte)GLLib.abs(((life % maxLife) * 12) / maxLife - 6);
            break;
        }
    }

    public final boolean isAlive()
    {
        // The first clause also requires life >= 0, so the result equals life >= 0.
        return type == 19 && life >= 0 && posX >= -10 && posX <= GameEngine.screenWidth + 10 && posY <= GameEngine.screenHeight || life >= 0;
    }

    public final void draw(Graphics graphics)
    {
        switch(type)
        {
        default:
            break;

        case 9:
            if(size >= 0)
            {
                int trigAngle = GLLib.toTrigAngle(GLLib.trigScale, GLLib.abs(angle));
                // Local coordinates are mapped to the screen as scale*value/10000 + origin. With
                // scale 100, a local x of 500 lands 5 pixels from originX.
                int localX = posX / 2 - size;
                int localY = posY;
                GLLib.fromFixed(GLLib.sin(trigAngle) * speed << 1);
                GLLib.fromFixed(GLLib.cos(trigAngle) * speed << 1);
                int scaleX = scale;
                int baseX = originX;
                int screenX = scaleX * localX / 10000 + baseX;
                int scaleY = scale;
                int baseY = originY;
                int screenY = scaleY * localY / 10000 + baseY;
                GLLib.setCurrentColor(0xffffff);
                GameEngine.paintRect(screenX, screenY, 10, 10);
            }
            break;

        case 10:
            if(life >= 0)
            {
                int trigAngle = GLLib.toTrigAngle(GLLib.trigScale, GLLib.abs(angle));
                // The base spans size on each side of posX/2. The tip sits against the motion,
                // using the same sign convention as update, so the triangle trails its path.
                int leftX = posX / 2 - size;
                int leftY = posY;
                int rightX = posX / 2 + size;
                int rightY = posY;
                int tipX = posX / 2 - signOf(angle) * GLLib.fromFixed(GLLib.sin(trigAngle) * (speed * 2)) / 2;
                int tipLength = GLLib.fromFixed(GLLib.cos(trigAngle) * (speed * 2));
                // After the turn at 2000 ms of age, the tail is drawn at two thirds of its length.
                int tipOffset = maxLife - life >= 2000 ? tipLength * 2 / 3 : tipLength;
                int tipY = posY + tipOffset;
                int leftScaleX = scale;
                int leftOriginX = originX;
                int screenLeftX = leftScaleX * leftX / 10000 + leftOriginX;
                int rightScaleX = scale;
                int rightOriginX = originX;
                int screenRightX = rightScaleX * rightX / 10000 + rightOriginX;
                int tipScaleX = scale;
                int tipOriginX = originX;
                int screenTipX = tipScaleX * tipX / 10000 + tipOriginX;
                int leftScaleY = scale;
                int leftOriginY = originY;
                int screenLeftY = leftScaleY * leftY / 10000 + leftOriginY;
                int rightScaleY = scale;
                int rightOriginY = originY;
                int screenRightY = rightScaleY * rightY / 10000 + rightOriginY;
                int tipScaleY = scale;
                int tipOriginY = originY;
                int screenTipY = tipScaleY * tipY / 10000 + tipOriginY;
                GLLib.setColor(graphics, color);
                // If both base corners round to the same screen x, the right one is moved one
                // pixel over so the triangle keeps a width.
                GameEngine.fillTriangle(screenLeftX, screenLeftY, screenLeftX != screenRightX ? screenRightX : screenLeftX + 1, screenRightY, screenTipX, screenTipY);
            }
            break;

        case 11:
            if(size >= 0)
            {
                int trigAngle = GLLib.toTrigAngle(GLLib.trigScale, GLLib.abs(angle));
                int leftX = posX / 2 - size;
                int leftY = posY;
                int rightX = posX / 2 + size;
                int rightY = posY;
                int tipX = posX / 2 - signOf(angle) * GLLib.fromFixed(GLLib.sin(trigAngle) * (speed * 2)) / 2;
                int tipY = posY + GLLib.fromFixed(GLLib.cos(trigAngle) * (speed * 2));
                int leftScaleX = scale;
                int leftOriginX = originX;
                int screenLeftX = leftScaleX * leftX / 10000 + leftOriginX;
                int rightScaleX = scale;
                int rightOriginX = originX;
                int screenRightX = rightScaleX * rightX / 10000 + rightOriginX;
                int tipScaleX = scale;
                int tipOriginX = originX;
                int screenTipX = tipScaleX * tipX / 10000 + tipOriginX;
                int leftScaleY = scale;
                int leftOriginY = originY;
                int screenLeftY = leftScaleY * leftY / 10000 + leftOriginY;
                int rightScaleY = scale;
                int rightOriginY = originY;
                int screenRightY = rightScaleY * rightY / 10000 + rightOriginY;
                int tipScaleY = scale;
                int tipOriginY = originY;
                int screenTipY = tipScaleY * tipY / 10000 + tipOriginY;
                GLLib.setCurrentColor(color);
                GameEngine.fillTriangle(screenLeftX, screenLeftY, screenLeftX != screenRightX ? screenRightX : screenLeftX + 1, screenRightY, screenTipX, screenTipY);
            }
            break;

        case 12:
            // A 120-percent shade fills the whole square, and the base colour is drawn one pixel
            // inset, which leaves a lighter border.
            GLLib.setColor(graphics, shadeColor(color, 120, 120));
            GLLib.fillRect(graphics, posX, posY, size, size);
            GLLib.setColor(graphics, color);
            GLLib.fillRect(graphics, posX + 1, posY + 1, size - 2, size - 2);
            break;

        case 13:
            int width = 0;
            int height = 3;
            int shade = 0;
            // The shade and size of the spark are picked afresh on every draw. The default branch
            // gives a zero-size rectangle.
            switch(GLLib.random(0, 4))
            {
            case 0:
                shade = 16766464;
                height = 6;
                width = 6;
                break;

            case 1:
                shade = 16728840;
                width = 6;
                break;

            case 2:
                shade = 16750848;
                height = 6;
                width = 6;
                break;

            case 3:
                shade = 16740096;
                width = 6;
                break;

            default:
                shade = 0;
                height = 0;
                width = 0;
                break;
            }
            GLLib.setColor(graphics, shade);
            int drawX = GLLib.fromFixed(posX);
            int halfWidth = width / 2;
            int drawY = GLLib.fromFixed(posY);
            int halfHeight = height / 2;
            // The rectangle is centred on the fixed-point position after it is converted back.
            GLLib.fillRect(graphics, drawX - halfWidth, drawY - halfHeight, width, height);
            break;

        case 19:
            // The pulsing size also sets brightness, from 80 to 152 percent.
            GLLib.setColor(graphics, shadeColor(color, 12 * size + 80, 12 * size + 80));
            // direction comes from update. 0 draws an ellipse 6 wide and size tall; otherwise it
            // is size wide and 6 tall.
            if(direction == 0)
            {
                GLLib.fillArc(graphics, posX - 3, posY - (size >> 1), 6, size, 0, GLLib.angleFull);
            } else
            {
                GLLib.fillArc(graphics, posX - (size >> 1), posY - 3, size, 6, 0, GLLib.angleFull);
            }
            break;
        }
    }

    public byte type;
    private int posX;
    private int posY;
    private int startX;
    public int layer;
    public int life;
    /**
     * The meaning depends on type. It is the starting life for 10 and 11, an elapsed-time counter
     * for 12 and 13, and the pulse cycle for 19.
     */
    private int maxLife;
    private int speed;
    /**
     * For type 10, this is the speed after the turn. For type 13, it is the horizontal velocity.
     */
    private int spin;
    private int angle;
    /**
     * For type 12, this is the turning step per update. For type 19, it is the sway period in ms
     * of life.
     */
    private int period;
    private int color;
    public int variant;
    private byte size;
    private byte direction;
    private int initialSpeed;
    private int drift;
    private int elapsed;
    public int originX;
    public int originY;
    public int scale;
    static int colors[];

    static
    {
        GLLib.toAngle(10);
        GLLib.toAngle(22);
        GLLib.toAngle(60);
        GLLib.toAngle(90);
        GLLib.toAngle(15);
    }

}
