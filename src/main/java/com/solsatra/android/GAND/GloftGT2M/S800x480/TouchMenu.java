/*
 * Turns touches into GameEngine key presses and selection changes for screen-based menus. Each
 * frame, updateMenu detects a change of screen or of a per-screen option, rebuilds that screen's
 * touch targets, and then routes the stored touch point through them. Fixed buttons are rows of
 * the static itemTable and are hit-tested as rectangles; list regions are rectangles in
 * listRegions; grid regions are four-corner quads in gridRegions, each tested as two triangles. A
 * hit either writes selection fields on GameEngine through applySelection or applyPressValue, or
 * calls pressKey and queues the key so the next updateMenu releases it. touchX, touchY and
 * touchMode are the shared touch state: setTouchDown fills them, and resetTouchState clears them
 * so the rest of the frame's routing ignores the touch.
 */
package com.solsatra.android.GAND.GloftGT2M.S800x480;

public final class TouchMenu {

    /**
     * lastScreen and lastOption hold the screen and per-screen option seen on the previous
     * updateMenu, and a difference in either triggers a full rebuild of the touch targets. Both
     * start at -1, so the first call rebuilds unless currentScreen is itself -1.
     */
    private int lastScreen;
    private int lastOption;
    /**
     * Any value other than -1 forces one rebuild on the next updateMenu, which then sets it back
     * to -1.
     */
    private int pendingScreen;
    /**
     * Written by updateMenu on every call, and true only on the call that rebuilds the targets.
     */
    private boolean screenChanged;
    /**
     * Holds one flag per itemTable row. queueItemAction sets a flag after a key press, and the
     * next updateMenu releases that row's key and clears the flag.
     */
    private boolean[] actionQueued;
    /**
     * delayActive, delayTicks, delayKind, delayItem, delayValue and delayMask describe one
     * deferred press. Only one can be pending, and a new schedule overwrites the old one. In
     * delayMask, bit 0x1 resets the touch, bit 0x2 writes delayValue into the item's state column,
     * and bit 0x4 queues the release.
     */
    private boolean delayActive;
    private int delayTicks;
    private int delayKind;
    /**
     * updateMenu routes touches only while this value is negative. It starts at 0, and both a
     * rebuild, through resetTouchState, and the decrement on an unchanged frame take it below
     * zero, after which it keeps falling. As a result, routing runs from the first call onward.
     */
    private int framesLeft;
    private boolean busy;
    private int delayItem;
    private int delayValue;
    private int delayMask;
    /**
     * Holds five ints per region: left, top, width, height and key code. The 200 slots fit exactly
     * the 40 regions that addListRegion accepts.
     */
    private int[] listRegions;
    /**
     * Counts the valid regions in listRegions. Slots past this count keep stale values, and every
     * read is bounded by the count.
     */
    private int listCount;
    private int listSpare;
    /**
     * Key code pressed when a deferred action of kind 2 fires.
     */
    private int delayParam;
    /**
     * Last touch point routed by updateMenu. The constructor and resetTouchState set both
     * coordinates to -9999 as the idle value.
     */
    public int touchX;
    public int touchY;
    /**
     * Static index of the list region chosen by the last mode 0 or 2 hit, or -1 for none. A mode 1
     * hit presses a key only when it lands on this same index.
     */
    private static int selectedListIndex;
    private static GameEngine engine;
    private static TouchMenu instance;
    /**
     * Holds nine ints per quad: four corner points, in the order addGridRegionsFromFrame passes
     * them, followed by a key code.
     */
    private int[] gridRegions;
    private int gridCount;
    /**
     * Grid counterpart of selectedListIndex, compared against the hit index on a mode 1 touch.
     */
    private static int selectedGridIndex;
    private int gridSpare;
    /**
     * Read by placeSoftKeys to decide whether items 12 and 13 get rectangles or are disabled;
     * setSoftKeysShown writes both flags.
     */
    private boolean showLeftSoftKey;
    private boolean showBackSoftKey;
    /**
     * When true, placeSoftKeys gives item 12 the zero-size rectangle from setBackdropItem instead
     * of a sprite rectangle. The flag clears itself once item 12 is hidden.
     */
    private boolean skipBackdrop;
    /**
     * The value -1 means there is no touch to process, and every dispatcher then returns at once.
     * setTouchDown sets 1. The dispatchers also act on 0 and 2, which share one branch everywhere
     * except type 2 buttons, which fire only on 2.
     */
    int touchMode;
    // per item: x, y, width, height, key code, state (0 off, 1 idle, 2 pressed), touch type, delay
    private static int[][] itemTable = {
        {-1, -1, -1, -1, 48, 0, 0, 0}, {-1, -1, -1, -1, 49, 0, 0, 0}, {-1, -1, -1, -1, 50, 0, 0, 0},
        {-1, -1, -1, -1, 51, 0, 0, 0}, {-1, -1, -1, -1, 52, 0, 0, 0}, {-1, -1, -1, -1, 53, 0, 0, 0},
        {-1, -1, -1, -1, 54, 0, 0, 0}, {-1, -1, -1, -1, 55, 0, 0, 0}, {-1, -1, -1, -1, 56, 0, 0, 0},
        {-1, -1, -1, -1, 57, 0, 0, 0}, {-1, -1, -1, -1, 35, 0, 0, 0}, {-1, -1, -1, -1, 42, 0, 0, 0},
        {-1, -1, -1, -1, -6, 0, 0, 0}, {-1, -1, -1, -1, -7, 0, 0, 0}
    };

    /**
     * Called only by getInstance. It stores gameEngine in the static engine field, which every key
     * press and release in this class goes through.
     */
    private TouchMenu(GameEngine gameEngine) {
        lastScreen = -1;
        lastOption = -1;
        pendingScreen = -1;
        screenChanged = true;
        // One flag per itemTable row; queueItemAction and updateMenu both loop over exactly 14
        // entries.
        actionQueued = new boolean[14];
        delayActive = false;
        delayTicks = -1;
        delayKind = 0;
        framesLeft = 0;
        busy = false;
        delayItem = -1;
        delayValue = -1;
        delayMask = 0;
        listRegions = new int[200];
        listSpare = 0;
        delayParam = 0;
        gridRegions = new int[180];
        gridSpare = 0;
        showLeftSoftKey = false;
        showBackSoftKey = false;
        skipBackdrop = false;
        touchMode = -1;
        TouchMenu.engine = gameEngine;
        touchX = -9999;
        touchY = -9999;
    }

    /**
     * Packs a point into a new two-element array with x first; setTouchDown unpacks it again.
     */
    public static int[] newPoint(int x, int y) {
        return new int[] {
            x, y
        };
    }

    /**
     * Tests the point against every enabled item (state above 0) in table order and drives keys by
     * touch type. Type 0 holds its key while the touch stays inside, type 1 fires on mode 1, and
     * type 2 fires on mode 2. When an item fires it calls resetTouchState, so touchMode becomes -1
     * and the remaining rows, and the list and grid routing that follow, see no touch. Where rows
     * overlap, the lower index therefore wins. The x and y parameters keep their values for the
     * rest of the loop.
     */
    private void dispatchButtonTouch(int x, int y) {
        if (touchMode != -1) {
            for (int item = 0; item < itemTable.length; item++) {
                int type = itemTable[item][6];
                if (TouchMenu.isItemEnabled(item)) {
                    switch (type) {
                    case 0:
                        // Both edges count as inside: an item at x 100 with width 50 takes every x
                        // from 100 through 150.
                        if (x >= itemTable[item][0] && x <= itemTable[item][0] + itemTable[item][2] && y >= itemTable[item][1] && y <= itemTable[item][1] + itemTable[item][3]) {
                            // Mode 1 inside a type 0 item ends the hold. The key is released at
                            // once rather than through the queue, and the item returns to idle.
                            if (touchMode == 1) {
                                int key = itemTable[item][4];
                                engine.releaseKey(key);
                                touchMode = -1;
                                itemTable[item][5] = 1;
                                this.resetTouchState();
                            } else if (touchMode == 2 || touchMode == 0) {
                                // The press is sent only on the change into state 2, so a touch
                                // held over several frames sends one press for as long as the
                                // state stays 2.
                                if (itemTable[item][5] != 2) {
                                    int key = itemTable[item][4];
                                    engine.pressKey(key);
                                }
                                itemTable[item][5] = 2;
                            }
                        } else {
                            // Leaving the rectangle while pressed sends the matching release, so
                            // sliding off a held button lets its key go.
                            if (itemTable[item][5] == 2) {
                                int key = itemTable[item][4];
                                engine.releaseKey(key);
                            }
                            itemTable[item][5] = 1;
                        }
                        break;
                    case 1:
                        if (x >= itemTable[item][0] && x <= itemTable[item][0] + itemTable[item][2] && y >= itemTable[item][1] && y <= itemTable[item][1] + itemTable[item][3]) {
                            if (touchMode == 1) {
                                // A positive delay column defers the press. updateMenu counts
                                // delayTicks down and then presses the key, resets the touch, sets
                                // the state to 1 and queues the release; mask 7 with value 1
                                // selects all of these steps.
                                if (itemTable[item][7] > 0) {
                                    delayActive = true;
                                    delayKind = 1;
                                    delayTicks = itemTable[item][7];
                                    delayItem = item;
                                    delayValue = 1;
                                    delayMask = 7;
                                } else {
                                    // Fires immediately: the key is pressed now, its release is
                                    // queued for the next updateMenu, and the item returns to
                                    // idle.
                                    int key = itemTable[item][4];
                                    engine.pressKey(key);
                                    resetTouchState();
                                    itemTable[item][5] = 1;
                                    queueItemAction(itemTable[item][4]);
                                }
                            } else if (touchMode == 2 || touchMode == 0) {
                                // Modes 0 and 2 only mark the item as pressed. Nothing is sent
                                // until a mode 1 touch lands inside it.
                                itemTable[item][5] = 2;
                            }
                        } else {
                            // A touch anywhere else clears the pressed look of type 1 items
                            // without sending any key.
                            itemTable[item][5] = 1;
                        }
                        break;
                    case 2:
                        // ignores touches inside the area of item 12
                        if (x >= itemTable[item][0] && x <= itemTable[item][0] + itemTable[item][2] && y >= itemTable[item][1] && y <= itemTable[item][1] + itemTable[item][3]
                                && (x <= itemTable[12][0] || y >= itemTable[12][1] + itemTable[12][3])) {
                            // Type 2 fires on mode 2, the same mode that marks it pressed, so it
                            // acts without waiting for a mode 1 touch.
                            if (touchMode == 2) {
                                if (itemTable[item][7] > 0) {
                                    delayActive = true;
                                    delayKind = 1;
                                    delayTicks = itemTable[item][7];
                                    delayItem = item;
                                    delayValue = 1;
                                    delayMask = 7;
                                } else {
                                    int key = itemTable[item][4];
                                    engine.pressKey(key);
                                    resetTouchState();
                                    queueItemAction(itemTable[item][4]);
                                    itemTable[item][5] = 1;
                                }
                            }
                            // After an immediate fire, resetTouchState has already set touchMode
                            // to -1, so this check fails and the state stays 1. After a deferred
                            // fire touchMode is still 2, so the item shows pressed until the delay
                            // runs out.
                            if (touchMode == 2 || touchMode == 0) {
                                itemTable[item][5] = 2;
                            }
                        } else {
                            itemTable[item][5] = 1;
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    /**
     * Finds the first list region that holds the point, with left and top inclusive and right and
     * bottom exclusive, then acts by touchMode. Modes 0 and 2 select the region; mode 1 confirms
     * it only if it is already selected. Returns the region index, or -1 when touchMode is -1 or
     * nothing matched. A miss with a live touch calls resetSelectionState, but the early return on
     * mode -1 leaves the selection alone.
     */
    private int dispatchListTouch(int x, int y) {
        if (touchMode != -1) {
            int index = 0;
            int offset = 0;
            while (true) {
                // Regions are scanned in registration order, so where regions overlap, the one
                // added first wins; offset advances by the five-int stride on each pass.
                if (index >= listCount) {
                    index = -1;
                    break;
                }
                int left = listRegions[offset];
                int top = listRegions[offset + 1];
                int width = listRegions[offset + 2];
                int height = listRegions[offset + 3];
                offset += 5;
                if (x >= left && y >= top && x < left + width && y < top + height) {
                    break;
                }
                ++index;
            }
            if (index >= 0) {
                switch (touchMode) {
                case 0:
                case 2:
                    selectedListIndex = index;
                    applySelection(index);
                    return index;
                case 1:
                    // Confirming takes two steps: a mode 0 or 2 hit selects a region, then a mode
                    // 1 hit on the same index presses its key. A mode 1 hit on any other index
                    // cancels the touch instead.
                    if (selectedListIndex == index) {
                        int left = listRegions[index * 5];
                        int top = listRegions[index * 5 + 1];
                        int width = listRegions[index * 5 + 2];
                        int height = listRegions[index * 5 + 3];
                        // The press needs touchX and touchY strictly inside the region on all four
                        // sides.
                        if (touchX > left && touchY > top && touchX < left + width && touchY < top + height) {
                            applyPressValue(index);
                            // Regions built by addListRegionsFromFrame carry key 53.
                            // queueItemAction marks row 5, whose key column is 53, so the next
                            // updateMenu releases the key and clears touchMode.
                            int key = listRegions[index * 5 + 4];
                            engine.pressKey(key);
                            // A key that matches no itemTable row, such as the -1 used by the
                            // cells on screen 59, queues nothing. touchMode is then left at 1
                            // rather than cleared by the next updateMenu.
                            queueItemAction(listRegions[index * 5 + 4]);
                        }
                        return index;
                    }
                    // A mode 1 touch on a region other than the selected one drops the touch
                    // without selecting or pressing anything.
                    resetTouchState();
                    return index;
                default:
                    return index;
                }
            }
            // Reached only when a live touch hit no region. This also happens on screens that
            // register no list regions but still route the list, such as 57 and 48, where it
            // clears mapIndex or packChanged before the grid routing that follows can set them
            // again.
            resetSelectionState();
            return index;
        }
        return -1;
    }

    /**
     * Grid counterpart of dispatchListTouch. It uses the same select-then-confirm flow over quads
     * tested with isInsideQuad, with selectedGridIndex in place of selectedListIndex, a nine-int
     * stride, and the key taken from the ninth int of each entry.
     */
    private int dispatchGridTouch(int x, int y) {
        if (touchMode != -1) {
            int index = 0;
            int offset = 0;
            while (true) {
                if (index >= gridCount) {
                    index = -1;
                    break;
                }
                int x0 = gridRegions[offset];
                int y0 = gridRegions[offset + 1];
                int x1 = gridRegions[offset + 2];
                int y1 = gridRegions[offset + 3];
                int x2 = gridRegions[offset + 4];
                int y2 = gridRegions[offset + 5];
                int x3 = gridRegions[offset + 6];
                int y3 = gridRegions[offset + 7];
                offset += 9;
                // The first quad in registration order that contains the point wins; a point
                // exactly on a quad's outer edge belongs to no quad.
                if (isInsideQuad(x0, y0, x1, y1, x2, y2, x3, y3, x, y)) {
                    break;
                }
                ++index;
            }
            if (index >= 0) {
                switch (touchMode) {
                case 0:
                case 2:
                    selectedGridIndex = index;
                    applySelection(index);
                    break;
                case 1:
                    // The press happens only when the mode 1 touch falls inside the quad selected
                    // earlier; a touch on any other quad drops the touch.
                    if (selectedGridIndex == index) {
                        int x0 = gridRegions[index * 9];
                        int y0 = gridRegions[index * 9 + 1];
                        int x1 = gridRegions[index * 9 + 2];
                        int y1 = gridRegions[index * 9 + 3];
                        int x2 = gridRegions[index * 9 + 4];
                        int y2 = gridRegions[index * 9 + 5];
                        int x3 = gridRegions[index * 9 + 6];
                        int y3 = gridRegions[index * 9 + 7];
                        if (isInsideQuad(x0, y0, x1, y1, x2, y2, x3, y3, touchX, touchY)) {
                            applyPressValue(index);
                            int key = gridRegions[index * 9 + 8];
                            engine.pressKey(key);
                            queueItemAction(gridRegions[index * 9 + 8]);
                        }
                        break;
                    }
                    resetTouchState();
                    break;
                default:
                    break;
                }
            } else {
                resetSelectionState();
            }
            return index;
        }
        return -1;
    }

    /**
     * Creates the single instance lazily on the first call and keeps that call's engine. Later
     * calls return the same object and do not replace the engine.
     */
    public static TouchMenu getInstance(GameEngine gameEngine) {
        if (TouchMenu.instance == null) {
            TouchMenu.instance = new TouchMenu(gameEngine);
        }
        return TouchMenu.instance;
    }

    /**
     * Adds one list region, keyed 53, for each rectangle the sprite defines for the frame, each
     * offset by x and y. A frame with no rectangles adds one region from its measured bounds
     * instead. Each region takes the next index, so a frame with three rectangles uses three
     * indices and shifts the index of every region added after it.
     */
    private void addListRegionsFromFrame(Sprite sprite, int frame, int x, int y) {
        int[] rect = new int[4];
        sprite.measureBounds(rect, frame, x, y, 0);
        if (sprite.getRectCount(frame) > 0) {
            for (int i = 0; i < sprite.getRectCount(frame); i++) {
                int[] part = new int[4];
                sprite.getFrameRect(frame, i, part, 0);
                // Frame rectangles are relative to the draw position, so only the corner is
                // offset; width and height pass through unchanged.
                rect[0] = part[0] + x;
                rect[1] = part[1] + y;
                rect[2] = part[2];
                rect[3] = part[3];
                addListRegion(rect[0], rect[1], rect[2], rect[3], 53);
            }
        } else {
            int[] bounds = new int[4];
            sprite.measureBounds(bounds, frame, x, y, 0);
            rect[0] = bounds[0];
            rect[1] = bounds[1];
            // The subtraction turns corners into a size: bounds of 100, 40, 180, 90 become an 80
            // by 50 region at 100, 40.
            rect[2] = bounds[2] - bounds[0];
            rect[3] = bounds[3] - bounds[1];
            addListRegion(rect[0], rect[1], rect[2], rect[3], 53);
        }
    }

    /**
     * Shorthand for the six-argument form that keys every quad 53.
     */
    private void addGridRegionsFromFrame(Sprite sprite, int frame, int x, int y, int slant) {
        addGridRegionsFromFrame(sprite, frame, x, y, slant, 53);
    }

    // registers each rectangle as a quad whose top edge is shifted right by slant
    private void addGridRegionsFromFrame(Sprite sprite, int frame, int x, int y, int slant, int key) {
        int[] rect = new int[4];
        sprite.measureBounds(rect, frame, x, y, 0);
        if (sprite.getRectCount(frame) > 0) {
            for (int i = 0; i < sprite.getRectCount(frame); i++) {
                int[] part = new int[4];
                sprite.getFrameRect(frame, i, part, 0);
                rect[0] = part[0] + x;
                rect[1] = part[1] + y;
                rect[2] = part[2];
                rect[3] = part[3];
                // With a rectangle at 100, 50 of size 80 by 40 and a slant of 13, the corners are
                // (113,50), (193,50), (180,90) and (100,90). The top edge moves right while the
                // bottom edge stays in place.
                int topLeftX = rect[0] + slant;
                int top = rect[1];
                int topRightX = topLeftX + rect[2];
                int left = rect[0];
                int bottom = top + rect[3];
                // The corners go top-left, top-right, bottom-right, bottom-left, and isInsideQuad
                // splits the quad along the diagonal from top-left to bottom-right.
                addGridRegion(topLeftX, top, topRightX, top, left + rect[2], bottom, left, bottom, key);
            }
        } else {
            int[] bounds = new int[4];
            sprite.measureBounds(bounds, frame, x, y, 0);
            rect[0] = bounds[0];
            rect[1] = bounds[1];
            rect[2] = bounds[2] - bounds[0];
            rect[3] = bounds[3] - bounds[1];
            int topLeftX = rect[0] + slant;
            int top = rect[1];
            int topRightX = topLeftX + rect[2];
            int topRightY = rect[1];
            int left = rect[0];
            int bottom = top + rect[3];
            addGridRegion(topLeftX, top, topRightX, topRightY, left + rect[2], bottom, left, bottom, key);
        }
    }

    /**
     * Only records the flags. Items 12 and 13 do not change until placeSoftKeys reads them.
     */
    private void setSoftKeysShown(boolean leftSoftKey, boolean backSoftKey) {
        showLeftSoftKey = leftSoftKey;
        showBackSoftKey = backSoftKey;
    }

    /**
     * Places itemTable row item over a sprite frame drawn at x, y and enables it with the given
     * touch type. When the frame has several rectangles, each pass overwrites rect, so the button
     * covers the last one; with no rectangles it covers the measured bounds.
     */
    public final void setButtonFromFrame(int item, Sprite sprite, int frame, int x, int y, int type) {
        int[] rect = new int[4];
        sprite.measureBounds(rect, frame, x, y, 0);
        if (sprite.getRectCount(frame) > 0) {
            for (int i = 0; i < sprite.getRectCount(frame); i++) {
                int[] part = new int[4];
                sprite.getFrameRect(frame, i, part, 0);
                rect[0] = part[0] + x;
                rect[1] = part[1] + y;
                rect[2] = part[2];
                rect[3] = part[3];
            }
        } else {
            int[] bounds = new int[4];
            sprite.measureBounds(bounds, frame, x, y, 0);
            rect[0] = bounds[0];
            rect[1] = bounds[1];
            rect[2] = bounds[2] - bounds[0];
            rect[3] = bounds[3] - bounds[1];
        }
        setButtonRect(item, rect[0], rect[1], rect[2], rect[3], type);
    }

    /**
     * Makes item 12 an enabled type 1 button with a zero-size rectangle at the origin. With
     * inclusive hit tests, that rectangle covers only the point (0, 0).
     */
    private void setBackdropItem(int item, int x, int y, int width, int height) {
        setButtonRect(12, 0, 0, 0, 0, 1);
    }

    /**
     * Writes the position and size, sets the state to idle (1, which also enables the item) and
     * sets the touch type. The key and delay columns are left untouched, so each row keeps the key
     * from itemTable's initializer.
     */
    private static void setButtonRect(int item, int x, int y, int width, int height, int type) {
        itemTable[item][0] = x;
        itemTable[item][1] = y;
        itemTable[item][2] = width;
        itemTable[item][3] = height;
        itemTable[item][5] = 1;
        itemTable[item][6] = type;
    }

    /**
     * Appends one quad and its key at gridCount * 9, then advances gridCount.
     */
    private void addGridRegion(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int key) {
        if (gridCount < 40) {
            final int offset = gridCount * 9;
            gridRegions[offset] = x0;
            gridRegions[offset + 1] = y0;
            gridRegions[offset + 2] = x1;
            gridRegions[offset + 3] = y1;
            gridRegions[offset + 4] = x2;
            gridRegions[offset + 5] = y2;
            gridRegions[offset + 6] = x3;
            gridRegions[offset + 7] = y3;
            gridRegions[offset + 8] = key;
            ++gridCount;
        }
    }

    // true if the point lies strictly inside the triangle (x0,y0) (x1,y1) (x2,y2)
    private boolean isInsideTriangle(int x0, int y0, int x1, int y1, int x2, int y2, int px, int py) {
        // Each crossProduct tells which side of an edge the point is on. Requiring positive
        // products for the edge pairs 0-1 with 1-2 and 1-2 with 2-0 means all three signs agree,
        // which works for either winding. For example, the triangle (0,0), (10,0), (0,10) with the
        // point (2,2) gives 20, 60 and 20, so the point is inside.
        return TouchMenu.crossProduct(x0, y0, x1, y1, px, py) * TouchMenu.crossProduct(x1, y1, x2, y2, px, py) > 0L && TouchMenu.crossProduct(x1, y1, x2, y2, px, py) * TouchMenu.crossProduct(x2, y2, x0, y0, px, py) > 0L;
    }

    private boolean isInsideQuad(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int px, int py) {
        // The quad is split into triangles 0-1-2 and 3-0-2, which share the diagonal from corner 0
        // to corner 2, and the point counts if either triangle holds it.
        return this.isInsideTriangle(x0, y0, x1, y1, x2, y2, px, py) || this.isInsideTriangle(x3, y3, x0, y0, x2, y2, px, py);
    }

    public static void resetItemState(int item) {
        // State 0 disables the row: isItemEnabled then fails and dispatchButtonTouch skips it
        // until setButtonRect enables it again.
        itemTable[item][5] = 0;
    }

    public static boolean isItemActive(int item) {
        // True while the row shows pressed (state 2), which a mode 0 or 2 touch inside a type 0, 1
        // or 2 item sets.
        return itemTable[item][5] == 2;
    }

    /**
     * Maps a list or grid index to the selection field of the current screen and sets
     * touchHighlight. Screens 37, 6, 7, 8, 5, 20, 71, 4, 69, 24, 17, 68 and 59 play sound 2, 17
     * only when the stored index actually changes, so holding a finger on one entry plays it once.
     */
    private static void applySelection(int index) {
        GameEngine.touchHighlight = true;
        if (GameEngine.currentScreen == 3) {
            if (index == 0) {
                GameEngine.confirmYes = true;
            } else if (index == 1) {
                GameEngine.confirmYes = false;
            }
        } else if (GameEngine.currentScreen == 22 || GameEngine.currentScreen == 15) {
            GameEngine.menuIndex = index;
        } else if (GameEngine.currentScreen == 16) {
            GameEngine.slotIndex = index;
        } else if (GameEngine.currentScreen == 11) {
            // Screen 11 reads the index row by row over 8 columns: index 13 gives column 5, row 1.
            GameEngine.gridColumn = index % 8;
            GameEngine.gridRow = index / 8;
            GameEngine.gridConfirmed = false;
        } else if (GameEngine.currentScreen == 25) {
            GameEngine.listIndex = index;
        } else if (GameEngine.currentScreen == 37 || GameEngine.currentScreen == 6 || GameEngine.currentScreen == 7 || GameEngine.currentScreen == 8 || GameEngine.currentScreen == 5 || GameEngine.currentScreen == 20 || GameEngine.currentScreen == 71 || GameEngine.currentScreen == 4 || GameEngine.currentScreen == 69) {
            if (GameEngine.listIndex != index) {
                GameEngine.playSound(2, 17);
            }
            GameEngine.listIndex = index;
        } else if (GameEngine.currentScreen == 57) {
            GameEngine.mapIndex = index;
        } else if (GameEngine.currentScreen == 19) {
            // Without the extended roster, indices of 5 and above shift up by one, which skips
            // page 5; with 9 regions registered, touching region 8 selects page 9. Pages of 10 and
            // above are taken only when bonusUnlocked is set.
            if (!GameEngine.rosterExtended && index >= 5) {
                ++index;
            }
            if (index < 10) {
                GameEngine.pageIndex = index;
            } else if (GameEngine.bonusUnlocked) {
                GameEngine.pageIndex = index;
            }
        } else if (GameEngine.currentScreen == 24) {
            // Region indices count from the first visible choice, so listOffset is added; the
            // branch for a listOffset of 0 gives the same sum.
            if (GameEngine.listIndex != GameEngine.listOffset + index) {
                GameEngine.playSound(2, 17);
            }
            if (GameEngine.listOffset == 0) {
                GameEngine.listIndex = index;
            } else {
                GameEngine.listIndex = GameEngine.listOffset + index;
            }
        } else if (GameEngine.currentScreen == 17) {
            if (GameEngine.itemIndex != index) {
                GameEngine.playSound(2, 17);
            }
            GameEngine.itemIndex = index;
        } else if (GameEngine.currentScreen == 68) {
            if (GameEngine.shopIndex != index) {
                GameEngine.playSound(2, 17);
            }
            GameEngine.shopIndex = index;
        } else if (GameEngine.currentScreen == 48 || GameEngine.currentScreen == 67) {
            GameEngine.packIndex = index;
            // packChanged is set true only by the touch that first moves to a new pack; further
            // touches on the same pack set it false.
            if (index != GameEngine.lastPackIndex) {
                GameEngine.lastPackIndex = GameEngine.packIndex;
                GameEngine.packChanged = true;
            } else {
                GameEngine.packChanged = false;
            }
        } else if (GameEngine.currentScreen == 59) {
            // Screen 59 selects only on tab 6 and only for indices inside the current category's
            // entry array, so cells past its end are ignored.
            if (GameEngine.currentTab == 6 && index < GameEngine.tabEntries[GameEngine.currentCategory].length) {
                GameEngine.previousEntry = GameEngine.currentEntry;
                GameEngine.currentEntry = index;
                if (GameEngine.previousEntry != GameEngine.currentEntry) {
                    GameEngine.playSound(2, 17);
                    GameEngine.entryChanged = true;
                }
            }
        }
    }

    /**
     * Applies a confirmed press, meaning a mode 1 touch on the region already selected. Unlike
     * applySelection it plays no sound and leaves touchHighlight alone, and on screens 16 and 11
     * it sets gridConfirmed.
     */
    private static void applyPressValue(int index) {
        if (GameEngine.currentScreen == 3) {
            if (index == 0) {
                GameEngine.confirmYes = true;
            } else if (index == 1) {
                GameEngine.confirmYes = false;
            }
        } else if (GameEngine.currentScreen == 22 || GameEngine.currentScreen == 15) {
            GameEngine.menuIndex = index;
        } else if (GameEngine.currentScreen == 16) {
            GameEngine.slotIndex = index;
            GameEngine.gridConfirmed = true;
        } else if (GameEngine.currentScreen == 11) {
            GameEngine.gridConfirmed = true;
        } else if (GameEngine.currentScreen == 57) {
            GameEngine.mapIndex = index;
        } else if (GameEngine.currentScreen == 48) {
            GameEngine.packChanged = false;
        }
    }

    /**
     * Marks the first itemTable row whose key column equals key. A key with no matching row queues
     * nothing, and list or grid regions keyed 53 queue row 5.
     */
    private void queueItemAction(int key) {
        for (int i = 0; i < 14; ++i) {
            if (itemTable[i][4] == key) {
                actionQueued[i] = true;
                break;
            }
        }
    }

    private static boolean isItemEnabled(int item) {
        // Any nonzero state, idle (1) or pressed (2), counts as enabled.
        return itemTable[item][5] > 0;
    }

    private static long crossProduct(int x0, int y0, int x1, int y1, int px, int py) {
        // Gives twice the signed area of the triangle formed by the edge (x0,y0)-(x1,y1) and the
        // point: its sign gives the side, and 0 means the point is on the line. The arithmetic
        // runs in int and is widened to long only on return.
        return (py - y0) * (x1 - x0) - (px - x0) * (y1 - y0);
    }

    /**
     * Appends one region at listCount * 5. Once 40 regions exist, further calls are dropped
     * without notice.
     */
    private void addListRegion(int x, int y, int width, int height, int key) {
        if (listCount < 40) {
            final int offset = listCount * 5;
            listRegions[offset] = x;
            listRegions[offset + 1] = y;
            listRegions[offset + 2] = width;
            listRegions[offset + 3] = height;
            listRegions[offset + 4] = key;
            ++listCount;
        }
    }

    /**
     * Writes column 7 of a layout element: activeValue while the item shows pressed and
     * normalValue otherwise, each cast to short. Callers run it every frame, so the element keeps
     * following the button's state.
     */
    public static void setItemFrame(int item, int layout, int element, int normalValue, int activeValue) {
        short[][] array = (short[][])GameEngine.layouts[layout];
        if (TouchMenu.isItemActive(item)) {
            array[element][7] = (short)activeValue;
        } else {
            array[element][7] = (short)normalValue;
        }
    }

    /**
     * Registers items 2 and 8 over frame 8 of sprites[8] at layout 22 elements 10 and 11, then
     * shows only the back key.
     */
    private void layoutSoundMenu() {
        short[][] elements = (short[][])GameEngine.layouts[22];
        setButtonFromFrame(2, GameEngine.sprites[8], 8, elements[10][2], elements[10][3], 1);
        setButtonFromFrame(8, GameEngine.sprites[8], 8, elements[11][2], elements[11][3], 1);
        setSoftKeysShown(false, true);
        placeSoftKeys();
    }

    /**
     * Buttons are routed before the list, so a button that fires clears touchMode and the list
     * routing then does nothing.
     */
    private void refreshMenuState() {
        this.routeButtonTouch();
        this.routeListTouch();
    }

    /**
     * Builds the same layout as the non-page-3 branch of screen 48 and adds item 5 over frame 0 of
     * sprites[53]. Item 5's x adds the whole width beyond 800 but its y adds only half the extra
     * height, so it is anchored right and centred vertically: on an 854 by 480 canvas it is drawn
     * at 594, 340.
     */
    private void layoutMainPanel() {
        short[][] elements = (short[][])GameEngine.layouts[9];
        setSoftKeysShown(false, true);
        setButtonFromFrame(5, GameEngine.sprites[53], 0, GLLib.getCanvasWidth() - 800 + 540, (GLLib.getCanvasHeight() - 480 >> 1) + 340, 1);
        placeSoftKeys();
        // Quads keyed -1 match no itemTable row, so touching them selects a pack without queueing
        // any release.
        addGridRegionsFromFrame(GameEngine.sprites[122], 1, elements[4][2], elements[4][3], 13, -1);
        // getCanvasWidth() - 800 >> 1 parses as (getCanvasWidth() - 800) >> 1, because shift binds looser than
        // subtraction. With getCanvasWidth() at 854 this gives 27 + 70 = 97.
        setButtonRect(4, (GLLib.getCanvasWidth() - 800 >> 1) + 70,  114, 216, 100, 1);
        setButtonRect(6, (GLLib.getCanvasWidth() - 800 >> 1) + 500, 114, 216, 100, 1);
    }

    /**
     * Routes in the fixed order buttons, list, grid, and then refreshes the HUD. The list comes
     * before the grid because a list miss resets the selection, which the grid routing may then
     * set again.
     */
    private void processAllTouches() {
        this.routeButtonTouch();
        this.routeListTouch();
        this.routeGridTouch();
        this.updateHudButtons();
    }

    /**
     * Drops any pending touch, hides both soft keys and makes item 5 cover the whole canvas.
     */
    private void layoutFullscreenPanel() {
        this.resetTouchState();
        setSoftKeysShown(false, false);
        placeSoftKeys();
        setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
    }

    private void layoutOverlay() {
        setSoftKeysShown(false, true);
        setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
        placeSoftKeys();
    }

    /**
     * Runs every frame. While item 13 shows pressed, item 5 is disabled so the whole-canvas button
     * does not also take the touch; otherwise item 5 is registered again, which resets its state
     * to 1. When exitPending is set, the left soft key is shown instead and item 5 stays disabled.
     */
    private void layoutTransition() {
        if (!GameEngine.exitPending) {
            if (TouchMenu.isItemActive(13)) {
                TouchMenu.resetItemState(5);
            } else {
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
            }
        } else {
            setSoftKeysShown(true, false);
            placeSoftKeys();
            TouchMenu.resetItemState(5);
        }
        this.routeButtonTouch();
        this.routeListTouch();
    }

    /**
     * placeSoftKeys runs before the flags are chosen, so it applies the flags cleared by the
     * rebuild; case 69 calls placeSoftKeys again afterwards, which shows the back key unless
     * previousScreen is 0. Each store entry i adds frame i + 11 of sprites[121] at layout 17
     * element i + 16.
     */
    private void layoutItemList() {
        int i = 0;
        placeSoftKeys();
        if (GameEngine.previousScreen == 0) {
            setSoftKeysShown(false, false);
        } else {
            setSoftKeysShown(false, true);
        }
        short[][] elements = (short[][])GameEngine.layouts[17];
        for (; i < GameEngine.storeEntries.length; i++) {
            addListRegionsFromFrame(GameEngine.sprites[121], i + 11, elements[i + 16][2], elements[i + 16][3]);
        }
    }

    /**
     * Same button-then-list routing as refreshMenuState.
     */
    private void refreshTouchState() {
        this.routeButtonTouch();
        this.routeListTouch();
    }

    private void layoutDialogFrame() {
        setSoftKeysShown(false, false);
        placeSoftKeys();
        setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
    }

    /**
     * Adds two list rows: index 0 is layout 28 element 21 and index 1 is element 22.
     */
    private void layoutPopupLines() {
        short[][] elements = (short[][])GameEngine.layouts[28];
        addListRegionsFromFrame(GameEngine.sprites[23], 95, elements[21][2], elements[21][3]);
        addListRegionsFromFrame(GameEngine.sprites[23], 95, elements[22][2], elements[22][3]);
        setSoftKeysShown(false, true);
        placeSoftKeys();
    }

    private void refreshPanelState() {
        this.routeButtonTouch();
        this.routeListTouch();
    }

    /**
     * Items 4 and 6 sit over frame 8 of sprites[8] at layout 29 elements 17 and 18.
     */
    private void layoutRewardPanel() {
        short[][] elements = (short[][])GameEngine.layouts[29];
        setButtonFromFrame(4, GameEngine.sprites[8], 8, elements[17][2], elements[17][3], 1);
        setButtonFromFrame(6, GameEngine.sprites[8], 8, elements[18][2], elements[18][3], 1);
        setSoftKeysShown(false, true);
        placeSoftKeys();
    }

    private void refreshCursorState() {
        this.routeButtonTouch();
        this.routeListTouch();
    }

    private void layoutFadePanel() {
        setSoftKeysShown(false, false);
        placeSoftKeys();
        setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
    }

    private void layoutFullScreen() {
        setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
    }

    private void layoutLowerPanel() {
        // Adds two rows 60 pixels apart, centred horizontally; on an 800 by 480 canvas they are at
        // x 400, y 244 and 304.
        int base = (GLLib.getCanvasHeight() - 480 >> 1) + 244;
        addListRegionsFromFrame(GameEngine.sprites[23], 95, (GLLib.getCanvasWidth() - 800 >> 1) + 400, base);
        addListRegionsFromFrame(GameEngine.sprites[23], 95, (GLLib.getCanvasWidth() - 800 >> 1) + 400, base + 60);
        setSoftKeysShown(false, false);
        placeSoftKeys();
    }

    private void refreshListState() {
        this.routeButtonTouch();
        this.routeListTouch();
    }

    /**
     * Clears the current screen's selection after a live touch that missed every list or grid
     * region. On screen 16 it calls setElementFlag for slotIndex + 18 and slotIndex + 22 before
     * clearing slotIndex, so those calls must stay ahead of the reset.
     */
    private static void resetSelectionState() {
        GameEngine.touchHighlight = false;
        if (GameEngine.currentScreen == 37 || GameEngine.currentScreen == 6 || GameEngine.currentScreen == 7 || GameEngine.currentScreen == 8 || GameEngine.currentScreen == 25 || GameEngine.currentScreen == 5 || GameEngine.currentScreen == 20 || GameEngine.currentScreen == 71 || GameEngine.currentScreen == 4 || GameEngine.currentScreen == 69) {
            GameEngine.listIndex = -1;
        } else if (GameEngine.currentScreen == 16) {
            GameEngine.setElementFlag(1, GameEngine.slotIndex + 18, true);
            GameEngine.setElementFlag(1, GameEngine.slotIndex + 22, true);
            GameEngine.slotIndex = -1;
            GameEngine.refreshLayout();
        } else if (GameEngine.currentScreen == 15) {
            GameEngine.menuIndex = -1;
            GameEngine.actionAvailable = false;
            GameEngine.refreshLayout();
        } else if (GameEngine.currentScreen == 57) {
            GameEngine.mapIndex = -1;
        } else if (GameEngine.currentScreen == 19) {
            GameEngine.pageIndex = -1;
        } else if (GameEngine.currentScreen == 24) {
            GameEngine.listIndex = -1;
        } else if (GameEngine.currentScreen == 17) {
            GameEngine.itemIndex = -1;
        } else if (GameEngine.currentScreen == 68) {
            GameEngine.shopIndex = -1;
        } else if (GameEngine.currentScreen == 48) {
            GameEngine.packChanged = false;
        } else if (GameEngine.currentScreen == 59 && GameEngine.currentTab == 6) {
            GameEngine.entryChanged = false;
        }
    }

    /**
     * Returns touch handling to idle: with touchMode at -1 every dispatcher returns at once, and
     * framesLeft at -1 still passes updateMenu's routing check.
     */
    private void resetTouchState() {
        this.touchX = -9999;
        this.touchY = -9999;
        this.touchMode = -1;
        this.framesLeft = -1;
    }

    private void routeButtonTouch() {
        this.dispatchButtonTouch(this.touchX, this.touchY);
    }

    /**
     * Forgets all list regions and the list selection. The array itself is not cleared, because
     * listCount bounds every read.
     */
    private void resetItemList() {
        this.listCount = 0;
        selectedListIndex = -1;
        this.listSpare = 0;
    }

    private int routeListTouch() {
        return this.dispatchListTouch(this.touchX, this.touchY);
    }

    /**
     * Per-frame HUD sync for screens 48 and 67. It moves layout 9 element 59 to the x of element
     * packIndex + 60 and mirrors items 4 and 6 into elements 32 and 34. It sets actionAvailable
     * only while item 0 or 5 shows pressed and the current game mode is available.
     */
    private void updateHudButtons() {
        GameEngine.setElementX(9, 59, ((short[][])GameEngine.layouts[9])[GameEngine.packIndex + 60][2]);
        setItemFrame(4, 9, 32, 8, 9);
        setItemFrame(6, 9, 34, 10, 11);
        if ((TouchMenu.isItemActive(0) || TouchMenu.isItemActive(5)) && GameEngine.isModeAvailable(GameEngine.gameMode)) {
            GameEngine.actionAvailable = true;
        } else {
            GameEngine.actionAvailable = false;
        }
        // On shop page 3, item 5's pressed state picks the value of layout 8 element 3.
        if (GameEngine.shopPage == 3) {
            setItemFrame(5, 8, 3, 2, 1);
        }
    }

    private int routeGridTouch() {
        return this.dispatchGridTouch(this.touchX, this.touchY);
    }

    /**
     * Registers item 12 when showLeftSoftKey is set and item 13 when showBackSoftKey is set, and disables
     * each otherwise. Each call registers the same rectangles again, so calling it twice gives the
     * same result. Set the flags first, because a call made before setSoftKeysShown uses the previous
     * flags.
     */
    private void placeSoftKeys() {
        // With skipBackdrop clear, item 12 uses frame 0 of sprites[8] drawn at (0, canvas height).
        // Screens 31 to 35, 39 and 40 instead use frame 114 of sprites[20] at layout 11 element
        // 43.
        if (!this.skipBackdrop) {
            if (this.showLeftSoftKey) {
                if (GameEngine.currentScreen != 35 && GameEngine.currentScreen != 31 && GameEngine.currentScreen != 39 && GameEngine.currentScreen != 34 && GameEngine.currentScreen != 40 && GameEngine.currentScreen != 33 && GameEngine.currentScreen != 32) {
                    this.setButtonFromFrame(12, GameEngine.sprites[8], 0, 0, GLLib.getCanvasHeight(), 1);
                } else {
                    short[][] elements = (short[][])GameEngine.layouts[11];
                    this.setButtonFromFrame(12, GameEngine.sprites[20], 114, elements[43][2], elements[43][3], 1);
                }
            } else {
                resetItemState(12);
            }
        } else if (this.showLeftSoftKey) {
            this.setBackdropItem(12, 0, 0, 0, 0);
        } else {
            resetItemState(12);
            this.skipBackdrop = false;
        }
        if (this.showBackSoftKey) {
            // Item 13 uses frame 4 of sprites[8] drawn at the canvas's bottom-right corner, so it
            // follows the canvas size.
            this.setButtonFromFrame(13, GameEngine.sprites[8], 4, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
        } else {
            resetItemState(13);
        }
    }

    /**
     * Stores the point and sets touchMode to 1, the mode that fires type 1 buttons and confirms
     * list and grid selections. The touch is handled on the next updateMenu that routes touches.
     */
    final void setTouchDown(int x, int y) {
        int[] point = newPoint(x, y);
        int pointX = point[0];
        int pointY = point[1];
        this.touchX = pointX;
        this.touchY = pointY;
        this.touchMode = 1;
    }

    /**
     * Per-frame driver. In order, it runs any deferred press, releases keys queued since the last
     * call, rebuilds every target when the screen or its option changed, and then lets the case
     * for lastScreen register targets on a rebuild and route the touch. While a deferred press is
     * counting down, the method returns before any later step, so no release, layout or routing
     * happens during the delay.
     */
    public final void updateMenu() {
        if (this.delayActive) {
            // Worked count: with delayTicks at 3, the calls that bring it to 2, 1 and 0 return
            // early, and the fourth call fires when it reaches -1.
            --this.delayTicks;
            if (this.delayTicks >= 0) {
                return;
            }
            this.delayActive = false;
            if (this.delayKind == 1) {
                int item = this.delayItem;
                int key = itemTable[item][4];
                engine.pressKey(key);
                // With the mask 7 set by dispatchButtonTouch, all three steps run. Because the
                // release loop comes next, the queued key is pressed and released within this
                // single call.
                if ((this.delayMask & 0x1) != 0x0) {
                    this.resetTouchState();
                }
                if ((this.delayMask & 0x2) != 0x0) {
                    itemTable[item][5] = this.delayValue;
                }
                if ((this.delayMask & 0x4) != 0x0) {
                    this.queueItemAction(itemTable[item][4]);
                }
            } else if (this.delayKind == 2) {
                int param = this.delayParam;
                engine.pressKey(param);
                this.queueItemAction(this.delayParam);
            }
        }
        // Releases each key queued since the last call and clears touchMode, so the touch that
        // caused the press is not routed again.
        for (int i = 0; i < 14; ++i) {
            if (this.actionQueued[i]) {
                int key = itemTable[i][4];
                engine.releaseKey(key);
                this.touchMode = -1;
                this.actionQueued[i] = false;
            }
        }
        boolean changed = false;
        int screen = GameEngine.currentScreen;
        int option = -1;
        // A per-screen option that forces a rebuild without a screen change, such as toggling
        // overlayActive on screen 59 or changing shopPage on screen 48. Screens not listed keep
        // the option at -1.
        if (GameEngine.currentScreen == 59) {
            option = (GameEngine.overlayActive ? 1 : 0);
        } else if (GameEngine.currentScreen == 48) {
            option = GameEngine.shopPage;
        } else if (GameEngine.currentScreen == 68) {
            option = (GameEngine.overlayActive ? 0 : 1);
        } else if (GameEngine.currentScreen == 19) {
            option = (GameEngine.bonusUnlocked ? 1 : 0);
        } else if (GameEngine.currentScreen == 67) {
            option = GameEngine.gameMode;
        } else if (GameEngine.currentScreen == 71) {
            option = (GameEngine.overlayActive ? 1 : 0);
        }
        if (screen != this.lastScreen) {
            this.lastScreen = screen;
            changed = true;
        }
        if (option != this.lastOption) {
            this.lastOption = option;
            changed = true;
        }
        if (-1 != this.pendingScreen) {
            this.pendingScreen = -1;
            changed = true;
        }
        this.screenChanged = changed;
        // A rebuild zeroes every itemTable column except the key code, which leaves all items
        // disabled with no rectangle, type 0 and delay 0. It also drops every list and grid
        // region, so the case below must register everything the screen needs.
        if (this.screenChanged) {
            try {
                this.resetTouchState();
                this.resetItemList();
                this.gridCount = 0;
                selectedGridIndex = -1;
                this.gridSpare = 0;
                for (int i = 0; i < itemTable.length; ++i) {
                    for (int j = 0; j < itemTable[i].length; ++j) {
                        if (j != 4) {
                            itemTable[i][j] = 0;
                        }
                    }
                }
                GLLib.clearInput();
                setSoftKeysShown(false, false);
                for (int i = 0; i < itemTable.length; ++i) {
                    TouchMenu.resetItemState(i);
                }
            } catch (Exception ex) {}
        } else {
            // The decrement happens only when nothing changed. A rebuild sets framesLeft to -1
            // through resetTouchState, so routing also runs on the rebuild frame, though touchMode
            // is then -1 and nothing fires.
            --this.framesLeft;
        }
        // Each case registers targets only on the rebuild frame, then routes on every frame that
        // passes the framesLeft check.
        switch (this.lastScreen) {
        case 3: {
            if (this.screenChanged) {
                this.busy = false;
                // Index 0 is the row at y 295 and index 1 the row at y 242, so applySelection's
                // confirmYes true belongs to the lower row.
                addListRegionsFromFrame(GameEngine.sprites[23], 95, 396, 295);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, 396, 242);
                // Both flags are still false after the rebuild, so this call disables items 12 and
                // 13.
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 4: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutLowerPanel();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.refreshListState();
            }
            break;
        }
        case 5: {
            if (this.screenChanged) {
                this.busy = false;
                setSoftKeysShown(false, false);
                placeSoftKeys();
                // These are the same two rows as layoutLowerPanel, registered inline.
                int base = (GLLib.getCanvasHeight() - 480 >> 1) + 244;
                addListRegionsFromFrame(GameEngine.sprites[23], 95, (GLLib.getCanvasWidth() - 800 >> 1) + 400, base);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, (GLLib.getCanvasWidth() - 800 >> 1) + 400, base + 60);
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 6: {
            if (this.screenChanged) {
                this.busy = false;
                setSoftKeysShown(false, false);
                placeSoftKeys();
                int base = (GLLib.getCanvasHeight() - 480 >> 1) + 248;
                // Two columns sit a quarter of getCanvasWidth() either side of centre: with getCanvasWidth() at 800 they
                // land at 200 and 600.
                int quarter = GLLib.getCanvasWidth() >> 2;
                addListRegionsFromFrame(GameEngine.sprites[23], 95, (GLLib.getCanvasWidth() >> 1) - quarter, base);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, quarter + (GLLib.getCanvasWidth() >> 1), base);
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 7:
        case 8: {
            if (this.screenChanged) {
                this.busy = false;
                setSoftKeysShown(false, false);
                placeSoftKeys();
                int base = (GLLib.getCanvasHeight() - 480 >> 1) + 244;
                // Two rows at the horizontal centre, 60 pixels apart; on a 480-high canvas they
                // are at y 244 and 304.
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, base);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, base + 60);
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 9: {
            if (screenChanged) { busy = false;
                // Item 5 of type 1 covers the whole canvas, so any mode 1 touch presses key 53 and
                // queues its release.
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1); placeSoftKeys(); }
            if (framesLeft < 0) { routeButtonTouch(); routeListTouch(); }
            break;
        }
        case 11: {
            if (this.screenChanged) {
                this.busy = false;
                short[][] elements = (short[][])GameEngine.layouts[16];
                // This registers a single list region, so applySelection's column and row split
                // only ever sees index 0 unless frame 2 of sprites[16] has several rectangles.
                addListRegionsFromFrame(GameEngine.sprites[16], 2, elements[2][2], elements[2][3]);
                setSoftKeysShown(true, true);
                placeSoftKeys();
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 12: {
            if (this.screenChanged) {
                this.busy = false;
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // Only buttons are routed here, because no list regions are registered.
                this.routeButtonTouch();
            }
            break;
        }
        case 15: {
            if (screenChanged) { busy = false;
                short[][] elements = (short[][])GameEngine.layouts[15];
                // Grid indices follow registration order: quads from frame 8 of sprites[15] come
                // first, then frame 4 of sprites[122], frame 0 of sprites[53] and frame 3 of
                // sprites[122]. Each frame rectangle adds one index, and applySelection stores the
                // index in menuIndex.
                addGridRegionsFromFrame(GameEngine.sprites[15], 8, elements[1][2], elements[1][3], 54);
                // With the alternate store layout, the frame 4 quads are keyed 53 instead of -1,
                // so only then does confirming them queue a release of row 5's key.
                if (GameConfig.isAltStoreLayout()) {
                    addGridRegionsFromFrame(GameEngine.sprites[122], 4, elements[27][2], elements[27][3], 0);
                } else {
                    addGridRegionsFromFrame(GameEngine.sprites[122], 4, elements[27][2], elements[27][3], 0, -1);
                }
                addGridRegionsFromFrame(GameEngine.sprites[53], 0, elements[2][2], elements[2][3], 0);
                addGridRegionsFromFrame(GameEngine.sprites[122], 3, elements[25][2], elements[25][3], 0);
                setSoftKeysShown(false, false);
                placeSoftKeys();
                placeSoftKeys();
            }
            if (framesLeft < 0) {
                routeButtonTouch(); routeGridTouch();
                // After routing, any menuIndex other than -1 calls previewSelection on every
                // frame, and the SoundPlayer is created on first use.
                if (GameEngine.menuIndex != -1) {
                    if (GameEngine.soundPlayer == null) { GameEngine.soundPlayer = new SoundPlayer(); }
                    GameEngine.previewSelection();
                }
            }
            break;
        }
        case 16: {
            if (this.screenChanged) {
                this.busy = false;
                short[][] elements = (short[][])GameEngine.layouts[1];
                // Quads slanted by 58 from frame 18 of sprites[16]. A mode 0 or 2 hit sets
                // slotIndex, and a confirming mode 1 hit also sets gridConfirmed.
                addGridRegionsFromFrame(GameEngine.sprites[16], 18, elements[16][2], elements[16][3], 58);
                setSoftKeysShown(false, true);
                placeSoftKeys();
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeGridTouch();
            }
            break;
        }
        case 17: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutPopupLines();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.refreshPanelState();
            }
            break;
        }
        case 18: {
            if (this.screenChanged) {
                busy = false;
                layoutRewardPanel();
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.refreshCursorState();
            }
            break;
        }
        case 19: {
            if (this.screenChanged) {
                this.busy = false;
                setSoftKeysShown(false, true);
                this.placeSoftKeys();
                this.resetItemList();
                // On a 480-high canvas the first row is at y 140.
                int yStart = (GLLib.getCanvasHeight() - 480 >> 1) + 140;
                if (!GameEngine.bonusUnlocked) {
                    if (!GameEngine.rosterExtended) {
                        GameEngine.pageCount = 9;
                    } else {
                        GameEngine.pageCount = 10;
                    }
                } else {
                    if (!GameEngine.rosterExtended) {
                        GameEngine.pageCount = 10;
                    } else {
                        GameEngine.pageCount = 11;
                    }
                }
                // two columns; an odd last entry is centred
                for (int j = 0; j < GameEngine.pageCount; ++j) {
                    // Worked example with 9 pages on an 800 by 480 canvas: entry j sits in row j /
                    // 2, with rows 60 pixels apart, at x 200 for even j and x 600 for odd j. Entry
                    // 8 is centred at x 400, y 380.
                    if (GameEngine.pageCount % 2 == 0) {
                        int columnOffset = (j % 2 == 1) ? 200 : -200;
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, columnOffset + (GLLib.getCanvasWidth() >> 1), j / 2 * 60 + yStart);
                    } else if (j < GameEngine.pageCount - 1) {
                        int columnOffset = (j % 2 == 1) ? 200 : -200;
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, columnOffset + (GLLib.getCanvasWidth() >> 1), j / 2 * 60 + yStart);
                    } else {
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, j / 2 * 60 + yStart);
                    }
                }
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
                setItemFrame(2, 17, 10, 12, 13);
                setItemFrame(8, 17, 11, 14, 15);
            }
            break;
        }
        case 20: {
            if (this.screenChanged) {
                this.busy = false;
                setSoftKeysShown(false, false);
                placeSoftKeys();
                // The same pair of centred rows as screens 7 and 8, but starting at y 287 on a
                // 480-high canvas.
                int base = (GLLib.getCanvasHeight() - 480 >> 1) + 287;
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, base);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, base + 60);
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 21: {
            if (this.screenChanged) {
                busy = false;
                short[][] elements = (short[][])GameEngine.layouts[10];
                this.setSoftKeysShown(false, true);
                this.placeSoftKeys();
                // Items 4 and 6 sit over frame 8 of sprites[8] at layout 10 elements 6 and 7, and
                // setItemFrame mirrors their pressed state back into those elements on every
                // frame.
                this.setButtonFromFrame(4, GameEngine.sprites[8], 8, elements[6][2], elements[6][3], 1);
                this.setButtonFromFrame(6, GameEngine.sprites[8], 8, elements[7][2], elements[7][3], 1);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                setItemFrame(4, 10, 6, 8, 9);
                setItemFrame(6, 10, 7, 10, 11);
            }
            break;
        }
        case 22: {
            if (this.screenChanged) {
                this.busy = false;
                // Index 0 is the upper row (offset 203) and index 1 the lower row (offset 266);
                // applySelection writes the index to menuIndex.
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, (GLLib.getCanvasHeight() - 480 >> 1) + 203);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, (GLLib.getCanvasHeight() - 480 >> 1) + 266);
                this.setSoftKeysShown(false, true);
                this.placeSoftKeys();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 24: {
            if (this.screenChanged) {
                this.busy = false;
                // Runs before setSoftKeysShown, so it uses the flags left by the screen-change reset,
                // both false.
                placeSoftKeys();
                this.setSoftKeysShown(false, false);
                int length;
                // The choice count comes from firstChoices when playMode is 0 and playVariant is
                // not 3; otherwise it comes from alternateChoices or standardChoices, depending on
                // useAlternateChoices.
                if (GameEngine.playMode == 0 && GameEngine.playVariant != 3) {
                    length = GameEngine.firstChoices.length;
                } else if (GameEngine.useAlternateChoices) {
                    length = GameEngine.alternateChoices.length;
                } else {
                    length = GameEngine.standardChoices.length;
                }
                for (int k = 0; k < length; ++k) {
                    // Uses the same two-column scheme as screen 19, with rows starting 191 below
                    // the vertical offset. With 5 choices on an 800 by 480 canvas, choice 4 sits
                    // alone at x 400, y 311.
                    if (length % 2 == 0) {
                        int columnOffset = (k % 2 == 1) ? 200 : -200;
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, columnOffset + (GLLib.getCanvasWidth() >> 1), k / 2 * 60 + 191 + (GLLib.getCanvasHeight() - 480 >> 1));
                    } else if (k < length - 1) {
                        int columnOffset = (k % 2 == 1) ? 200 : -200;
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, columnOffset + (GLLib.getCanvasWidth() >> 1), k / 2 * 60 + 191 + (GLLib.getCanvasHeight() - 480 >> 1));
                    } else {
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, k / 2 * 60 + 191 + (GLLib.getCanvasHeight() - 480 >> 1));
                    }
                }
                // Both flags are false by now, so this final call again disables items 12 and 13.
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 25: {
            if (this.screenChanged) {
                this.busy = false;
                int[] entries;
                if (!GameEngine.rosterExtended) {
                    entries = (int[])GameEngine.standardRoster;
                } else {
                    entries = (int[])GameEngine.extendedRoster;
                }
                // (134 - n * 60) >> 2 is an arithmetic shift, which rounds negative values down.
                // With 4 entries it is -106 >> 2 = -27, so yStart is 173 on a 480-high canvas, or
                // 200 when playMode is 0.
                int yStart = (134 - entries.length * 60 >> 2) + 230 - 30 + (GLLib.getCanvasHeight() - 480 >> 1);
                if (GameEngine.playMode == 0) {
                    yStart += 27;
                }
                int yOffset = 0;
                if (!GameEngine.rosterExtended) {
                    // Rows for the standard roster move down a further 14 pixels.
                    yOffset = 14;
                }
                if (GameEngine.playMode != 0) {
                    for (int i = 0; i < entries.length; i++) {
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, yStart + yOffset + i * 60);
                    }
                } else {
                    // With playMode 0 the last roster entry gets no region, so list indices cover
                    // entries 0 to length - 2.
                    for (int i = 0; i < entries.length - 1; i++) {
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, yStart + yOffset + i * 60);
                    }
                }
                this.setSoftKeysShown(false, true);
                this.placeSoftKeys();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 26: {
            if (this.screenChanged) {
                this.busy = false;
                short[][] elements = (short[][])GameEngine.layouts[12];
                setButtonFromFrame(4, GameEngine.sprites[8], 8, elements[8][2], elements[8][3], 1);
                setButtonFromFrame(6, GameEngine.sprites[8], 8, elements[9][2], elements[9][3], 1);
                this.setSoftKeysShown(false, true);
                this.placeSoftKeys();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 28: {
            if (this.screenChanged) {
                this.busy = false;
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 30: {
            if (this.screenChanged) {
                this.busy = false;
                // The rebuild only applies the cleared flags; the soft key that actually shows
                // comes from the per-frame code below.
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // Flags are chosen again every frame from previousScreen and applied by the
                // placeSoftKeys call that follows.
                if (GameEngine.previousScreen == 13) {
                    this.setSoftKeysShown(true, false);
                } else {
                    this.setSoftKeysShown(false, true);
                }
                this.placeSoftKeys();
                this.routeButtonTouch();
            }
            break;
        }
        case 31:
        case 32: {
            if (this.screenChanged) {
                this.busy = false;
                // Item 5 is not registered on the rebuild frame here. The per-frame block below
                // registers it in the same call, because framesLeft is already negative.
                this.setSoftKeysShown(true, false);
                this.placeSoftKeys();
                this.resetTouchState();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // While item 12 shows pressed, item 5 is disabled, because as the lower row it is
                // tested first and would otherwise fire on the same touch. Otherwise item 5 is
                // registered again, which also resets its state to 1.
                if (TouchMenu.isItemActive(12)) {
                    TouchMenu.resetItemState(5);
                } else {
                    setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                }
                this.routeButtonTouch();
            }
            break;
        }
        case 33:
        case 34:
        case 40: {
            if (this.screenChanged) {
                this.busy = false;
                this.setSoftKeysShown(true, false);
                this.placeSoftKeys();
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // The same per-frame handover between items 12 and 5 as on screens 31 and 32.
                if (TouchMenu.isItemActive(12)) {
                    TouchMenu.resetItemState(5);
                } else {
                    setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                }
                this.routeButtonTouch();
            }
            break;
        }
        case 35: {
            if (this.screenChanged) {
                this.busy = false;
                // left centres the 800-wide design area horizontally, for example 27 on an
                // 854-wide canvas.
                int left = GLLib.getCanvasWidth() - 800 >> 1;
                GLLib.getCanvasHeight();
                int extraWidth = GLLib.getCanvasWidth() - 800;
                int extraHeight = GLLib.getCanvasHeight() - 480;
                short[][] elements = (short[][])GameEngine.layouts[11];
                this.setSoftKeysShown(true, false);
                this.placeSoftKeys();
                // These rectangles add all of extraWidth or extraHeight rather than half, which
                // keeps them anchored to the right or bottom edge: with getCanvasWidth() at 854, item 2 starts
                // at x 654. Type 0 makes them held-key buttons.
                setButtonRect(11, left + 280, extraHeight + 114, 240, 164, 0);
                setButtonRect( 2, extraWidth + 600, extraHeight + 390, 180, 180, 0);
                // Items 6, 4 and 8 take their rectangles from sprites[20] frames 120, 118 and 116
                // at layout 11 elements 45, 44 and 46.
                this.setButtonFromFrame(6, GameEngine.sprites[20], 120, elements[45][2], elements[45][3], 0);
                this.setButtonFromFrame(4, GameEngine.sprites[20], 118, elements[44][2], elements[44][3], 0);
                this.setButtonFromFrame(8, GameEngine.sprites[20], 116, elements[46][2], elements[46][3], 0);
                // Item 0 starts below item 11: item 11 ends at 114 + 164 = 278 and item 0 starts
                // at 300, leaving a gap of 22 pixels.
                setButtonRect(0, left + 280, extraHeight + 300, 240, 280, 0);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // Only buttons are routed; type 0 items press and release their keys directly
                // rather than through the queue.
                this.routeButtonTouch();
            }
            break;
        }
        case 36: {
          if (screenChanged) { busy = false;
            setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1); placeSoftKeys(); }
          if (framesLeft < 0) { routeButtonTouch(); }
          break;
        }
        case 37: {
            if (this.screenChanged) {
                this.busy = false;
                // The same centred pair of rows as screens 7 and 8, but with the left soft key
                // shown.
                setSoftKeysShown(true, false);
                placeSoftKeys();
                int base = (GLLib.getCanvasHeight() - 480 >> 1) + 244;
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, base);
                addListRegionsFromFrame(GameEngine.sprites[23], 95, GLLib.getCanvasWidth() >> 1, base + 60);
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 39: {
            if (this.screenChanged) {
                this.busy = false;
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                this.setSoftKeysShown(true, false);
                this.placeSoftKeys();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                if (TouchMenu.isItemActive(12)) {
                    TouchMenu.resetItemState(5);
                } else {
                    setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                }
                this.routeButtonTouch();
            }
            break;
        }
        case 48: {
            if (screenChanged) { busy = false;
                int left = GLLib.getCanvasWidth() - 800 >> 1;
                GLLib.getCanvasHeight();
                // This screen's option is shopPage, so a page change rebuilds the layout. Page 3
                // registers item 5 over frame 9 of sprites[25] and leaves both soft key flags
                // false.
                if (GameEngine.shopPage == 3) {
                    short[][] elements = (short[][])GameEngine.layouts[8];
                    setButtonFromFrame(5, GameEngine.sprites[25], 9, elements[3][2], elements[3][3], 1);
                } else {
                    short[][] elements = (short[][])GameEngine.layouts[9];
                    setSoftKeysShown(false, true);
                    placeSoftKeys();
                    // Quads slanted by 13 and keyed -1, so confirming a pack queues no release.
                    addGridRegionsFromFrame(GameEngine.sprites[122],  1, elements[4][2], elements[4][3], 13, -1);
                    setButtonRect(4, left + 70,  114, 216, 100, 1);
                    setButtonRect(6, left + 500, 114, 216, 100, 1);
                }
                placeSoftKeys();
            }
            // No list regions exist on this screen, so a live touch first makes the list routing
            // reset packChanged before the grid routing selects a pack.
            if (framesLeft < 0) {
                routeButtonTouch();
                routeListTouch();
                routeGridTouch();
                updateHudButtons();
            }
            break;
        }
        case 56: {
            if (this.screenChanged) {
                this.busy = false;
                short[][] elements = (short[][])GameEngine.layouts[0];
                // Four buttons over frame 8 of sprites[8] at layout 0 elements 30, 31, 37 and 38,
                // whose pressed states are mirrored back into those same elements on every frame.
                setButtonFromFrame(4, GameEngine.sprites[8], 8, elements[30][2], elements[30][3], 1);
                setButtonFromFrame(6, GameEngine.sprites[8], 8, elements[31][2], elements[31][3], 1);
                setButtonFromFrame(2, GameEngine.sprites[8], 8, elements[37][2], elements[37][3], 1);
                setButtonFromFrame(8, GameEngine.sprites[8], 8, elements[38][2], elements[38][3], 1);
                setSoftKeysShown(true, true);
                this.placeSoftKeys();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                setItemFrame(4, 0, 30, 8, 9);
                setItemFrame(6, 0, 31, 10, 11);
                setItemFrame(2, 0, 37, 8, 9);
                setItemFrame(8, 0, 38, 10, 11);
            }
            break;
        }
        case 57: {
            if (this.screenChanged) {
                this.busy = false;
                setSoftKeysShown(false, true);
                this.placeSoftKeys();
                short[][] elements = (short[][])GameEngine.layouts[5];
                setButtonFromFrame(4,  GameEngine.sprites[8],  8, elements[67][2], elements[67][3], 1);
                setButtonFromFrame(6,  GameEngine.sprites[8],  8, elements[68][2], elements[68][3], 1);
                setButtonFromFrame(11, GameEngine.sprites[23], 140, elements[55][2], elements[55][3], 1);
                // Grid indices 0 to 3 are the four slanted quads from frame 85 of sprites[28],
                // provided that frame has one rectangle, and the quads from frame 0 of sprites[53]
                // follow. The mapIndex < 4 test below relies on that order.
                addGridRegionsFromFrame(GameEngine.sprites[28], 85, elements[20][2], elements[20][3], 27);
                addGridRegionsFromFrame(GameEngine.sprites[28], 85, elements[21][2], elements[21][3], 27);
                addGridRegionsFromFrame(GameEngine.sprites[28], 85, elements[22][2], elements[22][3], 27);
                addGridRegionsFromFrame(GameEngine.sprites[28], 85, elements[23][2], elements[23][3], 27);
                addGridRegionsFromFrame(GameEngine.sprites[53],  0, elements[54][2], elements[54][3], 0);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
                this.routeGridTouch();
                setItemFrame( 4, 5, 67, 8, 9);
                setItemFrame( 6, 5, 68, 10, 11);
                setItemFrame(11, 5, 55, 45, 44);
                // A map quad updates mapTarget, playing sound 2, 17 when the target moves between
                // two valid values, and takes mapMode out of 2. Any higher index sets mapMode to 2
                // and keeps the old target. A mapIndex of -1 also takes this branch and clears
                // mapTarget.
                if (GameEngine.mapIndex < 4) {
                    if (GameEngine.mapMode == 2) {
                        GameEngine.mapMode = 0;
                    }
                    if (GameEngine.mapIndex != GameEngine.mapTarget && GameEngine.mapIndex != -1 && GameEngine.mapTarget != -1) {
                        GameEngine.playSound(2, 17);
                    }
                    GameEngine.mapTarget = GameEngine.mapIndex;
                } else {
                    GameEngine.mapMode = 2;
                }
                // Whichever branch ran, a target that is not valid for mapRegion is reset to -1.
                if (!GameEngine.isTargetValid(GameEngine.mapRegion, GameEngine.mapTarget)) {
                    GameEngine.mapTarget = -1;
                }
            }
            break;
        }
        case 59: {
            if (this.screenChanged) {
                this.busy = false;
                int left = GLLib.getCanvasWidth() - 800 >> 1;
                int top = GLLib.getCanvasHeight() - 480 >> 1;
                if (GameEngine.overlayActive) {
                    short[][] elements = (short[][])GameEngine.layouts[8];
                    this.setButtonFromFrame(5, GameEngine.sprites[25], 9, elements[3][2], elements[3][3], 1);
                } else {
                    setSoftKeysShown(false, true);

                    placeSoftKeys();

                    short[][] elements = (short[][])GameEngine.layouts[19];
                    // Item 5 covers frame 0 of sprites[58] at layout 19 element 17, the same
                    // element whose frame 2 bounds define the swipe area below.
                    this.setButtonFromFrame(5, GameEngine.sprites[58], 0, elements[17][2], elements[17][3], 1);

                    setButtonRect(4, left +  85, 50, 216, 100, 1);
                    setButtonRect(6, left + 500, 50, 216, 100, 1);
                    // two rows of four cells
                    int rowY = 205;
                    for (int cell = 0; cell < 8; ++cell) {
                        if (cell % 4 == 0) {
                            rowY += 55;
                        }
                        Sprite sprite = GameEngine.sprites[58];
                        // For example, cell 5 sits at x left + 120, y top + 315: rowY moves down
                        // by 55 before cells 0 and 4, from 205 to 260 and then to 315.
                        int cellX = left + 40 + cell % 4 * 80;
                        int cellY = rowY + top;
                        int[] rect = new int[4];
                        sprite.measureBounds(rect, 123, cellX, cellY, 0);
                        if (sprite.getRectCount(123) > 0) {
                            for (int i = 0; i < sprite.getRectCount(123); ++i) {
                                int[] part = new int[4];
                                sprite.getFrameRect(123, i, part, 0);
                                rect[0] = part[0] + cellX;
                                rect[1] = part[1] + cellY;
                                rect[2] = part[2];
                                rect[3] = part[3];
                                // Cell regions are keyed -1, so confirming a cell queues nothing;
                                // applySelection turns a cell index into currentEntry only on tab
                                // 6.
                                this.addListRegion(rect[0], rect[1], rect[2], rect[3], -1);
                            }
                        } else {
                            int[] bounds = new int[4];
                            sprite.measureBounds(bounds, 123, cellX, cellY, 0);
                            rect[0] = bounds[0];
                            rect[1] = bounds[1];
                            rect[2] = bounds[2] - bounds[0];
                            rect[3] = bounds[3] - bounds[1];
                            this.addListRegion(rect[0], rect[1], rect[2], rect[3], -1);
                        }
                    }
                }
                placeSoftKeys();
            }
            if (framesLeft < 0) {
                routeButtonTouch();
                routeListTouch();
                short[][] elements = (short[][])GameEngine.layouts[19];
                int[] area = new int[4];
                GameEngine.sprites[58].measureBounds(area, 2, elements[17][2], elements[17][3], 0);
                // measureBounds gives corners; subtracting turns them into the width and height
                // isTouchInRect takes.
                area[2] -= area[0];
                area[3] -= area[1];
                // a drag over a quarter of the area width switches the tab
                if (GameEngine.isTouchInRect(area[0], area[1], area[2], area[3]) && GameEngine.touchDragging) {
                    // For example, an area 400 wide switches the tab once dragX passes -100 or
                    // +100, so a dragX of -150 sets swipePrevious.
                    if (GameEngine.dragX < -area[2] / 4) {
                        GameEngine.swipePrevious = true;
                    } else if (GameEngine.dragX > area[2] / 4) {
                        GameEngine.swipeNext = true;
                    }
                }
                if (GameEngine.swipePrevious) {
                    GameEngine.swipePrevious = false;
                    // Zeroing the drag stops the next frame from seeing the same drag distance
                    // again.
                    GameEngine.dragX = 0;
                    GameEngine.dragY = 0;
                    GameEngine.targetTab = GameEngine.previousTab(GameEngine.currentTab);
                    GameEngine.startTabTransition(0);
                    GameEngine.reloadTab();
                } else if (GameEngine.swipeNext) {
                    GameEngine.swipeNext = false;
                    GameEngine.dragX = 0;
                    GameEngine.dragY = 0;
                    GameEngine.targetTab = GameEngine.nextTab(GameEngine.currentTab);
                    GameEngine.startTabTransition(1);
                    GameEngine.reloadTab();
                }
                // On tab 6 the flags on layout 19 elements 29 and 45 are set and items 2 and 8 are
                // mirrored into them; every other tab clears the flags.
                if (GameEngine.currentTab == 6) {
                    GameEngine.setElementFlag(19, 29, true);
                    GameEngine.setElementFlag(19, 45, true);
                } else {
                    GameEngine.setElementFlag(19, 29, false);
                    GameEngine.setElementFlag(19, 45, false);
                }
                setItemFrame(4, 19, 27, 8, 9);
                setItemFrame(6, 19, 28, 10, 11);
                if (GameEngine.currentTab == 6) {
                    setItemFrame(2, 19, 29, 12, 13);
                    setItemFrame(8, 19, 45, 14, 15);
                }
                if (GameEngine.overlayActive) {
                    setItemFrame(5, 8, 3, 2, 1);
                }
            }
            break;
        }
        case 60: {
            if (this.screenChanged) {
                this.busy = false;
                setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // Once isInputReady returns true, item 5 is registered again on every frame, which
                // sets its state back to 1.
                if (GameEngine.isInputReady()) {
                    setButtonRect(5, 0, 0, GLLib.getCanvasWidth(), GLLib.getCanvasHeight(), 1);
                }
                this.routeButtonTouch();
                this.routeListTouch();
            }
            break;
        }
        case 61: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutSoundMenu();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.refreshMenuState();
            }
            break;
        }
        case 62: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutFullscreenPanel();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 63: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutOverlay();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                // layoutTransition decides item 5's state and routes buttons and list on every
                // frame.
                this.layoutTransition();
            }
            break;
        }
        case 64: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutFullScreen();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 65: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutFadePanel();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 66: {
            if (this.screenChanged) {
                busy = false;
                this.layoutDialogFrame();
                placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 67: {
            if (this.screenChanged) {
                this.busy = false;
                // This screen's option is gameMode, so changing it rebuilds the layout.
                layoutMainPanel();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.processAllTouches();
            }
            break;
        }
        case 68: {
            if (this.screenChanged) {
                this.busy = false;
                if (GameEngine.overlayActive) {
                    short[][] elements = (short[][])GameEngine.layouts[8];
                    this.setButtonFromFrame(5, GameEngine.sprites[25], 9, elements[3][2], elements[3][3], 1);
                } else {
                    setSoftKeysShown(false, true);
                    placeSoftKeys();
                    short[][] elements = (short[][])GameEngine.layouts[30];
                    int extraWidth = GLLib.getCanvasWidth() - 800;
                    // Index 0 is a strip 55 pixels high at x 80 whose width grows with the canvas:
                    // 640 at 800 wide and 694 at 854. Its top is 425 plus the full extra height,
                    // which anchors it to the bottom edge. Regions from frame 0 of sprites[53]
                    // follow at index 1 and up.
                    this.addListRegion(80, GLLib.getCanvasHeight() - 480 + 425, extraWidth + 640, 55, 53);
                    this.addListRegionsFromFrame(GameEngine.sprites[53], 0, elements[9][2], elements[9][3]);
                }
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
                short[][] elements = (short[][])GameEngine.layouts[30];
                // A shopIndex of 1 turns the action on and writes 6 into column 7 of element 5.
                // Index 0 writes 7 and turns the action off, and any other value, including -1,
                // writes 6 with the action off.
                if (GameEngine.shopIndex == 0) {
                    GameEngine.actionAvailable = false;
                    elements[5][7] = 7;
                } else if (GameEngine.shopIndex == 1) {
                    GameEngine.actionAvailable = true;
                    elements[5][7] = 6;
                } else {
                    GameEngine.actionAvailable = false;
                    elements[5][7] = 6;
                }
                if (GameEngine.overlayActive) {
                    setItemFrame(5, 8, 3, 2, 1);
                }
            }
            break;
        }
        case 69: {
            if (this.screenChanged) {
                this.busy = false;
                this.layoutItemList();
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.refreshTouchState();
            }
            break;
        }
        case 70: {
            if (this.screenChanged) {
                this.busy = false;
                short[][] elements = (short[][])GameEngine.layouts[8];
                this.setButtonFromFrame(5, GameEngine.sprites[25], 9, elements[3][2], elements[3][3], 1);
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
            }
            break;
        }
        case 71: {
            if (this.screenChanged) {
                busy = false;
                if (GameEngine.overlayActive) {
                    short[][] elements = (short[][])GameEngine.layouts[8];
                    setButtonFromFrame(5, GameEngine.sprites[25], 9, elements[3][2], elements[3][3], 1);
                } else {
                    setSoftKeysShown(false, false);
                    placeSoftKeys();
                    int btnCount = 0;
                    // Option layouts 1 and 4 give three rows, 2 and 5 give two, and any other
                    // value gives none.
                    switch (GameEngine.optionLayout) {
                    case 1:
                    case 4:
                        btnCount = 3;
                        break;
                    case 2:
                    case 5:
                        btnCount = 2;
                        break;
                    default:
                        break;
                    }
                    // Worked: three rows give 0 + 230 + (-46 >> 2 = -12) = 218, and two rows give
                    // 11 + 230 + 3 = 244, each plus half the extra canvas height.
                    int yOffs = (3 - btnCount) * 11 + 230 + (134 - btnCount * 60 >> 2);
                    int base = (GLLib.getCanvasHeight() - 480 >> 1) + yOffs;
                    for (int k = 0; k <= btnCount - 1; ++k) {
                        addListRegionsFromFrame(GameEngine.sprites[23], 95, (GLLib.getCanvasWidth() - 800 >> 1) + 400, k * 60 + base);
                    }
                }
                this.placeSoftKeys();
            }
            if (this.framesLeft < 0) {
                this.routeButtonTouch();
                this.routeListTouch();
                // When overlayActive is set, item 5's pressed state is mirrored into layout 8
                // element 3, as on screens 59 and 68.
                if (GameEngine.overlayActive) {
                    setItemFrame(5, 8, 3, 2, 1);
                }
            }
            break;
        }
        default:
            break;
        }
    }

}
