/*
 * Draws and drives the in-game pause menu, its settings, help and info pages, and the story dialog
 * boxes shown during a race. drawPage picks a screen by menuState and, for the info pages, passes
 * drawing to drawScreen, which picks content by selectedSrc and paneMode. handleKey2 changes those
 * same public fields in response to keys, so drawing and input share state only through them.
 * drawDialog draws a dialog box from raceState and dialogLine, and handleGameKey advances
 * dialogLine; once the last line is passed, it loads enemy patterns from a stage or bonus table
 * and clears dialogActive. The int argument of the draw methods is compared with focusSrc, so a
 * call that matches focusSrc draws less than a call that does not.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {

    //============================== 系统与图形资源 ==============================
    public boolean running = true;        // 游戏运行标志
    public boolean paused = false;        // 暂停标志
    public static long frameTime;         // 帧时间戳
    public Graphics graphics;             // 全局图形上下文
    public Image[] images;                // 图片资源数组
    public Font font;
    /**
     * A value of 1 makes drawButton fill its inner area with the tan colour; any other value
     * leaves that area in the dark outline colour.
     */
    public int fontStyle = 1;

    //============================== 颜色定义 ==============================
    private static final int COLOR_BG = 1063662;          // 菜单背景色

    //============================== 状态标志 ==============================
    public byte stateNone = 0;
    /**
     * Compared against physicsMode in handleGameKey's skip path, next to stateNone, to tell bonus
     * dialogs from stage dialogs.
     */
    public byte flagM = 1;
    /**
     * Inner bar colour passed to paintFrame1 for both the settings frame and the dialog panel.
     */
    public int Color_Frame = 119;
    /**
     * The draw methods compare their argument with this value: equal means a reduced pass,
     * anything else means full content.
     */
    public byte focusSrc = 0;
    /**
     * Passed by drawPage to drawScreen; because it differs from focusSrc, the info pages are
     * always drawn in full from that call.
     */
    public byte drawAll = 1;

    //============================== 矩形布局参数（面板/选框） ==============================
    public int panelLeft = 0;
    public int panelTop = 21;
    public int panelWidth = 126;
    public int panelHeight = 75;
    /**
     * Evaluated once at construction from panelWidth's initial value, giving 126 - 15 = 111, so
     * later changes to panelWidth do not update it.
     */
    public int contentHeight = panelWidth - 15;
    public int Color_GeneralText = 16776960;
    public int spriteTrans = 0;
    /**
     * Mirror transform used to draw the second copy of the page arrow on the help pages;
     * spriteTrans is the plain transform.
     */
    public int spriteTransMirror = 2;

    //============================== 游戏/菜单状态 ==============================
    public int raceState;
    public int physicsMode;
    public int itemIndex;
    public int selectedSrc;
    public int menuState;
    public int menuCursor;
    public int optionCursor;
    public int blinkFrame;
    /**
     * Page index within the current info or help screen; handleKey2 keeps it between 0 and 6 for
     * the help screen.
     */
    public int paneMode;
    public short activeEnemyPatternA;
    public short activeEnemyPatternB;
    public short activeEnemyPatternC;
    public boolean isJumpped;             // 跳跃状态
    public boolean jumpSucceeded;
    public int dialogLine;
    public int pageFlip;
    /**
     * Either 0 or 1; added to sprite 208 so the dialog's corner sprite alternates between two
     * frames.
     */
    public int animDelta;
    public int dialogVariant;
    public byte bonusIndex;
    public byte stageIndex;
    public boolean dialogActive;
    public int physicsState;
    public int altFrame;

    // 工作内存
    public String lineBuffer = new String();
    public boolean boostFlag;
    public Navigator menu;
    /**
     * One row per bonusIndex, read as {A, B, C} enemy patterns when a bonus dialog ends;
     * bonusIndex 1 gives A = 3, B = 0, C = 0.
     */
    public int[][] bonusTable = {{1, 0, 0}, {3, 0, 0}, {5, 0, 0}};
    /**
     * Row spacing for menu items, highlight bars and centred help text.
     */
    public int lineHeight = 18;
    /**
     * Four entries, matching the modulo-4 wrap of menuCursor in handleKey2; the leading spaces pad
     * the shorter labels.
     */
    public String[] menuItems = {"    继续", "    设定", "回主菜单",
            "游戏结束"};
    /**
     * drawScreen only draws the first two entries, and optionCursor only toggles between 0 and 1
     * on this screen.
     */
    public String[] infoItems = {" 游戏简介", " 游戏方法", "   道具",
            "   其他"};
    /**
     * Indexed by blinkFrame, which drawPage toggles between 0 and 1, so this needs at least two
     * entries.
     */
    public int[] blinkFrames;
    /**
     * Indexed by settingChoice (0 or 1) to show the current setting on the settings page.
     */
    public int[] altKeyPair;
    public int settingChoice;
    /**
     * Per-stage dialog line counts; handleGameKey ends a stage dialog once dialogLine reaches this
     * count.
     */
    public int[] frameCounts;
    public int[] dialogOffsetsA;
    public int[] dialogOffsetsB;
    /**
     * Per-physicsState line counts that end a bonus dialog in handleGameKey.
     */
    public int[] helpHeights;
    /**
     * Start index into itemTextsC of each text block; drawDialog adds the current line to it.
     */
    public int[] frameOffsets;
    public String[] dialogTextsA;
    public String[] dialogTextsB;
    public String[] itemTextsC;
    public String[] endingTexts;

    // ---------------------------------------------------------
    // 7. 菜单系统
    // ---------------------------------------------------------
    private void drawScreen(int cx) {
        // Chooses the info-screen content: 0 is the intro text, 1 the seven help pages, 4 the list
        // for picking between them.
        switch (selectedSrc) {
            case 0: {
                // Centred titles use (176 - stringWidth) / 2; a string 100 pixels wide starts at x
                // = 38.
                int textColor = 16776960;
                fillBackground(COLOR_BG);
                // Pages 0 and 1 draw nothing more on a reduced pass, unlike pages 2 and 3, which
                // still share the same early exit below.
                if (paneMode <= 1) {
                    if (cx == focusSrc) {
                        break;
                    }
                    if (paneMode == 0) {
                        drawText((176 - font.stringWidth("<游戏简介>")) / 2, 23, "<游戏简介>", textColor);
                        // Page 0 spaces its lines by lineHeight; pages 1 to 3 use fixed spacings
                        // and fixed slices of introLines (9–18, 19–27, 28–40).
                        for (int y = 0; y < introLines.length; y++) {
                            drawText(0, 47 + y * lineHeight, introLines[y], textColor);
                        }
                        break;
                    }
                    for (int y = 0; y < 10; y++) {
                        drawText(10, 50 + y * 14, introLines[9 + y], textColor);
                    }
                    break;
                }
                if (cx == focusSrc) {
                    break;
                }
                if (paneMode == 2) {
                    for (int y = 0; y < 9; y++) {
                        drawText(10, 71 + y * 13, introLines[19 + y], textColor);
                    }
                    break;
                }
                if (paneMode == 3) {
                    for (int y = 0; y < 13; y++) {
                        drawText(10, 55 + y * 14, introLines[y + 28], textColor);
                    }
                }
                break;
            }
            case 1: {
                int textColor = 16776960;
                fillBackground(COLOR_BG);
                switch (paneMode) {
                    case 0:
                        drawText((176 - font.stringWidth("<操作说明>")) / 2, 23, "<操作说明>", textColor);
                        drawText((176 - font.stringWidth("游戏只用确认键")) / 2, 55, "游戏只用确认键", textColor);
                        drawText((176 - font.stringWidth("对话时按右软键继续")) / 2, 55 + lineHeight, "对话时按右软键继续", textColor);
                        drawText((176 - font.stringWidth("左软键为跳过")) / 2, 55 + lineHeight * 2, "左软键为跳过", textColor);
                        drawText((176 - font.stringWidth("其他情况下")) / 2, 55 + lineHeight * 3, "其他情况下", textColor);
                        drawText((176 - font.stringWidth("右软键为确定")) / 2, 55 + lineHeight * 4, "右软键为确定", textColor);
                        drawText((176 - font.stringWidth("左软键为返回")) / 2, 55 + lineHeight * 5, "左软键为返回", textColor);
                        break;
                    case 1:
                        drawText((176 - font.stringWidth("<启动装置>")) / 2, 3, "<启动装置>", textColor);
                        for (int i = 0; i < 7; i++) {
                            // Every help line is centred by the width of one fixed reference
                            // string, so all lines share the same left edge rather than being
                            // centred individually.
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 60 + i * 17 + 20 - 21, helpLines[i], textColor);
                        }
                        drawSprite(212, 55, 27, spriteTrans);
                        drawSprite(249, 70, 21, spriteTrans);
                        for (int y = 0; y < 4; y++) {
                            drawSprite(252 + y * 2, 74 + y * 12, 26, spriteTrans);
                        }
                        break;
                    case 2:
                        drawText((176 - font.stringWidth("<必杀>")) / 2, 33, "<必杀>", textColor);
                        for (int y = 0; y < 8; y++) {
                            // helpLines is read in consecutive slices per page: 0–6, 7–14, 15–22,
                            // 23–30 and 31–40.
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 56 + y * 17 + 20 - 26, helpLines[y + 7], textColor);
                        }
                        drawSprite(212, 55, 0, spriteTrans);
                        for (int y = 0; y < 4; y++) {
                            drawSprite(252 + y * 2, 74 + y * 12, -2, spriteTrans);
                        }
                        graphics.setColor(16777215);
                        graphics.fillRect(119, 10, 11, 11);
                        break;
                    case 3:
                        drawText(10, 0, "<体力>", Color_GeneralText);
                        drawText(10, 18, "<必杀>", Color_GeneralText);
                        for (int x = 0; x < 8; x++) {
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 36 + x * 17, helpLines[x + 15], Color_GeneralText);
                        }
                        drawSprite(213, 64, 0, spriteTrans);
                        break;
                    case 4:
                        drawText(10, 0, "<体力>", textColor);
                        drawText(10, 18, "<必杀>", textColor);
                        for (int x = 0; x < 8; x++) {
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 36 + x * 17, helpLines[x + 23], Color_GeneralText);
                        }
                        drawSprite(213, 64, 0, spriteTrans);
                        break;
                    case 5:
                        drawSprite(215, 10, 0, spriteTrans);
                        drawSprite(216, 42, 0, spriteTrans);
                        drawSprite(218, 74, 0, spriteTrans);
                        drawSprite(217, 106, 0, spriteTrans);
                        drawSprite(219, 138, 0, spriteTrans);
                        drawText((176 - font.stringWidth("<道具>")) / 2, 19, "<道具>", textColor);
                        for (int x2 = 0; x2 < 10; x2++) {
                            drawText((176 - font.stringWidth("当槽满了之后加速装置最")) / 2, 50 + x2 * 16 - 10, helpLines[x2 + 31], textColor);
                        }
                        break;
                    case 6:
                        drawText((176 - font.stringWidth("<限速区域>")) / 2, 10, "<限速区域>", textColor);
                        drawText((176 - font.stringWidth("当遇到类似上面图标的")) / 2, 60, "当遇到类似上面图标的", textColor);
                        drawText((176 - font.stringWidth("路牌时，主角头上会显")) / 2, 60 + lineHeight, "路牌时，主角头上会显", textColor);
                        drawText((176 - font.stringWidth("示对应的数字，此时应")) / 2, 60 + lineHeight * 2, "示对应的数字，此时应", textColor);
                        drawText((176 - font.stringWidth("无视五角星对应的数字")) / 2, 60 + lineHeight * 3, "无视五角星对应的数字", textColor);
                        drawText((176 - font.stringWidth("，而应该按主角头上数")) / 2, 60 + lineHeight * 4, "，而应该按主角头上数", textColor);
                        drawText((176 - font.stringWidth("字对应的键")) / 2, 60 + lineHeight * 5, "字对应的键", textColor);
                        drawSprite(214, 78, 38, spriteTrans);
                        break;

                    default:
                        break;
                }
                // The same sprite is drawn twice, once plain at x 60 and once mirrored at x 108,
                // on every help page.
                drawSprite(232, 60, 190, spriteTrans);
                drawSprite(232, 108, 190, spriteTransMirror);
                // Shows the 1-based page number, so paneMode 0 gives "1/7" and paneMode 6 gives
                // "7/7".
                drawText(79, 185, Integer.toString(paneMode + 1) + "/7", textColor);
                break;
            }
            case 4:
                drawButton(51, 62, 78, 69, fontStyle);
                graphics.setColor(156, 118, 100);
                // The highlight row follows optionCursor and sits 10 pixels below the box top,
                // matching the item text offset in the loop below.
                fillHighlight(53, 69 + optionCursor * lineHeight + 10, 74, lineHeight + 4);
                for (int y = 0; y < 2; y++) {
                    drawShadowText(55, 69 + y * lineHeight + 10, infoItems[y]);
                }
                break;
            default:
                break;
        }
    }

    private void drawPage(int cx) {
        // Clears the screen before every page, so each case draws onto a fresh background.
        drawBackground(0);

        switch (menuState) {
            case 2:
                // On a reduced pass the settings page shows only its frame and two sprites and
                // flips altFrame each call.
                if (cx == focusSrc) {
                    paintFrame1(48, 47, 80, 38, Color_Frame);
                    drawSprite(253, 55, 70, spriteTrans);
                    drawSprite(251, 90, 70, spriteTrans);
                    altFrame ^= 1;
                    return;
                }
                drawSprite(blinkFrames[blinkFrame], 71, 71, spriteTrans);
                // Toggling after the draw makes the sprite alternate between blinkFrames[0] and
                // blinkFrames[1] on successive frames.
                blinkFrame ^= 1;
                drawSprite(102, 65, 101, spriteTrans);
                drawSprite(altKeyPair[settingChoice], 80, 98, spriteTrans);
                return;
            case 3:
                // The info screens always pass drawAll, so drawScreen never takes its reduced path
                // from here.
                drawScreen((int) drawAll);
                return;
            case 4:
                fillBackground(COLOR_BG);
                graphics.setColor(16776960);
                // Each line is centred on a 176-pixel width; 20 is the top-left anchor (TOP |
                // LEFT) of the MIDP Graphics API.
                graphics.drawString("星辰游戏", (176 - font.stringWidth("星辰游戏")) / 2, 56, 20);
                graphics.drawString("免费客服电话", (176 - font.stringWidth("免费客服电话")) / 2, 74, 20);
                graphics.drawString("4000000000", (176 - font.stringWidth("4000000000")) / 2, 92, 20);
                graphics.drawString("客服Email", (176 - font.stringWidth("客服Email")) / 2, 110, 20);
                graphics.drawString("service@games.example", (176 - font.stringWidth("service@games.example")) / 2, 128, 20);
                break;
            case 8:
                if (cx == focusSrc) {
                    return;
                }
                drawButton(55, 53, 76, 93, fontStyle);
                // Draws every item first, then paints the highlight over the selected row and
                // redraws that item so its text sits above the bar.
                for (int i = 0; i < menuItems.length; i++) {
                    drawShadowText(61, 61 + i * lineHeight, menuItems[i]);
                }
                graphics.setColor(156, 118, 100);
                fillHighlight(58, 62 + menuCursor * lineHeight, 70, lineHeight + 2);
                graphics.setColor(255, 255, 255);
                drawShadowText(61, 61 + menuCursor * lineHeight, menuItems[menuCursor]);
                // Leaves the dark text colour set for whatever is drawn after the menu.
                graphics.setColor(51, 51, 51);
                return;
            default:
                break;
        }
    }

    // 按键码：-1/-6 上/下，-2/-5 左/右，-20 确认，-21/-22 左/右软键
    private void handleKey2(short key) {
        // Input is routed by menuState first: 2 settings, 3 info screens, 4 contact page, 5 exit,
        // 8 pause menu.
        switch (menuState) {
            case 2:
                switch (key) {
                    case -22:
                    case -20:
                    case KEY_NUM5:
                    case -21:
                        // Any confirm or soft key leaves settings and returns to the pause menu
                        // with the option cursor reset.
                        menuState = 8;
                        optionCursor = 0;
                        return;
                    case -6:
                    case -1:
                        break;
                    case -5:
                        // Right selects choice 1 and stops playback on menu; left selects choice 0
                        // and restarts it with menu's own track and loop count.
                        settingChoice = 1;
                        optionCursor = 1;
                        menu.enabled = false;
                        menu.stop();
                        break;
                    case -2:
                        settingChoice = 0;
                        optionCursor = 0;
                        menu.enabled = true;
                        menu.play(menu.track, menu.loopCount);
                        break;
                    default:
                        return;
                }
                break;
            case 3:
                switch (selectedSrc) {
                    case 0:
                        switch (key) {
                            case -21:
                                // Soft key from the intro returns to the two-item selection list.
                                selectedSrc = 4;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (key) {
                            case -21:
                                selectedSrc = 4;
                                break;
                            case -5:
                                paneMode++;
                                // Clamps paging to 0–6, matching the seven pages drawScreen labels
                                // as n/7.
                                if (paneMode >= 6) {
                                    paneMode = 6;
                                }
                                break;
                            case -2:
                                paneMode--;
                                if (paneMode <= 0) {
                                    paneMode = 0;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch (key) {
                            case -22:
                            case -20:
                            case KEY_NUM5:
                                // optionCursor is only 0 or 1 here, so this opens the intro (0) or
                                // the help pages (1), always starting from page 0.
                                selectedSrc = optionCursor;
                                paneMode = 0;
                                break;
                            case -21:
                                menuState = 8;
                                optionCursor = 0;
                                break;
                            case -6:
                            case -1:
                                optionCursor ^= 1;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return;
            case 4:
                switch (key) {
                    case -22:
                    case -21:
                    case -20:
                    case KEY_NUM5:
                        menuState = 8;
                        optionCursor = 0;
                        break;
                    default:
                        break;
                }
                return;
            case 5:
                // In this state any key at all ends the run loop, since the key is not examined.
                running = false;
                break;
            case 8:
                switch (key) {
                    case -22:
                    case -20:
                    case KEY_NUM5:
                        switch (menuCursor) {
                            case 0:
                                // Resuming sets raceState to 3 and calls menu.resume(); the soft
                                // key below follows the same path without needing the cursor.
                                raceState = 3;
                                menuCursor = 0;
                                optionCursor = 0;
                                menuState = 8;
                                menu.resume();
                                return;
                            case 1:
                                menuState = 2;
                                optionCursor = 0;
                                return;
                            case 2:
                                // Returning to the main menu closes menu before changing state,
                                // then resets the cursor so the pause menu opens on its first item
                                // next time.
                                menu.close();
                                changeState(2);
                                menuState = 8;
                                menuCursor = 0;
                                graphics.setColor(51, 51, 51);
                                return;
                            case 3:
                                running = false;
                                break;
                            default:
                                break;
                        }
                        break;
                    case -21:
                        raceState = 3;
                        menuCursor = 0;
                        optionCursor = 0;
                        menuState = 8;
                        menu.resume();
                        break;
                    case -6:
                        // Wraps forward over the four items: 3 becomes 0.
                        menuCursor = (++menuCursor) % 4;
                        break;
                    case -1:
                        // Adding 3 before the modulo steps back without going negative: 0 becomes
                        // 3.
                        menuCursor = (menuCursor + 3) % 4;
                        break;
                    default:
                        break;
                }
                return;
            default:
                break;
        }
    }

    private void paintFrame1(int x, int y, int width, int height, int color) {
        graphics.setColor(255, 255, 255);
        // White base is one pixel narrower and two pixels taller than the outline drawn below.
        graphics.fillRect(x, y, width - 1, height + 1);
        // The coloured inner bar is inset by 2 pixels and drawn before the dark outline, so the
        // outline stays on top.
        drawBar(x + 2, y + 2, width - 4, height - 3, 1, color);
        graphics.setColor(51, 51, 51);
        graphics.drawRect(x + 1, y + 1, width - 4, height - 2);
    }

    private void drawButton(int x, int y, int width, int height, int style) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(51, 51, 51);
        graphics.drawRect(x + 1, y + 1, width - 2, height - 2);
        // Without style 1 the colour is still the dark outline colour, so the inner fill comes out
        // dark.
        if (style == 1) {
            graphics.setColor(252, 207, 101);
        }
        // The inner fill is inset 2 pixels, leaving a one-pixel white border and a one-pixel
        // outline visible.
        graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
    }

    // 每行7个字符，最多5行
    private boolean drawWrappedText(int x, int y, String c) {
        // Splits the text into rows of up to 7 characters, 17 pixels apart; a 10-character string
        // gives rows 0–7 and 7–10, then stops because 14 > 10.
        try {
            if (c != null) {
                String text = c;
                for (int i = 0; i < 5 && i * 7 <= text.length(); i++) {
                    int start;
                    int end;
                    // Rows before the last are a full 7 characters; the last row takes whatever
                    // remains of the string.
                    if (i * 7 + 7 < text.length()) {
                        start = i * 7;
                        end = i * 7 + 7;
                    } else {
                        start = i * 7;
                        end = text.length();
                    }
                    // Each row is kept in lineBuffer, so after the call it holds the last row
                    // drawn.
                    lineBuffer = text.substring(start, end);
                    drawShadowText(x + 7, y + 2 + i * 17, lineBuffer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true in every case, including null text and caught exceptions.
        return true;
    }

    private void drawDialog(int side, int line) {
        int x = 0;
        int portraitX = 0;
        int portrait = 0;
        // Side 0 puts the panel at panelLeft with the portrait to its right at x 126; side 1
        // shifts the panel 50 pixels right with the portrait at x 0. Other values leave both at 0.
        switch (side) {
            case 0:
                x = panelLeft;
                portraitX = 126;
                portrait = 262;
                break;
            case 1:
                x = panelLeft + 50;
                portraitX = 0;
                portrait = 263;
                break;
            default:
                break;
        }
        drawSprite(portrait, portraitX, 21, spriteTrans);
        paintFrame1(x, panelTop, panelWidth, panelHeight - 1, Color_Frame);
        drawSprite(208 + animDelta, x + 112, panelTop + panelHeight - 14, spriteTrans);
        // The corner sprite changes frame only when toggleValue() is non-zero, which sets how fast
        // it alternates.
        if (toggleValue() != 0) {
            animDelta ^= 1;
        }
        graphics.setColor(51, 51, 51);
        // The text source depends on raceState: 9 stage or bonus text, 8 jump result, 7 item text
        // by physicsState, 13 ending text indexed by line alone.
        if (raceState == 9) {
            // Stage dialogs use stageIndex's block in dialogTextsA; other physics modes use
            // itemIndex's block in itemTextsC.
            if (physicsMode == stateNone) {
                drawWrappedText(x, panelTop, dialogTextsA[dialogOffsetsA[stageIndex] + line]);
                return;
            }
            drawWrappedText(x, panelTop, itemTextsC[frameOffsets[itemIndex] + line]);
            return;
        }
        if (raceState == 8) {
            int n;
            // Variant 0 means no jump, 1 a successful jump and 2 a failed jump; it is stored in
            // dialogVariant as well as used to choose the block.
            if (isJumpped) {
                if (jumpSucceeded) {
                    n = 1;
                } else {
                    n = 2;
                }
            } else {
                n = 0;
            }
            dialogVariant = n;
            drawWrappedText(x, panelTop, dialogTextsB[dialogOffsetsB[dialogVariant] + line]);
            return;
        }
        if (raceState == 7) {
            drawWrappedText(x, panelTop, itemTextsC[frameOffsets[physicsState] + line]);
            return;
        }
        if (raceState == 13) {
            drawWrappedText(x, panelTop, endingTexts[line]);
        }
    }

    private void handleGameKey(short key) {
        // Confirm keys advance the dialog one line; the left soft key skips straight to the end.
        switch (key) {
            case -22:
            case -20:
            case KEY_NUM5:
                dialogLine++;
                if (physicsMode == stateNone) {
                    // Passing the last stage line loads patterns from spawnTable (column 1 into C,
                    // column 0 into B, A cleared) and closes the dialog.
                    if (dialogLine >= frameCounts[stageIndex]) {
                        activeEnemyPatternC = (short) spawnTable[stageIndex][1];
                        activeEnemyPatternB = (short) spawnTable[stageIndex][0];
                        activeEnemyPatternA = 0;
                        boostFlag = true;
                        dialogActive = false;
                        // Clamps dialogLine back to the last valid line so a redraw still indexes
                        // inside the stage's text block.
                        dialogLine = frameCounts[stageIndex] - 1;
                        return;
                    }
                    pageFlip ^= 1;
                    return;
                }
                // An option cursor of 1 forces physicsState to 1 before its line count is checked.
                if (optionCursor == 1) {
                    physicsState = 1;
                }
                if (dialogLine >= helpHeights[physicsState]) {
                    activeEnemyPatternC = (short) bonusTable[bonusIndex][2];
                    activeEnemyPatternB = (short) bonusTable[bonusIndex][1];
                    activeEnemyPatternA = (short) bonusTable[bonusIndex][0];
                    boostFlag = true;
                    dialogActive = false;
                    // Same clamp for bonus dialogs, using physicsState's line count.
                    dialogLine = helpHeights[physicsState] - 1;
                    return;
                }
                pageFlip ^= 1;
                return;
            case -21:
                boostFlag = true;
                dialogActive = false;
                // Skipping loads the same patterns as finishing normally; a physicsMode equal to
                // neither flag only sets boostFlag and closes the dialog.
                if (physicsMode == stateNone) {
                    activeEnemyPatternC = (short) spawnTable[stageIndex][1];
                    activeEnemyPatternB = (short) spawnTable[stageIndex][0];
                    activeEnemyPatternA = 0;
                } else if (physicsMode == flagM) {
                    activeEnemyPatternC = (short) bonusTable[bonusIndex][2];
                    activeEnemyPatternB = (short) bonusTable[bonusIndex][1];
                    activeEnemyPatternA = (short) bonusTable[bonusIndex][0];
                }
                break;
            default:
                break;
        }
    }

}
