/*
 * Draws and advances a full-screen game on a MIDP GameCanvas, one frame per call to updateState,
 * with the current screen chosen by the integer gameState. Almost all game data sits in public
 * fields, so the stage logic, sprite cache and player objects share state with this canvas by
 * reading and writing them directly. Screen changes follow a common two-step pattern. Setting
 * animating runs updateGauge(colorOne) each frame until it returns true; the code then sets
 * carBraking, and the next screen runs updateGauge(colorNone) until it finishes too. keyPressed
 * only records the last key code.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas that holds the game's shared state and dispatches each frame to the logic and drawing for
 * the current gameState.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public boolean running = true;
    public boolean paused = false;
    /**
     * Static, so one value is shared by every GameScreen instance.
     */
    public static long frameTime;
    public Graphics graphics;
    public Image[] images;
    public Font font;
    /**
     * Passed as the last argument to every drawButton call, so changing it restyles all message
     * boxes at once.
     */
    public int fontStyle = 1;

    /**
     * Starts at -1; state 4 copies it into savedSelection when it jumps straight to the statistics
     * screen.
     */
    public int menuIndex = -1;
    public int lastKey2 = 0;
    public int currentMode2 = 1;
    public int frameCount = 0;

    /**
     * Compared with currentMode to decide whether enemies, banners and the game-over overlays are
     * handled in the current frame.
     */
    public byte stateNone = 0;
    /**
     * In state 4, a currentMode equal to this value sends play directly to the statistics screen
     * (state 7).
     */
    public byte flagM = 1;
    public byte flagN = 0;
    public byte flagO = 1;

    public byte kindThree = 2;
    public byte kindFour = 3;
    public byte kindFive = 4;
    /**
     * Used as an index into flags (slot 5), not as an amount of health.
     */
    public byte healthStep = 5;
    public byte kindSeven = 6;
    public byte kindNine = 8;
    public byte itemSlotB = 9;
    public byte difficulty2 = 10;
    public int frameColor = 119;

    public byte focusIndex = 0;
    public byte defaultChoice = 1;

    public int panelLeft = 0;
    public int panelTop = 21;
    public int laneBottom = 126;
    public int panelHeight = 75;
    /**
     * Field initializers run in declaration order, so laneBottom is already 126 here and this
     * gives 111.
     */
    public int laneLimit = GameScreen.this.laneBottom - 15;

    public byte cursorNone = 0;
    /**
     * Becomes the player's posY when the game is reset from state 13.
     */
    public int barY = 76;
    /**
     * Passed to updateGauge for the incoming half of a transition (after carBraking is set);
     * colorOne is passed for the outgoing half (while animating is set).
     */
    public int colorNone = 0;
    public int colorOne = 1;

    /**
     * State 8 uses this as the ceiling for levelIndex, so levels stop advancing once levelIndex
     * reaches 22.
     */
    public int fontSize = 22;

    public int cameraX = 0;

    /**
     * Selects the branch in updateState; values -2 to 14 are handled, and 11 or any other value
     * draws nothing.
     */
    public int gameState;
    public int currentMode;
    public int bgOffset;
    public int energy;
    public int menuCursor;
    public int cursorRow;
    public boolean moved;
    public boolean crashed;
    public int comboCount;

    public short bonusA2;
    public short bonusB2;
    public short bonusC2;
    public short bonusG,bonusH,bonusI;//本关使用时间

    public PlayerState player;
    public boolean[] flags = new boolean[12];
    public boolean bonusActive2;
    public boolean dirty2;
    public int bonusTimer;
    public int exitPending;
    public int exitBlink;
    public int exitTimer;
    public int coinTarget;
    public int coinsCollected;
    public int coinCap;
    public int count;
    public boolean bonusTriggered;
    public int comboCount3;
    public int attackTimer;
    public boolean hasWeapon;
    public int cardIndex;
    public int blinkFlag;
    public int cursorX;
    public int blinkPhase;
    public int flagS;
    public int flagT;
    public int fallDistance;
    public short bannerY2;
    public short enemySpeed;
    public short enemyType;
    public byte levelIndex;
    public short enemyHits;
    public short enemyFrame;
    public short enemyTimer;
    public short coins;
    public boolean active2;
    public int score;
    public boolean comboReady;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagF;
    public boolean flagG2;
    public boolean flagH;
    public boolean bonusReady;
    public boolean bonusLocked;
    public int countA;
    public int confirmFlag;
    public int movingMode;
    public int bannerTimer;
    public int bannerY;
    public int scoreH;
    public int savedSelection;
    public int blinkPhase2;
    public int coinMsgTimer;
    public int bonusTick;
    public short carY;
    public byte carLane;
    public boolean carBraking;
    public boolean animating;
    public short carFrame;
    public SpriteCache menu;
    public StageLogic track;
    /**
     * Indexed by enemyFrame - 1 in state 5, so enemyFrame must be 1 to 5 while that state runs;
     * column 0 plus comboCount3 is the cap for bannerY2.
     */
    public int[][] difficultyTable = new int[][]{{80,5}, {110,8}, {150,12},{180,15}, {200,18}};
    /**
     * Two sprite ids drawn alternately, with sfxPlaying toggled between 0 and 1 as the index each
     * frame in states 10 and 14.
     */
    public int[] coinSprites = {330, 331};


    public int sfxPlaying;
    public int lastKeyCode = -500;
    public int pageIndex;
    public int pageTick;
    public boolean dirtyBoard;


    /**
     * Does one frame's update and drawing for gameState. Most branches return. The break paths in
     * states 7, 8, 9 and 13 leave the switch instead, and these are the only paths that reach
     * menu.refresh.
     */
    private void updateState() {
        // With no Graphics set, no state advances, because every counter and transition below runs
        // inside the drawing code.
        if (this.graphics == null)
            return;
        switch (this.gameState) {
            case -2:
                this.drawSplash();
                return;
            case -1:
                this.drawLogo();
                return;
            case 0:
                this.drawBackground(0);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("资源加载中...", 88, 104, 1 | 0x40);
                // blinkPhase2 counts frames on the loading screen. With a start of 0, the first
                // frame only draws the loading text, and the second frame does the heavy
                // initialization, so the message is visible before it starts.
                ++this.blinkPhase2;
                switch (this.blinkPhase2) {
                    case 2:
                        this.initGame();
                        // A nonzero result from loadProgress restores coins and score from
                        // pageTick and pageIndex; otherwise the values from initGame stay.
                        if (loadProgress() != 0) {
                            this.coins = (short) this.pageTick;
                            this.score = this.pageIndex;
                        }
                        this.setScreen(1);
                        this.menu.updatePosition(9, -1);
                        movingMode = 0;
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                this.updateAnimation();

                // carBraking means the incoming half of a screen transition is still running. When
                // the gauge reports completion, the flag clears, carFrame resets and flagD is set.
                // The same block appears in most states.
                if (carBraking) {
                    if (updateGauge(this.colorNone)) {
                        flagD = true;
                        carBraking = false;
                        carFrame = 0;
                    }
                }
                return;
            case 2:

                if (energy == 3) {
                    drawScreen(focusIndex);
                }
                // Covers an 11 by 13 grid of 16-pixel tiles, which is 176 by 208 pixels, with
                // sprite 189 behind the no-coins message.
                if (flagH) {
                    for (int f = 0; f < 13; ++f) {
                        for (int j = 0; j < 11; ++j) {
                            drawSprite(189, j * 16, f * 16, cameraX);
                        }
                    }
                }

                this.drawMenu(defaultChoice);

                if (flagH) {
                    this.drawButton(2, 32, 172, 44, fontStyle);
                    this.drawShadowText(26, 35, "没有能继续的硬币");
                    this.drawShadowText(8, 52, "可以在练习模式中获得");
                    // The nested checks together mean the message clears only when the counter
                    // reaches 20. The test against 10 adds no condition of its own.
                    coinMsgTimer++;
                    if (coinMsgTimer >= 10) {
                        if (coinMsgTimer >= 20) {
                            flagH = false;
                            coinMsgTimer = 0;
                            flagD = true;
                        }
                    }
                }

                if (carBraking) {
                    if (updateGauge(this.colorNone)) {
                        flagD = true;
                        carBraking = false;
                        carFrame = 0;
                        return;
                    }
                }
                return;
            case 3:
                if (movingMode != 0) {
                    if (comboReady) {
                        // bannerY2 counts down by 1 when checkHitLevel is nonzero and by 5
                        // otherwise. For example, 12 with a step of 5 gives 7, then 2, then -3,
                        // which is clamped to 0 on the third frame.
                        short maxScroll = (short) ((checkHitLevel() != 0) ? 1 : 5);
                        bannerY2 = (short) (bannerY2 - maxScroll);
                        if (bannerY2 <= 0) {
                            bannerY2 = 0;
                            // The player is reset unless it is in state 10. A pending
                            // flags[healthStep] task is then marked failed, because bonusActive2
                            // is false when dirty2 raises the result box.
                            if (player.state!=10) this.resetPlayer();
                            comboReady = false;
                            if (flags[healthStep]) {
                                bonusActive2 = false;
                                flags[healthStep] = false;
                                dirty2 = true;
                            }
                        }
                    }

                    // Every frame in which checkHit reports true adds 10 points.
                    if (checkHit()) {
                        addScore(10);
                    }

                    updateScrolling();
                }

                // Stage logic updates before anything is drawn. Scene, objects and ground come
                // next, then enemies (in the stateNone mode only), assets and HUD, so every
                // overlay below is painted on top of the HUD.
                track.updateStage();
                updateStage();
                this.drawScene(enemyHits);
                updateObjects();
                drawGround();
                if (currentMode == stateNone) {
                    updateEnemies(enemyHits);
                }

                drawAssets();
                drawHud();


                if (this.currentMode == this.stateNone) {
                    // The level banner slides left 20 pixels per frame. It is clamped at x=48 and
                    // held there while bannerTimer counts up to 16. After that it keeps sliding,
                    // for example 48, 28, 8 and on to -72, and the flag clears once x is -70 or
                    // less.
                    if (flagG2) {
                        this.drawSprite(264, bannerY, 41, cameraX);
                        this.drawNumber(153, (short) (bannerY + 64), 40, levelIndex + 1);
                        bannerY = (bannerY - 20);
                        // bannerTimer is also advanced and reset by the flagF message below, so
                        // both use one counter.
                        if (bannerTimer <= 15) {
                            if (bannerY <= 48) {
                                this.bannerY = 48;
                                ++this.bannerTimer;
                            }

                        } else {
                            if (bannerY <= -70) {
                                flagG2 = false;
                            }
                        }
                    }
                }

                if (bonusReady) {
                    drawPanel(this.panelLeft, this.panelTop, this.laneBottom, 49, frameColor);
                    drawSprite(262, 126, 21, cameraX);
                }

                if (carBraking) {
                    if (updateGauge(this.colorNone)) {
                        carFrame = 0;
                        carBraking = false;
                        flagD = true;
                        animating = false;
                    }
                }


                // The result box shows on two of every three frames (bonusTimer % 3 != 0). It is
                // removed once bonusTimer passes 15, which is after 16 frames.
                if (dirty2) {
                    if (bonusTimer % 3 != 0) {
                        this.drawButton(53, 75, 82, 30, fontStyle);
                        if (bonusActive2) {
                            this.drawShadowText(63, 79, "任务完成");
                        } else {
                            this.drawShadowText(63, 79, "任务失败");
                        }

                    }
                    ++bonusTimer;
                    if (bonusTimer > 15) {
                        bonusTimer = 0;
                        dirty2 = false;
                    }
                }
                // Shows the "too close to the destination to use the special move" box for 15
                // frames, counted on the shared bannerTimer.
                if (flagF) {
                    this.drawButton(18, 38, 140, 44, fontStyle);
                    this.drawWrappedText(22, 42, "离目的地太近，不能使用必杀.");
                    ++this.bannerTimer;
                    if (bannerTimer >= 15) {
                        bannerTimer = 0;
                        flagF = false;
                    }
                }

                // The stamina warning shows for 10 frames. Afterwards bonusLocked is set, so any
                // later warning uses the shorter "stamina keeps dropping" text instead of the
                // request to drop to gear 3.
                if (this.bonusReady) {
                    this.drawPanel(this.panelLeft, this.panelTop, this.laneBottom, 59, frameColor);
                    if (bonusLocked) {
                        this.drawWrappedText(this.panelLeft, this.panelTop, "体力在继续下降");
                    } else {
                        this.drawWrappedText(this.panelLeft, this.panelTop, "体力在下降，把速度降低到第3档");
                    }
                    ++bonusTick;
                    if (bonusTick >= 10) {
                        bonusTick = 0;
                        bonusReady = false;
                        bonusLocked = true;
                    }
                }
                return;
            // Failure screen. It reuses the bannerY2 countdown from state 3, then shows either the
            // game-over box or a two-choice prompt.
            case 4:

                if (movingMode != 0) {
                    if (comboReady) {
                        short maxScroll2 = (short) ((checkHitLevel() != 0) ? 1 : 5);
                        bannerY2 = (short) (bannerY2 - maxScroll2);
                        if (bannerY2 <= 0) {
                            bannerY2 = 0;
                        }

                        // Runs only once the countdown has reached 0 and no flagB animation is
                        // playing. It puts the player into state 11 and clears the timers.
                        if (!flagB && bannerY2 <= 0) {
                            bannerY2 = 0;
                            this.resetPlayer();
                            comboReady = false;
                            movingMode = frameCount;
                            player.state = 11;
                            player.stateTimer = 0;
                            player.animFrame = 0;
                            blinkPhase2 = 0;
                            // In the flagM mode, the choice prompt is skipped and play goes
                            // straight to the statistics screen (state 7), with flagC marking the
                            // game as over.
                            if (currentMode == flagM) {
                                this.gameState = 7;
                                this.menu.updatePosition(8, 1);
                                track.resetCounters();
                                this.savedSelection = this.menuIndex;
                                this.scoreH = 5;
                                flagC = true;
                                carBraking = false;
                                this.animating = false;
                                carFrame = 0;
                                blinkPhase2 = 0;
                                confirmFlag = 1;
                            }
                        }
                    }
                    if (checkHit()) {
                        addScore(10);
                    }

                    updateScrolling();
                }


                this.drawScene(enemyHits);
                updateObjects();
                drawGround();
                drawHud();

                // flagB plays a short animation before the prompt. Without it, the two choice
                // sprites are drawn at x=35 and x=110.
                if (!flagB) {
                    if (this.currentMode == this.stateNone) {
                        if (flagC) {
                            this.drawButton(28, 70, 130, 40, fontStyle);
                            this.drawShadowText(63, 80, "游戏结束");
                        } else {
                            this.drawSprite(268, 35, 80, cameraX);
                            this.drawSprite(266, 110, 80, cameraX);
                            // confirmFlag picks which choice blinks, the left one (269/268) when
                            // nonzero and the right one (267/266) when zero. blinkPhase2 flips
                            // each frame to alternate the highlighted and plain sprites.
                            if (confirmFlag != 0) {
                                if (blinkPhase2 != 0) {
                                    this.drawSprite(269, 35, 80, cameraX);
                                } else {
                                    this.drawSprite(268, 35, 80, cameraX);
                                }
                            } else if (blinkPhase2 != 0) {
                                this.drawSprite(267, 110, 80, cameraX);
                            } else {
                                this.drawSprite(266, 110, 80, cameraX);
                            }
                            this.blinkPhase2 ^= 1;


                        }
                    }
                } else {
                    // carFrame counts the flagB animation. It reaches 6 on the sixth frame, and
                    // the counter then resets, so the prompt appears on the following frame.
                    ++carFrame;
                    if (carFrame >= 6) {
                        this.carFrame = 6;
                        flagB = false;
                        carFrame = 0;
                        this.blinkPhase2 = 0;
                    } else {
                        this.blinkPhase2 ^= 1;
                    }

                    if (flagH) {
                        for (int f = 0; f < 13; ++f) {
                            for (int j = 0; j < 11; ++j) {
                                drawSprite(189, j * 16, f * 16, cameraX);
                            }
                        }
                    }
                }
                // Drawn after the choice sprites, so the "you can do better than this, try again?"
                // box overlays them in the stateNone mode.
                if (!flagB && this.currentMode == this.stateNone) {

                    if (flagC) {
                        this.drawButton(28, 70, 130, 40, fontStyle);
                        this.drawShadowText(63, 80, "游戏结束");
                    } else {
                        this.drawButton(2, 32, 172, 44, fontStyle);
                        this.drawShadowText(8, 35, "你的实力应该不止如此");
                        this.drawShadowText(26, 52, "再来一次试试吧?");
                        // This no-coins message clears after 10 frames, while the one in state 2
                        // lasts 20.
                        if (flagH) {
                            this.drawButton(2, 32, 172, 44, fontStyle);
                            this.drawShadowText(26, 35, "没有能继续的硬币");
                            this.drawShadowText(8, 52, "练习模式中能得到硬币");
                            coinMsgTimer++;
                            if (coinMsgTimer >= 10) {
                                flagH = false;
                                coinMsgTimer = 0;
                                flagD = true;
                            }
                        }
                    }
                }


                // The "round-trip time is over" box blinks, toggling every third frame. After 30
                // frames exitPending takes the value of frameCount.
                if (exitPending != 0) {
                    if (exitBlink != 0) {
                        this.drawButton(50, 40, 96, 26, fontStyle);
                        this.drawShadowText(63, 48, "往返时间结束");
                    }
                    ++this.exitTimer;
                    if (this.exitTimer % 3 == 0) {
                        this.exitBlink ^= 1;
                    }
                    if (this.exitTimer >= 30) {
                        exitPending = frameCount;
                        return;
                    }
                }
                return;
            // A hit adds 5 points here instead of 10 and also counts in enemyTimer.
            case 5:
                if (checkHit()) {
                    ++enemyTimer;
                    addScore(5);
                }
                this.bannerY2++;
                // bannerY2 rises by one per frame up to the table cap. For example, enemyFrame 2
                // with comboCount3 0 gives a cap of 110, and reaching 111 drops it back to 108.
                if (this.bannerY2 > (difficultyTable[this.enemyFrame - 1][0] + comboCount3)) {
                    this.bannerY2 = (short) ((this.difficultyTable[this.enemyFrame - 1][0] + comboCount3) - 2);
                }
                drawEffects(90);
                updateStage();
                this.updatePractice();
                updateObjects();
                // carBraking is tested before animating. When the gauge below completes, it sets
                // carBraking and returns, so the switch back to state 3 happens on the next frame.
                if (carBraking) {
                    bannerY2 = 8;
                    enemyType = bannerY2;
                    player.speed = 0;
                    player.state = 1;
                    player.stateTimer = 0;
                    player.boostTimer = 0;
                    player.hitTimer = 0;
                    player.skidTimer = 0;
                    player.jumpTimer = 0;
                    player.turnTimer = 0;
                    player.stamina = 20;
                    gameState = 3;
                    menu.updatePosition(9, -1);
                    crashed = true;
                    comboCount = 0;
                    // enemyFrame becomes cursorNone (0) here, so it must be set to 1 to 5 again
                    // before state 5 is re-entered, or the table lookup goes out of range.
                    enemyFrame = (short) cursorNone;
                    flagD = false;
                    // Awards one coin when carLane has reached coinTarget and the cap is not hit,
                    // then raises the target by 5. For example, target 5 with carLane 7 gives a
                    // coin and a new target of 10.
                    if (carLane >= coinTarget && coinsCollected < coinCap) {
                        ++this.coinsCollected;
                        coinTarget += 5;
                    }
                }
                if (animating) {
                    if (updateGauge(this.colorOne)) {
                        animating = false;
                        carBraking = true;
                        return;
                    }
                }
                return;
            // hitTimer and the other timers are untouched here. This state counts hits in
            // attackTimer and only sets blinkFlag for updateCards.
            case 6:
                if (checkHit()) {
                    ++this.attackTimer;
                    addScore(10);
                }
                // With a weapon, blinkFlag is chosen once comboCount is 5 and the player has not
                // moved: 1 if cardIndex is 2 or more, else 2. Without one, every 13 hits give
                // blinkFlag 2 and restart the count.
                if (hasWeapon) {
                    if (this.comboCount == 5 && !this.moved) {
                        this.blinkFlag = cardIndex >= 2 ? 1 : 2;
                    }
                } else if (this.attackTimer >= 13) {
                    this.attackTimer = 0;
                    this.blinkFlag = 2;
                }
                this.drawScene(enemyHits);
                updateObjects();
                drawGround();
                drawHud();
                updateCards();
                return;
            // Statistics screen. The stateNone mode shows the level summary, and other modes
            // return to screen 2 after the transition.
            case 7:

                this.drawScene(enemyHits);
                drawGround();
                drawHud();

                if (this.currentMode == this.stateNone) {
                    drawPanel(15, 38, 146, 100, frameColor);
                    this.graphics.drawString("统计", 59, 44, 16 | 4);

                    String stage = "关卡:" + Integer.toString(levelIndex + 1);
                    // Centers the text around x=83 using 10 pixels per two characters. For
                    // example, "关卡:3" has length 4, so (2*10)>>1 = 10 and x becomes 73.
                    this.drawShadowText(83 - ((stage.length() >> 1) * 10 >> 1), 62, stage);

                    String usedTime = "使用时间:" + StageLogic.padTwoDigits(bonusG) + ":" + StageLogic.padTwoDigits(bonusH) + ":" + StageLogic.padTwoDigits(bonusI);
                    this.drawShadowText(18, 79, usedTime);

                    String reward = "奖金:" + countA + "元";
                    this.drawShadowText(83 - ((reward.length() >> 1) * 10 >> 1), 96, reward);

                    String totalUsedTime = "总时间:" + StageLogic.padTwoDigits(bonusA2) + ":" + StageLogic.padTwoDigits(bonusB2) + ":" + StageLogic.padTwoDigits(bonusC2);
                    this.drawShadowText(29, 115, totalUsedTime);
                    // When the outgoing transition finishes, the level bonus countA moves into
                    // score. levelIndex 21 or more leads to screen 13, and anything else leads to
                    // screen 8 with the progress stored. The stage counters are reset in both
                    // cases.
                    if (animating) {
                        if (updateGauge(colorOne)) {
                            carBraking = true;
                            animating = false;
                            if (levelIndex >= 21) {
                                setScreen(13);
                                resetPlayer();
                                score += countA;
                                countA = 0;
                            } else {
                                setScreen(8);
                                menu.updatePosition(4, -1);
                                track.finished = false;
                                resetPlayer();
                                track.initLevel();
                                score += countA;
                                countA = 0;
                                dirtyBoard = true;
                                storeGameState(1);
                            }
                            track.resetCounters();
                        }
                    }
                    return;
                }

                if (flagC) {
                    updateObjects();
                }
                if (savedSelection == lastKey2) {
                }
                drawPosition(blinkPhase, cursorX);
                // In modes other than stateNone, the transition returns to screen 2 with energy 8,
                // the menu cursor at 0 and storeGameState(0), then breaks out of the switch so
                // menu.refresh runs.
                if (animating) {
                    if (updateGauge(colorOne)) {
                        carBraking = true;
                        animating = false;
                        menu.stopAll();
                        setScreen(2);
                        energy = 8;
                        menuCursor = 0;
                        cursorRow = 0;
                        storeGameState(0);
                        break;
                    }
                }
                return;
            case 8:
                updateBounce();
                drawHud();
                if (carBraking) {
                    if (updateGauge(colorNone)) {
                        carBraking = false;
                        carFrame = 0;
                        flagS = 0;
                        flagD = true;
                    }
                }

                if (animating) {
                    if (updateGauge(colorOne)) {
                        carBraking = true;
                        animating = false;
                        // The level advances by one unless active2 is set or levelIndex has
                        // already reached fontSize.
                        if (!active2) {
                            if (levelIndex < fontSize) {
                                this.levelIndex = (byte) (this.levelIndex + 1);
                            }
                        }

                        // Maps the level to a band of five: 0-4 gives 0, 5-9 gives 1, 10-14 gives
                        // 2, and 15-19 gives 3. For example, level 12 sets flagT to 2, and levels
                        // 20 and above leave flagT unchanged.
                        if (levelIndex <= 4) {
                            flagT = 0;
                        } else if (levelIndex <= 9) {
                            flagT =  1;
                        } else if (levelIndex <= 14) {
                            flagT = 2;
                        } else if (levelIndex <= 19) {
                            flagT = 3;
                        }
                        // The stage is rebuilt, the number data is loaded and the random stage
                        // choices are picked before the progress is stored, so the saved state
                        // matches the new level.
                        this.resetLevel();
                        setScreen(9);
                        this.menu.loadNumberData();
                        track.pickVariantA();
                        track.pickVariantB();
                        track.pickVariantC();
                        track.pickVariantD();
                        track.pickDirection();
                        dirtyBoard = true;
                        storeGameState(1);
                        break;
                    }
                }
                return;
            case 9:
                this.drawScene(enemyHits);
                updatePlayer();
                updateObjects();
                drawGround();


                if (this.currentMode == stateNone) {
                    updateEnemies(enemyHits);
                }
                drawHud();
                drawPosition(blinkPhase, cursorX);

                if (carBraking) {
                    if (updateGauge(colorNone)) {
                        carBraking = false;
                        carFrame = 0;
                        flagD = true;
                    }
                }

                // Sets gameState to 3 directly instead of calling setScreen. flagD stays false for
                // the race, and the break still reaches menu.refresh.
                if (animating) {
                    if (updateGauge(this.colorOne)) {
                        carBraking = true;
                        animating = false;
                        gameState = 3;
                        menu.updatePosition(9, -1);
                        flagD = false;
                        break;
                    }
                }
                return;
            case 10:
                if (checkHit()) {
                    addScore(10);
                }

                this.drawScene(enemyHits);
                if (this.currentMode == stateNone) {
                    // The bonus fires once per visit when carLane is exactly coinTarget and carY
                    // is not negative. The stateNone branch and the other-mode branch do the same
                    // work.
                    if (!bonusTriggered && carLane == coinTarget && carY >= 0) {
                        coinTarget += 5;
                        bonusTriggered = true;
                        ++coinsCollected;
                        enemySpeed = 186;
                        // Queues count objects, with the first at 186. Each later one is placed
                        // 186 to 372 further on, because the running enemySpeed total is the
                        // position passed to queueSprite.
                        for (int f = 0; f < count; ++f) {
                            queueSprite(f, 48 + track.randomInRange(0, 0), enemySpeed);
                            enemySpeed += (short) track.randomInRange(186, 372);
                        }
                    }
                } else if (!bonusTriggered && carLane == coinTarget && carY >= 0) {
                    coinTarget += 5;
                    bonusTriggered = true;
                    ++coinsCollected;
                    enemySpeed = 186;
                    for (int f = 0; f < count; ++f) {
                        queueSprite(f, 48 + track.randomInRange(0, 0), enemySpeed);
                        enemySpeed += (short) track.randomInRange(186, 372);
                    }
                }
                updateObjects();
                drawGround();
                drawHud();
                // Blinks the coin icon at (18, 171) by alternating between the two entries of
                // coinSprites each frame.
                this.drawSprite(coinSprites[this.sfxPlaying], 18, 11 + 150 + 10, cameraX);
                this.sfxPlaying = this.sfxPlaying ^ 1;
                if (carBraking) {
                    if (updateGauge(colorNone)) {
                        carFrame = 0;
                        carBraking = false;
                        flagD = true;
                    }
                }

                if (bonusTriggered)
                    drawQueuedObjects();
                return;
            // A page screen that draws the background, the optional drawScreen layer when energy
            // is 3, and the page for defaultChoice, with no transitions of its own.
            case 12:

                this.drawBackground(0);
                if (energy == 3) {
                    drawScreen(focusIndex);
                }
                this.drawPage(defaultChoice);
                return;
            case 13:

                // bgOffset scrolls one pixel per frame and wraps from -176 to 176.
                --bgOffset;
                if (bgOffset <= -176) {
                    bgOffset = 176;
                }
                fillBackground(0x48a6fe);
                updatePlayer();
                updateObjects();
                drawHud();
                drawPosition(blinkPhase, cursorX);

                if (carBraking) {
                    if (updateGauge(this.colorNone)) {
                        carBraking = false;
                        carFrame = 0;
                        flagD = true;
                    }
                }
                // When the ending transition finishes, the track progress is cleared and the
                // player is placed at (0, barY) before returning to screen 2.
                if (animating) {
                    if (updateGauge(this.colorOne)) {
                        track.resetProgress();
                        track.resetAll();
                        this.resetPlayer();
                        player.posX = 0;
                        player.posY = (short) barY;
                        carBraking = true;
                        animating = false;
                        setScreen(2);
                        menu.updatePosition(9, -1);
                        break;
                    }
                }
                return;
            case 14:
                if (checkHit()) {
                    addScore(10);
                }
                this.drawScene(enemyHits);
                // updateFall runs before the ground while fallDistance is under 88 and after the
                // HUD from 88 on, so the falling object is drawn behind the ground at first and on
                // top of it later.
                if (fallDistance < 88) {
                    updateFall();
                }
                updateObjects();
                drawGround();
                updateBounceLate();
                drawHud();
                if (fallDistance >= 88) {
                    updateFall();
                }
                this.drawSprite(coinSprites[this.sfxPlaying], 18, 11 + 150 + 10, cameraX);
                this.sfxPlaying = this.sfxPlaying ^ 1;
                // Returns to state 3 with both carBraking and flagD set, and without calling
                // menu.refresh.
                if (animating) {
                    if (updateGauge(this.colorOne)) {
                        carBraking = true;
                        flagD = true;
                        gameState = 3;
                        return;
                    }
                }
                return;
            default:
                return;
        }
        // reached only after a screen change
        menu.refresh();
    }




    /**
     * Only stores the code, so any key handling happens wherever lastKeyCode is read later, and a
     * second press before then overwrites the first.
     */
    public final void keyPressed(int keyCode) {
        this.lastKeyCode = keyCode;
    }
}
