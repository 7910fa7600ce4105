/*
 * Runs the main game screen on a GameCanvas, holds the whole game state in public fields, turns
 * key presses into moves and screen changes, and saves progress to a record store. processKey
 * switches on gameState: the running state (3) turns a key plus comboCount into a step that
 * updates bannerY2, enemyType and the player's health and position. Health reaching zero calls
 * gameOver, which moves to state 4. There a confirm either spends a coin and calls prepareRound to
 * replay the level, or resets everything back to screen 2. storeFrame must fill the record fields
 * before saveRecords writes them in a fixed byte order.
 */
package unnamed;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

// Main game screen — extends GameCanvas, runs a game-loop thread
public final class GameScreen extends GameCanvas implements Runnable {
    public boolean enabled = true;
    public boolean suspended = false;
    public static long frameTime;
    public Graphics graphics;
    public Image[] images;
    public Font font;
    public int lastKey2 = -1;
    public int menuIndex = 0;
    public int currentMode2 = 1;
    public int frameCount = 0;
    /**
     * These byte fields are used as constants: stateNone is compared with currentMode, and
     * healthStep, kindSeven, flagU, kindNine and difficulty2 are indices into flags, so they must
     * stay below its length of 12.
     */
    public byte stateNone = 0;
    public byte flagM = 1;
    public byte flagO = 1;
    public byte kindFour = 3;
    public byte healthStep = 5;
    public byte kindSeven = 6;
    public byte flagU = 7;
    public byte kindNine = 8;
    public byte difficulty2 = 10;
    /**
     * barX caps player.position and barY caps player.health; once either is reached the value is
     * set to 76.
     */
    public int barX = 76;
    public int barY = 76;
    public int gameState;
    public int currentMode;
    public int selectedIndex;
    public int animFrame;
    public int energy;
    public int menuCursor;
    public int cursorRow;
    public boolean moved;
    public boolean crashed;
    public int animStep;
    public int comboCount;
    public int lastMove;
    public boolean moveQueued;
    public int lastKey;
    public boolean flashing;
    public int bgTimer;
    public short bonusA;
    public short bonusB;
    public short bonusC;
    public short bonusA2;
    public short bonusB2;
    public short bonusC2;
    public short bonusG;
    public short bonusH;
    public short bonusI;
    // the auto-runner player (the avatar)
    public PlayerState player;
    /**
     * One flag per unlocked power-up. prepareRound sets them using energy2 as the index, and the
     * byte constants above read them back.
     */
    public boolean[] flags = new boolean[12];
    public boolean anyPowerUp;
    public boolean bonusActive2;
    public int energy2;
    public int energyMax;
    public boolean powerUpConsumed;
    public boolean bonusActive;
    public int bonusStep;
    public Range[] items;
    /**
     * cleared, pendingTimes and pendingScores have the same length as recordFlags, because
     * storeFrame copies them index by index into the record arrays.
     */
    public boolean[] cleared = new boolean[5];
    public int[] pendingTimes = new int[5];
    public int[] pendingScores = new int[5];
    public int savedS;
    public int savedU;
    public int comboCount3;
    public int lapBonus;
    public int penalty;
    public int extraPenalty;
    public int rankScore;
    public int headwind;
    public int cardCount;
    public int finishRank;
    public int finishOffset;
    public int elapsed;
    public int bonusActive3;
    public int countdown;
    public int timeLimit;
    public int bonusValue;
    public int cursorX;
    public int blinkPhase;
    public int flagT;
    public short bannerY2;
    public short enemyY;
    public short enemySpeed;
    public short enemyType;
    public byte levelIndex;
    public short coins;
    public boolean active2;
    public int score;
    public boolean comboReady;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean markerDone;
    public boolean flagF;
    public boolean flagG2;
    public boolean flagH;
    public int confirmFlag;
    public int movingMode;
    public int difficultyLevel;
    public int bannerTimer;
    public int bannerY;
    public int savedSelection;
    public int coinMsgTimer;
    public int randomRoll;
    public short bestBonus;
    public byte carLane;
    public boolean animating;
    public boolean closing;
    public short carFrame;
    public SpriteCache menu;
    public StageLogic track;
    /**
     * lengths, animFrames, courseLength and frameTable each hold 22 entries indexed by levelIndex,
     * so levelIndex must stay in 0..21 for prepareRound and the finish check.
     */
    public int[] lengths = {15, 11, 19, 13, 13, 20, 7, 8, 21, 7, 26, 7, 20, 17, 56, 46, 5, 30, 17, 16, 35, 8};
    /**
     * Indexed by selectedIndex (0..3) in place of lengths when currentMode is not stateNone; the
     * finish check uses the entry minus 3.
     */
    public int[] priceTable = {5, 10, 20, 42};
    public int[] animFrames = {0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 0, 1, 2, 0, 1, 0, 1, 2, 0, 1, 0, 2};
    /**
     * Indexed by comboCount - 2, so only comboCount 2..4 (entries 0..2) are read. A step of
     * comboCount 3 taken while bannerY2 is below 15 costs health.
     */
    public int[] penaltyThresholds = {7, 15, 23, 31};
    /**
     * Levels that unlock the next power-up. energy2 walks this list one entry per prepareRound,
     * and only when levelIndex equals the current entry.
     */
    public int[] powerUpLevels = {1, 3, 5, 7, 9, 11, 13, 14, 15, 17, 19};
    public int[] courseLength = {2, 2, 3, 2, 2, 3, 2, 2, 4, 2, 5, 2, 3, 3, 11, 9, 0, 5, 3, 3, 6, 2};
    /**
     * Starting health per level before savedU is added. For example levelIndex 12 with savedU 10
     * starts at 48, while levelIndex 0 always ends at the cap of 76.
     */
    public int[] frameTable = {76, 72, 70, 67, 64, 61, 58, 55, 52, 47, 45, 43, 38, 34, 30, 30, 30, 30, 30, 30, 30, 30};

    // RMS settings record store ("FootRace") and the values written to it
    public RecordStore recordStore;
    /**
     * Serialized by saveRecords as boolean, int, int per index, followed by the scalar record
     * fields and page fields.
     */
    public boolean[] recordFlags = new boolean[5];
    public int[] recordKeys = new int[5];
    public int[] recordScores = new int[5];
    public int recordCount;
    public int recordFieldB;
    public int recordFieldC;
    public int recordFieldD;
    public int recordFieldE;
    public int recordEnd;
    public int recordFieldG;
    public int recordFieldH;
    public short recordA;
    public short recordB;
    public short recordC;
    public short recordD;
    public short recordE;
    public int pageIndex;
    public int pageCount;
    public int pageSize;
    public int pageStart;
    public int pageEnd;
    public int pageTick;
    public boolean dirtyBoard;
    public int helpIndex;
    public int hintState;
    public int animTick;
    public int blinkState;

    // Handles a key press for the current game state
    private void processKey(short key) {
        // guard: skip invalid key code
        if (key == -500) {
            return;
        }
        // flagD gates all input: gameOver and the state-4 restart set it, and the closing paths in
        // states 7 and 13 clear it, so keys are ignored until something re-enables it.
        if (!flagD) {
            return;
        }
        switch (gameState) {
            case 1: {
                // animation frame threshold: key accepted only in last frames
                if (animFrame > 13) {
                    // Throughout this method the codes -20, -22 and 53 act as the confirm keys,
                    // and -2 and -5 pick a yes or no answer.
                    if (key == -20 || key == -22 || key == 53) {
                        setScreen(2);
                        energy = 8;
                        graphics.setColor(51, 51, 51);
                    }
                }
                break;
            }
            case 2: {
                handleKey(key);
                break;
            }
            case 12: {
                handleKey2(key);
                break;
            }
            case 9: {
                handleGameKey(key);
                break;
            }
            case 8: {
                handleKey3(key);
                break;
            }
            case 13: {
                // Each confirm moves cursorX on by one page. Reaching helpIndex closes the screen
                // and clamps cursorX to the last page; for example, with helpIndex 3 the third
                // press sets closing and leaves cursorX at 2.
                if (key == -20 || key == -22 || key == 53) {
                    cursorX++;
                    if (cursorX >= helpIndex) {
                        closing = true;
                        flagD = false;
                        cursorX = helpIndex - 1;
                    } else {
                        blinkPhase = 0;
                    }
                }
                break;
            }
            case 3: {
                // A frozen player, or one in state 9 (set by the state-10 confirm), takes no
                // running input.
                if (player.frozen) return;
                if (player.state == 9) return;
                // A non-zero movingMode means the run has started. When it is zero, the else
                // branch below needs two confirms before the first step.
                if (movingMode != 0) {
                    switch (key) {
                        case -20:
                        case 53: {
                            // moved is set at the end of every accepted step, so a second confirm
                            // is ignored while it stays set.
                            if (moved) break;
                            // comboCount picks the case: 1..4 is a normal step, 5 tries to finish,
                            // and 0 is a miss that costs health.
                            if (comboCount > 0 && comboCount < 5) {
                                // prepareRound zeroes bannerY2, so the first step of a round only
                                // accumulates comboCount and copies it to enemyType.
                                if (bannerY2 == 0) {
                                    bannerY2 += comboCount;
                                    enemyType = bannerY2;
                                } else if (lastMove == comboCount) {
                                    enemyType = (short) (bannerY2 + comboCount + lapBonus);
                                    if (bannerY2 <= 8 * comboCount && enemyType > 8 * comboCount) {
                                        enemyType = (short) (8 * comboCount);
                                    }
                                    // With bonusActive, any step other than bonusStep costs
                                    // comboCount + 2 health when penalty is 0 and sets markerDone.
                                    // Otherwise a step of 2..4 taken below its threshold costs
                                    // comboCount. It also saves the current state in animation and
                                    // switches the player to state 12. extraPenalty is added back
                                    // in both cases.
                                    if (comboCount >= 1 && comboCount <= 4) {
                                        if (bonusActive) {
                                            if (penalty == 0 && (comboCount > bonusStep || comboCount < bonusStep)) {
                                                player.health -= comboCount + 2;
                                                player.health += extraPenalty;
                                                markerDone = true;
                                            }
                                        } else {
                                            if (comboCount >= 2 && bannerY2 < penaltyThresholds[comboCount - 2]) {
                                                player.health -= comboCount;
                                                player.health += extraPenalty;
                                                player.animation = player.state;
                                                player.stateTimer = 0;
                                                player.state = 12;
                                            }
                                        }
                                    }
                                    // rankScore acts as a one-time reserve. When health drops to
                                    // zero, it is added to health and cleared, and gameOver runs
                                    // only if no reserve is left. The break leaves the key switch,
                                    // so lastMove, moved and lastKey are not updated for this
                                    // press.
                                    if (player.health > 0) {
                                        player.changed = true;
                                        player.velocity = 0;
                                    } else {
                                        player.health = 0;
                                        if (rankScore != 0) {
                                            player.health += rankScore;
                                            rankScore = 0;
                                            break;
                                        }
                                        gameOver();
                                        break;
                                    }
                                } else if (lastMove < comboCount) {
                                    enemyType = (short) (bannerY2 + bannerY2 / comboCount / comboCount + lapBonus);
                                    if (comboCount >= 1 && comboCount <= 4) {
                                        if (bonusActive) {
                                            if (penalty == 0 && (comboCount > bonusStep || comboCount < bonusStep)) {
                                                this.player.health -= comboCount + 2;
                                                this.player.health += extraPenalty;
                                                markerDone = true;
                                            }
                                        } else {
                                            if (comboCount >= 2 && bannerY2 < this.penaltyThresholds[comboCount - 2]) {
                                                this.player.health -= comboCount;
                                                this.player.health += extraPenalty;
                                                this.player.animation = this.player.state;
                                                this.player.stateTimer = 0;
                                                this.player.state = 12;
                                            }
                                        }
                                    }
                                    if (this.player.health > 0) {
                                        this.player.changed = true;
                                        this.player.velocity = 0;
                                    } else {
                                        this.player.health = 0;
                                        if (this.rankScore != 0) {
                                            this.player.health += this.rankScore;
                                            this.rankScore = 0;
                                            break;
                                        }
                                        gameOver();
                                        break;
                                    }
                                } else if (lastMove > comboCount) {
                                    // A shorter step scales bannerY2 by comboCount / lastMove,
                                    // with a floor of 1. For example, bannerY2 12, comboCount 2
                                    // and lastMove 4 give 6.
                                    enemyType = (short) (bannerY2 * comboCount / lastMove);
                                    if (enemyType <= 0) enemyType = 1;
                                    if (comboCount >= 1 && comboCount <= 4) {
                                        if (bonusActive) {
                                            if (penalty == 0 && (comboCount > bonusStep || comboCount < bonusStep)) {
                                                this.player.health -= comboCount + 2;
                                                this.player.health += extraPenalty;
                                                markerDone = true;
                                            }
                                        } else {
                                            if (comboCount >= 2 && bannerY2 < this.penaltyThresholds[comboCount - 2]) {
                                                this.player.health -= comboCount;
                                                this.player.health += extraPenalty;
                                                this.player.animation = this.player.state;
                                                this.player.stateTimer = 0;
                                                this.player.state = 12;
                                            }
                                            // In this branch the zero-health check runs only when
                                            // bonusActive is false, and it uses the same rankScore
                                            // reserve before calling gameOver.
                                            if (this.player.health <= 0) {
                                                this.player.health = 0;
                                                if (this.rankScore != 0) {
                                                    this.player.health += this.rankScore;
                                                    this.rankScore = 0;
                                                    break;
                                                }
                                                gameOver();
                                                break;
                                            }
                                        }
                                    }
                                    // Comparing difficultyLevel with comboCount chooses the
                                    // player's reaction. A step larger than difficultyLevel gives
                                    // state 12, with the player marked changed and velocity
                                    // stopped. A smaller one gives state 13. The animation is 1 or
                                    // 2 depending on items[4].mode.
                                    if (this.difficultyLevel < comboCount) {
                                        this.player.animation = (short) (this.items[4].mode <= 5 ? 1 : 2);
                                        this.player.stateTimer = 0;
                                        this.player.state = 12;
                                        this.player.changed = true;
                                        this.player.velocity = 0;
                                    } else if (this.difficultyLevel > comboCount) {
                                        this.player.animation = (short) (this.items[4].mode <= 5 ? 1 : 2);
                                        this.player.stateTimer = 0;
                                        this.player.state = 13;
                                    }
                                }
                                // Position advances only while currentMode equals stateNone, by
                                // comboCount + headwind, and is capped at the bar. For example, 74
                                // + 2 + 1 = 77 becomes 76.
                                if (this.currentMode == this.stateNone) {
                                    this.player.position += comboCount + this.headwind;
                                    if (this.player.position >= barX) this.player.position = 76;
                                }
                                // Every accepted step records itself as lastMove and locks further
                                // steps through moved. It also moves an idle player (state 0) into
                                // running state 1 from frame 0.
                                this.lastMove = comboCount;
                                this.comboReady = false;
                                this.enemyY = 0;
                                this.moved = true;
                                this.moveQueued = true;
                                if (this.player.state == 0) {
                                    this.player.state = 1;
                                    this.player.stateTimer = 0;
                                    this.player.frame = 0;
                                }
                            } else if (this.comboCount == 5) {
                                // A finish attempt counts only after at least one step. At the
                                // bar, enemySpeed comes from lengths or priceTable minus 3, and
                                // the finish is taken only when carLane is at most that value.
                                // Otherwise bannerTimer restarts and flagF is set.
                                if (bannerY2 != 0) {
                                    if (this.player.position >= barX) {
                                        if (this.currentMode == stateNone) {
                                            this.enemySpeed = (short) (this.lengths[this.levelIndex] - 3);
                                        } else {
                                            this.enemySpeed = (short) (this.priceTable[selectedIndex] - 3);
                                        }
                                        if (carLane <= enemySpeed) {
                                            // reached the finish line: switch to the result screen
                                            this.gameState = 6;
                                            this.animTick = 0;
                                            this.blinkState = currentMode2;
                                            this.hintState = currentMode2;
                                            this.player.position = 0;
                                            this.player.offset = 0;
                                            this.player.moving = false;
                                            this.track.resetLevel();
                                            // The rank comes from bannerY2: up to 8 gives rank 2
                                            // with offset 63, up to 16 gives 3/49, up to 24 gives
                                            // 4/35, and up to 32 gives 5/21. For example, 20 gives
                                            // rank 4. Above 32, finishRank and finishOffset keep
                                            // their old values.
                                            if (bannerY2 <= 8) {
                                                finishRank = 2;
                                                finishOffset = 63;
                                                break;
                                            }
                                            if (bannerY2 <= 16) {
                                                finishRank = 3;
                                                finishOffset = 49;
                                                break;
                                            }
                                            if (bannerY2 <= 24) {
                                                finishRank = 4;
                                                finishOffset = 35;
                                                break;
                                            }
                                            if (bannerY2 <= 32) {
                                                finishRank = 5;
                                                finishOffset = 21;
                                            }
                                            break;
                                        }
                                        this.bannerTimer = 0;
                                        this.flagF = true;
                                    } else {
                                        // Trying to finish before reaching the bar puts the player
                                        // in state 10 and uses up the flags[kindNine] power-up. It
                                        // costs 5 health and sets enemyType to bannerY2 - 3, with
                                        // a floor of 1, so 2 gives 1.
                                        this.player.animation = this.player.state;
                                        this.player.stateTimer = 0;
                                        this.player.state = 10;
                                        if (this.flags[kindNine]) {
                                            this.bonusActive2 = false;
                                            this.flags[kindNine] = false;
                                            this.powerUpConsumed = true;
                                        }
                                        this.player.health -= 5;
                                        this.player.health += this.extraPenalty;
                                        this.enemyType = (short) (bannerY2 > 3 ? bannerY2 - 3 : 1);
                                        if (enemyType <= 0) enemyType = 1;
                                        if (this.player.health <= 0) {
                                            this.player.health = 0;
                                            if (this.rankScore != 0) {
                                                this.player.health += this.rankScore;
                                                this.rankScore = 0;
                                                break;
                                            }
                                            gameOver();
                                            break;
                                        }
                                        this.moved = true;
                                        this.moveQueued = true;
                                    }
                                }
                            } else if (this.comboCount == 0) {
                                // A miss (comboCount 0) gets the same treatment as an early
                                // finish: state 10, loss of the kindNine power-up, 5 health lost,
                                // and the same rankScore reserve and gameOver check.
                                this.player.animation = this.player.state;
                                this.player.stateTimer = 0;
                                this.player.state = 10;
                                if (this.flags[kindNine]) {
                                    this.bonusActive2 = false;
                                    this.flags[kindNine] = false;
                                    this.powerUpConsumed = true;
                                }
                                this.player.health -= 5;
                                this.player.health += this.extraPenalty;
                                this.enemyType = (short) (bannerY2 > 3 ? bannerY2 - 3 : 1);
                                if (enemyType <= 0) enemyType = 1;
                                if (this.player.health <= 0) {
                                    this.player.health = 0;
                                    if (this.rankScore != 0) {
                                        this.player.health += this.rankScore;
                                        this.rankScore = 0;
                                        break;
                                    }
                                    gameOver();
                                    break;
                                }
                                this.moved = true;
                                this.moveQueued = true;
                            }
                            // lastKey and flashing are set for any confirm that reaches here,
                            // including misses and finish attempts, but not after a break taken
                            // above.
                            this.lastKey = comboCount;
                            this.flashing = true;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    switch (key) {
                        case -20:
                        case 53: {
                            // Before the run starts, the first confirm only sets crashed. The next
                            // one sets movingMode from currentMode2 and, for comboCount 1..4,
                            // takes the first step. gameOver clears crashed, so a continued round
                            // again needs two presses.
                            if (crashed) {
                                if (comboCount > 0 && comboCount < 5) {
                                    movingMode = currentMode2;
                                    player.state = 1;
                                    bannerY2 += comboCount;
                                    enemyType = bannerY2;
                                    lastMove = comboCount;
                                }
                                lastKey = comboCount;
                                moved = true;
                                flashing = true;
                                moveQueued = true;
                                break;
                            } else {
                                crashed = true;
                                break;
                            }
                        }
                        case -5: {
                            // Key -5 restarts bgTimer while the run has not started.
                            bgTimer = 0;
                            break;
                        }
                        default:
                            break;
                    }
                }
                // -22 is checked after the step handling and opens screen 12 whether or not the
                // run has started.
                if (key == -22) {
                    setScreen(12);
                    menuCursor = 0;
                    cursorRow = 0;
                    energy = 8;
                }
                break;
            }
            case 6: {
                switch (key) {
                    case -20:
                    case -22:
                    case 53: {
                        // The result screen passes confirms on to onKey unless cardCount is 3.
                        if (cardCount != 3) {
                            onKey(key);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 7: {
                if (key == -20 || key == -22 || key == 53) {
                    // In stateNone mode a confirm closes at once and stops the menu. Otherwise it
                    // pages through cursorX: two pages when savedSelection equals menuIndex, and
                    // four pages in the else branch.
                    if (currentMode == stateNone) {
                        closing = true;
                        flagD = false;
                        active2 = false;
                        menu.stop();
                    } else if (savedSelection == menuIndex) {
                        ++cursorX;
                        if (cursorX >= 2) {
                            closing = true;
                            flagD = false;
                            cursorX = 1;
                            // Coins awarded by selectedIndex: 0 gives 1, 1 gives 2, 2 gives 4, and
                            // any other value gives 10, stored as a short.
                            if (selectedIndex == 0) {
                                this.coins = (short) (this.coins + 1);
                            } else if (selectedIndex == 1) {
                                this.coins = (short) (this.coins + 2);
                            } else if (selectedIndex == 2) {
                                this.coins = (short) (this.coins + 4);
                            } else {
                                this.coins = (short) (this.coins + 10);
                            }
                            // The roll stays in randomRoll, and whichever range it falls in, the
                            // method returns here instead of reaching the break.
                            randomRoll = this.track.randomInRange(1, 1000);
                            if (randomRoll >= 151 && randomRoll <= 850) {
                                return;
                            }
                            if (randomRoll >= 51 && randomRoll <= 150) {
                                return;
                            }
                            if (randomRoll >= 851 && randomRoll <= 950) {
                                return;
                            }
                            if (randomRoll >= 16 && randomRoll <= 50) {
                                return;
                            }
                            if (randomRoll >= 951 && randomRoll <= 985) {
                                return;
                            }
                            if (randomRoll >= 4 && randomRoll <= 15 || randomRoll < 986 || randomRoll > 998) {
                                return;
                            }
                            return;
                        } else {
                            // blinkPhase alternates between 0 and 1 on each page that does not
                            // close.
                            blinkPhase ^= 1;
                        }
                    } else {
                        ++cursorX;
                        if (cursorX >= 4) {
                            closing = true;
                            flagD = false;
                            cursorX = 3;
                        } else {
                            blinkPhase ^= 1;
                        }
                    }
                } else if (key == -2) {
                    // -2 and -5 set confirmFlag to 1 or 0 on this screen, the same way as on the
                    // continue screen.
                    confirmFlag = 1;
                } else if (key == -5) {
                    confirmFlag = 0;
                }
                break;
            }
            case 10: {
                if (key == -20 || key == 53) {
                    // finished makes this a one-time switch to state 9, and state 9 also blocks
                    // the running-state input.
                    if (!player.finished) {
                        player.animation = (short) (this.items[4].mode <= 5 ? 1 : 2);
                        player.state = 9;
                        player.stateTimer = 0;
                        player.frame = 0;
                        player.finished = true;
                    }
                }
                break;
            }
            case 14: {
                if (key == -20 || key == -22 || key == 53) {
                    // skip if the player is already in either end state
                    if (player.state != 14 && player.state != 15) {
                        player.animation = player.state;
                        player.state = 14;
                        player.stateTimer = 0;
                        player.changed = true;
                        player.velocity = 0;
                    }
                }
                break;
            }
            case 4: {
                // While flagB is set, this state ignores every key. gameOver sets it along with
                // confirmFlag 1.
                if (!flagB) {
                    // After the player has declined to continue, a confirm resets the track, the
                    // player and the counters. It restores full health of 76, reloads the common
                    // images and returns to screen 2.
                    if (flagC) {
                        if (key == -20 || key == -22 || key == 53) {
                            resetPlayer();
                            track.resetProgress();
                            track.resetAll();
                            track.resetPause();
                            track.clearPlayerState();
                            player.health = 76;
                            player.position = 0;
                            track.resetLevel();
                            track.setTarget(2, 2);
                            flagB = false;
                            confirmFlag = 0;
                            score = 0;
                            track.clearBuffers();
                            menuCursor = 0;
                            cursorRow = 0;
                            flagD = true;
                            difficultyLevel = 0;
                            track.resetStatus();
                            timeLimit = 60;
                            bonusActive3 = currentMode2;
                            countdown = 0;
                            flagG2 = true;
                            bannerTimer = 0;
                            track.resetBonus();
                            track.resetFlags();
                            menu.clearUnusedImages();
                            menu.loadCommonImages();
                            setScreen(2);
                        }
                    } else if (key == -2) {
                        confirmFlag = 1;
                    } else if (key == -5) {
                        confirmFlag = 0;
                    } else if (key == -20 || key == -22 || key == 53) {
                        if (confirmFlag != 0) {
                            // Continuing costs one coin, then replays the level through
                            // prepareRound in state 3. With no coins, flagH starts the coin
                            // message with coinMsgTimer at 0 and locks input.
                            if (coins != 0) {
                                coins--;
                                // The clamp also catches counts that were already negative, so -1
                                // becomes -2 and then 0.
                                if (coins <= 0) {
                                    coins = 0;
                                }
                                flagC = false;
                                prepareRound();
                                gameState = 3;
                                menu.updatePosition(9, -1);
                                animating = true;
                                carFrame = 0;
                                flagD = false;
                                menu.clearUnusedImages();
                                bonusI = 0;
                                bonusH = 0;
                                bonusG = 0;
                                // The bonus counters restart, with bonusB and bonusC seeded from
                                // columns 0 and 1 of the spawnTable row for levelIndex.
                                bonusC = (short) spawnTable[levelIndex][1];
                                bonusB = (short) spawnTable[levelIndex][0];
                                bonusA = 0;
                                track.finished = false;
                            } else {
                                flagH = true;
                                coinMsgTimer = 0;
                                flagD = false;
                            }
                        } else {
                            // Declining sets flagC, so the next confirm takes the full-reset path
                            // above.
                            flagC = true;
                            menu.updatePosition(5, 1);
                        }
                    }
                }
                break;
            }
            case 5: {
                if (key == -20 || key == 53) {
                    // This state only counts confirm presses in elapsed.
                    ++elapsed;
                }
                break;
            }
            default:
                break;
        }
    }

    // Called when the player's health runs out: show the continue screen
    public final void gameOver() {
        // State 4 is the continue prompt. comboReady is set and crashed is cleared, so the next
        // round starts through the two-press path.
        gameState = 4;
        flagB = true;
        comboReady = true;
        crashed = false;
        confirmFlag = 1;
        flagC = false;
        flagD = true;
    }

    // Prepares a new round for the current level
    private void prepareRound() {
        // The track and player are reset first, so the power-up and health values below are
        // applied to a clean state.
        track.resetAll();
        resetPlayer();
        track.resetProgress();
        track.resetFlags();

        // unlock the next power-up when its level is reached
        if (energy2 < powerUpLevels.length && levelIndex == powerUpLevels[energy2]) {
            if (energy2 != kindSeven && energy2 != flagU) {
                anyPowerUp = true;
            }
            flags[energy2] = true;
            energyMax = energy2;
            energy2++;
        }

        // Any of the power-ups at indices 5, 8 or 10 turns bonusActive2 on for the round.
        if (this.flags[healthStep]) {
            this.bonusActive2 = true;
        }
        if (this.flags[kindNine]) {
            this.bonusActive2 = true;
        }
        if (this.flags[difficulty2]) {
            this.bonusActive2 = true;
        }
        // The course target is courseLength for this level together with track.randomInRange(2,
        // 4).
        track.setTarget(courseLength[this.levelIndex], track.randomInRange(2, 4));
        this.player.position = 0;
        // Starting health is frameTable plus savedU, capped at 76 once it reaches barY.
        this.player.health = (short) (frameTable[levelIndex] + this.savedU);
        if (this.player.health >= barY) this.player.health = 76;
        this.animStep = 3;
        // Zeroing bannerY2 makes the first step of the round take the first-step branch in
        // processKey.
        this.bannerY2 = 0;
        // movingMode takes frameCount. When that is 0, the round begins through the two-press
        // start path in processKey.
        this.movingMode = frameCount;
        this.timeLimit = 60;
        this.bonusActive3 = currentMode2;
        this.countdown = 0;
        // bonusValue is the level length minus carLane; for example, level 0 (15) with carLane 5
        // gives 10.
        this.bonusValue = lengths[levelIndex] - this.carLane;
        this.flagG2 = true;
        this.bannerTimer = 0;
        this.bannerY = 181;
        this.flagF = false;
        flagF = false;
        track.resetBonus();
        // The stage is loaded last, after every round field is set, using the animFrames entry for
        // this level.
        loadStage((short) animFrames[levelIndex]);
    }

    // Writes the progress record to the "FootRace" record store
    private void saveRecords() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            // Passing true creates the store if it does not exist yet.
            recordStore = RecordStore.openRecordStore("FootRace", true);
            // The layout is fixed: 5 × (boolean, int, int) is 45 bytes, the eight record ints add
            // 32, and the five shorts written as ints add 20. The seven page ints add 28 and the
            // final boolean adds 1, for 126 bytes in total.
            for (int i = 0; i < recordFlags.length; i++) {
                out.writeBoolean(recordFlags[i]);
                out.writeInt(recordKeys[i]);
                out.writeInt(recordScores[i]);
            }
            out.writeInt(recordCount);
            out.writeInt(recordFieldB);
            out.writeInt(recordFieldC);
            out.writeInt(recordFieldD);
            out.writeInt(recordFieldE);
            out.writeInt(recordEnd);
            out.writeInt(recordFieldG);
            out.writeInt(recordFieldH);
            out.writeInt(recordA);
            out.writeInt(recordE);
            out.writeInt(recordB);
            out.writeInt(recordC);
            out.writeInt(recordD);
            out.writeInt(pageCount);
            out.writeInt(pageSize);
            out.writeInt(pageIndex);
            out.writeInt(pageStart);
            out.writeInt(pageEnd);
            out.writeInt(pageTick);
            out.writeInt(pageIndex);
            out.writeBoolean(dirtyBoard);
            byte[] data = stream.toByteArray();
            // Only one record is kept: the first save adds it, and under RMS numbering it gets ID
            // 1, which later saves overwrite.
            if (recordStore.getNumRecords() == 0) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
            stream.close();
            out.close();
            recordStore.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the game state into the record fields and saves them.
    // A non-zero argument stores the full progress; zero stores only coins and score.
    private boolean storeFrame(int save) {
        try {
            // The short fields are stored in int record fields, and pageStart takes energy2 - 1,
            // which is -1 when nothing has unlocked yet.
            if (save != 0) {
                recordA = 1234;
                recordE = bestBonus;
                recordB = bonusA2;
                recordC = bonusB2;
                recordD = bonusC2;
                for (int i = 0; i < this.recordFlags.length; ++i) {
                    this.recordFlags[i] = cleared[i];
                    this.recordKeys[i] = pendingTimes[i];
                    this.recordScores[i] = pendingScores[i];
                }
                this.recordCount = this.savedS;
                this.recordFieldB = this.rankScore;
                this.recordFieldC = this.savedU;
                this.recordFieldD = this.headwind;
                this.recordFieldE = this.lapBonus;
                this.recordEnd = this.comboCount3;
                this.recordFieldG = this.penalty;
                this.recordFieldH = this.extraPenalty;
                this.pageCount = levelIndex;
                // pageSize keeps gameState and pageCount keeps levelIndex, so the save records
                // which level and screen were active.
                this.pageSize = gameState;
                this.pageIndex = this.score;
                this.pageStart = this.energy2 - 1;
                this.pageEnd = flagT;
            } else {
                // saveRecords still writes every field, so everything but coins and score keeps
                // the values from the last full copy.
                this.pageTick = coins;
                this.pageIndex = this.score;
            }
            saveRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true is returned on every path, including after a caught exception.
        return true;
    }
}
