/*
 * Draws and updates the game screen for a phone game: a scrolling race background with a speed
 * readout, a card-matching minigame whose result picks the next stage, a title menu, and a shop
 * whose panel slides in and out. Each private method is a per-frame routine that draws through the
 * shared `graphics` and changes shared fields. `handleCardKey` sets `cardPhase` from key input,
 * and `updateCards` animates whichever phase is current. `loadShopEntries` fills the entry arrays
 * that `drawShop` reads at `shopCursor`. `drawTitleScreen` picks what to draw from `screenMode`
 * and runs the shop's slide and message timers.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements Runnable {
    public boolean running = true;
    public boolean paused = false;
    public static long lastTick;
    public Graphics graphics;
    public Font font;
    public int panelStyle = 1;
    public int flagOn = 1;
    public int flagOff = 0;
    public byte itemNone = 0;
    public byte itemOne = 1;
    /**
     * Indices into ownedItems that handleCardKey checks. itemInstant has the same value, 0, as
     * itemNone, so both name the first slot.
     */
    public byte itemInstant = 0;
    public byte itemAfterFive = 2;
    public byte itemAfterThree = 3;
    public byte itemFour = 4;
    public byte itemFive = 5;
    public byte itemSix = 6;
    public byte itemSeven = 7;
    public byte itemEight = 8;
    public byte itemNine = 9;
    public int lineY = 119;
    public int bottomLimit = viewHeight - 15;
    public byte levelOne = 1;
    public byte levelTwo = 2;
    public byte levelThree = 3;
    public byte levelFour = 4;
    public byte levelFive = 5;
    /**
     * Values stored in shopState. shopSliding makes drawTitleScreen move the panel, shopNoFunds
     * and shopBought show a timed message, and shopLimit makes drawShop draw the limit overlay.
     */
    public byte shopIdle = 0;
    public byte shopConfirm = 1;
    public byte shopNoFunds = 2;
    public byte shopBought = 3;
    public byte shopSliding = 4;
    public byte shopLimit = 5;
    /**
     * Values for slideDirection. slideIn shares the value 5 with shopLimit, but the two are only
     * ever compared against different fields.
     */
    public byte slideIn = 5;
    public byte slideDone = 6;
    /**
     * Passed as the last argument of drawSprite. Only the lower arrow in the shop panel uses
     * spriteAlt.
     */
    public int spriteNormal = 0;
    public int spriteAlt = 4;
    public int gameState;
    public int scrollOffset;
    public boolean hasInput;
    public int pressedCard;
    public int lastCard;
    public boolean inputShown;
    public Hero hero;
    public boolean[] ownedItems = new boolean[12];
    public boolean bonusActive;
    public boolean bonusShown;
    public int bonusCounter;
    public int rewardThreshold;
    public int rewardLevel;
    public int rewardMax;
    /**
     * Card arrays are indexed by slot 0 to cardCount-1. cardSequence holds 1-based values: minus
     * one they select a sprite from cardSprites, and as they stand they are the value pressedCard
     * must equal.
     */
    public int[] cardSequence = new int[6];
    public int[] cardX = new int[6];
    public int[] cardY = new int[6];
    public boolean[] cardHit = new boolean[6];
    public boolean[] cardShown = new boolean[6];
    public int[] cardTimer = new int[6];
    public boolean comboStarted;
    public int cardIndex;
    public int cardPhase;
    public int cardCount;
    public int cardBaseX;
    public int cardDelay;
    public int menuTop;
    public int menuIndex;
    /**
     * Parallel arrays for the open shop tab, written by loadShopEntries at the stock row's own
     * index and read by drawShop at shopCursor.
     */
    public int[] entryIds = new int[17];
    public int[] entryPrices = new int[17];
    public int[] entryExtra = new int[17];
    public int[][] entryDescIds = new int[17][3];
    public String[] entryNames = new String[6];
    public int shopCursor;
    public int entryCount;
    public int shopCounter;
    public int shopState;
    public int slideDirection;
    public int blinkTimer;
    public int screenMode;
    public int shopTab;
    public int blinkFrame;
    public int panelX;
    public int panelBottom;
    public ScrollLayer[] layers;
    public short speedValue;
    public byte levelIndex;
    public boolean acceptingInput;
    public int confirmChoice;
    public int confirmBlink;
    public String message = new String();
    public byte collected;
    public Navigator navigator;
    public StageLogic stageLogic;
    /**
     * One distance per level, indexed by levelIndex and shown with a unit suffix on the shop's
     * level tab (shopTab 5).
     */
    public int[] distances = {15, 11, 19, 13, 13, 20, 7, 8, 21, 7, 26, 7, 20, 17, 56, 46, 5, 30, 17, 16, 35, 8};
    public int[] cardSprites;
    /**
     * Per scroll layer: column 4 is the width a piece must travel past x=0 before it may wrap, and
     * column 5 is the extra gap kept from its partner piece.
     */
    public int[][] layerInfo;
    public int cardRiseMax;
    public int flashFrame;
    public int flashCycle;
    public int killTimer;
    public int killBlink;
    public int[] killFrames;
    public int killFrame;
    public int killCounter;
    public int tabCount;
    public int[] tabIcons0;
    public int[] tabIcons2;
    public int[] tabIcons1;
    public int[] tabIcons3;
    public int[] tabIcons4;
    public String[] itemNames1;
    public String[] itemNames2;
    public String[] itemNames3;
    public String[] itemNames4;
    public String[] itemNames0;
    public String[] tabDescs1;
    public String[] tabDescs2;
    public String[] tabDescs0;
    public String[] tabDescs3;
    public String[] tabDescs4;
    public String[] missionTexts;
    /**
     * Indexed [page][row][field]. Field 0 is the item id into the name and icon arrays, and field
     * 1 is the price; rows priced 0 or less are skipped. Fields 2-4 are description indices, and
     * field 5 is read only for kinds 1 and 2.
     */
    public int[][][] stockTable2;
    public int[][][] stockTable3;
    public int[][][] stockTable4;
    public int[][][] stockTable1;
    public int[][][] stockTable0;
    public int[] tabSprites;
    public int[] panelColors;
    public int[] barColors;
    public int[] blinkSprites;

    /**
     * Fills the 176x204 screen, draws two pieces from each of the 11 layers, then moves three
     * positions per layer left by that layer's speed.
     */
    private void drawRaceBackground() {
        graphics.setColor(11738381);
        graphics.fillRect(0, 0, 176, 204);
        for (int i = 0; i < 11; i++) {
            for (int k = 0; k < 2; k++) {
                drawSprite(layers[i].spriteId, layers[i].positions[k], layers[i].y, spriteNormal);
            }
        }
        // scroll each layer and wrap a piece back to the right edge once it has left the screen
        for (int i = 0; i < 11; i++) {
            for (int k = 0; k < 3; k++) {
                layers[i].positions[k] -= layers[i].speed;
                // A piece jumps to x=186, just past the right edge, once it is a full width left
                // of x=0 and its partner (k^1 pairs 0 with 1) is far enough left to leave the gap.
                // Example: width 40 and gap 10 let piece 0 at -41 wrap only while piece 1 is below
                // 136. For k=2, k^1 is 3, so position 2 is never wrapped.
                if (layers[i].positions[k] < -layerInfo[i][4] && (k ^ 1) < 3
                        && layers[i].positions[k ^ 1] < 186 - (layerInfo[i][4] + layerInfo[i][5])) {
                    layers[i].positions[k] = 186;
                }
            }
        }
        drawSprite(220, 155, 2, spriteNormal);
        // Shows speedValue as three digits next to the dial sprite.
        drawDigits(153, 144, 1, speedValue, 3);
        // toggleValue picks the sprite and its height. A result of 0 draws sprite 195 at y 159
        // (204-45); any other value draws sprite 195+state at y 166 (204-38).
        int state = toggleValue();
        int y = state == 0 ? 45 : 38;
        drawSprite(195 + state, 141, 204 - y, spriteNormal);
    }

    /**
     * Runs once per frame. killTimer drives a flicker banner and a white flash, and cardPhase
     * picks the card animation: 0 waits for keys, 1 is success, 2 is failure, 3 deals the cards
     * in.
     */
    private void updateCards() {
        killTimer++;
        // The banner stays steady for frames 1-3, toggles every frame from 4 to 19 so it flickers,
        // and from frame 21 to 29 the whole screen flashes white on even frames.
        if (killTimer != 1 && killTimer != 2 && killTimer != 3 && killTimer < 20) {
            killBlink ^= flagOn;
        }
        if (killTimer > 14) {
            flashCycle = flagOff;
        }
        if (killTimer < 21) {
            if (killBlink == flagOn) {
                drawButton(28, 30, 130, 30, panelStyle);
                drawText(79, 34, "必杀");
            }
            if (flashCycle == flagOn) {
                flashFrame = (flashFrame + 1) % 4;
            }
        } else if (killTimer < 30) {
            graphics.setColor(16777215);
            if (killTimer % 2 == 0) {
                graphics.fillRect(0, 0, 176, 204);
            }
        }
        switch (cardPhase) {
            // While waiting for keys, matched cards rise 2 px per frame and stop at y 52, and
            // unmatched cards jitter to a y taken from stageLogic.randomInRange(66, 68).
            case 0:
                killCounter = 0;
                killFrame = 0;
                for (int k = 0; k < cardCount; k++) {
                    if (cardHit[k]) {
                        if (hero.charged) {
                            drawSprite(cardSprites[cardSequence[k] - 1], cardBaseX + k * 28, cardY[k], spriteNormal);
                        } else {
                            drawSprite(cardSprites[cardSequence[k] - 1], cardBaseX + k * 28, cardY[k], spriteNormal);
                        }
                        cardY[k] -= 2;
                        if (cardY[k] <= 52) {
                            cardY[k] = 52;
                        }
                    } else {
                        drawSprite(cardSprites[cardSequence[k] - 1], cardBaseX + k * 28, cardY[k], spriteNormal);
                        cardY[k] = stageLogic.randomInRange(66, 68);
                    }
                }
                break;
            case 1:
            case 2:
                // cardDelay rises once per unshown card per frame, and card k is revealed once it
                // reaches 3k, so the cards appear staggered. Revealed cards count cardTimer up to
                // cardRiseMax.
                for (int k = 0; k < cardCount; k++) {
                    if (cardShown[k]) {
                        cardTimer[k]++;
                        if (cardTimer[k] >= cardRiseMax) {
                            cardTimer[k] = cardRiseMax;
                        }
                    } else {
                        drawSprite(cardSprites[cardSequence[k] - 1], cardBaseX + k * 28, cardY[k], spriteNormal);
                        cardDelay++;
                        if (cardDelay >= 0 + k * 3) {
                            cardShown[k] = true;
                        }
                    }
                }
                // The result waits until the last card has finished rising, so cardCount must be
                // at least 1 here.
                if (cardTimer[cardCount - 1] >= cardRiseMax) {
                    if (cardPhase == 1) {
                        killCounter++;
                        if (killCounter < 6) {
                            killFrame = (killFrame + 1) % killFrames.length;
                        }
                        if (killCounter > 0) {
                            // The number of matched cards picks the stage: 2 or fewer give
                            // levelOne, 3 gives two, 4 gives three, 5 gives four and 6 gives five.
                            // Example: cardIndex 4 starts levelThree, then navigate(3, -1) runs.
                            if (cardIndex <= 2) {
                                startStage(levelOne);
                            } else if (cardIndex <= 3) {
                                startStage(levelTwo);
                            } else if (cardIndex <= 4) {
                                startStage(levelThree);
                            } else if (cardIndex <= 5) {
                                startStage(levelFour);
                            } else if (cardIndex <= 6) {
                                startStage(levelFive);
                            }
                            navigator.navigate(3, -1);
                            return;
                        }
                        break;
                    }
                    if (cardPhase == 2) {
                        // On failure the hero's motion is reset to base speed, gameState becomes 3
                        // and input is accepted again.
                        hero.state = 0;
                        hero.speed = hero.baseSpeed;
                        hero.acceleration = 0;
                        hero.boostTime = 0;
                        gameState = 3;
                        acceptingInput = true;
                        // Reward step: with threshold 10, collecting 12 raises rewardLevel by one
                        // and moves the threshold to 15, until rewardLevel reaches rewardMax.
                        if (collected >= rewardThreshold && rewardLevel < rewardMax) {
                            rewardLevel++;
                            rewardThreshold += 5;
                            return;
                        }
                    }
                }
                break;
            case 3:
                // Here cardIndex counts frames. Card k starts moving on frame 5k, moves 60 px left
                // per frame, and snaps to its slot at cardBaseX+28k.
                for (int k = 0; k < cardCount; k++) {
                    drawSprite(cardSprites[cardSequence[k] - 1], cardX[k], cardY[k], spriteNormal);
                    if (cardIndex >= 0 + k * 5) {
                        cardX[k] -= 20;
                        cardX[k] -= 40;
                        if (cardX[k] <= cardBaseX + k * 28) {
                            cardX[k] = cardBaseX + k * 28;
                            // When the last card lands, cardIndex goes back to 0 so that it again
                            // marks the next card to match, and phase 0 begins.
                            if (k == cardCount - 1) {
                                cardIndex = 0;
                                cardPhase = 0;
                                return;
                            }
                        }
                    }
                }
                cardIndex++;
                return;
            default:
                break;
        }
    }

    /**
     * Only key codes -20, -22 and 53 count; in MIDP 53 is the number-5 key. The pressed card is
     * compared with the card at cardIndex, so cardIndex must be below cardCount, and
     * acceptingInput is cleared at the moment it reaches that value.
     */
    private void handleCardKey(short key) {
        if (key == -20 || key == -22 || key == 53) {
            if (pressedCard == cardSequence[cardIndex]) {
                cardHit[cardIndex] = true;
                cardIndex++;
                hero.charged = true;
                if (cardIndex >= cardCount) {
                    cardPhase = 1;
                    acceptingInput = false;
                }
            } else {
                // On a miss, two or more earlier matches still count as success (phase 1); fewer
                // mean failure (phase 2).
                cardPhase = cardIndex >= 2 ? 1 : 2;
                acceptingInput = false;
            }
            // Only the first owned bonus item in this order is checked. itemInstant is used up at
            // once, itemAfterFive stays owned until five cards have been matched, and
            // itemAfterThree is used up on the third counted key press while the phase is 1.
            if (cardPhase == 1) {
                if (ownedItems[itemInstant]) {
                    bonusActive = true;
                    ownedItems[itemInstant] = false;
                    bonusShown = true;
                } else if (ownedItems[itemAfterFive]) {
                    if (cardIndex >= 5) {
                        bonusActive = true;
                        ownedItems[itemAfterFive] = false;
                        bonusShown = true;
                    }
                } else if (ownedItems[itemAfterThree]) {
                    bonusCounter++;
                    if (bonusCounter >= 3) {
                        ownedItems[itemAfterThree] = false;
                        bonusActive = true;
                        bonusShown = true;
                    }
                }
            }
            if (!comboStarted) {
                comboStarted = true;
            }
            // These record the key just handled for later frames, whether it was a match or a
            // miss.
            lastCard = pressedCard;
            hasInput = true;
            inputShown = true;
        }
    }

    /**
     * A page above 0 is read as page 0. A kept row goes to the entry slot of the same row index
     * and skipped rows leave that slot unchanged, so entryCount counts kept rows but the entries
     * are not packed together.
     */
    private void loadShopEntries(int page, int kind) {
        if (page > 0) {
            page = 0;
        }
        entryCount = 0;
        switch (kind) {
            case 0:
                for (int i = 0; i < 10; i++) {
                    if (stockTable0[page][i][1] > 0) {
                        entryIds[i] = stockTable0[page][i][0];
                        entryPrices[i] = stockTable0[page][i][1];
                        entryDescIds[i][0] = stockTable0[page][i][2];
                        entryDescIds[i][1] = stockTable0[page][i][3];
                        entryDescIds[i][2] = stockTable0[page][i][4];
                        // Names come from the item-name array of the same kind, indexed by the
                        // row's item id.
                        entryNames[i] = itemNames0[entryIds[i]].substring(0);
                        entryCount++;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 10; i++) {
                    if (stockTable1[page][i][1] > 0) {
                        entryIds[i] = stockTable1[page][i][0];
                        entryPrices[i] = stockTable1[page][i][1];
                        entryDescIds[i][0] = stockTable1[page][i][2];
                        entryDescIds[i][1] = stockTable1[page][i][3];
                        entryDescIds[i][2] = stockTable1[page][i][4];
                        entryExtra[i] = stockTable1[page][i][5];
                        entryNames[i] = itemNames1[entryIds[i]].substring(0);
                        entryCount++;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 10; i++) {
                    if (stockTable2[page][i][1] > 0) {
                        entryIds[i] = stockTable2[page][i][0];
                        entryPrices[i] = stockTable2[page][i][1];
                        entryDescIds[i][0] = stockTable2[page][i][2];
                        entryDescIds[i][1] = stockTable2[page][i][3];
                        entryDescIds[i][2] = stockTable2[page][i][4];
                        entryExtra[i] = stockTable2[page][i][5];
                        entryNames[i] = itemNames2[entryIds[i]].substring(0);
                        entryCount++;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < 10; i++) {
                    if (stockTable3[page][i][1] > 0) {
                        entryIds[i] = stockTable3[page][i][0];
                        entryPrices[i] = stockTable3[page][i][1];
                        entryDescIds[i][0] = stockTable3[page][i][2];
                        entryDescIds[i][1] = stockTable3[page][i][3];
                        entryDescIds[i][2] = stockTable3[page][i][4];
                        entryNames[i] = itemNames3[entryIds[i]].substring(0);
                        entryCount++;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < 10; i++) {
                    if (stockTable4[page][i][1] > 0) {
                        entryIds[i] = stockTable4[page][i][0];
                        entryPrices[i] = stockTable4[page][i][1];
                        entryDescIds[i][0] = stockTable4[page][i][2];
                        entryDescIds[i][1] = stockTable4[page][i][3];
                        entryDescIds[i][2] = stockTable4[page][i][4];
                        entryNames[i] = itemNames4[entryIds[i]].substring(0);
                        entryCount++;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void drawShop() {
        // A tab sprite of 256 is replaced by 225 in tabSprites itself, so the swap lasts past this
        // frame.
        for (int i = 0; i < tabCount - 4; i++) {
            if (tabSprites[i] == 256) {
                tabSprites[i] = 225;
            }
            drawSprite(tabSprites[i], panelX + i * 29, 29, spriteNormal);
        }
        // Only tabs 0 and 5 have their own panel color; every other tab uses the color at index 0.
        int panelTab = shopTab != 0 && shopTab != 5 ? 0 : shopTab;
        drawPanel(panelX, 42, 147, 116, (byte) panelColors[panelTab]);
        int activeSprite;
        int activeSlot;
        if (shopTab == 5) {
            activeSprite = 5;
            activeSlot = 1;
        } else {
            activeSprite = 0;
            activeSlot = 0;
        }
        // The active tab is redrawn 1 px higher: tabSprites[5] in slot 1 for the level tab,
        // otherwise tabSprites[0] in slot 0.
        drawSprite(tabSprites[activeSprite], panelX + activeSlot * 29, 28, spriteNormal);
        // Every tab except the last gets the price bar, arrows and the price of the entry at
        // shopCursor.
        if (shopTab < tabCount - 1) {
            drawBar(panelX + 37, 58, 76, 30, 1, (byte) barColors[shopTab]);
            drawSprite(234, panelX + 38, 78, spriteNormal);
            drawSprite(233, panelX + 50, 46, spriteNormal);
            drawSprite(233, panelX + 50, 89, spriteAlt);
            drawNumber(153, (short) (panelX + 78), 76, entryPrices[shopCursor]);
        }
        switch (shopTab) {
            case 0:
                drawSprite(tabIcons0[entryIds[shopCursor]], panelX + 4, 57, spriteNormal);
                break;
            case 1:
                drawSprite(tabIcons1[entryIds[shopCursor]], panelX + 4, 57, spriteNormal);
                break;
            case 2:
                drawSprite(tabIcons2[entryIds[shopCursor]], panelX + 4, 57, spriteNormal);
                break;
            case 3:
                drawSprite(tabIcons3[entryIds[shopCursor]], panelX + 4, 57, spriteNormal);
                break;
            case 4:
                drawSprite(tabIcons4[entryIds[shopCursor]], panelX + 4, 57, spriteNormal);
                break;
            default:
                break;
        }
        if (shopState == shopConfirm) {
            drawSprite(268, 35, 90, spriteNormal);
            drawSprite(266, 110, 90, spriteNormal);
            // confirmChoice picks which of the two buttons blinks, and confirmBlink flips each
            // frame to alternate its sprite.
            if (confirmChoice != 0) {
                if (confirmBlink != 0) {
                    drawSprite(269, 35, 90, spriteNormal);
                } else {
                    drawSprite(268, 35, 90, spriteNormal);
                }
            } else if (confirmBlink != 0) {
                drawSprite(267, 110, 90, spriteNormal);
            } else {
                drawSprite(266, 110, 90, spriteNormal);
            }
            confirmBlink ^= 1;
        }
        if (shopTab < tabCount - 1) {
            // The name is centred at panelX+56 by estimating 10 px per two characters. Example: a
            // 4-character name gives (2*10)>>1 = 10, so the text starts at panelX+46.
            int halfWidth = ((entryNames[shopCursor].length() >> 1) * 10) >> 1;
            drawText(panelX + 56 - halfWidth, 56, entryNames[shopCursor]);
        }
        graphics.setColor(51, 51, 51);
        // The level tab shows level number, distance, time and mission, each centred in the 147 px
        // panel, and returns before the item descriptions are drawn.
        if (shopTab == 5) {
            message = new StringBuffer().append("关卡 ").append(Integer.toString(levelIndex + 1)).toString();
            drawText(panelX + (147 - font.stringWidth(message)) / 2, 55, message);
            message = new StringBuffer().append(StageLogic.padTwoDigits(distances[levelIndex + 0])).append("千米").toString();
            drawText(panelX + (147 - font.stringWidth(message)) / 2, 71, message);
            message = new StringBuffer().append("时间:").append(StageLogic.padTwoDigits(stageTimes[levelIndex + 0][0])).append("分")
                    .append(StageLogic.padTwoDigits(stageTimes[levelIndex + 0][1])).append("秒").toString();
            drawText(panelX + (147 - font.stringWidth(message)) / 2, 87, message);
            message = "特殊任务";
            drawText(panelX + (147 - font.stringWidth(message)) / 2, 105, message);
            drawWrappedText(panelX + (147 - font.stringWidth(missionTexts[levelIndex + 0])) / 2, 119, missionTexts[levelIndex + 0]);
            return;
        }
        // Up to three description lines are drawn 12 px apart; a negative id skips its line. Tab 2
        // centres lines in 140 px, and tab 4 splits each line into characters 0-7 and 8-12, the
        // second part 16 px lower, so those strings need at least 13 characters.
        for (int i = 0; i < 3; i++) {
            if (entryDescIds[shopCursor][i] >= 0) {
                switch (shopTab) {
                    case 0:
                        drawText(panelX + 6, 117 + i * 12, tabDescs0[entryDescIds[shopCursor][i]]);
                        break;
                    case 1:
                        drawText(panelX + 6, 117 + i * 12, tabDescs1[entryDescIds[shopCursor][i]]);
                        break;
                    case 2:
                        int width = font.stringWidth(tabDescs2[entryDescIds[shopCursor][i]]);
                        drawText(panelX + (140 - width) / 2, 117 + i * 12, tabDescs2[entryDescIds[shopCursor][i]]);
                        break;
                    case 3:
                        drawText(panelX + 6, 117 + i * 12, tabDescs3[entryDescIds[shopCursor][i]]);
                        break;
                    case 4:
                        drawText(panelX + 6, 117 + i * 12, tabDescs4[entryDescIds[shopCursor][i]].substring(0, 8));
                        drawText(panelX + 6, 133 + i * 12, tabDescs4[entryDescIds[shopCursor][i]].substring(8, 13));
                        break;
                    default:
                        break;
                }
            }
        }
        // The limit overlay is drawn last so that it covers the whole panel, and its text names a
        // limit of 3 items per purchase.
        if (shopState == shopLimit) {
            drawPanel(2, 42, 172, 112, (byte) panelColors[shopTab]);
            drawText(8, 67, "道具单次购买量已超过");
            drawText(8, 93, new StringBuffer().append(String.valueOf(3)).append("个, 不能继续购买")
                    .toString());
        }
    }

    /**
     * While menuIndex is 0 the sprite flips every frame until blinkTimer passes 10, then it stays
     * on frame 1. Any other menuIndex resets the timer, so returning to index 0 restarts the
     * flicker.
     */
    private void drawTitleBlink() {
        drawSprite(blinkSprites[blinkFrame], 116, 98, spriteNormal);
        if (menuIndex == 0) {
            blinkFrame ^= 1;
            blinkTimer++;
            if (blinkTimer <= 10) {
                return;
            }
        } else {
            blinkTimer = 0;
        }
        blinkFrame = 1;
    }

    private void drawTitleScreen() {
        // The offset wraps from -176 back to 0, one screen width.
        scrollOffset--;
        if (scrollOffset <= -176) {
            scrollOffset = 0;
        }
        fillBackground(4761598);
        drawTitleBlink();
        drawTitleLogo();
        switch (screenMode) {
            case 0:
                drawMainMenu(menuIndex, menuTop);
                return;
            case 1:
                // shopCounter doubles as the selection here: 0 highlights the upper option (shop)
                // and any other value the lower one (track).
                drawButton(49, 58, 78, 47, panelStyle);
                if (shopCounter != 0) {
                    graphics.setColor(156, 118, 100);
                    fillBox(51, 83, 74, 19);
                } else {
                    graphics.setColor(156, 118, 100);
                    fillBox(51, 62, 74, 19);
                }
                graphics.setColor(51, 51, 51);
                drawText(57, 61, "进入商店");
                drawText(57, 82, "进入赛道");
                return;
            case 2:
                drawShop();
                // Both messages skip the sliding and confirm handling and run the blink timer
                // below instead.
                if (shopState != shopNoFunds && shopState != shopBought) {
                    if (shopState == shopConfirm) {
                        drawButton(22, 50, 140, 38, panelStyle);
                        drawText(32, 50, "要购买");
                        drawText(32, 66, "已选择的商品么?");
                        return;
                    }
                    if (shopState == shopSliding) {
                        // Sliding in moves the panel 10 px per frame to x 15 and then sets
                        // shopIdle. Sliding out moves it to x 176, off screen, then returns to
                        // mode 1 with the upper option selected. panelBottom moves 2 px per frame,
                        // kept between 184 and 204.
                        if (slideDirection == slideIn) {
                            panelX -= 10;
                            if (panelX <= 15) {
                                panelX = 15;
                                shopState = shopIdle;
                                slideDirection = slideDone;
                            }
                            panelBottom -= 2;
                            if (panelBottom <= 184) {
                                panelBottom = 184;
                            }
                        } else {
                            panelX += 10;
                            if (panelX >= 176) {
                                panelX = 176;
                                shopCounter = 0;
                                screenMode = 1;
                            }
                            panelBottom += 2;
                            if (panelBottom >= 204) {
                                panelBottom = 204;
                            }
                        }
                    }
                    break;
                }
                // the message blinks while the counter runs up to 30 frames
                if (shopCounter % 5 != 0) {
                    drawButton(28, 70, 130, 40, panelStyle);
                    if (shopState == shopNoFunds) {
                        drawText(63, 80, "余额不足");
                    } else {
                        drawText(38, 72, "您已经购买");
                        drawText(38, 88, "可再下一关购买");
                    }
                }
                shopCounter++;
                if (shopCounter >= 30) {
                    shopCounter = 0;
                    shopState = shopIdle;
                    return;
                }
                break;
            default:
                break;
        }
    }
}
