package com.solsatra.android.GAND.GloftGT2M.S800x480;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Promotion screen: draws pages, lists and prompts and opens the chosen URL.
 */
public final class MenuScreen implements Runnable, javax.microedition.lcdui.ItemListener {
    private static String pendingUrl;
    private static int softKeyBarTop;
    private static int headerMargin;
    private static int promptCenterY;
    private static int state;
    private static int currentPage;
    private static int loadingProgress;
    private static javax.microedition.lcdui.Image[] uiImages;
    private static javax.microedition.lcdui.Image[] pageImages;
    private static javax.microedition.lcdui.Image badgeImage;
    private static javax.microedition.lcdui.Image pageTextImage;
    private static javax.microedition.lcdui.Image[] boxCornerImages;
    private static javax.microedition.lcdui.Image[][] listIcons;
    private static int currentList;
    private static int listItemCount;
    private static int visibleListItems;
    private static int firstVisibleItem;
    private static int selectedItem;
    private static int selectedRow;
    private static int listBoxX;
    private static int selectionY;
    private static int listBoxWidth;
    private static int selectionHeight;
    private static int pageTextId;
    private static boolean promptVisible;
    private static byte[] fontData;
    private static int lineHeight;
    private static javax.microedition.lcdui.Image[] fontImages;
    private static int currentFont;
    private static int textHeight;
    private static int textWidth;
    private static int[] lineWidths = new int[11];
    private static boolean measureOnly;
    private static String[] texts;
    private static int arrowTimer;
    private static boolean leftArrowPressed;
    private static boolean rightArrowPressed;
    private static byte softKeyFlags;
    private static int softKeyBarHeight;
    private static boolean listMode;
    private static int promptTextId;
    private static int promptBoxWidth;
    private static int promptBoxHeight;
    private static int promptBoxX;
    private static int promptBoxY;
    private static String pageDescription;
    private static int descriptionLines;
    private static int descriptionBoxWidth;
    private static int screenWidth;
    private static int screenHeight;
    private static int centerX;
    private static int centerY;
    private static String version = "2.2";
    private static String urlKey;
    private static int promptColor;
    private static int leftSoftKeyX;
    private static int rightSoftKeyMargin;
    private static int headerBottom;
    private static int charSpacing;
    private static boolean[] alternateStyle;
    private static int[] extraValues;
    private static String wnKey;
    private static String bsKey;
    private static int maxUrlKeys;
    private static int glyphX;
    private static int glyphY;
    private static int glyphWidth;
    private static int glyphHeight;
    private static javax.microedition.lcdui.Image splashImage;
    private static boolean imagesLoaded;
    private static String gameCode;
    private static String langParam;
    private static boolean splitPageImage;
    private static String[] languages;
    private static boolean resourcesCached;
    private static javax.microedition.lcdui.ItemListener listener;
    private static MenuScreen instance;
    private static boolean threadRunning;
    private static String requestedUrl;
    private static boolean paused;
    private static boolean visible;
    private static int pageCount;
    private static boolean showHeader;
    private static boolean softKeysHidden;
    private static int touchState;
    private static boolean touchPressed;
    private static boolean touchDragged;
    private static int touchX;
    private static int touchY;
    private static boolean finished;
    private static boolean touchReleased;
    private static boolean hideLoadingText;
    private static int touchTimer;
    private static boolean touchEnabled;
    private static short[] touchHistory;

    static {
        new StringBuffer("IGP-Signature=").append(version);
        urlKey = "URL";
        promptColor = 13568256;
        leftSoftKeyX = MenuConfig.leftSoftKeyOffset;
        rightSoftKeyMargin = MenuConfig.rightSoftKeyOffset;
        headerBottom = 0;
        charSpacing = 0;
        alternateStyle = new boolean[1];
        extraValues = new int[1];
        wnKey = "WN";
        bsKey = "BS";
        maxUrlKeys = 15;
        glyphX = 0;
        glyphY = 1;
        glyphWidth = 2;
        glyphHeight = 3;
        String[] urlKeys = {new StringBuffer().append(urlKey).append("-").append(wnKey).toString(),
                new StringBuffer().append(urlKey).append("-").append(bsKey).toString(), urlKey};
        splashImage = null;
        imagesLoaded = false;
        gameCode = "XXXX";
        new StringBuffer("&ctg=").append(gameCode);
        langParam = "&lg=";
        splitPageImage = true;
        languages = new String[] {"EN"};
        resourcesCached = false;
        listener = null;
        instance = null;
        threadRunning = false;
        requestedUrl = null;
        paused = false;
        visible = false;
        pageCount = -1;
        showHeader = true;
        softKeysHidden = false;
        touchState = 0;
        touchPressed = false;
        touchDragged = false;
        touchX = -1;
        touchY = -1;
        new Hashtable<>();
        finished = false;
        touchReleased = false;
        hideLoadingText = false;
        touchTimer = 0;
        touchEnabled = false;
        touchHistory = new short[50];
    }

    private static void drawText(int textId, javax.microedition.lcdui.Graphics g, int x, int y, int anchor) {
        drawText(getText(textId), g, screenWidth, x, y, anchor);
    }

    private static void drawString(String text, javax.microedition.lcdui.Graphics g, int x, int y, int anchor) {
        int rightToLeft = 0;
        if (languages[0].equals("AR")) {
            int count = text.length();
            for (int i = 0; i < count; i++) {
                char ch = text.charAt(i);
                // Arabic character ranges
                if ('\u0600' <= ch && ch <= '\u06ff' || '\u0750' <= ch && ch <= '\u076d'
                        || '\ufb50' <= ch && ch <= '\ufdfd' || '\ufe70' <= ch && ch <= '\ufefc') {
                    rightToLeft = 1;
                    break;
                }
            }
            if (rightToLeft != 0 && (text.endsWith("?") || text.endsWith("!") || text.endsWith("."))) {
                int last = text.length() - 1;
                text = new StringBuffer().append(text.substring(last)).append(text.substring(0, last)).toString();
            }
            if (rightToLeft != 0) {
                text = text.replace('\u06d4', '.');
            }
        }
        text.length();
        char[] chars = text.toCharArray();
        lineWidths[0] = 0;
        textWidth = 0;
        int line = 0;
        int length = text.length();
        // Thai combining marks, drawn without advancing the cursor
        int[] thaiMarks = {3633, 3636, 3637, 3638, 3639, 3640, 3641, 3642, 3655, 3656, 3657, 3658, 3659, 3660, 3661, 3662};
        int extraSpacing;
        if (screenWidth <= 176 && extraValues[currentPage] == 4) {
            extraSpacing = 2;
        } else {
            extraSpacing = 0;
        }
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            int belowMaxLines = line < 10 ? 1 : 0;
            int isNewline = c == '\n' ? 1 : 0;
            int isBackslash;
            if (c == '\\') {
                isBackslash = 1;
            } else {
                isBackslash = 0;
            }
            int nextIsUpperN;
            if (i != length - 1 && chars[i + 1] == 'N') {
                nextIsUpperN = 1;
            } else {
                nextIsUpperN = 0;
            }
            int nextIsLowerN;
            if (i != length - 1 && chars[i + 1] == 'n') {
                nextIsLowerN = 1;
            } else {
                nextIsLowerN = 0;
            }
            int isThaiMark = 0;
            for (int m = 0; m < 16; m++) {
                if (c == thaiMarks[m]) {
                    isThaiMark = 1;
                    break;
                }
            }
            if (belowMaxLines != 0 && (isNewline != 0 || isBackslash != 0 && (nextIsUpperN != 0 || nextIsLowerN != 0))) {
                i = isBackslash != 0 && (nextIsUpperN != 0 || nextIsLowerN != 0) ? i + 1 : i;
                lineWidths[line] -= charSpacing;
                if (lineWidths[line] > textWidth) {
                    textWidth = lineWidths[line];
                }
                line++;
                lineWidths[line] = 0;
            } else if (c != '\0' && c != '\u0001' && isThaiMark == 0) {
                lineWidths[line] += glyphInfo(c, glyphWidth) + charSpacing;
            }
        }
        lineWidths[line] -= charSpacing;
        if (lineWidths[line] > textWidth) {
            textWidth = lineWidths[line];
        }
        textHeight = (line + 1) * lineHeight + (extraSpacing + 0) * line;
        if (!measureOnly) {
            int lineY = (extraSpacing + 0) * line / 2 + y;
            int lineIndex = 0;
            if (rightToLeft != 0) {
                lineY -= lineHeight;
                if ((anchor & 0x10) != 0) {
                    lineY += textHeight;
                } else if ((anchor & 2) != 0) {
                    lineY += textHeight >> 1;
                }
            } else if ((anchor & 0x20) != 0) {
                lineY -= textHeight;
            } else if ((anchor & 2) != 0) {
                lineY -= textHeight >> 1;
            }
            int lineStart = 1;
            int afterBreak = 0;
            setClip(g, 0, 0, screenWidth, screenHeight);
            int cursorX = x;
            for (int i = 0; i < length; i++) {
                char c = chars[i];
                if (lineStart != 0) {
                    cursorX = (anchor & 8) != 0 ? x - lineWidths[lineIndex]
                            : (anchor & 1) != 0 ? x - (lineWidths[lineIndex] >> 1) : x;
                    lineStart = 0;
                }
                int belowMaxLines = lineIndex < 10 ? 1 : 0;
                int isNewline = c == '\n' ? 1 : 0;
                int isBackslash;
                if (c == '\\') {
                    isBackslash = 1;
                } else {
                    isBackslash = 0;
                }
                int nextIsUpperN;
                if (i != length - 1 && chars[i + 1] == 'N') {
                    nextIsUpperN = 1;
                } else {
                    nextIsUpperN = 0;
                }
                int nextIsLowerN;
                if (i != length - 1 && chars[i + 1] == 'n') {
                    nextIsLowerN = 1;
                } else {
                    nextIsLowerN = 0;
                }
                if (belowMaxLines == 0 || isNewline == 0 && (isBackslash == 0 || nextIsUpperN == 0 && nextIsLowerN == 0)) {
                    if (afterBreak != 0) {
                        afterBreak = 0;
                        char previous = chars[i - 2];
                        if (previous == ' ') {
                            cursorX -= glyphInfo(previous, glyphWidth) + charSpacing >> 1;
                        }
                        if (c == ' ') {
                            cursorX = (glyphInfo(c, glyphWidth) + charSpacing >> 1) + cursorX;
                            continue;
                        }
                        afterBreak = 0;
                    }
                    setClip(g, cursorX, lineY, glyphInfo(c, glyphWidth), glyphInfo(c, glyphHeight));
                    for (int m = 0; m < 16; m++) {
                        if (c == thaiMarks[m]) {
                            cursorX -= glyphInfo(c, glyphWidth) + charSpacing;
                            break;
                        }
                    }
                    if (c == '\u0e33') {
                        cursorX -= glyphInfo(3585, glyphWidth) / 2;
                    }
                    if (c >= '\u0e01' && c <= '\u0e5b') {
                        setClip(g, cursorX, lineY, glyphInfo(c, glyphWidth), glyphInfo(c, glyphHeight));
                    }
                    drawRegion(g, fontImages[currentFont], glyphInfo(c, 0), glyphInfo(c, glyphY), glyphInfo(c, glyphWidth),
                            glyphInfo(c, glyphHeight), cursorX, lineY);
                    cursorX += glyphInfo(c, glyphWidth) + charSpacing;
                } else {
                    if (isBackslash != 0 && (nextIsUpperN != 0 || nextIsLowerN != 0)) {
                        i++;
                    }
                    lineY = rightToLeft != 0 ? lineY - (lineHeight + extraSpacing - 1) : lineHeight + extraSpacing - 1 + lineY;
                    lineIndex++;
                    lineStart = 1;
                    afterBreak = 1;
                }
            }
            setClip(g, 0, 0, screenWidth, screenHeight);
        } else {
            measureOnly = false;
        }
    }

    private static void drawText(String text, javax.microedition.lcdui.Graphics g, int width, int x, int y, int anchor) {
        drawString(text, g, x, y, anchor);
    }

    public static void paint(javax.microedition.lcdui.Graphics g) {
        if (!finished) {
            if (pendingUrl != null && MenuConfig.urlRequestMode == 1) {
                openPendingUrl();
            } else if (!finished) {
                setClip(g, 0, 0, screenWidth, screenHeight);
                switch (state) {
                    case 0:
                        {
                            setColor(g, 0);
                            fillRect(g, 0, 0, screenWidth, screenHeight);
                            int barY = centerY;
                            int barWidth = screenWidth * 3 / 4;
                            int progress = loadingProgress;
                            int clampedProgress = progress > 100 ? 100 : progress;
                            int barX = (screenWidth - barWidth) / 2;
                            setClip(g, barX, 0, barWidth + 2, screenHeight);
                            setColor(g, 16777215);
                            drawRect(g, barX, barY, barWidth, 6);
                            barWidth -= 2;
                            int fillWidth = clampedProgress * (barWidth - 2) / 100 + 1;
                            setColor(g, 16711680);
                            barY++;
                            fillRect(g, barX + 1 + 1, barY + 1, fillWidth, 3);
                            break;
                        }
                    case 1:
                        drawPage(g);
                        // Blinking prompt box
                        if (System.currentTimeMillis() % 1000L > 500L && promptVisible) {
                            setColor(g, promptColor);
                            int cornerHalf = boxCornerImages[0].getWidth() / 2;
                            promptBoxX -= cornerHalf;
                            promptBoxWidth = cornerHalf * 2 + promptBoxWidth;
                            promptBoxHeight++;
                            if (alternateStyle[0]) {
                                setColor(g, 16744192);
                            }
                            drawRoundedBox(g, promptBoxX, promptBoxY, promptBoxWidth, promptBoxHeight, 1, true);
                            currentFont = 0;
                            if (currentPage == 0) {
                                String text = getText(0);
                                int width = screenWidth;
                                int x = centerX;
                                int boxY = promptBoxY;
                                drawText(text, g, width, x, (promptBoxHeight >> 1) + boxY, 3);
                                break;
                            }
                            drawText(promptTextId, g, centerX, promptBoxY + (promptBoxHeight >> 1), 3);
                        }
                        break;
                    case 2:
                        if (!hideLoadingText) {
                            int lineH = lineHeight;
                            setColor(g, 6324884);
                            fillRect(g, 0, centerY - lineH - 5, screenWidth, lineH << 1);
                            int savedFont = currentFont;
                            currentFont = 0;
                            int offset = languages[0].equals("AR") ? 0 : lineH;
                            drawText(0, g, centerX, centerY - offset, 65);
                            currentFont = savedFont;
                        }
                        break;
                    case 3:
                        {
                            drawPage(g);
                            int bandY = screenHeight * 40 / 100;
                            int width = screenWidth;
                            if (MenuConfig.supportsAlpha) {
                                int bandHeight = screenHeight - (bandY << 1);
                                int[] pixels = new int[width * bandHeight];
                                for (int p = 0; p < pixels.length; p++) {
                                    pixels[p] = -220209185;
                                }
                                g.drawRGB(pixels, 0, width, 0, bandY, width, bandHeight, true);
                            } else {
                                setColor(g, 14671839);
                                fillRect(g, 0, bandY, width, screenHeight - (bandY << 1));
                            }
                            setColor(g, 39423);
                            drawRect(g, 0, bandY, width - 1, screenHeight - (bandY << 1) - 1);
                            drawRect(g, 1, bandY + 1, width - 3, screenHeight - (bandY << 1) - 3);
                            drawText(0, g, centerX, centerY, 3);
                            drawSoftKeys(g);
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    }

    private static void setColor(javax.microedition.lcdui.Graphics g, int color) {
        if (g != null) {
            g.setColor(color);
        }
    }

    private static void setColor(javax.microedition.lcdui.Graphics g, int red, int green, int blue) {
        if (g != null) {
            g.setColor(red, green, blue);
        }
    }

    private static void drawRoundedBox(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height, int cornerIndex,
            boolean grow) {
        if (grow) {
            if (screenHeight >= 176) {
                height += 2;
            } else {
                height++;
            }
        }
        javax.microedition.lcdui.Image corner = boxCornerImages[cornerIndex];
        g.fillRect(corner.getWidth() + x, y, width - corner.getWidth() * 2, height);
        g.fillRect(x, corner.getHeight() + y, width, height - corner.getHeight() * 2 + 1);
        drawRegion(g, corner, 0, 0, corner.getWidth(), corner.getHeight(), 0, x, y, 20);
        drawRegion(g, corner, 0, 0, corner.getWidth(), corner.getHeight(), 5, x + width - corner.getWidth(), y, 20);
        drawRegion(g, corner, 0, 0, corner.getWidth(), corner.getHeight(), 3, x + width - corner.getWidth(), y + height, 36);
        drawRegion(g, corner, 0, 0, corner.getWidth(), corner.getHeight(), 6, x, y + height, 36);
    }

    private static void drawArrow(javax.microedition.lcdui.Graphics g, int x, int y, int size, int color, boolean filled, boolean up) {
        int direction;
        if (up) {
            direction = -1;
        } else {
            direction = 1;
        }
        if (size % 2 == 0) {
            size--;
        }
        setColor(g, 16545540);
        fillTriangle(g, x, y, x - (size >> 1), y + (size >> 1) * direction, x + (size >> 1), y + (size >> 1) * direction);
        setColor(g, color);
        fillTriangle(g, x, y + direction, x - (size >> 1) + 2, (size >> 1) * direction + y - direction, (size >> 1) + x - 2,
                (size >> 1) * direction + y - direction);
    }

    private static void drawImage(javax.microedition.lcdui.Graphics g, javax.microedition.lcdui.Image image, int x, int y, int anchor) {
        if (MenuConfig.supportsAnchors) {
            g.drawImage(image, x, y, anchor);
        } else {
            if ((anchor & 1) != 0) {
                x -= image.getWidth() >> 1;
            }
            if ((anchor & 2) != 0) {
                y -= image.getHeight() >> 1;
            }
            g.drawImage(image, (anchor & 8) != 0 ? x - image.getWidth() : x, (anchor & 0x20) != 0 ? y - image.getHeight() : y, 0);
        }
    }

    private static void drawRegion(javax.microedition.lcdui.Graphics g, javax.microedition.lcdui.Image image, int srcX, int srcY, int width,
            int height, int x, int y) {
        g.drawRegion(image, srcX, srcY, width, height, 0, x, y, 20);
    }

    private static void drawRegion(javax.microedition.lcdui.Graphics g, javax.microedition.lcdui.Image image, int srcX, int srcY, int width,
            int height, int transform, int x, int y, int anchor) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    private static int glyphInfo(int ch, int column) {
        return fontData[(ch << 2) + column] & 0xff;
    }

    private static String getText(int id) {
        return new StringBuffer().append(texts[id]).toString();
    }

    public static boolean isEnabled(int id) {
        if (finished) {}
        return true;
    }

    private static int getMaxLineCount(int list) {
        int maxLines = 0;
        for (int i = 0; i < ((Object[]) null).length; i++) {
            int lines = 1;
            int from = 0;
            while (getText(((int[]) null)[i]).indexOf("\n", from) != -1) {
                from = getText(((int[]) null)[i]).indexOf("\n", from) + 1;
                lines++;
            }
            if (lines > maxLines) {
                maxLines = lines;
            }
        }
        return Math.max(2, maxLines);
    }

    private static void drawBackground(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height, int style, int color,
            boolean vertical) {
        if (height + 0 > screenHeight) {
            height = screenHeight;
        }
        if (width + 0 > screenWidth) {
            width = screenWidth;
        }
        if (MenuConfig.useGradient) {
            for (int row = 0; row < height + 0; row++) {
                setColor(g, row * 110 / height + 0, row * 148 / height + 0, row * 168 / height + 0);
                drawLine(g, 0, row, width + 0, row);
            }
        } else {
            setColor(g, 7247016);
            fillRect(g, 0, 0, width, height);
        }
    }

    private static void setClip(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height) {
        g.setClip(Math.max(x, 0), Math.max(y, 0), Math.min(width, screenWidth), Math.min(height, screenHeight));
    }

    private static void drawHeader(javax.microedition.lcdui.Graphics g, boolean withTitle) {
        int logoX = screenWidth * 3 / 100;
        int top = headerMargin;
        int logoBottom = uiImages[10].getHeight() + top;
        int lineY = headerMargin + logoBottom;
        int width = screenWidth;
        int lineCount = screenHeight >= 400 ? 2 : 1;
        drawImage(g, uiImages[10], logoX, top, 20);
        if (withTitle) {
            currentFont = 0;
            drawText(pageTextId, g, width, lineY - headerMargin + 3, 40);
        }
        setColor(g, 10862283);
        int line;
        for (line = 0; line < lineCount; line++) {
            drawLine(g, 0, lineY + line, width, lineY + line);
        }
        headerBottom = lineY + line;
    }

    public static boolean isActive() {
        return false;
    }

    public static void finish() {
        finished = true;
    }

    public static boolean isBusy() {
        return false;
    }

    private static void layoutPrompt() {
        measureOnly = true;
        if (currentPage == 0) {
            drawText(getText(0), null, screenWidth, 0, 0, 3);
        } else {
            drawText(promptTextId, null, 0, 0, 3);
        }
        int padX = glyphInfo(32, glyphWidth) / 2;
        int padY = glyphInfo(32, glyphHeight) / 3;
        promptBoxWidth = padX + textWidth;
        promptBoxHeight = textHeight + padY;
        if ((textHeight + promptBoxHeight) % 2 != 0) {
            promptBoxHeight++;
        }
        promptBoxX = centerX - promptBoxWidth / 2;
        if (extraValues[currentPage] == 4) {
            promptBoxY = promptCenterY - promptBoxHeight / 2;
        } else if (currentPage == 0 || currentPage == 0 || currentPage == 0) {
            int height = screenHeight;
            javax.microedition.lcdui.Image[] images = uiImages;
            promptBoxY = height - images[9].getHeight() - softKeyBarHeight - promptBoxHeight;
        }
        if (alternateStyle[0] && currentPage == 0) {
            promptBoxY = screenHeight * 75 / 100;
        }
    }

    private static void openPendingUrl() {
        if (pendingUrl != null && pendingUrl.length() > 0) {
            String url = pendingUrl;
            pendingUrl = null;
            try {
                MIDlet.aHY.platformRequest(url);
                Thread.sleep(200L);
            } catch (Exception e) {}
            if (!finished) {
                state = 1;
            } else {
                state = 4;
            }
            if (MenuConfig.exitAfterRequest) {
                MIDlet.aHY.notifyDestroyed();
            }
        }
    }

    private static void drawLine(javax.microedition.lcdui.Graphics g, int x1, int y1, int x2, int y2) {
        if (g != null) {
            g.drawLine(x1, y1, x2, y2);
        }
    }

    private static void fillTriangle(javax.microedition.lcdui.Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    private static void drawPage(javax.microedition.lcdui.Graphics g) {
        layoutPrompt();
        setColor(g, 16777215);
        if (alternateStyle[0]) {
            setColor(g, 0);
        }
        if (MenuConfig.useGradient) {
            drawBackground(g, 0, 0, screenWidth, screenHeight, 0, 7247016, false);
        } else {
            setColor(g, 2964805);
            fillRect(g, 0, 0, screenWidth, screenHeight);
        }
        drawSoftKeys(g);
        int height = screenHeight;
        javax.microedition.lcdui.Image[] images = uiImages;
        int contentBottom = height - images[9].getHeight() - softKeyBarHeight;
        if (listMode) {
            drawList(g);
        } else if (currentPage == 0) {
            int imageX = screenWidth / 2;
            int top = headerMargin;
            drawImage(g, pageImages[0], imageX, top, 17);
            measureOnly = true;
            drawText(0, null, 0, 0, 0);
            int measuredHeight = textHeight;
            Math.abs((promptBoxY - pageImages[currentPage].getHeight() - measuredHeight) / 3);
            if (alternateStyle[0]) {
                currentFont = 0;
            }
            drawText(getText(0), g, screenWidth - (uiImages[4].getWidth() + 8 << 1), screenWidth >> 1, screenHeight >> 1, 3);
        } else if (currentPage == 0) {
            int tall = screenHeight >= 128 ? 1 : 0;
            int hasDescription = pageDescription != null && pageDescription.length() > 0 ? 1 : 0;
            int headerImageHeight = tall != 0 ? uiImages[10].getHeight() : 0;
            int y;
            if (showHeader) {
                drawHeader(g, false);
                y = headerImageHeight + headerMargin * 2 + 1;
            } else {
                y = 0;
            }
            if (pageImages[0].getWidth() >= 470) {
                setColor(g, 13421772);
                fillRect(g, centerX + 14 + 13, y, 6, 20);
                y += 20;
            } else if (pageImages[0].getWidth() > 310) {
                setColor(g, 13421772);
                fillRect(g, centerX + 14 + 2, y, 4, 20);
                y += 20;
            } else if (pageImages[0].getWidth() > 220) {
                setColor(g, 13421772);
                fillRect(g, centerX + 14, y, 3, 20);
                y += 20;
            } else if (pageImages[0].getWidth() > 140) {
                setColor(g, 14145495);
                fillRect(g, centerX + 8, y, 2, 11);
                y += 11;
            } else if (pageImages[0].getWidth() > 100) {
                setColor(g, 13487565);
                fillRect(g, centerX + 6, y, 1, 10);
                y += 10;
            }
            int imageBottom = y + (pageImages[0].getHeight() - 1);
            drawImage(g, pageImages[0], centerX, imageBottom, 33);
            drawImage(g, badgeImage, centerX + (pageImages[0].getWidth() >> 1) + 1, imageBottom, 40);
            if (hasDescription != 0) {
                currentFont = 0;
                int space = contentBottom - imageBottom;
                int textY;
                if (lineHeight << 1 > space) {
                    textY = imageBottom + lineHeight / 3;
                } else {
                    textY = imageBottom + (space - lineHeight * descriptionLines) / 2;
                }
                setColor(g, 0);
                int boxX = centerX - descriptionBoxWidth / 2;
                int boxY = textY - (screenHeight << 1) / 100;
                int boxWidth = descriptionBoxWidth;
                int textBlockHeight = descriptionLines * lineHeight;
                drawRoundedBox(g, boxX, boxY, boxWidth, (screenHeight << 1 << 1) / 100 + textBlockHeight, 0, true);
                drawText(pageDescription, g, screenWidth, centerX, textY, 17);
            }
        } else if (currentPage == 0) {
            if (showHeader) {
                drawHeader(g, false);
            }
            int imageY = (softKeyBarTop + headerBottom) / 2;
            if (splitPageImage) {
                drawRegion(g, pageImages[currentPage], 0, 0, pageImages[currentPage].getWidth(), pageImages[currentPage].getHeight(), 0,
                        centerX, imageY, 10);
                drawRegion(g, pageImages[currentPage], 0, 0, pageImages[currentPage].getWidth(), pageImages[currentPage].getHeight(), 2,
                        centerX, imageY, 6);
            } else {
                drawImage(g, pageImages[currentPage], centerX, imageY, 3);
            }
            if (pageTextImage == null) {
                measureOnly = true;
                drawText(getText(pageTextId), null, 0, 0, 0, 0);
                int textY = imageY - textHeight / 2;
                int savedFont = currentFont;
                currentFont = 0;
                drawText(getText(pageTextId), g, pageImages[currentPage].getWidth() / 2, centerX, textY, 17);
                currentFont = savedFont;
            } else {
                drawImage(g, pageTextImage, centerX, screenHeight / 2, 3);
            }
        } else if (currentPage == 0) {
            measureOnly = true;
            drawText(getText(0), g, 0, 0, 0, 0);
            int imageHeight = splashImage.getHeight();
            int arrowRowHeight = 0;
            int available = screenWidth - (MenuConfig.rightSoftKeyOffset + MenuConfig.leftSoftKeyOffset);
            javax.microedition.lcdui.Image[] images1 = uiImages;
            int maxTextWidth = available - (images1[9].getWidth() << 1);
            if (textWidth > maxTextWidth) {
                javax.microedition.lcdui.Image[] images2 = uiImages;
                arrowRowHeight = images2[9].getHeight();
            }
            int contentHeight = textHeight + imageHeight + arrowRowHeight;
            int free = Math.max(0, screenHeight - contentHeight);
            int extraSpacing;
            if (screenWidth <= 176) {
                extraSpacing = 2;
            } else {
                extraSpacing = 0;
            }
            if (textHeight > (lineHeight << 1) + extraSpacing && free / 3 > (lineHeight + extraSpacing) / 2) {
                int twoLineHeight = (lineHeight << 1) + imageHeight + arrowRowHeight;
                free = Math.max(0, screenHeight - twoLineHeight);
            }
            int gap = free / 3;
            int imageY;
            if (arrowRowHeight > 0) {
                int screenH = screenHeight;
                int limit = screenH - uiImages[9].getHeight();
                int singleHeight = textHeight + imageHeight;
                int freeNoArrows = Math.max(0, screenHeight - singleHeight);
                if (textHeight > (lineHeight << 1) + extraSpacing && freeNoArrows / 3 > textHeight - (extraSpacing + lineHeight << 1)) {
                    int twoLineHeight = (lineHeight << 1) + imageHeight;
                    freeNoArrows = Math.max(0, screenHeight - twoLineHeight);
                }
                imageY = freeNoArrows / 3;
                if (imageY * 2 + textHeight + splashImage.getHeight() >= limit) {
                    imageY = gap;
                }
            } else {
                imageY = gap;
            }
            drawImage(g, splashImage, centerX, imageY, 17);
            int textY = (imageY + splashImage.getHeight() + contentBottom - textHeight) / 2;
            if (alternateStyle[0]) {
                currentFont = 0;
            }
            currentFont = 0;
            drawText(getText(0), g, 0, centerX, textY, 17);
        } else {
            measureOnly = true;
            drawText(getText(pageTextId), g, 0, 0, 0, 0);
            int imageHeight = pageImages[currentPage].getHeight();
            int arrowRowHeight = 0;
            int available = screenWidth - (MenuConfig.rightSoftKeyOffset + MenuConfig.leftSoftKeyOffset);
            javax.microedition.lcdui.Image[] images1 = uiImages;
            int maxTextWidth = available - (images1[9].getWidth() << 1);
            if (textWidth > maxTextWidth) {
                javax.microedition.lcdui.Image[] images2 = uiImages;
                arrowRowHeight = images2[9].getHeight();
            }
            int contentHeight = textHeight + imageHeight + arrowRowHeight;
            int free = Math.max(0, screenHeight - contentHeight);
            int extraSpacing;
            if (screenWidth <= 176) {
                extraSpacing = 2;
            } else {
                extraSpacing = 0;
            }
            if (textHeight > (lineHeight << 1) + extraSpacing && free / 3 > (lineHeight + extraSpacing) / 2) {
                int twoLineHeight = (lineHeight << 1) + imageHeight + arrowRowHeight;
                free = Math.max(0, screenHeight - twoLineHeight);
            }
            int gap = free / 3;
            int imageY;
            if (arrowRowHeight > 0) {
                int screenH = screenHeight;
                int limit = screenH - uiImages[9].getHeight();
                int singleHeight = textHeight + imageHeight;
                int freeNoArrows = Math.max(0, screenHeight - singleHeight);
                if (textHeight > (lineHeight << 1) + extraSpacing && freeNoArrows / 3 > textHeight - (extraSpacing + lineHeight << 1)) {
                    int twoLineHeight = (lineHeight << 1) + imageHeight;
                    freeNoArrows = Math.max(0, screenHeight - twoLineHeight);
                }
                imageY = freeNoArrows / 3;
                if (imageY * 2 + textHeight + pageImages[currentPage].getHeight() >= limit) {
                    imageY = gap;
                }
            } else {
                imageY = gap;
            }
            drawImage(g, pageImages[currentPage], centerX, imageY, 17);
            int textY = (imageY + pageImages[currentPage].getHeight() + contentBottom - textHeight) / 2;
            if (alternateStyle[0]) {
                currentFont = 0;
            }
            currentFont = 0;
            drawText(getText(pageTextId), g, 0, centerX, textY, 17);
        }
        // Bouncing page arrows
        if (pageCount > 1) {
            int bounce = Math.abs((int) (System.currentTimeMillis() / 80L % 8L) - 4);
            int leftArrowImage = 5;
            int rightArrowImage = 7;
            int leftArrowFrame = 1;
            int rightArrowFrame = 3;
            if (!leftArrowPressed) {
            } else {
                leftArrowImage = 4;
                leftArrowFrame = 0;
                arrowTimer++;
            }
            if (!rightArrowPressed) {
            } else {
                rightArrowImage = 6;
                rightArrowFrame = 2;
                arrowTimer++;
            }
            bounce++;
            int arrowX = bounce + uiImages[leftArrowImage].getWidth();
            int frameX = arrowX - uiImages[leftArrowImage].getWidth() * 20 / 100;
            drawImage(g, uiImages[leftArrowImage], arrowX, centerY, 10);
            drawImage(g, uiImages[leftArrowFrame], frameX, centerY, 10);
            drawImage(g, uiImages[rightArrowImage], screenWidth - arrowX, centerY, 6);
            drawImage(g, uiImages[rightArrowFrame], screenWidth - frameX, centerY, 6);
            if (arrowTimer > 4) {
                leftArrowPressed = false;
                rightArrowPressed = false;
                arrowTimer = 0;
            }
        }
    }

    private static void fillRect(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height) {
        if (g != null) {
            g.fillRect(x, y, width, height);
        }
    }

    private static void fillRoundRect(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height, int arcWidth,
            int arcHeight) {
        if (g != null) {
            g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        }
    }

    private static void drawList(javax.microedition.lcdui.Graphics g) {
        int top = headerMargin;
        if (showHeader) {
            drawHeader(g, true);
            top += pageImages[currentPage].getHeight();
        }
        int bottomMargin = uiImages[8].getHeight() + softKeyBarHeight;
        int listTop = headerMargin + top;
        int listHeight = screenHeight - listTop - bottomMargin;
        int iconHeight = listIcons[currentList][((int[]) null)[0]].getHeight();
        int rowHeight = Math.max(getMaxLineCount(currentList) * lineHeight, iconHeight + iconHeight / 4);
        int arrowSize = uiImages[5].getWidth();
        int rowsFitting = listHeight / rowHeight;
        // Make room for scroll arrows when the list does not fit
        if (listItemCount * rowHeight + (screenHeight << 1 << 1) / 100 > listHeight) {
            listTop += (arrowSize >> 1) + arrowSize;
            listHeight -= ((arrowSize >> 1) + arrowSize) * 2;
            rowsFitting = listHeight / rowHeight;
        }
        int visibleCount;
        if (listItemCount < rowsFitting) {
            visibleCount = listItemCount;
        } else {
            visibleCount = rowsFitting;
        }
        int rowsTop = listTop + ((listHeight >> 1) - (visibleCount * rowHeight >> 1));
        int boxHeight = rowHeight * visibleCount + (screenHeight << 1 << 1) / 100;
        visibleListItems = visibleCount;
        if (rowsFitting < listItemCount) {
            if (selectedItem > 0) {
                drawArrow(g, centerX, rowsTop - arrowSize, arrowSize, 16777215, true, false);
            }
            if (selectedItem != listItemCount - 1) {
                drawArrow(g, centerX, visibleListItems * rowHeight + rowsTop + arrowSize, arrowSize, 16777215, true, true);
            }
        }
        int rowY = rowHeight / 2 + rowsTop + 1;
        listBoxWidth = screenWidth - (uiImages[5].getWidth() * 2 + uiImages[5].getWidth() / 4 + 8);
        if (screenWidth > screenHeight) {
            listBoxWidth -= uiImages[5].getWidth() / 2;
        }
        listBoxX = (screenWidth >> 1) - (listBoxWidth >> 1);
        int padding = (screenWidth << 1) / 100;
        int iconX = listBoxX + padding;
        int textX = listIcons[currentList][0].getWidth() + iconX + padding;
        listIcons[currentList][0].getWidth();
        setColor(g, 0);
        int boxX = listBoxX - (screenWidth << 1) / 100;
        int boxY = rowsTop - (screenHeight << 1) / 100;
        int boxWidth = listBoxWidth;
        drawRoundedBox(g, boxX, boxY, (screenWidth << 1 << 1) / 100 + boxWidth, boxHeight, 0, true);
        for (int item = firstVisibleItem; item < firstVisibleItem + visibleCount; item++) {
            int iconIndex = ((int[]) null)[item];
            drawImage(g, listIcons[currentList][iconIndex], iconX, rowY, 6);
            currentFont = 5;
            if (currentList == 2 || iconIndex == ((Object[]) null).length - 1) {
                currentFont = 2;
            }
            drawString(getText(((int[]) null)[iconIndex]), g, textX, rowY, 6);
            rowY += rowHeight;
        }
        selectedRow = selectedItem - firstVisibleItem;
        selectionY = selectedRow * rowHeight + rowsTop;
        selectionHeight = rowHeight;
        setColor(g, 16545540);
        fillRoundRect(g, listBoxX, selectionY, listBoxWidth, selectionHeight, screenWidth * 5 / 100, screenHeight * 5 / 100);
    }

    private static void drawRect(javax.microedition.lcdui.Graphics g, int x, int y, int width, int height) {
        if (g != null) {
            g.drawRect(x, y, width, height);
        }
    }

    private static void drawSoftKeys(javax.microedition.lcdui.Graphics g) {
        int extra = 0;
        int keyY = screenHeight - 2;
        int leftX = leftSoftKeyX;
        int rightX = screenWidth - rightSoftKeyMargin;
        int tall = screenHeight >= 295 ? 1 : 0;
        int framed = tall == 0 ? 0 : 1;
        int keyHeight = uiImages[9].getHeight();
        softKeyBarTop = keyY - keyHeight;
        if (framed != 0) {
            keyY -= 4;
            setColor(g, 0);
            drawRoundedBox(g, 2, keyY - keyHeight - 4, screenWidth - 4, keyHeight + 8, 0, false);
            softKeyBarTop -= 4;
            extra = 4;
            rightX -= 4;
            leftX += 4;
        }
        softKeyBarHeight = screenHeight - keyY + extra;
        softKeyFlags |= 1;
        softKeyFlags |= 2;
        if (MenuConfig.swapSoftKeys) {
            if ((softKeyFlags & 1) != 0) {
                drawImage(g, uiImages[9], leftX, keyY, 36);
            }
            if ((softKeyFlags & 2) != 0) {
                drawImage(g, uiImages[8], rightX, keyY, 40);
            }
        } else {
            if ((softKeyFlags & 2) != 0) {
                drawImage(g, uiImages[8], leftX, keyY, 36);
            }
            if ((softKeyFlags & 1) != 0) {
                drawImage(g, uiImages[9], rightX, keyY, 40);
            }
        }
    }

    @Override
    public final void itemStateChanged(javax.microedition.lcdui.ItemKey event) {}

    @Override
    public final void run() {
        if (MenuConfig.urlRequestMode == 2) {
            while (threadRunning) {
                try {
                    if (requestedUrl != null) {
                        pendingUrl = requestedUrl;
                        openPendingUrl();
                        requestedUrl = null;
                        if (finished) {
                            threadRunning = false;
                        }
                    }
                    Thread.sleep(1000L);
                } catch (Exception e) {}
            }
        }
    }
}
