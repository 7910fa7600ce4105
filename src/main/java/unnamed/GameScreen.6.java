/*
 * Runs the game's menus and screens on a MIDP game canvas, using the energy field as the
 * current-screen selector. handleKey switches screens on key presses. It also starts story or
 * practice races by resetting the track, player and timers and loading a stage. updateAnimation
 * runs once per frame: it scrolls the background, moves the small animated sprite and draws the
 * panel for the current screen. loadProgress reads the single save record into working fields, and
 * the main menu's continue entry later uses them to resume a race. Most state lives in public
 * fields shared between these methods.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Main game canvas.
 */
public final class GameScreen extends GameCanvas implements Runnable {

    /** Main loop flag */
    public boolean running = true;
    public boolean paused = false;
    public static long frameTime;
    public Graphics graphics;
    public Image[] images;
    public Font font;
    public int fontStyle = 1;
    public int lastKey2 = -1;
    public int currentMode2 = 1;
    public int frameCount = 0;
    public byte flag2 = 0;
    public byte flagM = 1;
    public byte flagN = 0;
    public byte flagO = 1;
    public byte kindThree = 2;
    public byte kindFour = 3;
    public byte kindFive = 4;
    public byte difficulty2 = 10;
    public int frameColor = 0x077;
    /**
     * Compared with the key state passed to updateAnimation on the settings screen; with the
     * default 0, a key state of 0 draws the panel variant.
     */
    public byte focusIndex = 0;
    public byte defaultChoice = 1;
    public int cameraX = 0;
    public int currentMode = 0;
    public int selectedIndex = 0;
    public int playerLane = 0;
    public int bgOffset = 0;
    public int animFrame = 0;
    public int animX = 0;
    public int animY = 0;
    /**
     * Selects the current screen: 0 mode selection, 2 settings, 3 help, 4 about, 5 quit, 7
     * distance selection, 8 main menu; both updateAnimation and handleKey switch on it.
     */
    public int energy = 0;
    /**
     * Main menu row, kept between 0 and menuCount - 1; row 1 is stepped over while dirtyBoard is
     * false.
     */
    public int menuCursor = 0;
    /**
     * Shared row cursor for the mode, settings, help and distance screens, which read it as 0–1 or
     * 0–2; entering those screens from the main menu or mode selection sets it to 0.
     */
    public int cursorRow = 0;
    public int blinkToggle = 0;
    /**
     * Value adjusted in help sub-state 1, clamped to 0..6, and set back to 0 whenever a help
     * sub-state is entered.
     */
    public int energyBonus = 0;
    public int animStep = 0;
    public int bgTimer = 0;
    public short bonusA2 = 0;
    public short bonusB2 = 0;
    public short bonusC2 = 0;
    public Hero player;
    public int energy2 = 0;
    public int energyMax = 0;
    public boolean[] cleared = new boolean[5];
    public int[] pendingTimes = new int[5];
    public int[] pendingScores = new int[5];
    public int savedS = 0;
    public int rankScore = 0;
    public int savedU = 0;
    public int headwind = 0;
    public int lapBonus = 0;
    public int comboCount3 = 0;
    public int penalty = 0;
    public int extraPenalty = 0;
    public int bonusActive3 = 0;
    public int countdown = 0;
    public int timeLimit = 0;
    public int bonusValue = 0;
    public int flagS = 0;
    public int flagT = 0;
    public int cursor = 0;
    public int flagV = 0;
    public short bannerY2 = 0;
    public byte enemyState = 0;
    public byte levelIndex = 0;
    /**
     * Shown on the main menu; each continue spends one, and continue is refused while it is 0.
     */
    public short coins = 0;
    public boolean active2 = false;
    public int score = 0;
    public boolean flagD = false;
    public boolean flagF = false;
    public boolean flagG2 = false;
    public boolean flagH = false;
    public int movingMode = 0;
    public int bannerTimer = 0;
    public int bannerY = 0;
    public int blinkPhase2 = 0;
    public int coinMsgTimer = 0;
    public short bestBonus = 0;
    public byte carLane = 0;
    public Navigator menu;
    public StageLogic track;

    // ---------- Stage tables ----------
    public int[] animFrames = new int[]{
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 0, 1, 2, 0, 1, 0, 1, 2, 0, 1, 0, 2};

    /**
     * Indexed by levelIndex and passed as the first argument to track.setTarget when a story race
     * starts, so levelIndex must stay within its 22 entries.
     */
    public int[] courseLength = new int[]{
            2, 2, 3, 2, 2, 3, 2, 2, 4, 2, 5, 2, 3, 3, 11, 9, 0, 5, 3, 3, 6, 2};

    // ---------- RecordStore handling ----------
    public RecordStore recordStore;
    /**
     * The five save slots, each read as a (boolean, int, int) triple and copied into cleared,
     * pendingTimes and pendingScores.
     */
    public boolean[] recordFlags = new boolean[5];
    public int[] recordKeys = new int[5];
    public int[] recordScores = new int[5];

    // Additional fields used during load
    public int recordCount;
    /**
     * Raw ints read in sequence from the save record, then copied into game fields in the same
     * order (recordCount to savedS through recordFieldH to extraPenalty).
     */
    public int recordFieldB;
    public int recordFieldC;
    public int recordFieldD;
    public int recordFieldE;
    public int recordEnd;
    public int recordFieldG;
    public int recordFieldH;
    /**
     * Stored as ints and narrowed to short on load; continue copies recordE, recordB, recordC and
     * recordD into bestBonus and bonusA2..bonusC2.
     */
    public short recordA;
    public short recordB;
    public short recordC;
    public short recordD;
    public short recordE;
    /**
     * Resume data for continue: pageCount becomes levelIndex, pageSize picks screen 8 or 9,
     * pageIndex becomes score, pageStart becomes energy2 and pageEnd becomes flagT.
     */
    public int pageIndex;
    public int pageCount;
    public int pageSize;
    public int pageStart;
    public int pageEnd;
    public int pageTick;
    /**
     * Read from the last byte of the save record; while false the continue row can be neither
     * reached nor used.
     */
    public boolean dirtyBoard;

    // ---------- Menu data ----------
    public int menuCount = 6;                      // number of main menu entries
    /**
     * Panel heights and highlight positions on the mode and main menus are computed from this
     * pitch.
     */
    public int lineHeight = 18;                    // height per menu line
    /**
     * Only the first menuCount labels are drawn and selectable, so with menuCount 6 the seventh
     * entry is not shown; rows 0–5 map to restart, continue, settings, help, about and quit in
     * handleKey.
     */
    public String[] mainMenuLabels = new String[]{
            " 重新开始", "     继续", "     设定", "     帮助",
            "     关于", " 游戏结束", "信息使用费用"};
    public String[] menuModeLabels = new String[]{
            "故事模式", "练习模式"};
    public String[] distanceLabels = new String[]{
            "5  千米", "10 千米", "20 千米"};
    /**
     * X position for each distance label, so it needs at least distanceLabels.length entries.
     */
    public int[] distanceOptionsX;
    /**
     * Course target per distance row; only rows 1 and 2 read it.
     */
    public int[] courseIds;
    /**
     * Two frames alternated by blinkToggle on the settings screen.
     */
    public int[] blinkFrames;
    /**
     * Indexed by helpCount (0 or 1), so the settings sprite reflects the choice made with the
     * -2/-5 keys.
     */
    public int[] altKeyPair;
    public int helpCount;
    /**
     * Indexed by distance row 0..2 to derive bonusValue when a practice race starts.
     */
    public int[] coinCounts;

    // ---------- Save data ----------
    /** Loads saved progress from the record store; returns 1 on success, 0 otherwise. */
    private int loadProgress() {
        // openRecordStore with true creates the store if it is absent, and record 1 is the first
        // id RMS assigns; an empty store returns 0 and changes no field.
        try {
            recordStore = RecordStore.openRecordStore("FootRace", true);
            if (recordStore.getNumRecords() < 1)
                return 0;
            byte[] data = recordStore.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            // Layout, in read order: five (boolean, int, int) slots, eight ints, five ints
            // narrowed to short, seven ints and a closing boolean, 126 bytes in all; reading out
            // of this order shifts every later value.
            for (int i = 0; i < recordFlags.length; i++) {
                recordFlags[i] = dis.readBoolean();
                recordKeys[i] = dis.readInt();
                recordScores[i] = dis.readInt();
                // populate working arrays used elsewhere
                cleared[i] = recordFlags[i];
                pendingTimes[i] = recordKeys[i];
                pendingScores[i] = recordScores[i];
            }
            recordCount = dis.readInt();
            recordFieldB = dis.readInt();
            recordFieldC = dis.readInt();
            recordFieldD = dis.readInt();
            recordFieldE = dis.readInt();
            recordEnd = dis.readInt();
            recordFieldG = dis.readInt();
            recordFieldH = dis.readInt();

            // assign to fields that are used later
            savedS = recordCount;
            rankScore = recordFieldB;
            savedU = recordFieldC;
            headwind = recordFieldD;
            lapBonus = recordFieldE;
            comboCount3 = recordEnd;
            penalty = recordFieldG;
            extraPenalty = recordFieldH;
            // The cast keeps only the low 16 bits, so a stored 70000 comes back as 4464.
            recordA = (short) dis.readInt();
            recordE = (short) dis.readInt();
            recordB = (short) dis.readInt();
            recordC = (short) dis.readInt();
            recordD = (short) dis.readInt();
            // pageSize is later compared with 8 and 9 to choose the story or practice screen on
            // continue.
            pageCount = dis.readInt();
            pageSize = dis.readInt();
            pageIndex = dis.readInt();
            pageStart = dis.readInt();
            pageEnd = dis.readInt();
            pageTick = dis.readInt();
            pageIndex = dis.readInt();

            dirtyBoard = dis.readBoolean();
            bais.close();
            dis.close();
            recordStore.closeRecordStore();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Advances scrolling, animation and redraws based on current key state. */
    private void updateAnimation(int keyState) {
        int counter = 0;

        // Scroll
        bgOffset--;
        if (bgOffset < -176)
            bgOffset = 0;

        // Pixel‑character animation frame
        if (++animFrame % 13 == 0 || animFrame % 13 == 1) {
            // Residues 0 and 1 of the 13-frame cycle pin the sprite to (86, 104) and the rest
            // nudge it diagonally. For example, residues 2, 3 and 4 give (87, 103), (86, 104) and
            // (85, 105), and residue 12 leaves it at (85, 103) before the next cycle snaps it
            // back.
            animX = 86;
            animY = 104;
        } else if (animFrame % 13 == 2) {
            animX = animX + 1;
            animY = animY - 1;
        } else if (animFrame % 13 == 3) {
            animY = animY + 1;
            animX = animX - 1;
        } else if (animFrame % 13 == 4) {
            animY = animY + 1;
            animX = animX - 1;
        } else if (animFrame % 13 == 5 || animFrame % 13 == 6) {
            animX = animX + 1;
            animY = animY - 1;
        } else if (animFrame % 13 == 7) {
            animY = animY - 1;
            animX = animX - 1;
        } else if (animFrame % 13 == 8) {
            animX = animX + 1;
            animY = animY - 1;
        } else if (animFrame % 13 == 9) {
            animY = animY + 1;
            animX = animX - 1;
        } else if (animFrame % 13 == 10) {
            animY = animY + 1;
            animX = animX - 1;
        } else if (animFrame % 13 == 11) {
            animX = animX + 1;
            animY = animY - 1;
        } else if (animFrame % 13 == 12) {
            animY = animY + 1;
            animX = animX - 1;
        } else if (animFrame % 13 == 13) {
            animX = animX + 1;
            animY = animY - 1;
        }

        // Clear the background
        fillBackground(0x48A7FE);

        // Draws the panel for the current screen; energy values with no case draw only the cleared
        // background.
        switch (energy) {
            case 0:
                // Mode selection panel
                drawButton(52, 65, 77, 44, fontStyle);
                drawShadowText(59, 67, "故事模式");
                drawShadowText(59, 67 + lineHeight, "练习模式");
                // Highlight selected row
                graphics.setColor(156, 118, 100);
                fillRectangle(55, 68 + cursorRow * lineHeight, 71, lineHeight + 2);
                graphics.setColor(255, 255, 255);
                drawShadowText(59, 67 + cursorRow * lineHeight, menuModeLabels[cursorRow]);
                graphics.setColor(51, 51, 51);
                break;

            case 2:
                // A key state equal to focusIndex draws the panel variant and flips blinkPhase2.
                // Otherwise blinkToggle alternates two blinkFrames entries each frame and
                // altKeyPair[helpCount] shows the setting chosen in handleKey.
                if (keyState == focusIndex) {
                    drawPanel(48, 47, 80, 38, frameColor);
                    drawSprite(253, 55, 70, cameraX);
                    drawSprite(251, 90, 70, cameraX);
                    blinkPhase2 ^= 1;
                } else {
                    drawSprite(blinkFrames[blinkToggle], 71, 71, cameraX);
                    blinkToggle ^= 1;
                    drawSprite(102, 65, 101, cameraX);
                    drawSprite(altKeyPair[helpCount], 80, 98, cameraX);
                }
                break;

            case 3:
                drawScreen((int) defaultChoice);
                break;

            case 4:
                fillBackground(0x103AEE);
                int i = 0;
                graphics.setColor(0xFFFF00);
                // Each line is centred on a 176-pixel width, x = (176 - text width) / 2, with
                // anchor 20 being TOP | LEFT; a 100-pixel string starts at x 38.
                graphics.drawString("示例工作室", (176 - font.stringWidth("示例工作室")) / 2, 56, 20);
                graphics.drawString("免费客服电话", (176 - font.stringWidth("免费客服电话")) / 2, 74, 20);
                graphics.drawString("4001234567", (176 - font.stringWidth("4001234567")) / 2, 92, 20);
                graphics.drawString("客服Email", (176 - font.stringWidth("客服Email")) / 2, 110, 20);
                graphics.drawString("service@studio.example", (176 - font.stringWidth("service@studio.example")) / 2, 128, 20);
                break;

            case 7:
                drawButton(50, 66, 71, 80, fontStyle);
                graphics.setColor(156, 118, 100);
                // The highlight row y is 81 + row * 18, so row 2 sits at 117; labels are drawn
                // after it, so no white redraw is needed here.
                fillRectangle(52, 81 + cursorRow * 18, 67, 19);
                for (int i3 = 0; i3 < distanceLabels.length; i3++) {
                    drawShadowText(distanceOptionsX[i3], 80 + i3 * 18, distanceLabels[i3]);
                }
                graphics.setColor(51, 51, 51);
                break;

            case 8:
                // The panel height grows with menuCount: 14 + 6 * 18 = 122 pixels for six rows.
                drawButton(50, 44, 76, 14 + menuCount * lineHeight, fontStyle);
                for (int i2 = 0; i2 < menuCount; i2++) {
                    drawShadowText(53, 51 + i2 * lineHeight, mainMenuLabels[i2]);
                }
                graphics.setColor(156, 118, 100);
                // As on the mode panel, the bar covers the selected label, so that label is drawn
                // again in white.
                fillRectangle(52, 52 + menuCursor * lineHeight, 72, 19);
                graphics.setColor(255, 255, 255);
                drawShadowText(53, 51 + menuCursor * lineHeight, mainMenuLabels[menuCursor]);
                graphics.setColor(51, 51, 51);
                break;
        }

        // Draw coin counter if needed
        if (energy == 8) {
            // The coin counter appears only on the main menu.
            drawButton(115, 182, 69, 22, fontStyle);
            drawShadowText(121, 183, new StringBuffer().append("硬币 ")
                    .append(Integer.toString(coins)).toString());
        }
    }

    /** Processes raw key events based on current screen state. */
    private void handleKey(short keyCode) {
        // Dispatches on energy. 50, 53 and 56 are the MIDP numeric key codes for 2, 5 and 8, and
        // -20 and -22 are accepted alongside 53 as confirm throughout.
        switch (energy) {
            case 0: // mode selection
                switch (keyCode) {
                    case -1: // up
                        // With only two rows, up and down set the row directly rather than
                        // wrapping.
                        cursorRow = 0;
                        break;
                    case -6: // down
                        cursorRow = 1;
                        break;
                    case -21: // back
                        energy = 8;
                        break;
                    case -22: // select
                    case -20:
                    case 53:
                        // Row 0 starts a story race from levelIndex as it stands, since it is not
                        // reset here, and sets flagG2 true, which the practice start leaves false.
                        // Row 1 moves to distance selection with currentMode taken from flagM.
                        if (cursorRow == 0) {
                            // start new game
                            score = 0;
                            energy2 = energyMax;
                            track.resetAll();
                            track.initLevel();
                            setScreen(8);
                            menu.play(4, -1);
                            active2 = true;
                            track.setState(flag2, 0, 0);
                            menu.refresh();
                            flagV = 1;
                            // The course target for the current level comes from courseLength,
                            // e.g. levelIndex 2 gives 3.
                            track.setTarget(courseLength[levelIndex], track.randomInRange(2, 4));
                            loadStage((short) 0);
                            resetPlayer();
                            track.resetProgress();
                            track.resetFlags();
                            player.frame = 0;
                            player.x = 76;
                            animStep = 3;
                            bannerY2 = 0;
                            movingMode = frameCount;
                            timeLimit = 60;
                            bonusActive3 = currentMode2;
                            countdown = 0;
                            flagG2 = true;
                            bannerTimer = 0;
                            bannerY = 181;
                            flagF = false;
                            flagF = false;
                            track.resetBonus();
                            track.clearBuffers();
                        } else {
                            currentMode = flagM;
                            energy = 7;
                            cursorRow = 0;
                        }
                        break;
                }
                return;

            case 2: // settings screen
                switch (keyCode) {
                    // -2 turns menu audio on and replays the current track with its loop count,
                    // and -5 turns it off; helpCount mirrors the choice for the altKeyPair sprite,
                    // and any other key returns unchanged.
                    case -2:
                        helpCount = 0;
                        cursorRow = 0;
                        menu.enabled = true;
                        menu.play(menu.currentTrack, menu.loopCount);
                        break;
                    case -5:
                        helpCount = 1;
                        cursorRow = 1;
                        menu.enabled = false;
                        menu.stop();
                        break;
                    case -21:
                        energy = 8;
                        break;
                    case -22:
                    case -20:
                    case 53:
                        energy = 8;
                        break;
                    default:
                        return;
                }
                return;

            case 3: // help screen
                // Here playerLane is the help sub-state. 4 is the two-row chooser, whose confirm
                // enters sub-state 0 or 1 by row; back from 0 or 1 returns to 4, and back from 4
                // leaves for the main menu.
                switch (playerLane) {
                    case 0: // sub‑state: wait for back
                        switch (keyCode) {
                            case -21:
                                playerLane = 4;
                                break;
                        }
                        break;
                    case 1: // sub‑state: value adjustment
                        switch (keyCode) {
                            case -2:
                                // Clamped at both ends: pressing -2 at 0 stays 0 and pressing -5
                                // at 6 stays 6.
                                energyBonus--;
                                if (energyBonus <= 0) {
                                    energyBonus = 0;
                                }
                                break;
                            case -5:
                                energyBonus++;
                                if (energyBonus >= 6) {
                                    energyBonus = 6;
                                }
                                break;
                            case -21:
                                playerLane = 4;
                                break;
                        }
                        break;
                    case 4: // sub‑state: menu
                        switch (keyCode) {
                            case -21:
                                energy = 8;
                                cursorRow = 0;
                                break;
                            case -1:
                            case -6:
                                // XOR toggles between rows 0 and 1, so up and down behave the
                                // same.
                                cursorRow = (cursorRow ^ 1);
                                break;
                            case -22:
                            case -20:
                            case 53:
                                playerLane = cursorRow;
                                energyBonus = 0;
                                break;
                        }
                        break;
                }
                return;

            case 4: // about screen
                switch (keyCode) {
                    case -21:
                    case -20:
                    case -22:
                    case 53:
                        energy = 8;
                        cursorRow = 0;
                        break;
                }
                return;

            case 5: // quit
                // Clearing running ends the main loop.
                running = false;
                break;

            case 7: // distance selection
                if (keyCode == -1) {
                    // Adding 2 before taking % 3 steps up without going negative: row 0 goes to 2
                    // and row 2 to 1.
                    cursorRow = (cursorRow + 2) % 3;
                } else if (keyCode == -6) {
                    // Down wraps, so row 2 returns to 0.
                    cursorRow = ++cursorRow % 3;
                } else if (keyCode == -21) {
                    energy = 8;
                    cursorRow = 0;
                } else if (keyCode == -20 || keyCode == -22 || keyCode == 53) {
                    // Confirm starts a practice race. enemyState and selectedIndex take the row,
                    // and stage animFrames[row] is loaded (0, 1, 2 for rows 0–2). Only rows 1 and
                    // 2 set a course target, and bonusValue is coinCounts[row] minus carLane.
                    track.resetAll();
                    enemyState = (byte) cursorRow;
                    loadStage((short) animFrames[enemyState]);
                    selectedIndex = cursorRow;
                    setScreen(9);
                    track.resetCounters();
                    resetPlayer();
                    track.resetProgress();
                    player.frame = 0;
                    player.x = 76;
                    if (selectedIndex >= 1) {
                        track.setTarget(courseIds[selectedIndex], track.randomInRange(2, 4));
                    }
                    timeLimit = 60;
                    bonusActive3 = currentMode2;
                    countdown = 0;
                    bonusValue = coinCounts[cursorRow] - carLane;
                    animStep = 3;
                    bannerY2 = 0;
                    movingMode = frameCount;
                    flagG2 = false;
                    flagF = false;
                    flagF = false;
                    track.resetBonus();
                }
                break;
            case 8: // main menu
                switch (keyCode) {
                    case -1:
                    case 50: // up
                        // Adding menuCount - 1 steps up with wrap-around, so with 6 rows row 0
                        // goes to 5. Landing on row 1 while dirtyBoard is false steps once more,
                        // so row 2 goes straight to 0.
                        menuCursor = (menuCursor + (menuCount - 1)) % menuCount;
                        if (menuCursor == 1 && !dirtyBoard) {
                            menuCursor = (menuCursor + (menuCount - 1)) % menuCount;
                        }
                        break;
                    case -6:
                    case 56: // down
                        // Down wraps row 5 to 0 and, while continue is unavailable, takes row 0
                        // straight to 2.
                        menuCursor = ++menuCursor % menuCount;
                        if (menuCursor == 1 && !dirtyBoard) {
                            menuCursor = ++menuCursor % menuCount;
                        }
                        break;
                    case -20:
                    case -22:
                    case 53:
                        switch (menuCursor) {
                            case 0: // 重新开始
                                // Restart goes to mode selection and clears bonusA2..bonusC2 so a
                                // new run does not inherit values restored by continue.
                                energy = 0;
                                cursorRow = 0;
                                bonusA2 = 0;
                                bonusB2 = 0;
                                bonusC2 = 0;
                                break;
                            case 1: // 继续
                                // Resuming restores level, score, energy2 (clamped at 0) and flagT
                                // from the page fields, and pageSize picks story screen 8 or
                                // practice screen 9. A coin is then spent and storeGameState(0)
                                // runs. With zero coins, flagH is set and coinMsgTimer restarted
                                // instead, and nothing is resumed.
                                if (dirtyBoard) {
                                    if (coins != (short) 0) {
                                        bestBonus = recordE;
                                        bonusA2 = recordB;
                                        bonusB2 = recordC;
                                        bonusC2 = recordD;
                                        levelIndex = (byte) pageCount;
                                        score = pageIndex;
                                        energy2 = pageStart;
                                        if (energy2 < 0)
                                            energy2 = 0;
                                        flagT = pageEnd;
                                        if (pageSize == 8) {
                                            setScreen(8);
                                            menu.play(4, -1);
                                            resetPlayer();
                                            loadLevel(flagT, cursor);
                                            flagS = 1;
                                        } else if (pageSize == 9) {
                                            // The practice resume re-picks track variants and
                                            // direction and sets bgTimer to 3, while the story
                                            // resume reloads the level from flagT and cursor.
                                            prepareRound();
                                            track.pickVariantA();
                                            track.pickVariantB();
                                            track.pickVariantC();
                                            track.pickVariantD();
                                            track.pickDirection();
                                            setScreen(9);
                                            bgTimer = 3;
                                        }
                                        coins--;
                                        storeGameState(0);
                                        currentMode = flag2;
                                        menu.refresh();
                                    } else {
                                        flagH = true;
                                        coinMsgTimer = 0;
                                        flagD = false;
                                    }
                                }
                                break;
                            case 2: // 设定
                                energy = 2;
                                cursorRow = 0;
                                break;
                            case 3: // 帮助
                                energy = 3;
                                cursorRow = 0;
                                break;
                            case 4: // 关于
                                energy = 4;
                                break;
                            case 5: // 游戏结束
                                // Quit clears the main loop flag, the same as screen 5.
                                running = false;
                                break;
                        }
                        break;
                }
                break;
        }
    }
}
