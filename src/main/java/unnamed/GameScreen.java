/*
 * Holds the whole mutable state of a race-walking sports game screen as public instance fields:
 * counters, flags, timers, per-object parallel arrays, fixed lookup tables, and the Chinese text
 * for menus, story and help. Every field is public and non-final, so other classes read and write
 * them directly, and this one object serves as their shared state. Fields with an initializer are
 * ready once the constructor has run. The rest start at 0, false or null and must be assigned
 * before use. No method is declared here, so any call order comes from the code that uses these
 * fields.
 */
package unnamed;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Extends GameCanvas, so it inherits an off-screen buffer and key-state polling, and implements
 * Runnable, so an instance can serve as a thread body.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    public boolean running = true;
    public boolean leftPressed = false;
    /**
     * Static, so one value is shared by every GameScreen instance rather than kept per screen.
     */
    public static long frameTime;
    public Graphics graphics;
    public Image[] images;
    public Font font;
    /**
     * 1 equals Font.STYLE_BOLD in MIDP; style values are bit flags, so it can be combined with
     * Font.STYLE_ITALIC or Font.STYLE_UNDERLINED by OR.
     */
    public int fontStyle = 1;
    public int lastKey2 = -1;
    public int menuIndex = 0;
    public int currentMode2 = 1;
    public int frameCount = 0;
    /**
     * These byte codes are per-instance, public and non-final, not compile-time constants, so each
     * object stores its own copy and any code may reassign them; comparisons against them see
     * whatever value is current.
     */
    public byte stateNone = 0;
    public byte stateOne = 1;
    public byte switchOff = 0;
    public byte switchOn = 1;
    public byte kindThree = 2;
    public byte kindFour = 3;
    public byte kindFive = 4;
    public byte healthStep = 5;
    public byte kindSeven = 6;
    public byte kindEight = 7;
    public byte kindNine = 8;
    public byte itemSlotB = 9;
    public byte difficulty2 = 10;
    /**
     * Read as a 0xRRGGBB value, as Graphics.setColor(int) takes it, 119 is 0x000077.
     */
    public int frameColor = 119;
    public byte focusIndex = 0;
    public byte defaultChoice = 1;
    public int panelLeft = 0;
    public int panelTop = 21;
    public int laneBottom = 126;
    public int panelHeight = 75;
    /**
     * Computed once during construction as 126 - 15 = 111; it works only because laneBottom is
     * declared above, since Java runs field initializers in textual order (moved above it, it
     * would read 0 and give -15), and later changes to laneBottom do not update it.
     */
    public int laneLimit = laneBottom - 15;
    /**
     * Key codes run 0 through 9, but buttonsHeld has only five slots, so only codes 0 to 4 (keyUp
     * to keyFire) are valid indexes into it.
     */
    public byte keyUp = 0;
    public byte keyDown = 1;
    public byte keyLeft = 2;
    public byte keyRight = 3;
    public byte keyFire = 4;
    public byte keyBrake = 5;
    public byte keyBoost = 6;
    public byte keySkill = 7;
    public byte keyMenu = 8;
    public byte keyBack = 9;
    public int maxLanes = 10;
    public byte dirNone = 0;
    public byte dirUp = 1;
    public byte cursorNone = 0;
    public byte cursorOne = 1;
    public byte cursorTwo = 2;
    public byte cursorThree = 3;
    public byte cursorFour = 4;
    public byte cursorFive = 5;
    public byte itemNone = 0;
    public byte itemOne = 1;
    public byte itemTwo = 2;
    public byte itemThree = 3;
    public byte itemFour = 4;
    public byte itemFive = 5;
    public byte groupZero = 0;
    public byte groupOne = 1;
    public byte groupTwo = 2;
    public byte groupThree = 3;
    public byte groupFour = 4;
    public byte levelZero = 0;
    public byte levelOne = 1;
    public byte levelTwo = 2;
    public byte levelThree = 3;
    public byte levelFour = 4;
    public byte menuNone = 0;
    public byte menuBuy = 1;
    public byte menuFunds = 2;
    public byte menuDone = 3;
    public byte menuSlide = 4;
    public byte menuLimit = 5;
    /**
     * selectStart shares the value 5 with menuLimit and cursorFive, so these cannot be told apart
     * by value alone.
     */
    public byte selectStart = 5;
    public byte selectEnd = 6;
    public int barX = 76;
    public int barY = 76;
    public byte playerLane2 = 0;
    public byte enemyLane = 1;
    /**
     * 16776960 is 0xFFFF00, full red plus full green in 0xRRGGBB form, which is yellow.
     */
    public int highlightColor = 16776960;
    public int colorNone = 0;
    public int colorOne = 1;
    public int fontSize = 22;
    public int cameraX = 0;
    public int iconIndexAlt = 2;
    public int offsetFour = 4;
    public int maxOffset = 343;
    /**
     * Fields without an initializer from here on start at Java defaults: 0 for numbers, false for
     * booleans, null for references.
     */
    public int gameState;
    public int currentMode;
    public int selectedIndex;
    public int playerLane;
    public int bgOffset;
    public int animFrame;
    public int animX;
    public int animY;
    public int animOffsetY;
    public boolean blink;
    public int energy;
    public int menuCursor;
    public int cursorRow;
    public int blinkToggle;
    public int energyBonus;
    public boolean moved;
    public boolean crashed;
    public int animStep;
    public int comboCount;
    public int lastMove;
    public boolean moveQueued;
    public int lastKey;
    public boolean flashing;
    public int bgTimer;
    public int combo;
    public short bonusA;
    public short bonusB;
    public short bonusC;
    public short bonusA2;
    public short bonusB2;
    public short bonusC2;
    public short bonusG;
    public short bonusH;
    public short bonusI;
    public PlayerState player;
    /**
     * Fixed sizes: an index of 12 or more into flags, or 5 or more into buttonsHeld, throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean[] flags = new boolean[12];
    public boolean[] buttonsHeld = new boolean[5];
    public boolean anyPowerUp;
    public boolean bonusActive2;
    public int energy2;
    public int energyMax;
    public boolean dirty2;
    public int comboCount2;
    public int bonusCount;
    public int bonusTimer;
    public boolean bonusActive;
    public int bonusStep;
    public boolean dirty;
    public int popupX;
    public int bonusTimer2;
    public int exitPending;
    public int exitBlink;
    public int exitTimer;
    public Range leftRunner;
    public Range background;
    /**
     * These six arrays are parallel, each sized 10 like maxLanes, so slot i across all of them
     * describes one object and active[i] marks whether that slot is in use; resizing one without
     * the others breaks the shared indexing.
     */
    public int[] objectX = new int[10];
    public int[] kinds = new int[10];
    public int[] objectType = new int[10];
    public int[] objectTimer = new int[10];
    public boolean[] active = new boolean[10];
    public int[] objectLane = new int[10];
    public int coinTarget;
    public int coinsCollected;
    public int coinCap;
    public int count;
    public boolean bonusTriggered;
    public Range[] items;
    public boolean[] cleared = new boolean[5];
    public int[] pendingTimes = new int[5];
    public int[] pendingScores = new int[5];
    public int savedStage;
    public int savedLevel;
    public int cycleLength;
    public int moves;
    public int comboCount3;
    public int lapBonus;
    public int penalty;
    public int extraPenalty;
    public int rankScore;
    public int headwind;
    /**
     * Six card slots, indexed together across these six arrays.
     */
    public int[] cardIds = new int[6];
    public int[] cardX = new int[6];
    public int[] cardY = new int[6];
    public boolean[] cardAnimating = new boolean[6];
    public boolean[] cardLanded = new boolean[6];
    public int[] cardTimer = new int[6];
    public int attackTimer;
    public boolean hasWeapon;
    public int cardIndex;
    public int blinkFlag;
    public int cardCount;
    public int nextTimer;
    public int elapsed;
    public int rankSecond;
    public int bonusActive3;
    public int countdown;
    public int timeLimit;
    public int bonusValue;
    public int bonusImage;
    public int cursorX;
    public int blinkPhase;
    public int cursorBlink;
    /**
     * Four parallel arrays of 17 entries each; helpBoxes holds three ints per entry.
     */
    public int[] helpIcons = new int[17];
    public int[] costs = new int[17];
    public int[] helpLengths = new int[17];
    public int[][] helpBoxes = new int[17][3];
    public String[] labels = new String[6];
    public int labelIndex;
    public int entryCount;
    public int blinkTimer;
    public int labelHeight;
    public int labelX;
    public int blinkCount;
    public int labelOffset;
    public int labelScroll;
    public int cursor;
    public int labelSpeed;
    public int difficulty;
    public int labelMargin;
    public int labelLimit;
    public RaceState[] items2;
    public int fallDistance;
    public int itemSelected;
    public int itemTick;
    public boolean itemReady;
    public int itemX;
    public int itemY;
    public int itemWidth;
    public int itemHeight;
    public int itemPrice;
    public Effect[] effects;
    public short bannerY2;
    public short enemyY;
    public short enemySpeed;
    public short dustTimer;
    public short enemyType;
    public byte enemyState;
    public byte levelIndex;
    public short enemyHits;
    public short enemyFrame;
    public short enemyTimer;
    public short coins;
    public boolean active2;
    public int score;
    public boolean comboReady;
    public boolean carActive;
    public boolean carDamaged;
    public boolean showHints;
    public boolean showTimer;
    public boolean showMap;
    public boolean paused;
    public boolean markerDone;
    public boolean soundOn;
    public boolean vibrateOn;
    public boolean gameOver;
    public boolean bonusReady;
    public boolean bonusLocked;
    public int stepCount;
    public int climbCount;
    public int confirmFlag;
    public int movingMode;
    public int difficultyLevel;
    public int bannerTimer;
    public int bannerY;
    public int scoreTotal;
    public int savedSelection;
    public int blinkPhase2;
    public int coinMsgTimer;
    public int blinkCounter;
    public int scoreBest;
    public int randomRoll;
    public int markerPhase;
    public int scoreBonus;
    public int animFrame2;
    public int cloudOffset;
    public int cloudOffset2;
    public int enemyTimerA;
    public int enemyTimerB;
    public int rockTimer;
    public int scoreTimer;
    public int bonusTick;
    public String infoText = new String();
    public String lineBuffer = new String();
    public short bestBonus;
    public short carY;
    public byte carLane;
    public short carSpeed;
    public boolean carBraking;
    public boolean carDodging;
    public short carFrame;
    public SpriteCache menu;
    public StageLogic track;
    public int fadeFrames = 0;
    public Image logoImage = null;
    public int logoTick;
    public Image logoImage2 = null;
    public int screenWidth = 850;
    /**
     * Five rows of {a, b, c} triples: rows 0 to 2 hold ten triples and rows 3 and 4 only six, so
     * entry indexes 6 to 9 are valid only in the first three rows.
     */
    public int[][][] laneTable = new int[][][]{{{0,102,1},{340,60,8},{180,25,6},{0,21,1},{0,121,1},{0,78,2},{-15,64,2},{-15,132,4},{80,128,4},{147,43,1}},
        {{0,102,1},{300,30,6},{180,75,8},{0,21,1},{0,121,1},{0,78,2},{0,0,0},{0,0,0},{0,0,0},{0,0,0}},
        {{0,107,1},{400,40,8},{180,65,7},{0,21,1},{0,121,1},{0,78,2},{85,95,2},{0,0,0},{0,0,0},{147,38,2}},
        {{0,102,3},{0,58,2},{41,59,2},{0,21,2},{0,121,2},{0,125,0}},
        {{0,107,3},{20,31,2},{130,31,2},{0,21,2},{0,121,2},{0,125,0}}};
    /**
     * A 5 by 5 grid of values from 1 to 4; both indexes must stay within 0 to 4.
     */
    public int[][] speedTable = new int[][]{{4,2,3,1,4},{2,4,1,4,3},{3,4,3,1,4},{1,4,2,4,3},{4,4,1,3,4}};
    /**
     * Five pairs; both columns rise row by row, from {80,5} to {200,18}.
     */
    public int[][] difficultyTable = new int[][]{{80,5},{110,8},{150,12},{180,15},{200,18}};
    /**
     * lengths, animFrames, spawnTable, courseLength and frameTable all have 22 entries, so one
     * index from 0 to 21 addresses all five in step.
     */
    public int[] lengths = new int[]{15,11,19,13,13,20,7,8,21,7,26,7,20,17,56,46,5,30,17,16,35,8};
    /**
     * Four ascending values, each about double the last: 5, 10, 20, 42.
     */
    public int[] priceTable = new int[]{5,10,20,42};
    /**
     * Mostly cycles 0, 1, 2 but breaks the cycle in places (indexes 9 and 10 are both 0), so it
     * cannot be replaced by index % 3.
     */
    public int[] animFrames = new int[]{0,1,2,0,1,2,0,1,2,0,0,1,2,0,1,0,1,2,0,1,0,2};
    /**
     * Twelve entries, not sorted: index 6 (3000) is below index 5 (5000), and 15000 appears at
     * both index 8 and index 11.
     */
    public int[] rewardTable = new int[]{1500,2000,2200,2500,3500,5000,3000,10000,15000,5500,8000,15000};
    /**
     * Pairs of two ints; the second column includes 0 at indexes 2 and 13.
     */
    public int[][] spawnTable = new int[][]{{22,30},{13,12},{19,0},{11,9},{9,45},{13,20},{4,12},{5,30},{10,30},{3,14},{11,9},{2,48},{7,30},{6,0},{18,40},{14,32},{1,30},{8,34},{4,38},{4,10},{10,45},{1,55}};
    public int[][] levelSteps = new int[][]{{1,0,0},{3,0,0},{5,0,0}};
    /**
     * Ascending and evenly spaced 8 apart, from 7 to 31.
     */
    public int[] penaltyThresholds = new int[]{7,15,23,31};
    /**
     * Eleven ascending values, stepping by 2 except for the run 13, 14, 15.
     */
    public int[] powerUpLevels = new int[]{1,3,5,7,9,11,13,14,15,17,19};
    /**
     * Index 16 holds the only 0 and indexes 14 and 15 the largest values, 11 and 9; lengths has
     * its extremes at the same indexes (5 at 16, and 56 and 46 at 14 and 15).
     */
    public int[] courseLength = new int[]{2,2,3,2,2,3,2,2,4,2,5,2,3,3,11,9,0,5,3,3,6,2};
    /**
     * Non-increasing from 76 down to 30; indexes 14 to 21 all hold 30, so the value stops falling
     * past index 13.
     */
    public int[] frameTable = new int[]{76,72,70,67,64,61,58,55,52,47,45,43,38,34,30,30,30,30,30,30,30,30};
    public int[] coinSprites = new int[]{330,331};
    public int sfxPlaying;
    public int lastKeyCode = -500;
    /**
     * Null until a RecordStore is opened and assigned; RMS methods on it declare
     * RecordStoreException, so every use must handle that failure.
     */
    public RecordStore recordStore;
    /**
     * Three parallel slot arrays of 5 entries, sized like cleared, pendingTimes and pendingScores.
     */
    public boolean[] recordFlags = new boolean[5];
    public int[] recordKeys = new int[5];
    public int[] recordScores = new int[5];
    public int recordCount;
    public int recordBest;
    public int recordSlot;
    public int recordIndex;
    public int recordSize;
    public int recordEnd;
    public int recordLength;
    public int recordOffset;
    public short recordStage;
    public short recordLevel;
    public short recordMoney;
    public short recordEnergy;
    public short recordItems;
    public int pageIndex;
    public int pageTick;
    public int pageOffset;
    public int pageCount;
    public int pageLine;
    public int pageScroll;
    public boolean dirtyBoard;
    /**
     * menuCount is 6 while mainMenuLabels holds seven strings, so a loop bounded by menuCount
     * visits only the first six.
     */
    public int menuCount = 6;
    public int lineHeight = 18;
    /**
     * Leading spaces are part of these strings, so any width measured with Font.stringWidth
     * includes them.
     */
    public String[] mainMenuLabels = new String[]{" 重新开始", "     继续", "     设定", "     帮助", "     关于"," 游戏结束","信息使用费用"};
    public String[] menuModeLabels = new String[]{"故事模式","练习模式"};
    public String[] distanceLabels = new String[]{"5  千米","10 千米","20 千米"};
    public String[] menuItems = new String[]{"    继续","    设定","回主菜单","游戏结束"};
    public String[] infoItems = new String[]{" 游戏简介"," 游戏方法","   道具","   其他"};
    /**
     * Story text pre-broken into eight short lines; the breaks live in the data, so editing the
     * text means splitting it again by hand.
     */
    public String[] storyLines = new String[]{"这是一款以竞走运动为题", "材的体育游戏，主角孙小", "惠是今年刚刚加入市竞走", "队的新秀，朝气蓬勃前途",
        "无量，如今她要在教练的", "带领和指导下刻苦训练，", "提高水平，有朝一日在世", "界大赛上为国争光。"};
    /**
     * Help text pre-split into short lines; the last element is an empty string, so
     * helpLines.length is one more than the number of text lines.
     */
    public String[] helpLines = new String[]{"对照启动装置中数字上","面的五角星所在的位置","按下确定键，就能加快","速度，当速度达到一定","的高度的时候五角星就","会移动到下一格位置，","以此类推，阶段越高启","动速度装置也会越快。","启动装置右面的按键不","能在一般的情况下按。","最右面的键是必杀键，","即4格位置的右面被称","之为必杀键。在那个键","闪烁的时候按下去就能","遇到相对应的事件。","体力槽显示了主角当前","的体力值，损失的体力","可以通过游戏中的事件","或者游戏中得到的道具","补充。每关的体力初值","不同，体力槽满时为76","点体力，启动3段以上的","加速装置，按错键或事","件没能完成的情况下都","会消耗体力。阶段结束","后按照剩余的体力结算","奖金，每点体力值有10","块奖金。必杀槽是为了","必杀准备的，必杀槽会","根据你按加速装置的次","数和等级逐渐自动增加，","当槽满了之后加速装置最","右边的键会闪烁提示必杀","可用。道具可以在一个阶","段结束之后在中间的商店","买到，每个道具只能购入","一个，每次最多购入三个","，购入的道具可以在下一","个阶段使用，购买的道具","在阶段结束后自动消失。",""};
    /**
     * From here down, array and table fields have no initializer and stay null until assigned, so
     * indexing one before that throws NullPointerException.
     */
    public int[] distanceOptionsX;
    public int[] courseIds;
    public int[] blinkFrames;
    public int[] altKeyPair;
    public int helpCount;
    public int[] frameCounts;
    public int[] frameOffsets;
    public int[] helpFrames;
    public int[] helpAlpha;
    public int[] helpHeights;
    public int[] helpWidths;
    public int helpIndex;
    public int angleLow;
    public int angleHigh;
    public int angleOffset;
    public byte bgIndexHigh;
    public byte bgIndexMid;
    public byte bgIndexLow;
    public int animFrame3;
    public int animCounter;
    public int resultTotal;
    public int resultRank;
    public int keyCode;
    public boolean keyHeld;
    public int resultTick;
    public int resultIndex;
    public int[] cardImages;
    public int[][] resultTable;
    public int cardLimit;
    public int frameIndex;
    public int hintState;
    public int animTick;
    public int blinkState;
    public int[] iconFrames;
    public int iconIndex;
    public int iconCount;
    public int iconTimer;
    public int[] shopPrices;
    public int[] shopCounts;
    public int[] shopLimits;
    public int[] shopOwned;
    public int[] shopSlots;
    public String[] itemNames;
    public String[] nameTable2;
    public String[] nameTable3;
    public String[] nameTable4;
    public String[] descTable1;
    public String[] descTable2;
    public int[][] rewardTable2;
    public String[] aboutLines;
    public String[] aboutTitles;
    public String[] creditLines;
    public String[] creditNames;
    public String[] goalTexts;
    public int[][][] frameLayouts;
    public int[][][] animLayouts;
    public int[][][] hitLayouts;
    public int[][][] levelDataB;
    public int[][][] levelDataA;
    public int[] soundVolumes;
    public int[] soundPriorities;
    public int[] soundLoops;
    public int[] bgPalette;
    public int[] dialogIds;
    public int[] rankIds;
    public int[][] bounds;
    public int[] effectIds;
    public int[] coinCounts;
    public int[] costIds;
    public int[] fallFrames;
    public int[] musicPriorities;
    public int[] deathFrames;
    public int[] hintIds;
    public int cycleMax;
    public int[] distanceSteps;
    public int[] iconId;
    public int[] distanceTable;
    public int[] offsetTable;
    public int objectsSpawned;
    public String[] dialogTextsA;
    public String[] dialogTextsB;
    public String[] itemTextsC;
    public String[] endingTexts;
    public int hitCount;
    public int lastFrame;
    /**
     * short entries are signed 16-bit values, so anything above 32767 wraps to a negative value
     * when stored here.
     */
    public short[] colorTable;

}
