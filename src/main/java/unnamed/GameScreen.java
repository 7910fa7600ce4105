/*
 * The whole race-walking game in one MIDP GameCanvas. It holds the game's mutable state as public
 * instance fields: counters, flags, timers, per-object parallel arrays, fixed lookup tables, and
 * the Chinese text for menus, story and help. Every field is public and non-final, so StageLogic,
 * SpriteCache and the PlayerState, Effect, RaceState and Range objects share state with this
 * canvas by reading and writing the fields directly. Fields with an initializer are ready once the
 * constructor has run; the rest start at 0, false or null and must be assigned before use. No
 * field is synchronized.
 *
 * The constructor runs in a fixed order: the superclass call, then every numeric table, text
 * table, nested layout array and the flat colour table, then the switch to full-screen mode, the
 * capture of the canvas Graphics, and finally the image loads. Failed image loads are caught and
 * printed, so construction always finishes, splashImage may be left null, and gameState ends at -2
 * either way.
 *
 * run drives the screen on its own thread. Each loop pass takes the last key, processes it,
 * updates state, flushes the off-screen buffer, then sleeps so a pass lasts about 100 ms;
 * keyPressed only records the last key code. initGame allocates the arrays and the StageLogic and
 * SpriteCache helpers, and each helper gets this canvas; those helpers must exist before
 * resetGame, setScreen, hideNotify or shutdown use them. hideNotify and showNotify pause and
 * resume the loop and switch the music off and on. gameState picks the screen: resetGame leaves
 * it at -2, drawSplash moves it to -1, and drawLogo moves it to 0.
 *
 * updateState draws and advances one frame of the current gameState. Screen changes follow a
 * common two-step pattern: setting curtainClosing runs slide(curtainClose) each frame until it returns
 * true; the code then sets curtainOpening, and the next screen runs slide(curtainOpen) until it
 * finishes too.
 *
 * processKey switches on gameState. The running state (3) turns a key plus gaugeSlot into a step
 * that updates speed, targetSpeed and the player's health and position. Health reaching zero
 * calls gameOver, which moves to state 4. There a confirm either spends a coin and calls
 * prepareRound to replay the level, or resets everything back to screen 2. saveProgress must fill
 * the record fields before saveRecords writes them to the record store in a fixed byte order;
 * loadProgress reads that single record back, and the main menu's continue entry uses it to
 * resume a race.
 *
 * The menus use menuScreen as the current-screen selector: handleMenuKey switches the main-menu screens
 * and starts story or practice races by resetting the track, player and timers and loading a
 * stage, and drawMenu(int) scrolls the background, moves the small animated sprite and
 * draws the panel for the current screen. drawPauseMenu and handlePauseKey do the same for the in-game
 * pause menu, its settings, help and info pages; drawHelpScreen picks the info content by helpSection
 * and helpPage. The int argument of the draw methods is compared with reducedPass, so a call
 * that matches reducedPass draws less than a call that does not. drawDialog draws a dialog box
 * from gameState and dialogLine, and handleDialogKey advances dialogLine; once the last line is passed,
 * it loads the time limit from a stage or practice table and starts the race.
 *
 * The race scene is side-scrolling: its layers are the Range objects in layers, each with a
 * position (x), a vertical value or limit (y) and a per-frame step (speed). loadStage fills
 * those layers from layerTable for one stage, so it must run before the scene methods use them.
 * Each frame, updateScrolling turns the current speed into layer steps and player
 * states, drawScene moves, wraps and draws the layers, and drawEffects scrolls the signpost, hint,
 * limit and kilometre signs by the ground step. drawDrinks moves the drinks of the water
 * station the same way and sets gameState to 3 once the last one has left the screen.
 * updatePlayer draws the shared PlayerState for its state code and advances its frame counters;
 * one-shot animations return to the state saved in returnState. updatePlayerMovement moves the player for
 * the same state codes and raises curtainClosing, or sets gameState 7, when a run ends.
 *
 * The special move is a card-matching minigame: handleCardKey sets cardPhase from key input,
 * updateCards animates whichever phase is current, and drawSprint draws the sprint with
 * its speed readout. Between stages drawIntermission picks what to draw from intermissionMode: the
 * coach dialog, a two-choice menu, or a shop whose panel slides in and out. loadShopEntries fills
 * the entry arrays that drawShop reads at entryIndex, and handleIntermissionKey spends score on an item and
 * adds its shopEffectValues values into stat fields such as lossReduction, powerBonus and startHealthBonus.
 *
 * In the robot event, robots are spawned from a ring of ten Effect slots, roll in from the right
 * with a bouncing arc, and are either sent back by a well-timed dodge or knock the runner into a
 * hit state that clears the speed. A per-second clock drives the countdown, session and total
 * timers, while addDistance turns the speed table into distance kept in hundredths. All drawing goes
 * through the shared graphics context and the images table by index, so both must be set before
 * any draw or update method runs.
 */
package unnamed;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import pelvito.FootRace;

/**
 * Extends GameCanvas, so it inherits an off-screen buffer and key-state polling, and implements
 * Runnable, so an instance can serve as a thread body.
 */
public final class GameScreen extends GameCanvas implements Runnable {
    /**
     * Main loop flag. Starts true at declaration, and the constructor sets it true again. Any
     * thread can read or clear it because it is public and not volatile.
     */
    public boolean running = true; // 游戏运行标志
    public boolean suspended = false; // 暂停标志
    /**
     * Static, so one value is shared by every GameScreen instance rather than kept per screen.
     */
    public static long startMillis; // 帧时间戳
    /**
     * Taken once in the constructor after full-screen mode is set. For a GameCanvas, drawing
     * through this object goes to the off-screen buffer, and it only reaches the display after
     * flushGraphics.
     */
    public Graphics graphics; // 全局图形上下文
    public Image[] images; // 图片资源数组
    /**
     * Not assigned in the constructor, so it is null until other code sets it (initGame does).
     * Check for null before passing it to Graphics.setFont.
     */
    public Font font;
    /**
     * 1 equals Font.STYLE_BOLD in MIDP; style values are bit flags, so it can be combined with
     * Font.STYLE_ITALIC or Font.STYLE_UNDERLINED by OR. It is passed as the last argument to every
     * drawBox call, so changing it restyles all message boxes at once: a value of 1 makes
     * drawBox fill its inner area with the tan colour, and any other value leaves that area in
     * the dark outline colour. drawImage also returns this value on every call, whatever it drew.
     */
    public int boxStyle = 1;
    /**
     * Starts at -1; state 4 copies it into practiceResult when it jumps straight to the statistics
     * screen.
     */
    public int practiceLost = -1;
    public int practiceWon = 0;
    public int flagOn = 1;
    public int flagOff = 0;
    /**
     * These byte codes are per-instance, public and non-final, not compile-time constants, so each
     * object stores its own copy and any code may reassign them; comparisons against them see
     * whatever value is current. storyMode is compared with currentMode to decide whether scenery,
     * banners and the game-over overlays are handled in the current frame. goalFourDrinks, goalNoStop,
     * noGoalA, noGoalB, goalNoMiss, goalSixDrinks and goalNoDrinks name slots of missionPending, so they must
     * stay below its length of 12; groundLayer indexes layers, drinkTaken is written into drinkState, and the
     * menu values are the shop sub-states kept in shopState.
     */
    public byte storyMode = 0; // 状态标志
    /**
     * In state 4, a currentMode equal to this value sends play directly to the statistics screen
     * (state 7). handleDialogKey's skip path also compares it with currentMode, next to storyMode, to
     * tell practice dialogs from stage dialogs.
     */
    public byte practiceMode = 1;
    /**
     * Used as an index into missionPending, which handleCardKey checks. It has the same value, 0, as
     * storyMode, so both name the first slot.
     */
    public byte goalOneSpecial = 0;
    public byte goalFourDrinks = 1;
    public byte goalFiveCards = 2;
    public byte goalThreeSpecials = 3;
    public byte goalKeepSpeed = 4;
    /**
     * Used as an index into missionPending (slot 5), the no-stop mission.
     */
    public byte goalNoStop = 5;
    public byte noGoalA = 6;
    public byte noGoalB = 7;
    public byte goalNoMiss = 8;
    public byte goalSixDrinks = 9;
    public byte goalNoDrinks = 10;
    /**
     * Read as a 0xRRGGBB value, as Graphics.setColor(int) takes it, 119 is 0x000077. It is the
     * inner bar colour passed to drawPanel, for example for the settings frame and the dialog
     * panel.
     */
    public int frameColor = 119;
    /**
     * The draw methods compare their argument with this value: equal means a reduced pass, anything
     * else means full content. On the settings screen drawMenu compares its pass argument with
     * it, so with the value 0 a pass of 0 draws the panel variant.
     */
    public byte reducedPass = 0;
    /**
     * Passed by drawPauseMenu to drawHelpScreen; because it differs from reducedPass, the info pages are
     * always drawn in full from that call.
     */
    public byte fullPass = 1;
    public int panelLeft = 0; // 矩形布局参数（面板/选框）
    public int panelTop = 21;
    public int panelWidth = 126;
    public int panelHeight = 75;
    /**
     * Computed once during construction as 126 - 15 = 111; it works only because panelWidth is
     * declared above, since Java runs field initializers in textual order (moved above it, it
     * would read 0 and give -15), and later changes to panelWidth do not update it.
     */
    public int laneLimit = panelWidth - 15;
    /**
     * Layer numbers 0 through 9: they index layers and are the second index of layerTable;
     * layerCount bounds the loops that fill layers, so layers needs at least 10 entries.
     */
    public byte objectLayer = 0;
    public byte birdLayer = 1;
    public byte birdLayer2 = 2;
    public byte layer3 = 3;
    public byte groundLayer = 4;
    public byte layer5 = 5;
    public byte layer6 = 6;
    public byte layer7 = 7;
    public byte layer8 = 8;
    public byte layer9 = 9;
    public int layerCount = 10;
    /**
     * Queued objects whose drinkState equals this value are still pending and are drawn with their
     * kind's live frames; drawDrinks sets drinkState to -1 once an object has passed.
     */
    public byte drinkWaiting = 0;
    public byte drinkTaken = 1;
    public byte noSprintLevel = 0;
    public byte sprintLevelOne = 1;
    public byte sprintLevelTwo = 2;
    public byte sprintLevelThree = 3;
    public byte sprintLevelFour = 4;
    public byte sprintLevelFive = 5;
    /**
     * The item bytes, itemNone to itemFive, hold 0 through 5 and fill column 0 of every row in
     * shopStock3, shopStock4 and shopStock0. Field initializers run right after super(false), so
     * these already hold their values when the constructor builds those tables. The tables copy the
     * values at that moment, so changing a field later does not change any row.
     */
    public byte itemNone = 0;
    /**
     * In the five-block item tables this value first appears in block 1. It also leads the first
     * row of block 4.
     */
    public byte itemOne = 1;
    /**
     * Appears only in blocks 2 and 3 of the item tables, where its rows always carry a non-negative
     * value in column 3.
     */
    public byte itemTwo = 2;
    /**
     * Appears only in blocks 3 and 4 of the item tables.
     */
    public byte itemThree = 3;
    /**
     * Appears in block 3 in two rows, and in block 4 in one row.
     */
    public byte itemFour = 4;
    /**
     * The highest item code. It occurs exactly once per item table, in row 3 of block 4.
     */
    public byte itemFive = 5;
    /**
     * The group bytes, groupZero to groupFour, hold 0 through 4 and fill column 0 of shopStock2
     * and shopStock1. Like the item bytes, they are copied into those rows once during
     * construction.
     */
    public byte groupZero = 0;
    public byte groupOne = 1;
    public byte groupTwo = 2;
    /**
     * Rows with this group, like those with groupFour, are the ones in shopStock2 and shopStock1
     * whose columns 3 and 4 can hold values other than -1, for example {groupThree, 0, 0, 5, 10,
     * levelZero}.
     */
    public byte groupThree = 3;
    /**
     * Appears only in blocks 3 and 4 of the group tables, always with non-negative columns 3 and 4.
     */
    public byte groupFour = 4;
    /**
     * The level bytes, levelZero to levelFour, hold 0 through 4 and fill column 5, the last column
     * of each six-wide row in shopStock2 and shopStock1.
     */
    public byte levelZero = 0;
    public byte levelOne = 1;
    public byte levelTwo = 2;
    public byte levelThree = 3;
    public byte levelFour = 4;
    /**
     * menuNone to menuLimit are the values stored in shopState, the shop sub-state. menuSlide
     * makes drawIntermission move the panel, menuFunds and menuDone show a timed message, and
     * menuLimit makes drawShop draw the limit overlay.
     */
    public byte menuNone = 0;
    public byte menuBuy = 1;
    public byte menuFunds = 2;
    public byte menuDone = 3;
    public byte menuSlide = 4;
    public byte menuLimit = 5;
    /**
     * shopSlideIn shares the value 5 with menuLimit and sprintLevelFive, so these cannot be told apart
     * by value alone. shopSlideIn and shopSlideOut are the values for slideDirection; shopSlideIn is only ever
     * compared with slideDirection and menuLimit with shopState, so in practice the shared value does not
     * clash.
     */
    public byte shopSlideIn = 5;
    public byte shopSlideOut = 6;
    /**
     * Power threshold for a full special gauge: once player.power reaches maxPower it is set to maxPower. It
     * is also the width the drain bar starts from when draining begins.
     */
    public int maxPower = 76;
    /**
     * Caps player.health: once health reaches maxHealth, for example when an object is collected, it is
     * set to maxHealth. player.health is also set to maxHealth when the game is reset from state 13.
     */
    public int maxHealth = 76;
    /**
     * Compared with Effect.state of each of the robots: incoming robots (this value) move left
     * under gravity, deflected robots (robotDeflected) fly up and right.
     */
    public byte robotIncoming = 0;
    public byte robotDeflected = 1;
    /**
     * 16776960 is 0xFFFF00, full red plus full green in 0xRRGGBB form, which is yellow.
     */
    public int highlightColor = 16776960;
    /**
     * Passed to slide for the incoming half of a screen transition (while curtainOpening is set);
     * curtainClose is passed for the outgoing half (while curtainClosing is set).
     */
    public int curtainOpen = 0;
    /**
     * Direction value that makes slide move the panel in; any other value moves it out.
     */
    public int curtainClose = 1;
    /**
     * State 8 uses this as the ceiling for levelIndex, so levels stop advancing once levelIndex
     * reaches 22.
     */
    public int levelCount = 22;
    /**
     * Draw flag for a plain draw, passed as the last argument of drawImage; transMirror and
     * transRotate180 are the other draw flags. In the shop panel only the lower arrow uses transRotate180.
     */
    public int transNone = 0;
    /**
     * Mirror draw flag, used to draw the second copy of the page arrow on the help pages; transNone
     * is the plain transform. drawImage tests this and transRotate180 with a mask, so their values must
     * stay distinct single bits.
     */
    public int transMirror = 2;
    public int transRotate180 = 4;
    /**
     * Sets the length of the images array that initGame allocates.
     */
    public int imageCount = 343;
    /**
     * Fields without an initializer from here on start at Java defaults: 0 for numbers, false for
     * booleans, null for references. gameState selects the branch in updateState; values -2 to 14
     * are handled, and 11 or any other value draws nothing. Java's default of 0 applies until the
     * last statement of the constructor sets it to -2; that statement runs whether or not the image
     * loads succeed.
     */
    public int gameState; // 游戏/菜单状态
    public int currentMode;
    public int practiceCourse;
    public int helpSection;
    public int bgOffset;
    public int animFrame;
    public int animX;
    public int animY;
    public int animOffsetX;
    public boolean blink;
    /**
     * Selects the current screen: 0 mode selection, 2 settings, 3 help, 4 about, 5 quit, 7 distance
     * selection, 8 main menu; both drawMenu and handleMenuKey switch on it.
     */
    public int menuScreen;
    /**
     * Main menu row, kept between 0 and menuCount - 1; row 1 is stepped over while hasSavedGame is
     * false.
     */
    public int menuCursor;
    /**
     * Shared row cursor for the mode, settings, help and distance screens, which read it as 0 to 1
     * or 0 to 2; entering those screens from the main menu or mode selection sets it to 0.
     */
    public int cursorRow;
    public int blinkToggle;
    /**
     * Page index within the current info or help screen. In help sub-state 1 it is adjusted and
     * kept between 0 and 6 (handleMenuKey, handlePauseKey), and it is set back to 0 whenever a help
     * sub-state is entered.
     */
    public int helpPage;
    public boolean pressTaken;
    public boolean gaugeMoving;
    public int gaugeDelay;
    public int gaugeSlot;
    public int lastMove;
    public boolean moveQueued;
    public int pressedSlot;
    public boolean flashing;
    public int gaugeTimer;
    public int combo;
    public short timeLeftHours;
    public short timeLeftMinutes;
    public short timeLeftSeconds;
    public short totalHours;
    public short totalMinutes;
    public short totalSeconds;
    public short stageHours; // 本关使用时间
    public short stageMinutes; // 本关使用时间
    public short stageSeconds; // 本关使用时间
    /**
     * The auto-runner player (the avatar).
     */
    public PlayerState player;
    /**
     * Fixed sizes: an index of 12 or more into missionPending, or 5 or more into buttonsHeld, throws
     * ArrayIndexOutOfBoundsException. missionPending holds one flag per stage mission: prepareRound sets
     * them using nextMission as the index, and byte constants declared above, such as goalFourDrinks,
     * goalNoStop, goalSixDrinks and goalNoDrinks, read them back.
     */
    public boolean[] missionPending = new boolean[12];
    public boolean[] buttonsHeld = new boolean[5];
    public boolean hasMission; // 任务状态
    public boolean missionPassed;
    public int nextMission;
    public int lastMission;
    public boolean showMissionBox;
    public int specialCount;
    public int drinksTaken;
    public int missionBoxTimer;
    public boolean inLimitZone;
    public int limitGear;
    public boolean limitSignVisible;
    public int limitSignX;
    public int limitZoneDistance;
    public int showTimeUp;
    public int timeUpBlink;
    public int timeUpTimer;
    /**
     * signpost and hintSign hold the positions of the signpost and the hint sign,
     * scrolled in drawEffects.
     */
    public Range signpost;
    public Range hintSign;
    /**
     * These six arrays are parallel, each sized 10 like layerCount, so slot i across all of them
     * describes one drink and drinkAvailable[i] marks whether that slot is in use; resizing one without
     * the others breaks the shared indexing. The slots form a queue: drinkCount is the number of slots
     * in use, which drawDrinks walks. drinkX[i] is compared with player.x + 34 in the
     * pickup test, and drinkKinds[i] picks the amount gained.
     */
    public int[] drinkState = new int[10];
    public int[] drinkKinds = new int[10];
    public int[] drinkX = new int[10];
    public int[] objectTimer = new int[10];
    public boolean[] drinkAvailable = new boolean[10];
    public int[] drinkFrame = new int[10];
    public int nextStation;
    public int stationsPassed;
    public int stationCount;
    public int drinkCount;
    public boolean drinksShown;
    public Range[] layers;
    /**
     * One purchase mark per shop column (one flag per item), indexed by shopTab 0 to 4; drawHud
     * draws the owned items from right to left. itemsOwned, pendingTimes and pendingScores have the
     * same length as recordItemsOwned, because saveProgress copies them index by index into the record
     * arrays.
     */
    public boolean[] itemsOwned = new boolean[5];
    public int[] pendingTimes = new int[5];
    public int[] pendingScores = new int[5];
    public int savedStage;
    public int startHealthBonus;
    public int specialGaugeDelay;
    public int purchaseCount;
    public int sprintSpeedBonus;
    public int speedBonus;
    public int limitPass;
    public int lossReduction;
    public int healthReserve;
    public int powerBonus;
    /**
     * Six card slots, indexed together across these six arrays. Only slots 0 to cardCount-1 are
     * used. cardIds holds 1-based values: minus one they select a sprite from cardImages, as they
     * stand they are the value gaugeSlot must equal, and cardIds[cardIndex] is the index into
     * levelMarkerX for the cursor in state 6.
     */
    public int[] cardIds = new int[6];
    public int[] cardX = new int[6];
    public int[] cardY = new int[6];
    public boolean[] cardMatched = new boolean[6];
    public boolean[] cardHidden = new boolean[6];
    public int[] cardTimer = new int[6];
    public int cardSeconds;
    public boolean cardKeyPressed;
    public int cardIndex;
    public int cardPhase;
    public int cardCount;
    public int cardBaseX;
    public int sprintPresses;
    public int cardHideTick;
    public int showKmSign;
    public int countdown;
    public int kmSignX;
    public int kmLeft;
    public int bonusImage;
    public int dialogLine;
    public int dialogSide;
    /**
     * Either 0 or 1; added to sprite 208 so the dialog's corner sprite alternates between two
     * frames.
     */
    public int cursorBlink;
    /**
     * Four parallel arrays of 17 entries each; entryEffects holds three ints per entry. They hold the
     * entries of the open shop tab, written by loadShopEntries at the stock row's own index and
     * read by drawShop at entryIndex.
     */
    public int[] entryIds = new int[17];
    /**
     * costs gives the price per entryIndex. entryEffects gives up to three reward indices for the same
     * entry, and a negative index marks an empty slot.
     */
    public int[] costs = new int[17];
    public int[] entryLevels = new int[17];
    public int[][] entryEffects = new int[17][3];
    public String[] entryNames = new String[6];
    public int entryIndex;
    public int entryCount;
    public int blinkTimer;
    public int shopState;
    public int slideDirection;
    public int blinkCount;
    public int intermissionMode;
    public int shopPage;
    public int shopTab;
    public int mouthFrame;
    public int missionResult;
    public int shopPanelX;
    public int labelLimit;
    public RaceState[] sprintLayers;
    public int bikeX;
    public int bikeFrame;
    public int bikePhase;
    public boolean bikeActive;
    public int robotCount;
    public int spawnTimer;
    public int spawnSlot;
    public int spawnAttempts;
    public int spawnDelay;
    /**
     * Ring of ten robots walked by updateRobots and filled in turn through spawnSlot.
     */
    public Effect[] robots;
    /**
     * The scroll speed, 0 to 40 in updateScrolling; at 0 every movement guard there is false and
     * the scene stands still.
     */
    public short speed;
    public short idleSeconds;
    public short enemySpeed;
    public short dustTimer;
    /**
     * Target speed that speed steps toward while moveQueued is set.
     */
    public short targetSpeed;
    public byte courseRow;
    public byte levelIndex;
    /**
     * Stage row of layerTable, set by loadStage and reused by updateScrolling.
     */
    public short sceneIndex;
    public short sprintLevel;
    public short sprintSeconds;
    /**
     * Shown on the main menu; each continue spends one, and continue is refused while it is 0.
     */
    public short coins;
    public boolean newGame;
    public int score;
    public boolean coasting;
    public boolean signpostVisible;
    public boolean signpostTriggered;
    public boolean showHints;
    public boolean promptPending;
    public boolean gameEnded;
    public boolean inputEnabled;
    public boolean wrongStep;
    public boolean showTooClose;
    public boolean showLevelBanner;
    public boolean showNoCoins;
    public boolean staminaWarning;
    public boolean warningShown;
    public int levelReward;
    public int pinnedFrames;
    public int confirmFlag;
    public int runStarted;
    public int speedGear;
    public int bannerTimer;
    public int bannerX;
    public int practiceDialog;
    public int practiceResult;
    public int blinkPhase2;
    public int coinMsgTimer;
    public int gaugeFullTicks;
    public int toggleBit;
    public int randomRoll;
    public int markerPhase;
    public int gaugeColorIndex;
    public int pointerFrame;
    public int birdRespawnX;
    public int bird2RespawnX;
    public int layer7Limit;
    public int layer8Limit;
    public int layer6Limit;
    public int layer9Limit;
    public int warningTimer;
    public String infoText = new String();
    public String lineBuffer = new String(); // 工作内存
    public short segmentsRun;
    public short segmentMetres;
    public byte segment;
    /**
     * The score is split into segmentsRun, segmentMetres in 0 to 999, and this remainder in hundredths of a
     * unit.
     */
    public short centimetres;
    public boolean curtainOpening;
    public boolean curtainClosing;
    public short carFrame;
    public SpriteCache spriteCache;
    public StageLogic track;
    public int logoFrames = 0;
    public Image logoImage = null;
    public int splashFrames;
    /**
     * Stays null if Image.createImage throws, because the exception is caught in the constructor.
     * Code that draws it must handle null.
     */
    public Image splashImage = null;
    public int stationMetres = 850;
    /**
     * Five rows of {a, b, c} triples: rows 0 to 2 hold ten triples and rows 3 and 4 only six, so
     * entry indexes 6 to 9 are valid only in the first three rows.
     */
    public int[][][] layerTable = new int[][][]{{{0,102,1},{340,60,8},{180,25,6},{0,21,1},{0,121,1},{0,78,2},{-15,64,2},{-15,132,4},{80,128,4},{147,43,1}},
        {{0,102,1},{300,30,6},{180,75,8},{0,21,1},{0,121,1},{0,78,2},{0,0,0},{0,0,0},{0,0,0},{0,0,0}},
        {{0,107,1},{400,40,8},{180,65,7},{0,21,1},{0,121,1},{0,78,2},{85,95,2},{0,0,0},{0,0,0},{147,38,2}},
        {{0,102,3},{0,58,2},{41,59,2},{0,21,2},{0,121,2},{0,125,0}},
        {{0,107,3},{20,31,2},{130,31,2},{0,21,2},{0,121,2},{0,125,0}}};
    /**
     * A 5 by 5 grid of values from 1 to 4; both indexes must stay within 0 to 4.
     */
    public int[][] cardSequences = new int[][]{{4,2,3,1,4},{2,4,1,4,3},{3,4,3,1,4},{1,4,2,4,3},{4,4,1,3,4}};
    /**
     * Five pairs; both columns rise row by row, from {80,5} to {200,18}. Indexed by sprintLevel - 1
     * in state 5, so sprintLevel must be 1 to 5 while that state runs; column 0 plus sprintSpeedBonus is
     * the cap for speed.
     */
    public int[][] sprintSpeedCaps = new int[][]{{80,5},{110,8},{150,12},{180,15},{200,18}};
    /**
     * lengths, levelScenes, levelTimeLimits, stationCounts and startHealth all have 22 entries, so one
     * index from 0 to 21 addresses all five in step. lengths holds one run distance per level,
     * indexed by levelIndex, so levelIndex must stay in 0..21 for prepareRound and the finish
     * check; the shop's level tab (shopTab 5) shows it with a unit suffix. In storyMode mode
     * updatePlayerMovement ends the sprint when segment reaches lengths[levelIndex] - 1.
     */
    public int[] lengths = new int[]{15,11,19,13,13,20,7,8,21,7,26,7,20,17,56,46,5,30,17,16,35,8};
    /**
     * Four ascending values, each about double the last: 5, 10, 20, 42. Indexed by practiceCourse
     * (0..3) in place of lengths when currentMode is not storyMode; the finish check uses the entry
     * minus 3.
     */
    public int[] practiceLengths = new int[]{5,10,20,42};
    /**
     * Mostly cycles 0, 1, 2 but breaks the cycle in places (indexes 9 and 10 are both 0), so it
     * cannot be replaced by index % 3. One of the stage tables.
     */
    public int[] levelScenes = new int[]{0,1,2,0,1,2,0,1,2,0,0,1,2,0,1,0,1,2,0,1,0,2};
    /**
     * Twelve entries, not sorted: index 6 (3000) is below index 5 (5000), and 15000 appears at
     * both index 8 and index 11.
     */
    public int[] rewardTable = new int[]{1500,2000,2200,2500,3500,5000,3000,10000,15000,5500,8000,15000};
    /**
     * Pairs of two ints; the second column includes 0 at indexes 2 and 13.
     */
    public int[][] levelTimeLimits = new int[][]{{22,30},{13,12},{19,0},{11,9},{9,45},{13,20},{4,12},{5,30},{10,30},{3,14},{11,9},{2,48},{7,30},{6,0},{18,40},{14,32},{1,30},{8,34},{4,38},{4,10},{10,45},{1,55}};
    /**
     * One row per courseRow, read into the countdown timeLeftHours, timeLeftMinutes and timeLeftSeconds when a practice
     * dialog ends; courseRow 1 gives timeLeftHours = 3, timeLeftMinutes = 0, timeLeftSeconds = 0.
     */
    public int[][] practiceTimeLimits = new int[][]{{1,0,0},{3,0,0},{5,0,0}};
    /**
     * Ascending and evenly spaced 8 apart, from 7 to 31. Indexed by gaugeSlot - 2, so only
     * gaugeSlot 2..4 (entries 0..2) are read. A step of gaugeSlot 3 taken while speed is below
     * 15 costs health.
     */
    public int[] penaltyThresholds = new int[]{7,15,23,31};
    /**
     * Eleven ascending values, stepping by 2 except for the run 13, 14, 15. These are the levels
     * that carry the next mission. nextMission walks this list one entry per prepareRound, and only
     * when levelIndex equals the current entry.
     */
    public int[] missionLevels = new int[]{1,3,5,7,9,11,13,14,15,17,19};
    /**
     * Index 16 holds the only 0 and indexes 14 and 15 the largest values, 11 and 9; lengths has its
     * extremes at the same indexes (5 at 16, and 56 and 46 at 14 and 15). Indexed by levelIndex and
     * passed as the first argument to track.setWaterStations when a story race starts.
     */
    public int[] stationCounts = new int[]{2,2,3,2,2,3,2,2,4,2,5,2,3,3,11,9,0,5,3,3,6,2};
    /**
     * Non-increasing from 76 down to 30; indexes 14 to 21 all hold 30, so the value stops falling
     * past index 13. Starting health per level before startHealthBonus is added. For example levelIndex
     * 12 with startHealthBonus 10 starts at 48, while levelIndex 0 always ends at the cap of 76.
     */
    public int[] startHealth = new int[]{76,72,70,67,64,61,58,55,52,47,45,43,38,34,30,30,30,30,30,30,30,30};
    /**
     * Two sprite ids drawn alternately, with coinSpriteIndex toggled between 0 and 1 as the index each
     * frame in states 10 and 14.
     */
    public int[] coinSprites = new int[]{330,331};
    public int coinSpriteIndex;
    /**
     * Stays at -500 until a key is stored. hideNotify stores -22 here while gameState is 3.
     */
    public int lastKeyCode = -500;
    /**
     * Null until a RecordStore is opened and assigned; RMS methods on it declare
     * RecordStoreException, so every use must handle that failure. It holds the RMS settings record
     * store, named "FootRace"; the record fields below are the values written to it.
     */
    public RecordStore recordStore;
    /**
     * Three parallel slot arrays of 5 entries, sized like itemsOwned, pendingTimes and pendingScores.
     * They are the five save slots: saveRecords writes them as a boolean, int, int triple per
     * index, followed by the scalar record fields and page fields, and loading reads each triple
     * back and copies it into itemsOwned, pendingTimes and pendingScores.
     */
    public boolean[] recordItemsOwned = new boolean[5];
    public int[] recordKeys = new int[5];
    public int[] recordScores = new int[5];
    /**
     * Used during load: read from the save record and copied into savedStage.
     */
    public int recordCount;
    /**
     * Raw ints read in sequence from the save record, then copied into game fields in the same
     * order (recordCount to savedStage through recordLossReduction to lossReduction).
     */
    public int recordHealthReserve;
    public int recordStartHealthBonus;
    public int recordPowerBonus;
    public int recordSpeedBonus;
    public int recordSprintSpeedBonus;
    public int recordLimitPass;
    public int recordLossReduction;
    /**
     * recordMarker to recordSegmentsRun are stored as ints and narrowed to short on load; continue copies
     * recordSegmentsRun, recordHours, recordMinutes and recordSeconds into segmentsRun and totalHours..totalSeconds.
     */
    public short recordMarker;
    public short recordHours;
    public short recordMinutes;
    public short recordSeconds;
    public short recordSegmentsRun;
    /**
     * Resume data for continue: recordLevelIndex becomes levelIndex, recordGameState picks screen 8 or 9,
     * recordScore becomes score, recordLastMission becomes nextMission and recordShopPage becomes shopPage.
     */
    public int recordScore;
    public int recordLevelIndex;
    public int recordGameState;
    public int recordLastMission;
    public int recordShopPage;
    public int recordCoins;
    /**
     * Read from the last byte of the save record; while false the continue row can be neither
     * reached nor used.
     */
    public boolean hasSavedGame;
    /**
     * menuCount is 6 while mainMenuLabels holds seven strings, so a loop bounded by menuCount
     * visits only the first six.
     */
    public int menuCount = 6; // number of main menu entries
    /**
     * Row spacing for menu items, highlight bars and centred help text; panel heights and highlight
     * positions on the mode and main menus are computed from this pitch.
     */
    public int lineHeight = 18;
    /**
     * Leading spaces are part of these strings, so any width measured with Font.stringWidth
     * includes them. Only the first menuCount labels are drawn and selectable; rows 0 to 5 map to
     * restart, continue, settings, help, about and quit in handleMenuKey.
     */
    public String[] mainMenuLabels = new String[]{" 重新开始", "     继续", "     设定", "     帮助", "     关于"," 游戏结束","信息使用费用"};
    public String[] menuModeLabels = new String[]{"故事模式","练习模式"};
    public String[] distanceLabels = new String[]{"5  千米","10 千米","20 千米"};
    /**
     * Four entries, matching the modulo-4 wrap of menuCursor in handlePauseKey; the leading spaces pad
     * the shorter labels.
     */
    public String[] pauseMenuLabels = new String[]{"    继续","    设定","回主菜单","游戏结束"};
    /**
     * drawHelpScreen only draws the first two entries, and cursorRow only toggles between 0 and 1 on
     * this screen.
     */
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
     * indexing one before that throws NullPointerException. distanceOptionsX holds the x position
     * of each distance label, so it needs at least distanceLabels.length entries. The constructor
     * fills it with four entries, the same count as practiceStationCounts, so one index in 0..3 can address
     * both arrays.
     */
    public int[] distanceOptionsX;
    /**
     * Course target per distance row; only rows 1 and 2 read it. Holds four ascending values. Keep
     * its length equal to that of distanceOptionsX if the two are read with the same index.
     */
    public int[] practiceStationCounts;
    /**
     * Holds two consecutive frame ids, 138 and 139, alternated on the settings screen by
     * blinkToggle, which drawPauseMenu toggles between 0 and 1. An index taken modulo 2 stays in range.
     */
    public int[] blinkFrames;
    /**
     * Holds two values in descending order: 129 first, then 128. Indexed by musicSetting (0 or 1), so
     * the settings sprite shows the current choice made with the -2/-5 keys.
     */
    public int[] musicSettingImages;
    public int musicSetting;
    /**
     * Per-stage dialog line counts; handleDialogKey ends a stage dialog once dialogLine reaches this
     * count. Holds 22 counts. Entry i of stageDialogStarts is the sum of entries 0..i-1 here, so the two
     * arrays must be edited together.
     */
    public int[] stageDialogLengths;
    /**
     * A running total of stageDialogLengths: entry 3 is 0+9+9+4 = 22. The last offset, 162, plus the last
     * count, 8, gives 170 entries in all, so a range taken from index i covers stageDialogStarts[i] up
     * to stageDialogStarts[i]+stageDialogLengths[i]-1.
     */
    public int[] stageDialogStarts;
    /**
     * Three counts whose running totals are stored in intermissionDialogStarts.
     */
    public int[] intermissionDialogLengths;
    /**
     * A running total of intermissionDialogLengths: 0, then 0+6 = 6, then 6+8 = 14. The last start, 14, plus the
     * last count, 7, gives 21 in total.
     */
    public int[] intermissionDialogStarts;
    /**
     * Six line counts, one per practiceDialog, that end a practice dialog in handleDialogKey; their running
     * totals are in practiceDialogStarts.
     */
    public int[] practiceDialogLengths;
    /**
     * Start index into practiceDialogLines of each text block; drawDialog adds the current line to it. A
     * running total of practiceDialogLengths: 0, 9, 9+7 = 16, 25, 34, 36. Adding the last count, 4, gives a
     * total span of 40.
     */
    public int[] practiceDialogStarts;
    /**
     * Set to 4 in the constructor. It does not match the length of intermissionDialogLengths (3) or practiceDialogLengths
     * (6), so it is not a length of either array.
     */
    public int endingLineCount;
    /**
     * lowerStripSpacing spaces the repeats of sprite 53, stripPeriod spaces sprite 42 and sets the wrap point
     * of lowerStripX and frontStripX, and overlayExitX is the left edge where overlays switch off.
     * The constructor sets lowerStripSpacing to 90, half of stripPeriod.
     */
    public int lowerStripSpacing;
    /**
     * The constructor sets this to 180, exactly twice lowerStripSpacing.
     */
    public int stripPeriod;
    /**
     * The constructor sets this to -183.
     */
    public int overlayExitX;
    /**
     * highSpeedDelay, midSpeedDelay and lowSpeedDelay are the gaugeDelay values chosen by updateScrolling for
     * the high, middle and low speed bands. They are set to 0, 1 and 2, so they are distinct and
     * consecutive and can index a three-entry array directly.
     */
    public byte highSpeedDelay;
    public byte midSpeedDelay;
    public byte lowSpeedDelay;
    /**
     * birdFrame toggles between 0 and 1 to pick bird sprite 56 or 57; birdTick paces it.
     */
    public int birdFrame;
    public int birdTick;
    public int sceneryVariant;
    public int pickedDirection;
    public int directionSprite;
    public boolean directionActive;
    public int frontStripX;
    public int lowerStripX;
    /**
     * Holds five odd ids, 197 to 205 in steps of 2. It has the same length as iconFrames.
     */
    public int[] cardImages;
    /**
     * One row per sprintLayers entry (scroll layer); startSprint reads columns 1 to 5 of rows 0 to 10.
     * Column 4 is the width a piece must travel past x=0 before it may wrap, and column 5 is the
     * extra gap kept from its partner piece. Holds eleven rows of six ints. Column 2 rises strictly
     * from 10 to 185. Rows 0 and 10 share their values in columns 0, 3 and 4 (22, 16, 156), and so
     * do rows 1 and 9 (23, 12, 133).
     */
    public int[][] sprintLayerTable;
    /**
     * The constructor sets this to 4. It is smaller than cardImages.length, which is 5.
     */
    public int cardTimerMax;
    public int frameIndex;
    /**
     * Both this and blinkState start at 1 in the constructor, not at the default 0.
     */
    public int hintState;
    public int animTick;
    public int blinkState;
    /**
     * Holds five consecutive ids, 332 to 336. Its length equals that of cardImages.
     */
    public int[] iconFrames;
    public int iconIndex;
    public int iconCount;
    /**
     * The constructor sets this to 6. That matches the lengths of shopIcons0, shopIcons3 and
     * shopIcons4, while shopIcons2 and shopIcons1 hold only 5 entries.
     */
    public int shopTabCount;
    /**
     * shopIcons0, shopIcons3 and shopIcons4 share their last five entries (270, 265, 264, 275, 266)
     * and differ only at index 0. Their index-0 values appear again in ownedItemIcons.
     */
    public int[] shopIcons0;
    /**
     * Holds five entries, the same count as shopIcons1. The two arrays differ in every position.
     */
    public int[] shopIcons2;
    public int[] shopIcons1;
    public int[] shopIcons3;
    /**
     * Index 0 holds 216, which is the last entry of ownedItemIcons. The remaining entries match shopIcons0.
     */
    public int[] shopIcons4;
    /**
     * shopNames1, shopNames2, shopNames3 and shopNames4 each hold five strings and share their last
     * four. Only index 0 differs, so the four arrays can be chosen by category and indexed with one
     * shared 0..4 index.
     */
    public String[] shopNames1;
    public String[] shopNames2;
    public String[] shopNames3;
    public String[] shopNames4;
    /**
     * Holds six strings, one for each row of shopEffectValues.
     */
    public String[] shopNames0;
    /**
     * Holds 14 strings, one for each column of a shopEffectValues row. shopEffects2 also has 14, so a
     * single column index in 0..13 fits all three.
     */
    public String[] shopEffects1;
    /**
     * Holds six rows of 14 ints. Rows 0, 3, 4 and 5 are identical and end in five zeros. Rows 1 and
     * 2 differ only in column 4, with 7 against 5. Column 0 is 1 in every row.
     */
    public int[][] shopEffectValues;
    /**
     * Holds 14 strings, matching the column count of shopEffectValues and the length of shopEffects1.
     */
    public String[] shopEffects2;
    /**
     * shopEffects0, shopEffects3 and shopEffects4 each hold nine strings and share their last eight.
     * Only index 0 differs, so an index in 0..8 fits any of them.
     */
    public String[] shopEffects0;
    public String[] shopEffects3;
    public String[] shopEffects4;
    /**
     * Holds 22 strings, the same count as stageDialogLengths and stageDialogStarts. A single short string
     * repeats at most indices; index 20 is the only even index that does not hold it.
     */
    public String[] goalTexts;
    /**
     * Indexed [page][row][field]: 5 blocks of 10 rows with 6 columns each. Field 0 is the group
     * byte, used as the item id into the name and icon arrays; field 1 is the price, nonzero only
     * in row 0 of block 0, and rows priced 0 or less are skipped; fields 2 to 4 are description
     * indices; field 5 is the level byte, read only for the six-column tables (shop kinds 1 and 2).
     * Unused rows are all zero. In every filled row column 3 is -1 or 5..9 and never 0, so a zero
     * there marks padding even though group 0 and level 0 also occur in real rows.
     */
    public int[][][] shopStock2;
    /**
     * Holds 5 blocks of 10 rows with 5 columns and no level column. The blocks fill 2, 4, 6, 10 and
     * 4 rows, and the rest are zero padding. Column 4 is -1 in every filled row and 0 in padding.
     */
    public int[][][] shopStock3;
    /**
     * The constructor fills this with the same contents as shopStock3 and shopStock0, but as
     * separate arrays, so writing into one does not change the others.
     */
    public int[][][] shopStock4;
    /**
     * Matches shopStock2 in shape and values except row 0 of block 0, where column 1 holds 2400
     * rather than 6500.
     */
    public int[][][] shopStock1;
    /**
     * Holds the same contents as shopStock3, built as its own array.
     */
    public int[][][] shopStock0;
    /**
     * shopTabImages and shopPanelColors hold six entries each, and in both the last three are equal.
     * shopBarColors holds only five, so index 5 is valid for the first two but not for shopBarColors.
     */
    public int[] shopTabImages;
    public int[] shopPanelColors;
    public int[] shopBarColors;
    /**
     * Holds two consecutive ids, 187 and 188.
     */
    public int[] mouthFrames;
    /**
     * Holds ten ids: 297 to 302, then 309 to 312. The tail overlaps the first four entries of
     * runFrames.
     */
    public int[] grabFrames;
    /**
     * Holds five consecutive ids, 323 to 327.
     */
    public int[] sparkleFrames;
    /**
     * Holds five pairs. Both columns rise from row to row, and the second value exceeds the first
     * by 1 or 2, for example {8, 10}.
     */
    public int[][] sprintDurations;
    /**
     * Holds four entries in which 295 appears twice. Stepping an index through 0..3 and wrapping
     * visits 294, 295, 296, 295, so the sequence rises and falls back. walkFrames follows the same
     * pattern.
     */
    public int[] idleFrames;
    /**
     * Holds three counts, 5, 10 and 20, each double the one before. Indexed by distance row 0..2 to
     * derive kmLeft when a practice race starts.
     */
    public int[] practiceDistances;
    /**
     * Holds four consecutive ids, 303 to 306.
     */
    public int[] dodgeFrames;
    /**
     * Holds four consecutive ids, 287 to 290; the last is one less than the start of walkFrames.
     */
    public int[] fallFrames;
    public int[] runFrames;
    /**
     * Holds two consecutive ids, 315 and 316.
     */
    public int[] stumbleFrames;
    public int[] walkFrames;
    /**
     * The constructor sets this to 9. No other code in the constructor reads it.
     */
    public int cycleMax;
    /**
     * Holds seven values rising by 12 (7, 19, 31, ... 67), and the last value is repeated. Index 6
     * therefore gives the same result as index 5.
     */
    public int[] gaugeSlotX;
    public int[] ownedItemIcons;
    /**
     * An ascending list that reaches 1000 at index 35 and 2000 at index 71 and ends at 5556.
     * Consecutive entries mostly differ by 27 or 28, so a search for the first entry at or above a
     * target can stop early. addDistance indexes it by speed - 1, so it needs at least 200 entries
     * because addDistance caps speed at 200.
     */
    public int[] distanceTable;
    /**
     * From index 1 on, entry i equals gaugeSlotX[i-1] plus 11: 7+11 = 18, 19+11 = 30, up to
     * 55+11 = 66. Index 0 holds 0.
     */
    public int[] levelMarkerX;
    public int objectsSpawned;
    /**
     * Each element is one line of text, and the lines are read by position. Inserting or removing
     * an element shifts every later index used to read it.
     */
    public String[] stageDialogLines;
    /**
     * Lines are read by position. Keep the count and order intact when editing, because other code
     * addresses them by index.
     */
    public String[] intermissionDialogLines;
    /**
     * Lines are addressed by index like the other dialogue arrays, so editing one element must not
     * change the array length.
     */
    public String[] practiceDialogLines;
    /**
     * Holds four lines, set in the constructor.
     */
    public String[] endingTexts;
    public int nowMillis;
    public int lastSecondMillis;
    /**
     * short entries are signed 16-bit values, so anything above 32767 wraps to a negative value
     * when stored here.
     */
    public short[] colorTable; // RGB triples


  /**
   * The constructor does all setup in one pass. Field initializers run first, right after
   * `super(false)`, so the byte codes are ready before the nested tables copy them. Then the
   * tables are filled, full-screen mode is set, the Graphics is taken, and the images are loaded.
   */
  public GameScreen() {
    // Must be the first statement. With false, the canvas still delivers key events to the usual
    // key callbacks.
    super(false);
    String[] itemHelpLines = {"\u9884\u5148\u586b\u6ee1\u4f53\u529b", "\u69fd\uff0c\u6d88\u8017\u4f53\u529b",
            "\u65f6\uff0c\u8ffd\u52a0\u586b\u8865",
            "\u6bcf\u6309\u4e00\u6b21\u52a0\u901f\u542f\u52a8\u88c5\u7f6e\u52a0",
            "\u5feb 1\u5343\u7c73\u6bcf\u5c0f\u65f6\u4ee5\u4e0a\u7684\u901f",
            "\u5ea6\uff0c\u5fc5\u6740\u69fd\u589e\u52a0 +1\u4ee5\u4e0a\uff0c",
            "\u5728\u771f\u7a7a\u8dd1\u65f6\u589e\u52a010\u5343\u7c73\u6bcf",
            "\u5c0f\u65f6\u4ee5\u4e0a\u7684\u901f\u5ea6",
            "\u5ffd\u89c6\u9636\u6bb5\u5185\u9650\u901f\u63d0\u793a\u4e00\u6b21\u4ee5\u4e0a", "",
            "\u7531\u4e8e\u52a0\u901f\u88c5\u7f6e\u5931\u8bef\u964d\u4f4e\u4f53\u529b\u69fd", " -1 \u4ee5\u4e0a",
            "\u5173\u5361\u521d\u59cb\u4f53\u529b\u69fd\u589e\u52a010\u4ee5\u4e0a", "",
            "\u79fb\u52a8\u5bf9\u4e8e\u4e0b\u4e00\u9636\u6bb5\u7684\u7b80\u5355\u4fe1\u606f",
            ",\u5730\u57df\u540d\u79f0,\u8ddd\u79bb,\u4efb\u52a1,\u7b49\u7b49.", ""};
    String[] tipLines = {"\u6bcf\u4e2a\u9636\u6bb5\u4e0a\u96945\u5343\u7c73\u5c31\u6709\u4e2a\u8865",
            "\u6c34\u53f0\uff0c\u4e0a\u9762\u6709\u5927\u5927\u5c0f\u5c0f\u7684\u6c34\u74f6\u3002",
            "\u53ef\u4ee5\u7528\u8d77\u8df3\u6765\u996e\u6c34\u4f46\u662f\u8fde\u7eed\u4f7f",
            "\u7528\u5c31\u4e0d\u80fd\u8d77\u8df3\u4e86\u3002", "", "",
            "\u5f53\u5fc5\u6740\u69fd\u5168\u6ee1\uff0c\u542f\u52a8\u88c5\u7f6e\u53f3\u9762",
            "\u7684\u95ea\u70c1\u65f6\u5c31\u80fd\u4f7f\u7528\u4e86\uff0c\u6309\u4e0b\u542f",
            "\u52a8\u88c5\u7f6e\u4e4b\u540e\u6839\u636e\u5f53\u65f6\u7684\u901f\u5ea6\u6765",
            "\u51b3\u5b9a\u5fc5\u6740\u6570\u51fb\u4e2d\u4e24\u4e2a\u4ee5\u4e0a\u65f6\u53d1",
            "\u52a8\u5fc5\u6740\u3002", "", "", "\u5728\u9636\u6bb5\u4e2d\u95f4\u548c\u6559\u7ec3\u5bf9\u8bdd",
            "\u7684\u8fc7\u7a0b\u4e2d\u4f1a\u88ab\u8d4b\u4e88\u4efb\u52a1",
            "\u6267\u884c\u4efb\u52a1\u80fd\u5f97\u5230\u53ef\u4ee5\u5728",
            "\u5546\u5e97\u4f7f\u7528\u7684\u94b1\u3002\u4f46\u5373\u4f7f",
            "\u4e0d\u6267\u884c\u4e5f\u4e0d\u4f1a\u51cf\u5c11\u4f53\u529b", "\u3002",
            "\u5728\u56db\u4e2a\u5f53\u4e2d\u5b8c\u6210\u4e00\u4e2a\u7684",
            "\u8bdd\u5c31\u80fd\u5f97\u5230\u5728\u6545\u4e8b\u6a21\u5f0f",
            "\u4e0a\u4f7f\u7528\u7684\u786c\u5e01\u548c\u6839\u636e\u6559",
            "\u7ec3\u7684\u5fc3\u60c5\u5f97\u5230\u7684\u786c\u5e01\u80fd",
            "\u5f97\u5230\u7684\u786c\u5e01\u6570\u662f", "  05 \u5343\u7c73 - 1\u4e2a",
            " 10 \u5343\u7c73 - 2\u4e2a", " 20 \u5343\u7c73 - 4\u4e2a", "42.195 \u5343\u7c73 - 10\u4e2a",
            "\u5165\u5230\u7279\u5b9a\u7684\u9886\u57df\u5185\u5c31\u4f1a",
            "\u6709\u6469\u6258\u8f66\u5e26\u7740\u673a\u5668\u4eba\u51fa",
            "\u73b0\u59a8\u788d\u4e3b\u4eba\u516c\u770b\u51c6\u673a\u5668",
            "\u4eba\u6eda\u8fc7\u6765\u7684\u65f6\u673a\u8eb2\u8fc7\u53bb", "", "", ""};
    // Four entries. The last value, 48, is the smallest, and indices 1 and 2 hold the same value,
    // 59.
    distanceOptionsX = new int[]{62, 59, 59, 48};
    // Four ascending values. The gaps between them are uneven: 2, 1 and 5.
    practiceStationCounts = new int[]{0, 2, 3, 8};
    int[] iconsA = {119, 120, 121, 109, 110, 111, 130, 131, 132, 115, 116, 117, 98, 99, 100, 135, 136, 137};
    int[] iconsB = {125, 126, 127, 122, 123, 124};
    int[] iconsC = {340, 341, 342, 337, 338, 339};
    blinkFrames = new int[]{138, 139};
    musicSettingImages = new int[]{129, 128};
    int[] altIcons2 = {109, 110, 111, 130, 131, 132, 115, 116, 117, 98, 99, 100, 103, 104, 105, 135, 136, 137};
    // The 22 counts here must stay in step with the running totals in the next line. Changing one
    // count means recomputing every later offset.
    stageDialogLengths = new int[]{9, 9, 4, 10, 6, 8, 8, 8, 4, 8, 9, 8, 8, 9, 12, 6, 4, 9, 4, 10, 9, 8};
    // Each entry is the previous offset plus the previous count. For example, 108 + 12 = 120 at
    // index 15, and 120 + 6 = 126 at index 16.
    stageDialogStarts = new int[]{0, 9, 18, 22, 32, 38, 46, 54, 62, 66, 74, 83, 91, 99, 108, 120, 126, 130, 139, 143, 153, 162};
    intermissionDialogLengths = new int[]{6, 8, 7};
    // The offsets 0, 6 and 14 are the running totals of 6, 8 and 7.
    intermissionDialogStarts = new int[]{0, 6, 14};
    int[] helpIndices = {6, 4};
    int[] helpAlphaB = {0, 6};
    practiceDialogLengths = new int[]{9, 7, 9, 9, 2, 4};
    // The offsets 0, 9, 16, 25, 34 and 36 are the running totals of the six widths set on the line
    // before.
    practiceDialogStarts = new int[]{0, 9, 16, 25, 34, 36};
    endingLineCount = 4;
    lowerStripSpacing = 90;
    stripPeriod = 180;
    overlayExitX = -183;
    highSpeedDelay = 0;
    midSpeedDelay = 1;
    lowSpeedDelay = 2;
    cardImages = new int[]{197, 199, 201, 203, 205};
    // Each row has six ints. Column 2 is strictly increasing from 10 in row 0 to 185 in row 10.
    // Rows are read by index, so their order matters.
    sprintLayerTable = new int[][]{{22, 5, 10, 16, 156, 130}, {23, 30, 35, 12, 133, 105}, {24, 50, 55, 10, 97, 90},
            {25, 10, 65, 7, 97, 75}, {26, 60, 85, 5, 84, 65}, {27, 100, 110, 3, 64, 40}, {28, 1, 122, 5, 85, 65}, {30, 40, 135, 8, 120, 70},
            {29, 20, 150, 11, 68, 95}, {23, 10, 170, 12, 133, 110}, {22, 25, 185, 16, 156, 125}};
    int[] cardX = {14, 15, 16, 17, 18, 19, 20, 21};
    cardTimerMax = 4;
    int[] cardTextTop = {280, 281, 282, 283};
    hintState = 1;
    blinkState = 1;
    iconFrames = new int[]{332, 333, 334, 335, 336};
    shopTabCount = 6;
    // shopIcons0, shopIcons3 and shopIcons4 each have six entries, and shopIcons1 and shopIcons2 each have five. A
    // loop bound of `shopTabCount` (6) fits only the six-entry arrays.
    shopIcons0 = new int[]{218, 270, 265, 264, 275, 266};
    shopIcons2 = new int[]{219, 272, 274, 277, 263};
    shopIcons1 = new int[]{217, 271, 273, 276, 262};
    shopIcons3 = new int[]{215, 270, 265, 264, 275, 266};
    shopIcons4 = new int[]{216, 270, 265, 264, 275, 266};
    shopNames1 = new String[]{"活力剂", "李宁", "彪马", "锐步", "阿迪达斯"};
    shopNames2 = new String[]{"动力跑鞋", "李宁", "彪马", "锐步", "阿迪达斯"};
    shopNames3 = new String[]{"通行卡", "李宁", "彪马", "锐步", "阿迪达斯"};
    shopNames4 = new String[]{"次元秒表", "李宁", "彪马", "锐步", "阿迪达斯"};
    // Six entries, matching the six rows of `shopEffectValues`, so one row index picks both a name and
    // a row.
    shopNames0 = new String[]{"营养剂", "维他命", "不足3%时", "巧克力派", "康师傅", "辛拉面"};
    String[] itemDescriptions = {"\u4f60\u4e0d\u77e5\u9053\u6211\u4f60\u5c31\u662f\u95f4\u8c0d",
            "\u641c\u96c6\u4e94\u79cd\u7ef4\u4ed6\u547d",
            "\u7f3a\u5c11\u4ec0\u4e48\u7684\u8bdd\u5c31\u559d\u4e0b\u53bb",
            "\u4e0d\u8bf4\u4e5f\u77e5\u9053\u7684\u6d3e", "\u65b9\u4fbf\u9762\u9996\u9009\u5eb7\u5e08\u5085",
            "\u6ca1\u5403\u8fc7\u5c31\u8d81\u73b0\u5728"};
    // Fourteen entries. Index k lines up with column k of each `shopEffectValues` row and with
    // `shopEffects2[k]`.
    shopEffects1 = new String[]{"能量增加速度加 1", "限速违规2次", "限速违规3次", "限速违规4次", "限速违规全部", "HP 下降-1",
            "生命下降 -2", "生命下降 -3", "生命下降 -4", "生命下降 -5", "初始生命 +10", "初始生命 +20", "初始生命 +25", "初始生命 +30"};
    // Rows are indexed 0..5 and columns 0..13. Worked example: `shopEffectValues[1][4]` is 7 while
    // `shopEffectValues[2][4]` is 5, the only place those two rows differ. Columns 9..13 are zero in
    // rows 0, 3, 4 and 5.
    shopEffectValues = new int[][]{{1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0},
            {1, 2, 3, 4, 7, 1, 2, 3, 4, 5, 10, 20, 25, 30}, {1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 10, 20, 25, 30},
            {1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0}, {1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0},
            {1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0}};
    shopEffects2 = new String[]{"速度提升速度加 1", "速度上升2千米每小时", "速度上升3千米每小时", "速度上升4千米每小时", "速度上升5千米每小时", "能量增加 +1",
            "能量增加 +2", "能量增加 +3", "能量增加 +4", "能量增加 +5", "真空加速 +10", "真空加速 +20", "真空加速 +25", "真空加速 +30"};
    shopEffects0 = new String[]{"体力消耗速度减 1", "生命添加 15", "生命添加 20", "生命添加 25", "生命添加 30", "初始生命 +15", "初始生命 +20",
            "初始生命 +25", "初始生命 +30"};
    shopEffects3 = new String[]{"无视速度限制", "生命添加 15", "生命添加 20", "生命添加 25", "生命添加 30", "初始生命 +15", "初始生命 +20", "初始生命 +25",
            "初始生命 +30"};
    shopEffects4 = new String[]{"必杀闪烁时游标移动速度减慢", "生命添加 15", "生命添加 20", "生命添加 25", "生命添加 30", "初始生命 +15", "初始生命 +20",
            "初始生命 +25", "初始生命 +30"};
    String[] cityNames = {"丽江", "济南", "青岛", "拉萨", "酒泉", "铁岭", "北京", "上海", "成都", "大连", "西二旗", "重庆", "南昌", "兰州", "石家庄",
            "长春", "郑州", "台北", "洛阳", "九龙", "中甸", "昆明"};
    // Twenty-two entries addressed by index. Adding or removing one would misalign every later
    // index against other 22-entry tables such as `stageDialogLengths`.
    goalTexts = new String[]{"无", "完成一次以上必杀", "无", "喝完四桶水", "无", "完成最快的必杀", "无", "完成三次以上必杀", "无", "维持25千米每小时",
            "无", "无停顿跑步完成", "无", "无", "无", "在整阶段无失误", "无", "整阶段喝完六桶水", "无", "全程不能喝水", "完成所有必杀", "无"};
    // The row counts actually filled per block are 4, 6, 8, 10 and 2. Rows past those are all-zero
    // padding that keeps every block 10 rows long, so each row holds the six columns described at
    // the field.
    shopStock2 = new int[][][]{
            {{groupZero, 6500, 0, -1, -1, levelZero}, {groupZero, 0, 1, -1, -1, levelOne},
                    {groupOne, 0, 5, -1, -1, levelZero}, {groupOne, 0, 6, -1, -1, levelOne}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},
            {{groupZero, 0, 1, -1, -1, levelOne}, {groupZero, 0, 2, -1, -1, levelTwo}, {groupOne, 0, 6, -1, -1, levelOne},
                    {groupOne, 0, 7, -1, -1, levelTwo}, {groupTwo, 0, 10, -1, -1, levelZero},
                    {groupTwo, 0, 11, -1, -1, levelOne}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}},
            {{groupZero, 0, 2, -1, -1, levelTwo}, {groupZero, 0, 3, -1, -1, levelThree}, {groupOne, 0, 7, -1, -1, levelTwo},
                    {groupOne, 0, 8, -1, -1, levelThree}, {groupTwo, 0, 11, -1, -1, levelOne},
                    {groupTwo, 0, 12, -1, -1, levelTwo}, {groupThree, 0, 0, 5, 10, levelZero},
                    {groupThree, 0, 1, 6, 10, levelOne}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}},
            {{groupZero, 0, 3, -1, -1, levelThree}, {groupZero, 0, 4, -1, -1, levelFour},
                    {groupOne, 0, 8, -1, -1, levelThree}, {groupOne, 0, 9, -1, -1, levelFour},
                    {groupTwo, 0, 12, -1, -1, levelTwo}, {groupTwo, 0, 13, -1, -1, levelThree},
                    {groupThree, 0, 12, -1, -1, levelOne}, {groupThree, 0, 13, -1, -1, levelTwo},
                    {groupFour, 0, 2, 7, 11, levelZero}, {groupFour, 0, 3, 8, 12, levelOne}},
            {{groupThree, 0, 3, 8, 12, levelThree}, {groupFour, 0, 4, 9, 13, levelTwo}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0}},};
    // Every block is padded to 10 rows of five ints. Filled rows have -1 in column 4 and a nonzero
    // value in column 2, or in column 3 when column 2 is zero.
    shopStock3 = new int[][][]{
            {
                    {itemNone, 1500, 0, -1, -1},
                    {itemNone, 0, 1, -1, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 1, -1, -1},
                    {itemNone, 0, 2, -1, -1},
                    {itemOne, 0, 5, -1, -1},
                    {itemOne, 0, 6, -1, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 2, -1, -1},
                    {itemNone, 0, 3, -1, -1},
                    {itemOne, 0, 6, -1, -1},
                    {itemOne, 0, 7, -1, -1},
                    {itemTwo, 0, 1, 5, -1},
                    {itemTwo, 0, 1, 6, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 3, -1, -1},
                    {itemNone, 0, 4, -1, -1},
                    {itemOne, 0, 7, -1, -1},
                    {itemOne, 0, 8, -1, -1},
                    {itemTwo, 0, 1, 6, -1},
                    {itemTwo, 0, 2, 6, -1},
                    {itemThree, 0, 2, 6, -1},
                    {itemThree, 0, 2, 7, -1},
                    {itemFour, 0, 3, 7, -1},
                    {itemFour, 0, 3, 8, -1},
            },
            {
                    {itemOne, 0, 2, 7, -1},
                    {itemThree, 0, 3, 6, -1},
                    {itemFour, 0, 3, 8, -1},
                    {itemFive, 0, 4, 8, -1},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            }
    };
    // Built from the same literal values as `shopStock3`, but this is a separate array, so
    // changing one leaves the other as it was.
    shopStock4 = new int[][][]{
            {
                    {itemNone, 1500, 0, -1, -1},
                    {itemNone, 0, 1, -1, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 1, -1, -1},
                    {itemNone, 0, 2, -1, -1},
                    {itemOne, 0, 5, -1, -1},
                    {itemOne, 0, 6, -1, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 2, -1, -1},
                    {itemNone, 0, 3, -1, -1},
                    {itemOne, 0, 6, -1, -1},
                    {itemOne, 0, 7, -1, -1},
                    {itemTwo, 0, 1, 5, -1},
                    {itemTwo, 0, 1, 6, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 3, -1, -1},
                    {itemNone, 0, 4, -1, -1},
                    {itemOne, 0, 7, -1, -1},
                    {itemOne, 0, 8, -1, -1},
                    {itemTwo, 0, 1, 6, -1},
                    {itemTwo, 0, 2, 6, -1},
                    {itemThree, 0, 2, 6, -1},
                    {itemThree, 0, 2, 7, -1},
                    {itemFour, 0, 3, 7, -1},
                    {itemFour, 0, 3, 8, -1},
            },
            {
                    {itemOne, 0, 2, 7, -1},
                    {itemThree, 0, 3, 6, -1},
                    {itemFour, 0, 3, 8, -1},
                    {itemFive, 0, 4, 8, -1},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            }
    };
    // Identical to `shopStock2` in every row except the first row of block 0, where column 1 is
    // 2400 here.
    shopStock1 = new int[][][]{
            {
                    {groupZero, 2400, 0, -1, -1, levelZero},
                    {groupZero, 0, 1, -1, -1, levelOne},
                    {groupOne, 0, 5, -1, -1, levelZero},
                    {groupOne, 0, 6, -1, -1, levelOne},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
            },
            {
                    {groupZero, 0, 1, -1, -1, levelOne},
                    {groupZero, 0, 2, -1, -1, levelTwo},
                    {groupOne, 0, 6, -1, -1, levelOne},
                    {groupOne, 0, 7, -1, -1, levelTwo},
                    {groupTwo, 0, 10, -1, -1, levelZero},
                    {groupTwo, 0, 11, -1, -1, levelOne},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
            },
            {
                    {groupZero, 0, 2, -1, -1, levelTwo},
                    {groupZero, 0, 3, -1, -1, levelThree},
                    {groupOne, 0, 7, -1, -1, levelTwo},
                    {groupOne, 0, 8, -1, -1, levelThree},
                    {groupTwo, 0, 11, -1, -1, levelOne},
                    {groupTwo, 0, 12, -1, -1, levelTwo},
                    {groupThree, 0, 0, 5, 10, levelZero},
                    {groupThree, 0, 1, 6, 10, levelOne},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
            },
            {
                    {groupZero, 0, 3, -1, -1, levelThree},
                    {groupZero, 0, 4, -1, -1, levelFour},
                    {groupOne, 0, 8, -1, -1, levelThree},
                    {groupOne, 0, 9, -1, -1, levelFour},
                    {groupTwo, 0, 12, -1, -1, levelTwo},
                    {groupTwo, 0, 13, -1, -1, levelThree},
                    {groupThree, 0, 12, -1, -1, levelOne},
                    {groupThree, 0, 13, -1, -1, levelTwo},
                    {groupFour, 0, 2, 7, 11, levelZero},
                    {groupFour, 0, 3, 8, 12, levelOne},
            },
            {
                    {groupThree, 0, 3, 8, 12, levelThree},
                    {groupFour, 0, 4, 9, 13, levelTwo},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0},
            },
    };
    // Same contents as `shopStock3` and `shopStock4`, held in a third independent set of arrays.
    shopStock0 = new int[][][]{
            {
                    {itemNone, 1500, 0, -1, -1},
                    {itemNone, 0, 1, -1, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 1, -1, -1},
                    {itemNone, 0, 2, -1, -1},
                    {itemOne, 0, 5, -1, -1},
                    {itemOne, 0, 6, -1, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 2, -1, -1},
                    {itemNone, 0, 3, -1, -1},
                    {itemOne, 0, 6, -1, -1},
                    {itemOne, 0, 7, -1, -1},
                    {itemTwo, 0, 1, 5, -1},
                    {itemTwo, 0, 1, 6, -1},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            },
            {
                    {itemNone, 0, 3, -1, -1},
                    {itemNone, 0, 4, -1, -1},
                    {itemOne, 0, 7, -1, -1},
                    {itemOne, 0, 8, -1, -1},
                    {itemTwo, 0, 1, 6, -1},
                    {itemTwo, 0, 2, 6, -1},
                    {itemThree, 0, 2, 6, -1},
                    {itemThree, 0, 2, 7, -1},
                    {itemFour, 0, 3, 7, -1},
                    {itemFour, 0, 3, 8, -1},
            },
            {
                    {itemOne, 0, 2, 7, -1},
                    {itemThree, 0, 3, 6, -1},
                    {itemFour, 0, 3, 8, -1},
                    {itemFive, 0, 4, 8, -1},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
                    {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0},
            }
    };
    int[] distanceMarks = {1000, 1000, 2500, 2500, 3200, 3500, 3700, 4000, 4000, 4200, 4200, 4300, 4300, 4500, 4700, 4700,
            500};
    // Six entries, and indices 3..5 are equal (225). `shopPanelColors` follows the same shape: six
    // entries with the last three equal (116).
    shopTabImages = new int[]{223, 256, 281, 225, 225, 225};
    int[] itemFrameB = {4, 39, 62, 91};
    shopPanelColors = new int[]{87, 103, 119, 116, 116, 116};
    // Five ascending entries, one fewer than `shopTabImages` and `shopPanelColors`.
    shopBarColors = new int[]{12, 85, 92, 99, 106};
    // Two consecutive ids. An index outside 0..1 throws `ArrayIndexOutOfBoundsException`.
    mouthFrames = new int[]{187, 188};
    int[] minusRankA = {-10, -18, -24, -28, -30, -24, -10, 0};
    // Ten ids with a gap between 302 and 309, so an index cannot be turned into an id by adding a
    // fixed base.
    grabFrames = new int[]{297, 298, 299, 300, 301, 302, 309, 310, 311, 312};
    sparkleFrames = new int[]{323, 324, 325, 326, 327};
    // Five pairs, rising together, with gaps of 1 or 2 between the first and second value.
    sprintDurations = new int[][]{{6, 7}, {7, 8}, {8, 10}, {9, 11}, {11, 12}};
    // Four entries with 295 repeated at indices 1 and 3, so the values rise and fall back when the
    // index wraps at 4.
    idleFrames = new int[]{294, 295, 296, 295};
    // Three counts, each double the last: 5, 10, 20.
    practiceDistances = new int[]{5, 10, 20};
    dodgeFrames = new int[]{303, 304, 305, 306};
    fallFrames = new int[]{287, 288, 289, 290};
    int[] recordsA = {0, 5, 15, 30};
    int[][] recordsB = {{0, 0}, {8, 8}, {11, 12}};
    runFrames = new int[]{309, 310, 311, 312, 313, 314};
    stumbleFrames = new int[]{315, 316};
    // Four entries: 291, 292, 293, 292. Stepping the index with wrap at 4 moves the values up and
    // back down.
    walkFrames = new int[]{291, 292, 293, 292};
    cycleMax = 9;
    // Seven values in steps of 12, with 67 repeated at indices 5 and 6.
    gaugeSlotX = new int[]{7, 19, 31, 43, 55, 67, 67};
    int[] vectorDeltas = {236, 237, 238, 239, 240, 241, 242};
    // Lists the index-0 values of `shopIcons0`, `shopIcons1`, `shopIcons2`, `shopIcons3` and
    // `shopIcons4`, in that order: 218, 217, 219, 215, 216. Change them together if one changes.
    ownedItemIcons = new int[]{218, 217, 219, 215, 216};
    // An ascending table. Entry 35 is 1000 and entry 71 is 2000. The step between entries is
    // mostly 27 or 28, with a few different gaps, such as 24 between 4142 and 4166.
    distanceTable = new int[]{28, 56, 83, 111, 139, 167, 194, 222, 250, 278, 306, 333, 361, 389, 417, 444, 472, 500,
            528, 556, 583, 611, 639, 667, 694, 722, 750, 778, 806, 833, 861, 889, 917, 944, 972, 1000, 1028, 1056, 1083, 1111,
            1139, 1167, 1194, 1222, 1250, 1278, 1306, 1333, 1361, 1389, 1417, 1444, 1472, 1500, 1528, 1556, 1583, 1611, 1639,
            1667, 1694, 1722, 1750, 1778, 1806, 1833, 1861, 1889, 1917, 1944, 1972, 2000, 2028, 2056, 2083, 2111, 2139, 2167,
            2194, 2222, 2250, 2278, 2306, 2333, 2361, 2389, 2417, 2444, 2472, 2500, 2528, 2556, 2583, 2611, 2639, 2667, 2694,
            2722, 2750, 2778, 2805, 2833, 2861, 2889, 2917, 2944, 2972, 3000, 3028, 3056, 3083, 3111, 3139, 3167, 3194, 3222,
            3250, 3278, 3306, 3333, 3361, 3389, 3417, 3444, 3472, 3500, 3528, 3556, 3583, 3611, 3638, 3666, 3694, 3722, 3750,
            3778, 3806, 3834, 3862, 3890, 3918, 3946, 3974, 4002, 4030, 4058, 4086, 4114, 4142, 4166, 4194, 4222, 4250, 4278,
            4306, 4334, 4362, 4390, 4418, 4444, 4472, 4500, 4528, 4556, 4584, 4612, 4640, 4668, 4696, 4724, 4752, 4780, 4808,
            4836, 4864, 4892, 4920, 4948, 4976, 5000, 5028, 5056, 5083, 5111, 5139, 5167, 5194, 5222, 5250, 5278, 5306, 5333,
            5361, 5389, 5417, 5444, 5472, 5500, 5528, 5556};
    // Entry 0 is 0, and every later entry is the matching `gaugeSlotX` entry one index back plus 11.
    levelMarkerX = new int[]{0, 18, 30, 42, 54, 66};
    // Lines are read by index. Several exact strings occur more than once, so searching the array
    // for a string finds its first occurrence, not a particular one.
    stageDialogLines = new String[]{"\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u662f. . .",
            "\u6bcf\u4e2a\u73af\u8282\u90fd\u6709\u89c4\u5b9a\u7684\u65f6\u95f4,\u628a\u8bdd\u542c\u5b8c\u4e4b\u540e\u5c31\u51fa\u53d1\u5427",
            "\u662f. . .", "\u7b2c\u4e00\u6b21\u662f\u4f1a\u6709\u70b9\u7d27\u5f20", "\u6ca1\u6709\u554a...",
            "\u6069\uff0c\u7b2c\u4e00\u9636\u6bb5\u662f15\u516c\u91cc\uff0c\u8981\u572822\u520630\u79d2\u4e4b\u5185\u5b8c\u6210\uff0c\u6ce8\u610f\u4e86",
            "\u6069...", "\u522b\u62c5\u5fc3\uff0c\u6211\u4f1a\u5e2e\u52a9\u4f60\u7684\uff0c\u522b\u6015",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f. . .",
            "\u8fd9\u4e2a\u9636\u6bb5\u662f11\u5343\u7c73\uff0c\u8981\u572813\u520612\u79d2\u4e4b\u5185\u5b8c\u6210\u3002\u8bb0\u4f4f\u3002",
            "\u662f...",
            "\u5728\u8fd9\u4e2a\u9636\u6bb5\u4e0a\u6709\u4e2a\u5f88\u7b80\u5355\u7684\u4efb\u52a1\uff0c\u6267\u884c\u5b8c\u5c31\u6709\u8f9b\u82e6\u8d39\u3002",
            "\u597d\u5662\uff01\uff01",
            "\u53ea\u8981\u5728\u8fd9\u4e2a\u9636\u6bb5\u5b8c\u6210\u4e00\u6b21\u4ee5\u4e0a\u7684\u5fc5\u6740\u5c31\u7b97\u4efb\u52a1\u6210\u529f\u3002",
            "\u6069...", "\u522b\u62c5\u5fc3\uff0c\u6211\u4f1a\u5e2e\u52a9\u4f60\u7684\uff0c\u522b\u6015",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f. . .",
            "\u8fd9\u4e2a\u9636\u6bb5\u7684\u603b\u957f\u662f19\u5343\u7c73\uff0c\u6709\u70b9\u957f\uff0c\u8981\u572819\u5206\u5185\u5b8c\u6210\uff0c",
            "\u6069...", "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002 ",
            "\u662f. . .",
            "\u8fd9\u4e2a\u9636\u6bb5\u662f13\u5343\u7c73\uff0c \u8981\u572811\u5206 9\u79d2\u5185\u5b8c\u6210\u3002",
            "\u6bd4\u521a\u624d\u7684\u7b80\u5355\u554a\u3002",
            "\u5728\u8fd9\u91cc\u6709\u4e2a\u7b80\u5355\u5730\u4efb\u52a1\u8981\u5b8c\u6210\u3002\u5f53\u7136\u662f\u6709\u8f9b\u82e6\u8d39\u7684\u3002",
            "\u597d\u6781\u4e86\uff0c\u662f\u4ec0\u4e48\uff1f",
            "\u770b\u5230\u90a3\u4e9b\u7ed9\u4f60\u9001\u6c34\u7684\u5fd7\u613f\u8005\u4e86\u4e48\uff1f\u53ef\u4e0d\u8981\u8f9c\u8d1f\u4e86\u4ed6\u4eec\u7684\u652f\u6301\u554a",
            "\u6069.", "\u4efb\u52a1\u662f\u53bb\u90a3\u91cc\u559d\u4e0b4\u6876\u4ee5\u4e0a\u7684\u6c34", "\u6069.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f. . .",
            "\u4e0d\u8981\u968f\u4fbf\u82b1\u94b1\uff0c\u60f3\u6e05\u695a\u4e4b\u540e\u518d\u4e70\u4e1c\u897f\u3002",
            "\u6211\u4f1a\u6ce8\u610f\u7684",
            "\u597d\uff0c\u8fd9\u6b21\u662f13\u516c\u91cc\uff0c\u65f6\u95f4\u88ab\u7f29\u77ed\u52309\u5206 45\u79d2\u3002",
            "\u6ca1\u4ec0\u4e48\u5927\u4e0d\u4e86\u7684\u3002",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f. . .",
            "\u8fd9\u6b21\u662f20\u5343\u7c73\uff0c\u8981\u572813\u520620\u79d2\u5185\u5b8c\u6210\u3002", "\u662f.",
            "\u5bf9\uff0c \u4f60\u5feb\u6ca1\u94b1\u4e86\u5427\uff1f\u6211\u7ed9\u4f60\u4efb\u52a1\u5427\u3002",
            "\u8fd9\u6b21\u662f\u4ec0\u4e48\uff1f",
            "\u5fc5\u6740\u6280\u4e5f\u662f\u5206\u597d\u51e0\u4e2a\u7b49\u7ea7\u7684\u54e6\uff0c\u8bd5\u8bd5\u6700\u5feb\u7684\u90a3\u4e00\u62db\u5427",
            "\u662f.", "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u662f.", "\u4f60\u8981\u8282\u7701\u4f60\u7684\u4f53\u529b\uff0c\u4f53\u529b\u5c31\u662f\u94b1.",
            "\u77e5\u9053\u4e86",
            "\u8fd9\u6b21\u7684\u5f88\u77ed\u30027\u5343\u7c73\u57284\u520612\u79d2\u4e4b\u5185\u8dd1\u5b8c",
            "\u6ca1\u95ee\u9898.",
            "\u4e0b\u4e2a\u9636\u6bb5\u5c31\u7ed9\u4f60\u4efb\u52a1\uff0c\u5148\u628a\u8fd9\u4e2a\u8dd1\u5b8c.",
            "\u597d\u6781\u4e86!!",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u6069.",
            "\u8fd9\u4e2a\u9636\u6bb5\u662f8\u5343\u7c73\uff0c\u65f6\u95f4\u662f5\u520630\u79d2\uff0c\u4f46\u662f...",
            "\u4f46\u662f\u4ec0\u4e48?",
            "\u4efb\u52a1\u5f88\u96be\uff0c\u5bf9\u5e94\u7684\u8f9b\u82e6\u8d39\u4e5f\u4f1a\u5f88\u9ad8.",
            "\u4ec0\u4e48\u4efb\u52a1?",
            "\u8003\u9a8c\u4f60\u51b2\u523a\u80fd\u529b\u7684\u65f6\u5019\u5230\u4e86\uff0c\u5728\u89c4\u5b9a\u65f6\u95f4\u5185\u5b8c\u6210\u4e09\u6b21\u5fc5\u6740\u5427",
            "-_-;", "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u6069.", "\u8fd9\u6b21\u53ef\u80fd\u4f1a\u6709\u70b9\u96be. 21\u5343\u7c73\uff0c10\u520630\u79d2.",
            "\u6ca1\u6709\u590d\u6742\u7684\u4efb\u52a1\u5c31\u4e00\u5207\u597d\u529e\uff0c\u52a0\u6cb9~",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f...",
            "\u8fd9\u6b21\u4e5f\u5f88\u77ed\uff0c\u5feb\u53bb\u5feb\u56de\uff0c7\u5343\u7c73\u65f6\u95f4\u662f3\u520614\u79d2.",
            "\u540c\u6837\u76847\u5343\u7c73\u600e\u4e48\u65f6\u95f4\u7f29\u77ed\u4e86?",
            "\u5c31\u662f\u8ba9\u4f60\u63d0\u9ad8\u901f\u5ea6\uff0c\u61c2\u4e48\uff1f",
            "\u662f\uff0c\u6709\u4efb\u52a1\u4e48\uff1f",
            "\u6709\uff0c\u5c3d\u60c5\u7684\u53d1\u6325\u5427\uff0c\u5728\u4f11\u606f\u559d\u6c34\u4e4b\u524d\u8981\u8fbe\u523025km/h\u7684\u901f\u5ea6\u54e6",
            "\u597d\uff0c\u9a6c\u4e0a\u5c31\u56de\u6765.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u53ea\u8981\u6709\u4efb\u52a1\u65f6\u95f4\u5c31\u4f1a\u8fc7\u5f97\u771f\u5feb.",
            "\u4f60\u4e00\u76f4\u5728\u8fdb\u6b65\uff0c\u597d.",
            "\u8fd9\u6b21\u7684\u8981\u6c42\u662f\u591a\u5c11?",
            "\u8fd9\u6b21\u867d\u7136\u6ca1\u6709\u4efb\u52a1\u4f46\u662f\u8ddd\u79bb\u5f88\u957f\uff0c\u8981\u9002\u5f53\u5b89\u6392\u4f53\u529b.",
            "\u662f.", "\u8981\u6c4226\u5343\u7c73\uff0c11\u52069\u79d2\u5185\u5b8c\u6210.",
            "\u90a3\u4e48\u7b97\u8d77\u6765\u7684\u8bdd\uff0c\u4e00\u5206\u949f...\u8981...\u597d\u51e0\u7c73\u554a.",
            "\u5929\u6c14\u5f88\u70ed\uff0c\u8bb0\u5f97\u8c03\u8282\u4f53\u529b\uff0c\u522b\u6025\u4e8e\u6c42\u6210\uff0c\u6162\u6162\u6765.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u55ef...",
            "\u73b0\u5728\uff0c\u53ea\u8981\u5b8c\u6210\u4e86\u8fd9\u4e2a\u9636\u6bb5\u5c31\u5dee\u4e0d\u591a\u5230\u4f11\u606f\u7ad9\u4e86\uff0c\u52a0\u6cb9.",
            "\u8fd9\u4e2a\u9636\u6bb5\u5f88\u957f\u4e48?",
            "\u8fd9\u6b21\u4e5f\u662f7\u5343\u7c73\uff0c\u65f6\u95f4\u662f2\u520648\u79d2.",
            "\u65f6\u95f4\u8d8a\u6765\u8d8a\u77ed\uff0c\u547c~ \u4efb\u52a1\u5462?",
            "\u8fd9\u6b21\u7684\u8def\u7a0b\u5f88\u9065\u8fdc\uff0c\u53ef\u4ee5\u8dd1\u6162\u4e00\u70b9\uff0c\u4f46\u4e00\u5b9a\u4e0d\u80fd\u505c\u6b47\u554a",
            "\u77e5\u9053\u4e86\uff0c\u9a6c\u4e0a\u5c31\u56de\u6765.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u611f\u89c9\u8fc7\u4e86\u5f88\u957f\u7684\u65f6\u95f4.",
            "\u8f9b\u82e6\u4e86\uff0c\u5c31\u5feb\u5230\u4f11\u606f\u7ad9\u4e86.",
            "\u5662\uff01\u662f\u8fd9\u6837\u4e48\uff01\u6211\u8dd1\u4e86\u6709\u4e24\u767e\u516c\u91cc\u4e48?",
            "\u6ca1\u6709\uff0c\u624d167\u516c\u91cc\uff0c\u52a0\u6cb9", "-_-;",
            "\u6069\uff0c\u8fd9\u6b21\u662f20\u5343\u7c73\uff0c\u65f6\u95f4\u662f7\u520630\u79d2.", "\u662f.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f..",
            "\u7701\u7740\u70b9\u82b1\u94b1\uff0c\u7136\u540e\u5c3d\u91cf\u628a\u4efb\u52a1\u5b8c\u6210\u597d\uff0c\u63a5\u4e0b\u6765\u7684\u90fd\u662f\u957f\u8ddd\u79bb\u7684\u4e86.",
            "\u591a\u957f\u7684\u8ddd\u79bb?",
            "\u8fd9\u6b21\u662f17\u5343\u7c73\uff0c\u65f6\u95f4\u662f6\u5206\u949f. ", "\u4e5f\u4e0d\u957f\u554a?",
            "\u8fd9\u6b21\u6ca1\u6709\u7279\u6b8a\u4efb\u52a1\uff0c\u5c3d\u60c5\u7684\u53d1\u6325\u5427",
            "\u6211\u4ecd\u7136\u4f1a\u5f88\u597d\u7684\u5b8c\u6210\u7684\uff0c\u60a8\u53bb\u4e0b\u4e00\u4e2a\u4f11\u606f\u7ad9\u7b49\u6211\u5427.",
            "\u522b\u9a84\u50b2.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u6ca1\u5173\u7cfb, \u8fd9\u79cd\u96be\u5ea6.", "\u8fd9\u6b21\u4e5f\u4f1a\u6ca1\u5173\u7cfb\u4e48?",
            "\u4ec0\u4e48?",
            "\u8fd9\u6b21\u7684\u9636\u6bb5\u4f1a\u975e\u5e38\u8270\u96be\uff0c56\u5343\u7c73\uff0c\u65f6\u95f4\u662f18\u520640\u79d2.",
            "\u4ec0\u4e48\uff0156\u5343\u7c73?", "\u597d\u597d\u8c03\u8282\u4f60\u7684\u8eab\u4f53.",
            "\u6709\u4efb\u52a1\u4e48?", "\u8fd9\u6b21\u6ca1\u6709\u4efb\u52a1",
            "\u554a\uff0c\u90a3\u592a\u597d\u4e86.",
            "\u65e2\u7136\u6ca1\u6709\u4efb\u52a1\uff0c\u90a3\u5c31\u5c3d\u60c5\u53d1\u6325\u5427", "\u662f...",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f.",
            "\u8fd9\u6b21\u7684\u9636\u6bb5\u4e5f\u5f88\u957f\uff0c46\u5343\u7c73\uff0c\u8981\u6c42\u5b8c\u6210\u7684\u65f6\u95f4\u662f14\u520632\u79d2.",
            "\u554a\uff0c\u4e3a\u4ec0\u4e48\u90a3\u4e48\u957f?",
            "\u628a\u4efb\u52a1\u4ea4\u7ed9\u4f60\u5427\uff0c\u4efb\u52a1\u662f\u5728\u8fd9\u4e2a\u9636\u6bb5\u5185\u4e0d\u80fd\u6709\u5931\u8bef.",
            "\u8fd8\u6709\u4efb\u52a1?",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u521a\u624d\u771f\u662f\u5bf9\u4e0d\u8d77\u60a8\u3002",
            "\u8fd9\u6b21\u662f\u77ed\u8ddd\u79bb\uff0c\u4e5f\u6ca1\u6709\u4efb\u52a1\uff0c\u8ddd\u79bb\u662f5\u5343\u7c73\uff0c\u65f6\u95f4\u662f1\u520630\u79d2\u3002",
            "\u662f\uff0c\u9a6c\u4e0a\u5c31\u56de\u6765\u3002",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f.",
            "\u8fd9\u6b21\u7684\u8ddd\u79bb\u4e5f\u6709\u70b9\u8fdc\uff0c30\u5343\u7c73\uff0c\u65f6\u95f4\u662f8\u520634\u79d2.",
            "\u6211\u7684\u4f53\u529b\u8d8a\u6765\u8d8a\u5dee\u4e86\uff0c\u4f46\u662f\u8981\u6c42\u7684\u65f6\u95f4\u5374\u8d8a\u6765\u8d8a\u77ed.",
            "\u8fd9\u5c31\u662f\u5b8c\u6210\u68a6\u60f3\u7684\u4ee3\u4ef7.",
            "\u597d\uff0c\u77e5\u9053\u4e86\uff0c\u4efb\u52a1\u5462?",
            "\u5f88\u591a\u5fd7\u613f\u8005\u6765\u652f\u6301\u4f60\u4e86\uff0c\u81f3\u5c11\u8981\u559d6\u676f\u6c34\u6765\u8868\u73b0\u4f60\u7684\u611f\u6fc0\u5427",
            "\u597d\uff0c\u9a6c\u4e0a\u5c31\u56de\u6765.", "\u6069\uff01\u522b\u9a84\u50b2.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
            "\u6ca1\u95ee\u9898\uff0c\u8fd9\u4e2a\u7a0b\u5ea6\u7684\u8bdd.",
            "\u8fd9\u6b21\u7684\u8ddd\u79bb\u662f17\u5343\u7c73\uff0c\u65f6\u95f4\u662f4\u520638\u79d2.",
            "\u8fd8\u597d\u554a.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u55ef...",
            "\u8fd9\u6b21\u7684\u8ddd\u79bb\u9002\u5ea6\uff0c\u800c\u4e14\u8fd8\u6709\u4e2a\u4efb\u52a1", "\u5443!",
            "\u8fd9\u4e2a\u9636\u6bb5\u7684\u8ddd\u79bb\u662f16\u5343\u7c73\uff0c\u65f6\u95f4\u662f4\u520610\u79d2.",
            "\u77e5\u9053\u4e86\uff0c\u628a\u4efb\u52a1\u544a\u8bc9\u6211.",
            "\u8fd9\u6b21\u8981\u953b\u70bc\u4e00\u4e0b\u4f60\u7684\u5fcd\u8010\u529b\uff0c\u5373\u4fbf\u770b\u5230\u6709\u4eba\u7ed9\u4f60\u9001\u6c34\u4e5f\u4e0d\u8981\u559d\u54e6",
            "\u547c\uff0c\u771f\u8f9b\u82e6.", "\u8f9b\u82e6\u8d39\u53ef\u4e0d\u5c11",
            "\u5662\uff1f\u771f\u7684\u4e48\uff1f\u597d\u554a\uff0c\u6211\u9a6c\u4e0a\u5c31\u56de\u6765.",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u662f....",
            "\u9a6c\u4e0a\u5c31\u7ed3\u675f\u4e86\uff0c\u518d\u52a0\u628a\u52b2.", "\u662f.",
            "\u8fd9\u6b21\u7684\u4e00\u5b9a\u5f88\u67af\u71e5\uff0c\u8ddd\u79bb\u662f35\u5343\u7c73\uff0c\u65f6\u95f4\u662f8\u520645\u79d2.",
            "\u6709\u4efb\u52a1\u5417\uff1f",
            "\u8fd9\u6b21\u6ca1\u6709\u4efb\u52a1\uff0c\u5c3d\u60c5\u7684\u53d1\u6325\u5427",
            "\u867d\u7136\u5f88\u4e45\u6ca1\u6709\u8dd1\u8fd9\u4e48\u8fdc\u7684\u8ddd\u79bb\u4e86, \u6ca1\u95ee\u9898.",
            "\u597d. \u51fa\u53d1",
            "\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002", "\u55ef.",
            "\u8fd9\u4e2a\u9636\u6bb5\u7684\u76ee\u7684\u5730\u662f\u6bd4\u8d5b\u7684\u7ec8\u70b9.",
            "\u554a\uff1f\u771f\u7684\uff1f\u597d\u554a~!",
            "\u6700\u540e8\u5343\u7c73\uff0c\u65f6\u95f4\u662f1\u520655\u79d2\uff0c\u6ca1\u6709\u4efb\u52a1.",
            "\u597d\u554a~", "\u522b\u9a84\u50b2\uff0c\u5bb9\u6613\u51fa\u9519.", "\u77e5\u9053\u4e86.", "-_-",
            "-_-"};
    // A flat list of lines read by position. Keep the count unchanged when editing a line.
    intermissionDialogLines = new String[]{"\u6211\u5c31\u662f\u4f60\u7684\u7279\u8bad\u6559\u7ec3\uff0c\u8ddf\u7740\u6211\u8bad\u7ec3\u53ef\u4e0d\u662f\u4ef6\u8f7b\u677e\u7684\u4e8b\u3002",
            "\u54e6",
            "\u4e3a\u4e86\u4f60\u53c2\u52a0\u56fd\u9645\u6bd4\u8d5b\u7684\u68a6\u60f3\uff0c\u4f60\u53ef\u8981\u52a0\u500d\u52aa\u529b\u554a",
            "\u5f88\u7b80\u5355.", "\u53bb\u5546\u5e97\u4e70\u4e9b\u5fc5\u9700\u54c1\u5427.",
            "\u8fd9\u91cc\u6709\u4ec0\u4e48\u597d\u4e1c\u897f\u4e48.",
            "\u5e72\u7684\u6f02\u4eae\uff0c\u8fd9\u662f\u989d\u5916\u7684\u5956\u52b1\uff01",
            "\u8fd9\u4e2a\u7a0b\u5ea6\u2026\u2026",
            "\u9a84\u50b2\u662f\u8fdb\u6b65\u7684\u6700\u5927\u963b\u788d, \u8fd9\u91cc\u662f\u4f60\u7684\u8f9b\u82e6\u8d39.",
            "\u591a\u7ed9\u70b9\u554a.",
            "\u5df2\u7ecf\u4e0d\u5c11\u4e86, \u53bb\u4e70\u4f60\u60f3\u8981\u7684\u4e1c\u897f\u5427.",
            "\u4e0d\u80fd\u518d\u7ed9\u70b9\u4e48...",
            "\u4e0d\u8981\u603b\u60f3\u7740\u94b1\uff0c\u53ea\u8981\u575a\u6301\u5230\u6700\u540e\u5c31\u80fd\u8fbe\u6210\u4f60\u7684\u5fc3\u613f\uff0c\u77e5\u9053\u4e48\uff1f",
            "\u662f...",
            "\u8fd8\u6ca1\u8fbe\u5230\u8981\u6c42\u4e48\uff1f\u6ca1\u529e\u6cd5\uff0c\u4f60\u786e\u5b9e\u4e5f\u5df2\u7ecf\u5c3d\u529b\u4e86\u554a\u3002",
            "\u6211\u4e5f\u60f3\u5b8c\u6210\u4efb\u52a1\u554a.",
            "\u8fd9\u6837\u554a, \u90a3\u6211\u5c31\u4e0d\u591a\u8d23\u602a\u4f60\u4e86.",
            "\u6211\u4e0b\u6b21\u4e00\u5b9a\u52aa\u529b.",
            "\u4f60\u8981\u662f\u6ca1\u80fd\u6512\u591f\u4e00\u5b9a\u7684\u94b1\u5230\u65f6\u5019\u5c31\u4e70\u4e0d\u5230\u4f60\u60f3\u4e70\u7684\u4e1c\u897f",
            "\u771f\u7684\u4e48?",
            "\u4e70\u4e9b\u5b9e\u7528\u7684\u4e1c\u897f\uff0c\u522b\u9020\u6210\u6d6a\u8d39."};
    // A flat list read by position. The last three elements are identical, so a lookup by content
    // cannot tell them apart.
    practiceDialogLines = new String[]{"\u8fd9\u4e9b\u90fd\u662f\u4f60\u5c06\u6765\u7684\u8d22\u5bcc...", "\u662f...",
            "\u5728\u7ec3\u4e60\u6a21\u5f0f5\u5343\u7c73,\u7ec3\u4e60\u5982\u4f55\u4f7f\u7528\u542f\u52a8\u88c5\u7f6e",
            "\u6211\uff0c\u8981\u505a\u90a3\u4e2a\u4e48....",
            "\u8fd9\u91cc\u662f\u7ec3\u4e60\u901f\u5ea6\u7684\u5730\u65b9.",
            "\u8fd9\u6709\u4ec0\u4e48\u597d\u5904\u4e48?",
            "\u5b8c\u6210\u4e4b\u540e\u80fd\u5f97\u5230\u5728\u6545\u4e8b\u6a21\u5f0f\u4e0a\u7ee7\u7eed\u6e38\u620f\u7684\u786c\u5e01\u4e00\u679a",
            "\u54e6, \u65f6\u95f4\u6761\u4ef6\u5462?", "\u4e00\u4e2a\u5c0f\u65f6, \u52a0\u6cb9.",
            "\u8fd9\u4e9b\u5c06\u6765\u90fd\u4f1a\u6210\u4e3a\u4f60\u8d22\u5bcc.", "\u662f...",
            "10\u5343\u7c73\uff0c\u8fd9\u91cc\u662f\u7ec3\u4e60\u4f60\u7684\u901f\u5ea6\u8c03\u8282\u548c\u7ec3\u4e60\u559d\u6c34\u7684\u5730\u65b9.",
            "\u5b8c\u6210\u540e\u6709\u4ec0\u4e48\u597d\u5904\u5417?",
            "\u5b8c\u6210\u4e4b\u540e\u5c31\u80fd\u5f97\u5230\u5728\u7ec3\u4e60\u6a21\u5f0f\u91cc\u7ee7\u7eed\u6e38\u620f\u7684\u786c\u5e01\u4e24\u679a",
            "\u54e6, \u65f6\u95f4\u5462?", "\u4e09\u4e2a\u5c0f\u65f6, \u52a0\u6cb9 .",
            "\u6700\u540e\u8fd9\u4e9b\u90fd\u4f1a\u6210\u4e3a\u4f60\u7684\u8d22\u5bcc...", "\u662f...",
            "\u7ec3\u4e60\u6a21\u5f0f20\u5343\u7c73 \u4e3b\u8981\u662f\u7ec3\u4e60\u4f60\u5bf9\u901f\u5ea6\u7684\u8c03\u8282...",
            "\u6211\u8981\u505a\u4ec0\u4e48\u5417?",
            "\u559d\u6c34, \u8fd8\u6709\u719f\u6089\u9650\u901f\u533a\u57df\u7684\u5730\u65b9.",
            "\u5b8c\u6210\u540e\u6709\u4ec0\u4e48\u597d\u5904\u5417?",
            "\u5b8c\u6210\u4e4b\u540e\u5c31\u80fd\u5f97\u5230\u5728\u6545\u4e8b\u6a21\u5f0f\u91cc\u7ee7\u7eed\u6e38\u620f\u7684\u786c\u5e01\u56db\u679a",
            "\u54e6, \u65f6\u95f4\u6761\u4ef6?", "\u4e94\u4e2a\u5c0f\u65f6, \u52a0\u6cb9.",
            "\u505a\u5f97\u597d, \u8fd9\u4e9b\u90fd\u4f1a\u6210\u4e3a\u4f60\u7684\u8d22\u5bcc...", "\u662f...",
            "\u5728\u7ec3\u4e60\u6a21\u5f0f42.195\u5343\u7c73\u91cc\u4f60\u53ef\u4ee5\u7ec3\u4e60\uff0c\u901f\u5ea6\u8c03\u8282\uff0c\u559d\u6c34\uff0c\u719f\u6089\u9650\u901f\u533a\u57df..",
            "\u6211\u8981\u505a\u4ec0\u4e48\u5417?", "\u8fd8\u6709\u771f\u7a7a\u8dd1\u7684\u5730\u65b9.",
            "\u8fd9\u4e2a\u6709\u4ec0\u4e48\u597d\u5904\u4e48?",
            "\u5b8c\u6210\u4e86\u4e4b\u540e\u5c31\u80fd\u5f97\u5230\u5728\u6545\u4e8b\u6a21\u5f0f\u91cc\u7ee7\u7eed\u6e38\u620f\u7684\u786c\u5e01\u5341\u679a.",
            "\u65f6\u95f4\u6761\u4ef6\u5462?", "\u5341\u4e2a\u5c0f\u65f6, \u52a0\u6cb9.",
            "\u5e72\u5f97\u597d, \u6309\u7167\u7ea6\u5b9a\u7ed9\u4f60\u786c\u5e01",
            "\u5475\u5475, \u4e0d\u9519\u554a. ",
            "\u771f\u8ba9\u4eba\u5931\u671b, \u8fd9\u4e2a\u4e0d\u662f\u771f\u6b63\u7684\u4f60, \u518d\u6311\u6218\u8bd5\u8bd5.",
            "\u5feb\u7d2f\u6b7b\u4e86.", "\u90a3\u5c31\u7b97\u4e86\u5427, \u6069?", "......", "......", "......"};
    // Four lines, read by index 0..3.
    endingTexts = new String[]{"\u5e72\u5f97\u6f02\u4eae\uff0c\u6700\u540e\u7684\u6311\u6218\u4f60\u4e5f\u5b8c\u6210\u4e86\uff01",
            "\u4f60\u7684\u8868\u73b0\u771f\u662f\u4ee4\u6211\u60ca\u8bb6\uff0c\u6211\u73b0\u5728\u5df2\u7ecf\u6ca1\u4ec0\u4e48\u53ef\u4ee5\u6559\u4f60\u7684\u4e86.",
            "\u4e0d\u8fc7\u2026\u2026\u4f60\u53ef\u4e0d\u80fd\u5c31\u6b64\u653e\u677e\u554a.",
            "\u5c06\u6765\u53c2\u52a0\u56fd\u9645\u6bd4\u8d5b\uff0c\u4e3a\u56fd\u4e89\u5149\u7684\u91cd\u4efb\u5c31\u4ea4\u7ed9\u4f60\u4e86\uff01"};
    // Short is used because Java's byte is signed and cannot hold 255. Triple i sits at indices
    // 3i, 3i+1 and 3i+2, so entry 1 is (0, 0, 36) at indices 3..5. The array length must stay a
    // multiple of 3.
    colorTable = new short[]{0, 0, 0, 0, 0, 36, 0, 0, 73, 0, 0, 109, 0, 0, 146, 0, 0, 182, 0, 0, 219, 0, 0, 255, 0, 36, 0,
            0, 36, 36, 0, 36, 73, 0, 36, 109, 0, 36, 146, 0, 36, 182, 0, 36, 219, 0, 36, 255, 0, 73, 0, 0, 73, 36,
            0, 73, 73, 0, 73, 109, 0, 73, 146, 0, 73, 182, 0, 73, 219, 0, 73, 255, 0, 109, 0, 0, 109, 36, 0, 109,
            73, 0, 109, 109, 0, 109, 146, 0, 109, 182, 0, 109, 219, 0, 109, 255, 0, 146, 0, 0, 146, 36, 0, 146, 73,
            0, 146, 109, 0, 146, 146, 0, 146, 182, 0, 146, 219, 0, 146, 255, 0, 182, 0, 0, 182, 36, 0, 182, 73, 0,
            182, 109, 0, 182, 146, 0, 182, 182, 0, 182, 219, 0, 182, 255, 0, 219, 0, 0, 219, 36, 0, 219, 73, 0, 219,
            109, 0, 219, 146, 0, 219, 182, 0, 219, 219, 0, 219, 255, 0, 255, 0, 0, 255, 36, 0, 255, 73, 16, 241,
            255, 0, 255, 146, 0, 255, 182, 0, 255, 219, 0, 255, 255, 85, 0, 0, 85, 0, 36, 85, 0, 73, 85, 0, 109, 85,
            0, 146, 85, 0, 182, 85, 0, 219, 85, 0, 255, 85, 36, 0, 85, 36, 36, 85, 36, 73, 85, 36, 109, 85, 36, 146,
            85, 36, 182, 85, 36, 219, 85, 36, 255, 85, 73, 0, 85, 73, 36, 85, 73, 73, 85, 73, 109, 85, 73, 146, 85,
            73, 182, 85, 73, 219, 85, 73, 255, 85, 109, 0, 85, 109, 36, 85, 109, 73, 85, 109, 109, 85, 109, 146, 85,
            109, 182, 85, 109, 219, 85, 109, 255, 85, 146, 0, 85, 146, 36, 85, 146, 73, 85, 146, 109, 85, 146, 146,
            85, 146, 182, 85, 146, 219, 85, 146, 255, 85, 182, 0, 85, 182, 36, 85, 182, 73, 85, 182, 109, 85, 182,
            146, 85, 182, 182, 85, 182, 219, 85, 182, 255, 85, 219, 0, 85, 219, 36, 85, 219, 73, 85, 219, 109, 85,
            219, 146, 85, 219, 182, 85, 219, 219, 85, 219, 255, 85, 255, 0, 85, 255, 36, 85, 255, 73, 85, 255, 109,
            85, 255, 146, 85, 255, 182, 85, 255, 219, 85, 255, 255, 171, 0, 0, 171, 0, 36, 171, 0, 73, 171, 0, 109,
            171, 0, 146, 171, 0, 182, 171, 0, 219, 171, 0, 255, 171, 36, 0, 171, 36, 36, 171, 36, 73, 171, 36, 109,
            171, 36, 146, 171, 36, 182, 171, 36, 219, 171, 36, 255, 171, 73, 0, 171, 73, 36, 171, 73, 73, 171, 73,
            109, 171, 73, 146, 171, 73, 182, 171, 73, 219, 171, 73, 255, 171, 109, 0, 171, 109, 36, 171, 109, 73,
            171, 109, 109, 171, 109, 146, 171, 109, 182, 171, 109, 219, 171, 109, 255, 171, 146, 0, 171, 146, 36,
            171, 146, 73, 171, 146, 109, 171, 146, 146, 171, 146, 182, 171, 146, 219, 171, 146, 255, 171, 182, 0,
            171, 182, 36, 171, 182, 73, 171, 182, 109, 171, 182, 146, 171, 182, 182, 171, 182, 219, 171, 182, 255,
            171, 219, 0, 171, 219, 36, 171, 219, 73, 171, 219, 109, 171, 219, 146, 171, 219, 182, 171, 219, 219,
            171, 219, 255, 171, 255, 0, 171, 255, 36, 171, 255, 73, 171, 255, 109, 171, 255, 146, 171, 255, 182,
            171, 255, 219, 171, 255, 255, 255, 0, 0, 255, 0, 36, 255, 0, 73, 255, 0, 109, 255, 0, 146, 255, 0, 182,
            255, 0, 219, 255, 0, 255, 255, 36, 0, 255, 36, 36, 255, 36, 73, 255, 36, 109, 255, 36, 146, 255, 36,
            182, 255, 36, 219, 255, 36, 255, 255, 73, 0, 255, 73, 36, 255, 73, 73, 255, 73, 109, 255, 73, 146, 255,
            73, 182, 255, 73, 219, 255, 73, 255, 255, 109, 0, 255, 109, 36, 252, 193, 31, 16, 134, 255, 255, 109,
            146, 255, 109, 182, 255, 109, 219, 255, 109, 255, 255, 146, 0, 255, 146, 36, 255, 146, 73, 255, 146,
            109, 255, 146, 146, 255, 146, 182, 255, 146, 219, 255, 146, 255, 255, 182, 0, 255, 182, 36, 255, 182,
            73, 255, 182, 109, 255, 182, 146, 255, 182, 182, 255, 182, 219, 255, 182, 255, 255, 219, 0, 255, 219,
            36, 255, 219, 73, 255, 219, 109, 255, 219, 146, 255, 219, 182, 255, 219, 219, 255, 219, 255, 255, 255,
            0, 255, 255, 36, 255, 255, 73, 255, 255, 109, 255, 255, 146, 255, 255, 182, 255, 255, 219, 255, 255,
            255};

    // Switches to full-screen mode before the Graphics is taken on the next line. Keep this order
    // if the setup is rearranged.
    setFullScreenMode(true);
    // For a `GameCanvas`, each call to `getGraphics` returns a new object that draws into the
    // off-screen buffer. Storing it in a field lets later drawing reuse one object.
    graphics = getGraphics();
    running = true;
    // Covers all four image loads. The first exception skips any loads after it and falls to the
    // catch block.
    try {

      // The path is absolute within the application's resources. If the resource is missing or
      // cannot be decoded, `createImage` throws and `splashImage` keeps its null value.
      splashImage = Image.createImage("/M_logo.png");

      Image.createImage("/Loding.png");
      Image.createImage("/LodingBg.png");
      Image.createImage("/LodingIcon.png");


    } catch (Exception e) {
      // Only prints the trace. Nothing is rethrown, so the constructor always completes and later
      // code cannot assume the images loaded.
      e.printStackTrace();
    }
    // Runs after the try block whether or not loading failed, so the canvas always leaves the
    // constructor with `gameState` at -2.
    gameState = -2;
  }


    /**
     * The loop runs until running is false, then calls shutdown once. An exception in one pass is
     * printed, and the loop goes on with the next pass.
     */
    public final void run() {
        while (running) {
            try {
                long frameStart = System.currentTimeMillis();
                // While suspended, each pass only yields and never sleeps or flushes. Any key stored
                // meanwhile waits in lastKeyCode until the game resumes.
                if (suspended) {
                    Thread.yield();
                    continue;
                }
                // Reading the key and then storing -500 means each key is handled in only one
                // pass; -500 is the value for no key.
                short key = (short) lastKeyCode;
                lastKeyCode = -500;
                processKey(key);

                updateState();

                flushGraphics();
                // Cap the loop at one frame per 100 ms.
                long elapsed;
                // For example, a pass that took 30 ms sleeps 70 ms. A pass of 100 ms or more does
                // not sleep, so slow passes are not made up for.
                if ((elapsed = (System.currentTimeMillis() - frameStart)) < 100L) {
                    Thread.sleep(100L - elapsed);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        shutdown();
    }

    /**
     * graphics must already be set when this runs. The arrays are allocated before createObjects
     * fills them, and sprite cache resources are loaded before resetGame, because resetGame uses the
     * helpers.
     */
    private void initGame() {
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        graphics.setFont(font);
        // Sets the starting time that elapsedMillis measures from.
        startMillis = System.currentTimeMillis();
        images = new Image[imageCount];
        signpost = new Range();
        hintSign = new Range();
        layers = new Range[layerCount];
        player = new PlayerState();
        sprintLayers = new RaceState[11];
        robots = new Effect[10];
        track = new StageLogic(this);
        spriteCache = new SpriteCache(this);
        spriteCache.loadResources();
        spriteCache.loadMusic();
        createObjects();
        resetGame();
    }

    /**
     * The loop bounds must match the array sizes set in initGame (layerCount, 11 and 10); if one
     * size changes, the other must change with it.
     */
    private void createObjects() {
        int i = 0;
        for (i = 0; i < layerCount; i++) {
            layers[i] = new Range();
        }

        for (i = 0; i < 11; i++) {
            sprintLayers[i] = new RaceState();
        }

        for (i = 0; i < 10; i++) {
            robots[i] = new Effect();
        }

    }

    private void drawLogo() {
        fillScreenPalette(255);
        ++logoFrames;
        // Shift binds looser than subtraction, so this centres the image. For example, a width of
        // 100 gives (176-100)>>1 = 38.
        graphics.drawImage(logoImage, 176 - logoImage.getWidth() >> 1, 204 - logoImage.getHeight() >> 1, 0);
        // The logo shows for 16 frames. Then its image is dropped so it can be collected, and the
        // screen moves to state 0.
        if (logoFrames > 15) {
            logoImage = null;
            System.gc();
            gameState = 0;
            logoFrames = 0;
        }
    }

    private void drawSplash() {
        fillScreenPalette(255);
        ++splashFrames;
        graphics.drawImage(splashImage, 30, 60, 0);
        // After 16 ticks the splash image is released. /logo.png is loaded for drawLogo, and the
        // state becomes -1. A load failure is only printed.
        if (splashFrames > 15) {
            splashImage = null;
            System.gc();
            try {
                logoImage = Image.createImage("/logo.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
            gameState = -1;
            splashFrames = 0;
        }
    }

    /**
     * The music is stopped, the images are released and the reader is released, before the
     * collector runs and the application quits.
     */
    private void shutdown() {
        spriteCache.stopMusic();
        spriteCache.releaseImagesOnExit();
        spriteCache.releaseReader();
        System.gc();
        FootRace.quit();
    }

    /**
     * The stage is loaded before gameState changes, and images are ensured after it. Screens 2, 8
     * and 9 then reset only their own counters; screen 2 restarts the animation at frame 0.
     */
    private void setScreen(int screen) {
        spriteCache.unloadStage();
        gameState = screen;
        spriteCache.ensureImages();
        switch (gameState) {
            case 2:
                animFrame = 0;
                menuScreen = 8;
                break;
            case 8:
                timeLeftHours = 0;
                timeLeftMinutes = 0;
                timeLeftSeconds = 0;
                segmentMetres = 0;
                segmentsRun = 0;
                segment = 0;
                break;
            case 9:
                track.showParticles = false;
                break;
            default:
                break;
        }
    }

    /**
     * colorTable holds three shorts per entry in reverse order. For example, index 2 reads element
     * 8 as red, 7 as green and 6 as blue.
     */
    private void setPaletteColor(int index) {
        graphics.setColor(colorTable[index * 3 + 2],
                colorTable[index * 3 + 1],
                colorTable[index * 3]);
    }

    /**
     * This is measured from the time set in initGame, and it is shared across instances because
     * startMillis is static.
     */
    private static long elapsedMillis() {
        return System.currentTimeMillis() - startMillis;
    }

    public final void hideNotify() {
        suspended = true;
        // Storing -22 while hidden in state 3 means the first pass after resuming processes that
        // key.
        if (gameState == 3) {
            lastKeyCode = -22;
        }
        if (spriteCache != null) {
            spriteCache.musicEnabled = false;
            spriteCache.stopMusic();
        }
    }

    public final void showNotify() {
        suspended = false;
        // The music is turned back on only outside states -2 and -1 and only when musicSetting is 0.
        // Its last track is then played again.
        if (gameState != -2 && gameState != -1 && spriteCache != null && musicSetting == 0) {
            spriteCache.musicEnabled = true;
            spriteCache.playMusic(spriteCache.lastTrack, spriteCache.lastLoopCount);
        }
    }

    /**
     * Returns everything to the starting state -2. Some starting values are copied from fields:
     * showKmSign from flagOn, sprintLevel from sprintLevelOne, and the player's baseY from maxHealth.
     */
    private void resetGame() {
        gameState = -2;
        resetPlayer();
        newGame = false;
        track.resetMenu();
        track.showParticles = false;
        track.resetProgress();
        coasting = false;
        idleSeconds = 0;
        currentMode = storyMode;
        levelIndex = 0;
        practiceCourse = 0;
        levelReward = 0;
        pinnedFrames = 0;
        promptPending = false;
        gameEnded = false;
        confirmFlag = 0;
        inputEnabled = true;
        score = 0;
        speedGear = 0;
        track.setWaterStations(2, 2);
        track.resetAll();
        loadStage((short) 0);
        bannerTimer = 0;
        showTooClose = false;
        track.resetCurtain();
        kmSignX = 60;
        showKmSign = flagOn;
        countdown = 0;
        showLevelBanner = true;
        bannerTimer = 0;
        bannerX = 181;
        coins = 0;
        sprintLevel = sprintLevelOne;
        player.health = (short) maxHealth;
        helpSection = 4;
        practiceDialog = 0;
        nowMillis = 0;
        lastSecondMillis = 0;
    }

    private void drawTitle() {
        // The background offset counts down from 0 to -175 and then wraps. This gives a 176-pixel
        // scroll cycle.
        bgOffset--;
        if (bgOffset <= -176) {
            bgOffset = 0;
        }

        animFrame++;

        // Wobble the animated sprite over a 13-frame cycle.
        switch (animFrame % 13) {
            case 0:
            case 1:
                animX = 86;
                animY = 104;
                break;

            case 2:
                animX++;
                animY--;
                break;

            case 3:
                animX--;
                animY++;
                break;

            case 4:
                animX--;
                animY++;
                break;

            case 5:
            case 6:
                animX++;
                animY--;
                break;

            case 7:
                animX--;
                animY--;
                break;

            case 8:
                animX++;
                animY--;
                break;

            case 9:
                animX--;
                animY++;
                break;

            case 10:
                animX--;
                animY++;
                break;

            case 11:
                animX++;
                animY--;
                break;

            case 12:
                animX--;
                animY++;
                break;

            case 13:
                animX++;
                animY--;
                break;
        }

        // The offset stays at -172 until frame 5, climbs step by step to -24 by frame 11, and then
        // stays at 6. For example, frame 8 gives -73.
        if (animFrame == 5) {
            animOffsetX = -162;
        } else if (animFrame == 6) {
            animOffsetX = -139;
        } else if (animFrame == 7) {
            animOffsetX = -97;
        } else if (animFrame == 8) {
            animOffsetX = -73;
        } else if (animFrame == 9) {
            animOffsetX = -48;
        } else if (animFrame == 10) {
            animOffsetX = -44;
        } else if (animFrame == 11) {
            animOffsetX = -24;
        } else if (animFrame < 5) {
            animOffsetX = -172;
        } else if (animFrame > 11) {
            animOffsetX = 6;
        }

        // No blinking during the first 13 frames. After that, the sprite shows only on even
        // frames.
        if (animFrame < 13) {
            blink = false;
        } else {
            blink = animFrame % 2 == 0;
        }

        // The order of the draws sets the layering: fill first, then sprite 140, then sprite 141
        // at the sliding offset, then the blinking sprite 134 on top.
        fillScreen(4761598);
        drawImage(140, 55, 170, transNone);
        drawImage(141, animOffsetX, 20, transNone);
        if (blink) {
            drawImage(134, 52, 118, transNone);
        }
    }



    /**
     * Does one frame's update and drawing for gameState. Most branches return. The break paths in
     * states 7, 8, 9 and 13 leave the switch instead, and these are the only paths that reach
     * spriteCache.ensureImages.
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
                this.fillScreenPalette(0);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("资源加载中...", 88, 104, Graphics.HCENTER | Graphics.BASELINE);
                // blinkPhase2 counts frames on the loading screen. With a start of 0, the first
                // frame only draws the loading text, and the second frame does the heavy
                // initialization, so the message is visible before it starts.
                ++this.blinkPhase2;
                switch (this.blinkPhase2) {
                    case 2:
                        this.initGame();
                        // A nonzero result from loadProgress restores coins and score from
                        // recordCoins and recordScore; otherwise the values from initGame stay.
                        if (loadProgress() != 0) {
                            this.coins = (short) this.recordCoins;
                            this.score = this.recordScore;
                        }
                        this.setScreen(1);
                        this.spriteCache.playMusic(9, -1);
                        runStarted = 0;
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                this.drawTitle();

                // curtainOpening means the incoming half of a screen transition is still running. When
                // the curtain reports completion, the flag clears, carFrame resets and inputEnabled is set.
                // The same block appears in most states.
                if (curtainOpening) {
                    if (slide(this.curtainOpen)) {
                        inputEnabled = true;
                        curtainOpening = false;
                        carFrame = 0;
                    }
                }
                return;
            case 2:

                if (menuScreen == 3) {
                    drawHelpScreen(reducedPass);
                }
                // Covers an 11 by 13 grid of 16-pixel tiles, which is 176 by 208 pixels, with
                // sprite 189 behind the no-coins message.
                if (showNoCoins) {
                    for (int f = 0; f < 13; ++f) {
                        for (int j = 0; j < 11; ++j) {
                            drawImage(189, j * 16, f * 16, transNone);
                        }
                    }
                }

                this.drawMenu(fullPass);

                if (showNoCoins) {
                    this.drawBox(2, 32, 172, 44, boxStyle);
                    this.drawBlackText(26, 35, "没有能继续的硬币");
                    this.drawBlackText(8, 52, "可以在练习模式中获得");
                    // The nested checks together mean the message clears only when the counter
                    // reaches 20. The test against 10 adds no condition of its own.
                    coinMsgTimer++;
                    if (coinMsgTimer >= 10) {
                        if (coinMsgTimer >= 20) {
                            showNoCoins = false;
                            coinMsgTimer = 0;
                            inputEnabled = true;
                        }
                    }
                }

                if (curtainOpening) {
                    if (slide(this.curtainOpen)) {
                        inputEnabled = true;
                        curtainOpening = false;
                        carFrame = 0;
                        return;
                    }
                }
                return;
            case 3:
                if (runStarted != 0) {
                    if (coasting) {
                        // speed counts down by 1 when toggleBlink is nonzero and by 5
                        // otherwise. For example, 12 with a step of 5 gives 7, then 2, then -3,
                        // which is clamped to 0 on the third frame.
                        speed -= toggleBlink() != 0 ? 1 : 5;
                        if (speed <= 0) {
                            speed = 0;
                            // The player is reset unless it is in state 10. A pending
                            // missionPending[goalNoStop] task is then marked failed, because missionPassed
                            // is false when showMissionBox raises the result box.
                            if (player.state!=10) this.resetPlayer();
                            coasting = false;
                            if (missionPending[goalNoStop]) {
                                missionPassed = false;
                                missionPending[goalNoStop] = false;
                                showMissionBox = true;
                            }
                        }
                    }

                    // Every frame in which tickClock reports true adds 10 points.
                    if (tickClock()) {
                        addDistance(10);
                    }

                    updateScrolling();
                }

                // Stage logic updates before anything is drawn. Scene, objects and ground come
                // next, then scenery (in the storyMode mode only), assets and HUD, so every
                // overlay below is painted on top of the HUD.
                track.updateStage();
                updatePlayerMovement();
                this.drawScene(sceneIndex);
                updatePlayer();
                drawGround();
                if (currentMode == storyMode) {
                    updateScenery(sceneIndex);
                }

                animateParticles();
                drawHud();


                if (this.currentMode == this.storyMode) {
                    // The level banner slides left 20 pixels per frame. It is clamped at x=48 and
                    // held there while bannerTimer counts up to 16. After that it keeps sliding,
                    // for example 48, 28, 8 and on to -72, and the flag clears once x is -70 or
                    // less.
                    if (showLevelBanner) {
                        this.drawImage(264, bannerX, 41, transNone);
                        this.drawNumber(153, (short) (bannerX + 64), 40, levelIndex + 1);
                        bannerX = (bannerX - 20);
                        // bannerTimer is also advanced and reset by the showTooClose message below, so
                        // both use one counter.
                        if (bannerTimer <= 15) {
                            if (bannerX <= 48) {
                                this.bannerX = 48;
                                ++this.bannerTimer;
                            }

                        } else {
                            if (bannerX <= -70) {
                                showLevelBanner = false;
                            }
                        }
                    }
                }

                if (staminaWarning) {
                    drawPanel(this.panelLeft, this.panelTop, this.panelWidth, 49, frameColor);
                    drawImage(262, 126, 21, transNone);
                }

                if (curtainOpening) {
                    if (slide(this.curtainOpen)) {
                        carFrame = 0;
                        curtainOpening = false;
                        inputEnabled = true;
                        curtainClosing = false;
                    }
                }


                // The result box shows on two of every three frames (missionBoxTimer % 3 != 0). It is
                // removed once missionBoxTimer passes 15, which is after 16 frames.
                if (showMissionBox) {
                    if (missionBoxTimer % 3 != 0) {
                        this.drawBox(53, 75, 82, 30, boxStyle);
                        if (missionPassed) {
                            this.drawBlackText(63, 79, "任务完成");
                        } else {
                            this.drawBlackText(63, 79, "任务失败");
                        }

                    }
                    ++missionBoxTimer;
                    if (missionBoxTimer > 15) {
                        missionBoxTimer = 0;
                        showMissionBox = false;
                    }
                }
                // Shows the "too close to the destination to use the special move" box for 15
                // frames, counted on the shared bannerTimer.
                if (showTooClose) {
                    this.drawBox(18, 38, 140, 44, boxStyle);
                    this.drawWrappedText(22, 42, "离目的地太近，不能使用必杀.");
                    ++this.bannerTimer;
                    if (bannerTimer >= 15) {
                        bannerTimer = 0;
                        showTooClose = false;
                    }
                }

                // The stamina warning shows for 10 frames. Afterwards warningShown is set, so any
                // later warning uses the shorter "stamina keeps dropping" text instead of the
                // request to drop to gear 3.
                if (this.staminaWarning) {
                    this.drawPanel(this.panelLeft, this.panelTop, this.panelWidth, 59, frameColor);
                    if (warningShown) {
                        this.drawWrappedText(this.panelLeft, this.panelTop, "体力在继续下降");
                    } else {
                        this.drawWrappedText(this.panelLeft, this.panelTop, "体力在下降，把速度降低到第3档");
                    }
                    ++warningTimer;
                    if (warningTimer >= 10) {
                        warningTimer = 0;
                        staminaWarning = false;
                        warningShown = true;
                    }
                }
                return;
            // Failure screen. It reuses the speed countdown from state 3, then shows either the
            // game-over box or a two-choice prompt.
            case 4:

                if (runStarted != 0) {
                    if (coasting) {
                        speed -= toggleBlink() != 0 ? 1 : 5;
                        if (speed <= 0) {
                            speed = 0;
                        }

                        // Runs only once the countdown has reached 0 and no promptPending animation is
                        // playing. It puts the player into state 11 and clears the timers.
                        if (!promptPending && speed <= 0) {
                            speed = 0;
                            this.resetPlayer();
                            coasting = false;
                            runStarted = flagOff;
                            player.state = 11;
                            player.stateTimer = 0;
                            player.walkTick = 0;
                            blinkPhase2 = 0;
                            // In the practiceMode mode, the choice prompt is skipped and play goes
                            // straight to the statistics screen (state 7), with gameEnded marking the
                            // game as over.
                            if (currentMode == practiceMode) {
                                this.gameState = 7;
                                this.spriteCache.playMusic(8, 1);
                                track.resetDialog();
                                this.practiceResult = this.practiceLost;
                                this.practiceDialog = 5;
                                gameEnded = true;
                                curtainOpening = false;
                                this.curtainClosing = false;
                                carFrame = 0;
                                blinkPhase2 = 0;
                                confirmFlag = 1;
                            }
                        }
                    }
                    if (tickClock()) {
                        addDistance(10);
                    }

                    updateScrolling();
                }


                this.drawScene(sceneIndex);
                updatePlayer();
                drawGround();
                drawHud();

                // promptPending plays a short animation before the prompt. Without it, the two choice
                // sprites are drawn at x=35 and x=110.
                if (!promptPending) {
                    if (this.currentMode == this.storyMode) {
                        if (gameEnded) {
                            this.drawBox(28, 70, 130, 40, boxStyle);
                            this.drawBlackText(63, 80, "游戏结束");
                        } else {
                            this.drawImage(268, 35, 80, transNone);
                            this.drawImage(266, 110, 80, transNone);
                            // confirmFlag picks which choice blinks, the left one (269/268) when
                            // nonzero and the right one (267/266) when zero. blinkPhase2 flips
                            // each frame to alternate the highlighted and plain sprites.
                            if (confirmFlag != 0) {
                                if (blinkPhase2 != 0) {
                                    this.drawImage(269, 35, 80, transNone);
                                } else {
                                    this.drawImage(268, 35, 80, transNone);
                                }
                            } else if (blinkPhase2 != 0) {
                                this.drawImage(267, 110, 80, transNone);
                            } else {
                                this.drawImage(266, 110, 80, transNone);
                            }
                            this.blinkPhase2 ^= 1;


                        }
                    }
                } else {
                    // carFrame counts the promptPending animation. It reaches 6 on the sixth frame, and
                    // the counter then resets, so the prompt appears on the following frame.
                    ++carFrame;
                    if (carFrame >= 6) {
                        this.carFrame = 6;
                        promptPending = false;
                        carFrame = 0;
                        this.blinkPhase2 = 0;
                    } else {
                        this.blinkPhase2 ^= 1;
                    }

                    if (showNoCoins) {
                        for (int f = 0; f < 13; ++f) {
                            for (int j = 0; j < 11; ++j) {
                                drawImage(189, j * 16, f * 16, transNone);
                            }
                        }
                    }
                }
                // Drawn after the choice sprites, so the "you can do better than this, try again?"
                // box overlays them in the storyMode mode.
                if (!promptPending && this.currentMode == this.storyMode) {

                    if (gameEnded) {
                        this.drawBox(28, 70, 130, 40, boxStyle);
                        this.drawBlackText(63, 80, "游戏结束");
                    } else {
                        this.drawBox(2, 32, 172, 44, boxStyle);
                        this.drawBlackText(8, 35, "你的实力应该不止如此");
                        this.drawBlackText(26, 52, "再来一次试试吧?");
                        // This no-coins message clears after 10 frames, while the one in state 2
                        // lasts 20.
                        if (showNoCoins) {
                            this.drawBox(2, 32, 172, 44, boxStyle);
                            this.drawBlackText(26, 35, "没有能继续的硬币");
                            this.drawBlackText(8, 52, "练习模式中能得到硬币");
                            coinMsgTimer++;
                            if (coinMsgTimer >= 10) {
                                showNoCoins = false;
                                coinMsgTimer = 0;
                                inputEnabled = true;
                            }
                        }
                    }
                }


                // The "round-trip time is over" box blinks, toggling every third frame. After 30
                // frames showTimeUp takes the value of flagOff.
                if (showTimeUp != 0) {
                    if (timeUpBlink != 0) {
                        this.drawBox(50, 40, 96, 26, boxStyle);
                        this.drawBlackText(63, 48, "往返时间结束");
                    }
                    ++this.timeUpTimer;
                    if (this.timeUpTimer % 3 == 0) {
                        this.timeUpBlink ^= 1;
                    }
                    if (this.timeUpTimer >= 30) {
                        showTimeUp = flagOff;
                        return;
                    }
                }
                return;
            // A hit adds 5 points here instead of 10 and also counts in sprintSeconds.
            case 5:
                if (tickClock()) {
                    ++sprintSeconds;
                    addDistance(5);
                }
                this.speed++;
                // speed rises by one per frame up to the table cap. For example, sprintLevel 2
                // with sprintSpeedBonus 0 gives a cap of 110, and reaching 111 drops it back to 108.
                if (this.speed > (sprintSpeedCaps[this.sprintLevel - 1][0] + sprintSpeedBonus)) {
                    this.speed = (short) ((this.sprintSpeedCaps[this.sprintLevel - 1][0] + sprintSpeedBonus) - 2);
                }
                drawEffects(90);
                updatePlayerMovement();
                this.drawSprint();
                updatePlayer();
                // curtainOpening is tested before curtainClosing. When the curtain below completes,
                // it sets curtainOpening and returns, so the switch back to state 3 happens on the
                // next frame.
                if (curtainOpening) {
                    speed = 8;
                    targetSpeed = speed;
                    player.phase = 0;
                    player.state = 1;
                    player.stateTimer = 0;
                    player.boostTimer = 0;
                    player.hitTimer = 0;
                    player.skidTimer = 0;
                    player.jumpTimer = 0;
                    player.actionTimer = 0;
                    player.x = 20;
                    gameState = 3;
                    spriteCache.playMusic(9, -1);
                    gaugeMoving = true;
                    gaugeSlot = 0;
                    // sprintLevel becomes noSprintLevel (0) here, so it must be set to 1 to 5 again
                    // before state 5 is re-entered, or the table lookup goes out of range.
                    sprintLevel = noSprintLevel;
                    inputEnabled = false;
                    // Counts a water station passed when segment has reached nextStation and stations are
                    // left, then moves the next station on by 5. For example, station 5 with segment 7
                    // counts one and gives a next station of 10.
                    if (segment >= nextStation && stationsPassed < stationCount) {
                        ++this.stationsPassed;
                        nextStation += 5;
                    }
                }
                if (curtainClosing) {
                    if (slide(this.curtainClose)) {
                        curtainClosing = false;
                        curtainOpening = true;
                        return;
                    }
                }
                return;
            // hitTimer and the other timers are untouched here. This state counts seconds in
            // cardSeconds and only sets cardPhase for updateCards.
            case 6:
                if (tickClock()) {
                    ++this.cardSeconds;
                    addDistance(10);
                }
                // After a key press, cardPhase is chosen once gaugeSlot is 5 and no press is
                // taken: 1 if cardIndex is 2 or more, else 2. Without one, every 13 seconds give
                // cardPhase 2 and restart the count.
                if (cardKeyPressed) {
                    if (this.gaugeSlot == 5 && !this.pressTaken) {
                        this.cardPhase = cardIndex >= 2 ? 1 : 2;
                    }
                } else if (this.cardSeconds >= 13) {
                    this.cardSeconds = 0;
                    this.cardPhase = 2;
                }
                this.drawScene(sceneIndex);
                updatePlayer();
                drawGround();
                drawHud();
                updateCards();
                return;
            // Statistics screen. The storyMode mode shows the level summary, and other modes
            // return to screen 2 after the transition.
            case 7:

                this.drawScene(sceneIndex);
                drawGround();
                drawHud();

                if (this.currentMode == this.storyMode) {
                    drawPanel(15, 38, 146, 100, frameColor);
                    this.graphics.drawString("统计", 59, 44, Graphics.TOP | Graphics.LEFT);

                    String stage = "关卡:" + Integer.toString(levelIndex + 1);
                    // Centers the text around x=83 using 10 pixels per two characters. For
                    // example, "关卡:3" has length 4, so (2*10)>>1 = 10 and x becomes 73.
                    this.drawBlackText(83 - ((stage.length() >> 1) * 10 >> 1), 62, stage);

                    this.drawBlackText(18, 79, "使用时间:" + StageLogic.pad(stageHours) + ":" + StageLogic.pad(stageMinutes) + ":" + StageLogic.pad(stageSeconds));

                    String reward = "奖金:" + levelReward + "元";
                    this.drawBlackText(83 - ((reward.length() >> 1) * 10 >> 1), 96, reward);

                    this.drawBlackText(29, 115, "总时间:" + StageLogic.pad(totalHours) + ":" + StageLogic.pad(totalMinutes) + ":" + StageLogic.pad(totalSeconds));
                    // When the outgoing transition finishes, the level bonus levelReward moves into
                    // score. levelIndex 21 or more leads to screen 13, and anything else leads to
                    // screen 8 with the progress stored. The stage counters are reset in both
                    // cases.
                    if (curtainClosing) {
                        if (slide(curtainClose)) {
                            curtainOpening = true;
                            curtainClosing = false;
                            if (levelIndex >= 21) {
                                setScreen(13);
                                resetPlayer();
                                score += levelReward;
                                levelReward = 0;
                            } else {
                                setScreen(8);
                                spriteCache.playMusic(4, -1);
                                track.showParticles = false;
                                resetPlayer();
                                track.initLevel();
                                score += levelReward;
                                levelReward = 0;
                                hasSavedGame = true;
                                saveProgress(1);
                            }
                            track.resetDialog();
                        }
                    }
                    return;
                }

                if (gameEnded) {
                    updatePlayer();
                }
                if (practiceResult == practiceWon) {
                }
                drawDialog(dialogSide, dialogLine);
                // In modes other than storyMode, the transition returns to screen 2 with menuScreen 8,
                // the menu cursor at 0 and saveProgress(0), then breaks out of the switch so
                // spriteCache.ensureImages runs.
                if (curtainClosing) {
                    if (slide(curtainClose)) {
                        curtainOpening = true;
                        curtainClosing = false;
                        spriteCache.stopMusic();
                        setScreen(2);
                        menuScreen = 8;
                        menuCursor = 0;
                        cursorRow = 0;
                        saveProgress(0);
                        break;
                    }
                }
                return;
            case 8:
                drawIntermission();
                drawHud();
                if (curtainOpening) {
                    if (slide(curtainOpen)) {
                        curtainOpening = false;
                        carFrame = 0;
                        intermissionMode = 0;
                        inputEnabled = true;
                    }
                }

                if (curtainClosing) {
                    if (slide(curtainClose)) {
                        curtainOpening = true;
                        curtainClosing = false;
                        // The level advances by one unless newGame is set or levelIndex has
                        // already reached levelCount.
                        if (!newGame) {
                            if (levelIndex < levelCount) {
                                this.levelIndex = (byte) (this.levelIndex + 1);
                            }
                        }

                        // Maps the level to a band of five: 0-4 gives 0, 5-9 gives 1, 10-14 gives
                        // 2, and 15-19 gives 3. For example, level 12 sets shopPage to 2, and levels
                        // 20 and above leave shopPage unchanged.
                        if (levelIndex <= 4) {
                            shopPage = 0;
                        } else if (levelIndex <= 9) {
                            shopPage =  1;
                        } else if (levelIndex <= 14) {
                            shopPage = 2;
                        } else if (levelIndex <= 19) {
                            shopPage = 3;
                        }
                        // The stage is rebuilt, the music is loaded and the random stage
                        // choices are picked before the progress is stored, so the saved state
                        // matches the new level.
                        this.prepareRound();
                        setScreen(9);
                        this.spriteCache.loadMusic();
                        track.pickVariantA();
                        track.pickVariantB();
                        track.pickVariantC();
                        track.pickVariantD();
                        track.pickDirection();
                        hasSavedGame = true;
                        saveProgress(1);
                        break;
                    }
                }
                return;
            case 9:
                this.drawScene(sceneIndex);
                drawDialogScene();
                updatePlayer();
                drawGround();


                if (this.currentMode == storyMode) {
                    updateScenery(sceneIndex);
                }
                drawHud();
                drawDialog(dialogSide, dialogLine);

                if (curtainOpening) {
                    if (slide(curtainOpen)) {
                        curtainOpening = false;
                        carFrame = 0;
                        inputEnabled = true;
                    }
                }

                // Sets gameState to 3 directly instead of calling setScreen. inputEnabled stays false for
                // the race, and the break still reaches spriteCache.ensureImages.
                if (curtainClosing) {
                    if (slide(this.curtainClose)) {
                        curtainOpening = true;
                        curtainClosing = false;
                        gameState = 3;
                        spriteCache.playMusic(9, -1);
                        inputEnabled = false;
                        break;
                    }
                }
                return;
            case 10:
                if (tickClock()) {
                    addDistance(10);
                }

                this.drawScene(sceneIndex);
                if (this.currentMode == storyMode) {
                    // The drinks are set out once per station when segment is exactly nextStation and segmentMetres
                    // is not negative. The storyMode branch and the other-mode branch do the same
                    // work.
                    if (!drinksShown && segment == nextStation && segmentMetres >= 0) {
                        nextStation += 5;
                        drinksShown = true;
                        ++stationsPassed;
                        enemySpeed = 186;
                        // Queues drinkCount drinks, with the first at 186. Each later one is placed
                        // 186 to 372 further on, because the running enemySpeed total is the
                        // position passed to queueDrink.
                        for (int f = 0; f < drinkCount; ++f) {
                            queueDrink(f, 48 + track.randomInRange(0, 0), enemySpeed);
                            enemySpeed += track.randomInRange(186, 372);
                        }
                    }
                } else if (!drinksShown && segment == nextStation && segmentMetres >= 0) {
                    nextStation += 5;
                    drinksShown = true;
                    ++stationsPassed;
                    enemySpeed = 186;
                    for (int f = 0; f < drinkCount; ++f) {
                        queueDrink(f, 48 + track.randomInRange(0, 0), enemySpeed);
                        enemySpeed += track.randomInRange(186, 372);
                    }
                }
                updatePlayer();
                drawGround();
                drawHud();
                // Blinks the coin icon at (18, 171) by alternating between the two entries of
                // coinSprites each frame.
                this.drawImage(coinSprites[this.coinSpriteIndex], 18, 11 + 150 + 10, transNone);
                this.coinSpriteIndex = this.coinSpriteIndex ^ 1;
                if (curtainOpening) {
                    if (slide(curtainOpen)) {
                        carFrame = 0;
                        curtainOpening = false;
                        inputEnabled = true;
                    }
                }

                if (drinksShown)
                    drawDrinks();
                return;
            // A page screen that draws the background, the optional drawHelpScreen layer when menuScreen
            // is 3, and the page for fullPass, with no transitions of its own.
            case 12:

                this.fillScreenPalette(0);
                if (menuScreen == 3) {
                    drawHelpScreen(reducedPass);
                }
                this.drawPauseMenu(fullPass);
                return;
            case 13:

                // bgOffset scrolls one pixel per frame and wraps from -176 to 176.
                --bgOffset;
                if (bgOffset <= -176) {
                    bgOffset = 176;
                }
                fillScreen(0x48a6fe);
                drawDialogScene();
                updatePlayer();
                drawHud();
                drawDialog(dialogSide, dialogLine);

                if (curtainOpening) {
                    if (slide(this.curtainOpen)) {
                        curtainOpening = false;
                        carFrame = 0;
                        inputEnabled = true;
                    }
                }
                // When the ending transition finishes, the track progress is cleared and the
                // player is placed at (0, maxHealth) before returning to screen 2.
                if (curtainClosing) {
                    if (slide(this.curtainClose)) {
                        track.resetProgress();
                        track.resetAll();
                        this.resetPlayer();
                        player.power = 0;
                        player.health = (short) maxHealth;
                        curtainOpening = true;
                        curtainClosing = false;
                        setScreen(2);
                        spriteCache.playMusic(9, -1);
                        break;
                    }
                }
                return;
            case 14:
                if (tickClock()) {
                    addDistance(10);
                }
                this.drawScene(sceneIndex);
                // updateBike runs before the ground while bikeX is under 88 and after the
                // HUD from 88 on, so the falling object is drawn behind the ground at first and on
                // top of it later.
                if (bikeX < 88) {
                    updateBike();
                }
                updatePlayer();
                drawGround();
                updateRobots();
                drawHud();
                if (bikeX >= 88) {
                    updateBike();
                }
                this.drawImage(coinSprites[this.coinSpriteIndex], 18, 11 + 150 + 10, transNone);
                this.coinSpriteIndex = this.coinSpriteIndex ^ 1;
                // Returns to state 3 with both curtainOpening and inputEnabled set, and without calling
                // spriteCache.ensureImages.
                if (curtainClosing) {
                    if (slide(this.curtainClose)) {
                        curtainOpening = true;
                        inputEnabled = true;
                        gameState = 3;
                        return;
                    }
                }
                return;
            default:
                return;
        }
        // reached only after a screen change
        spriteCache.ensureImages();
    }




    /**
     * Only stores the code, so any key handling happens wherever lastKeyCode is read later, and a
     * second press before then overwrites the first.
     */
    public final void keyPressed(int keyCode) {
        this.lastKeyCode = keyCode;
    }


    // Handles a key press for the current game state
    private void processKey(short key) {
        // guard: skip invalid key code
        if (key == -500) {
            return;
        }
        // inputEnabled gates all input: gameOver and the state-4 restart set it, and the closing paths in
        // states 7 and 13 clear it, so keys are ignored until something re-enables it.
        if (!inputEnabled) {
            return;
        }
        switch (gameState) {
            case 1: {
                // animation frame threshold: key accepted only in last frames
                if (animFrame > 13) {
                    // Throughout this method the codes -20, -22 and 53 act as the confirm keys,
                    // and -2 and -5 pick a yes or no answer.
                    if (key == -20 || key == -22 || key == KEY_NUM5) {
                        setScreen(2);
                        menuScreen = 8;
                        graphics.setColor(51, 51, 51);
                    }
                }
                break;
            }
            case 2: {
                handleMenuKey(key);
                break;
            }
            case 12: {
                handlePauseKey(key);
                break;
            }
            case 9: {
                handleDialogKey(key);
                break;
            }
            case 8: {
                handleIntermissionKey(key);
                break;
            }
            case 13: {
                // Each confirm moves dialogLine on by one page. Reaching endingLineCount closes the
                // screen and clamps dialogLine to the last page; for example, with endingLineCount
                // 3 the third press sets curtainClosing and leaves dialogLine at 2.
                if (key == -20 || key == -22 || key == KEY_NUM5) {
                    dialogLine++;
                    if (dialogLine >= endingLineCount) {
                        curtainClosing = true;
                        inputEnabled = false;
                        dialogLine = endingLineCount - 1;
                    } else {
                        dialogSide = 0;
                    }
                }
                break;
            }
            case 3: {
                // A frozen player, or one in state 9 (set by the state-10 confirm), takes no
                // running input.
                if (player.frozen) return;
                if (player.state == 9) return;
                // A non-zero runStarted means the run has started. When it is zero, the else
                // branch below needs two confirms before the first step.
                if (runStarted != 0) {
                    switch (key) {
                        case -20:
                        case KEY_NUM5: {
                            // pressTaken is set at the end of every accepted step, so a second confirm
                            // is ignored while it stays set.
                            if (pressTaken) break;
                            // gaugeSlot picks the case: 1..4 is a normal step, 5 tries to finish,
                            // and 0 is a miss that costs health.
                            if (gaugeSlot > 0 && gaugeSlot < 5) {
                                // prepareRound zeroes speed, so the first step of a round only
                                // accumulates gaugeSlot and copies it to targetSpeed.
                                if (speed == 0) {
                                    speed += gaugeSlot;
                                    targetSpeed = speed;
                                } else if (lastMove == gaugeSlot) {
                                    targetSpeed = (short) (speed + gaugeSlot + speedBonus);
                                    if (speed <= 8 * gaugeSlot && targetSpeed > 8 * gaugeSlot) {
                                        targetSpeed = (short) (8 * gaugeSlot);
                                    }
                                    // With inLimitZone, any step other than limitGear costs
                                    // gaugeSlot + 2 health when limitPass is 0 and sets wrongStep.
                                    // Otherwise a step of 2..4 taken below its threshold costs
                                    // gaugeSlot. It also saves the current state in returnState and
                                    // switches the player to state 12. lossReduction is added back
                                    // in both cases.
                                    if (gaugeSlot >= 1 && gaugeSlot <= 4) {
                                        if (inLimitZone) {
                                            if (limitPass == 0 && (gaugeSlot > limitGear || gaugeSlot < limitGear)) {
                                                player.health -= gaugeSlot + 2;
                                                player.health += lossReduction;
                                                wrongStep = true;
                                            }
                                        } else {
                                            if (gaugeSlot >= 2 && speed < penaltyThresholds[gaugeSlot - 2]) {
                                                player.health -= gaugeSlot;
                                                player.health += lossReduction;
                                                player.returnState = player.state;
                                                player.stateTimer = 0;
                                                player.state = 12;
                                            }
                                        }
                                    }
                                    // healthReserve acts as a one-time reserve. When health drops to
                                    // zero, it is added to health and cleared, and gameOver runs
                                    // only if no reserve is left. The break leaves the key switch,
                                    // so lastMove, pressTaken and pressedSlot are not updated for this
                                    // press.
                                    if (player.health > 0) {
                                        player.changed = true;
                                        player.changedTimer = 0;
                                    } else {
                                        player.health = 0;
                                        if (healthReserve != 0) {
                                            player.health += healthReserve;
                                            healthReserve = 0;
                                            break;
                                        }
                                        gameOver();
                                        break;
                                    }
                                } else if (lastMove < gaugeSlot) {
                                    targetSpeed = (short) (speed + speed / gaugeSlot / gaugeSlot + speedBonus);
                                    if (gaugeSlot >= 1 && gaugeSlot <= 4) {
                                        if (inLimitZone) {
                                            if (limitPass == 0 && (gaugeSlot > limitGear || gaugeSlot < limitGear)) {
                                                this.player.health -= gaugeSlot + 2;
                                                this.player.health += lossReduction;
                                                wrongStep = true;
                                            }
                                        } else {
                                            if (gaugeSlot >= 2 && speed < this.penaltyThresholds[gaugeSlot - 2]) {
                                                this.player.health -= gaugeSlot;
                                                this.player.health += lossReduction;
                                                this.player.returnState = this.player.state;
                                                this.player.stateTimer = 0;
                                                this.player.state = 12;
                                            }
                                        }
                                    }
                                    if (this.player.health > 0) {
                                        this.player.changed = true;
                                        this.player.changedTimer = 0;
                                    } else {
                                        this.player.health = 0;
                                        if (this.healthReserve != 0) {
                                            this.player.health += this.healthReserve;
                                            this.healthReserve = 0;
                                            break;
                                        }
                                        gameOver();
                                        break;
                                    }
                                } else if (lastMove > gaugeSlot) {
                                    // A shorter step scales speed by gaugeSlot / lastMove,
                                    // with a floor of 1. For example, speed 12, gaugeSlot 2
                                    // and lastMove 4 give 6.
                                    targetSpeed = (short) (speed * gaugeSlot / lastMove);
                                    if (targetSpeed <= 0) targetSpeed = 1;
                                    if (gaugeSlot >= 1 && gaugeSlot <= 4) {
                                        if (inLimitZone) {
                                            if (limitPass == 0 && (gaugeSlot > limitGear || gaugeSlot < limitGear)) {
                                                this.player.health -= gaugeSlot + 2;
                                                this.player.health += lossReduction;
                                                wrongStep = true;
                                            }
                                        } else {
                                            if (gaugeSlot >= 2 && speed < this.penaltyThresholds[gaugeSlot - 2]) {
                                                this.player.health -= gaugeSlot;
                                                this.player.health += lossReduction;
                                                this.player.returnState = this.player.state;
                                                this.player.stateTimer = 0;
                                                this.player.state = 12;
                                            }
                                            // In this branch the zero-health check runs only when
                                            // inLimitZone is false, and it uses the same healthReserve
                                            // reserve before calling gameOver.
                                            if (this.player.health <= 0) {
                                                this.player.health = 0;
                                                if (this.healthReserve != 0) {
                                                    this.player.health += this.healthReserve;
                                                    this.healthReserve = 0;
                                                    break;
                                                }
                                                gameOver();
                                                break;
                                            }
                                        }
                                    }
                                    // Comparing speedGear with gaugeSlot chooses the player's
                                    // reaction. A step larger than speedGear gives state 12, with
                                    // the player marked changed and changedTimer stopped. A smaller
                                    // one gives state 13. The returnState is 1 or 2 depending on
                                    // layers[groundLayer].speed.
                                    if (this.speedGear < gaugeSlot) {
                                        this.player.returnState = (short) (this.layers[this.groundLayer].speed <= 5 ? 1 : 2);
                                        this.player.stateTimer = 0;
                                        this.player.state = 12;
                                        this.player.changed = true;
                                        this.player.changedTimer = 0;
                                    } else if (this.speedGear > gaugeSlot) {
                                        this.player.returnState = (short) (this.layers[this.groundLayer].speed <= 5 ? 1 : 2);
                                        this.player.stateTimer = 0;
                                        this.player.state = 13;
                                    }
                                }
                                // Position advances only while currentMode equals storyMode, by
                                // gaugeSlot + powerBonus, and is capped at the bar. For example, 74
                                // + 2 + 1 = 77 becomes 76.
                                if (this.currentMode == this.storyMode) {
                                    this.player.power += gaugeSlot + this.powerBonus;
                                    if (this.player.power >= maxPower) this.player.power = maxPower;
                                }
                                // Every accepted step records itself as lastMove and locks further
                                // steps through pressTaken. It also moves an idle player (state 0) into
                                // running state 1 from frame 0.
                                this.lastMove = gaugeSlot;
                                this.coasting = false;
                                this.idleSeconds = 0;
                                this.pressTaken = true;
                                this.moveQueued = true;
                                if (this.player.state == 0) {
                                    this.player.state = 1;
                                    this.player.stateTimer = 0;
                                    this.player.actionTimer = 0;
                                }
                            } else if (this.gaugeSlot == 5) {
                                // A finish attempt counts only after at least one step. At the
                                // bar, enemySpeed comes from lengths or practiceLengths minus 3, and
                                // the finish is taken only when segment is at most that value.
                                // Otherwise bannerTimer restarts and showTooClose is set.
                                if (speed != 0) {
                                    if (this.player.power >= maxPower) {
                                        if (this.currentMode == storyMode) {
                                            this.enemySpeed = (short) (this.lengths[this.levelIndex] - 3);
                                        } else {
                                            this.enemySpeed = (short) (this.practiceLengths[practiceCourse] - 3);
                                        }
                                        if (segment <= enemySpeed) {
                                            // reached the finish line: switch to the result screen
                                            this.gameState = 6;
                                            this.animTick = 0;
                                            this.blinkState = flagOn;
                                            this.hintState = flagOn;
                                            this.player.power = 0;
                                            this.player.powerDrain = 0;
                                            this.player.powerDraining = false;
                                            this.track.dealCards();
                                            // The rank comes from speed: up to 8 gives rank 2
                                            // with offset 63, up to 16 gives 3/49, up to 24 gives
                                            // 4/35, and up to 32 gives 5/21. For example, 20 gives
                                            // rank 4. Above 32, cardCount and cardBaseX keep
                                            // their old values.
                                            if (speed <= 8) {
                                                cardCount = 2;
                                                cardBaseX = 63;
                                                break;
                                            }
                                            if (speed <= 16) {
                                                cardCount = 3;
                                                cardBaseX = 49;
                                                break;
                                            }
                                            if (speed <= 24) {
                                                cardCount = 4;
                                                cardBaseX = 35;
                                                break;
                                            }
                                            if (speed <= 32) {
                                                cardCount = 5;
                                                cardBaseX = 21;
                                            }
                                            break;
                                        }
                                        this.bannerTimer = 0;
                                        this.showTooClose = true;
                                    } else {
                                        // Trying to finish before reaching the bar puts the player
                                        // in state 10 and fails the missionPending[goalNoMiss] mission. It
                                        // costs 5 health and sets targetSpeed to speed - 3, with
                                        // a floor of 1, so 2 gives 1.
                                        this.player.returnState = this.player.state;
                                        this.player.stateTimer = 0;
                                        this.player.state = 10;
                                        if (this.missionPending[goalNoMiss]) {
                                            this.missionPassed = false;
                                            this.missionPending[goalNoMiss] = false;
                                            this.showMissionBox = true;
                                        }
                                        this.player.health -= 5;
                                        this.player.health += this.lossReduction;
                                        this.targetSpeed = (short) (speed > 3 ? speed - 3 : 1);
                                        if (targetSpeed <= 0) targetSpeed = 1;
                                        if (this.player.health <= 0) {
                                            this.player.health = 0;
                                            if (this.healthReserve != 0) {
                                                this.player.health += this.healthReserve;
                                                this.healthReserve = 0;
                                                break;
                                            }
                                            gameOver();
                                            break;
                                        }
                                        this.pressTaken = true;
                                        this.moveQueued = true;
                                    }
                                }
                            } else if (this.gaugeSlot == 0) {
                                // A miss (gaugeSlot 0) gets the same treatment as an early
                                // finish: state 10, failure of the goalNoMiss mission, 5 health lost,
                                // and the same healthReserve reserve and gameOver check.
                                this.player.returnState = this.player.state;
                                this.player.stateTimer = 0;
                                this.player.state = 10;
                                if (this.missionPending[goalNoMiss]) {
                                    this.missionPassed = false;
                                    this.missionPending[goalNoMiss] = false;
                                    this.showMissionBox = true;
                                }
                                this.player.health -= 5;
                                this.player.health += this.lossReduction;
                                this.targetSpeed = (short) (speed > 3 ? speed - 3 : 1);
                                if (targetSpeed <= 0) targetSpeed = 1;
                                if (this.player.health <= 0) {
                                    this.player.health = 0;
                                    if (this.healthReserve != 0) {
                                        this.player.health += this.healthReserve;
                                        this.healthReserve = 0;
                                        break;
                                    }
                                    gameOver();
                                    break;
                                }
                                this.pressTaken = true;
                                this.moveQueued = true;
                            }
                            // pressedSlot and flashing are set for any confirm that reaches here,
                            // including misses and finish attempts, but not after a break taken
                            // above.
                            this.pressedSlot = gaugeSlot;
                            this.flashing = true;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    switch (key) {
                        case -20:
                        case KEY_NUM5: {
                            // Before the run starts, the first confirm only sets gaugeMoving. The next
                            // one sets runStarted from flagOn and, for gaugeSlot 1..4,
                            // takes the first step. gameOver clears gaugeMoving, so a continued round
                            // again needs two presses.
                            if (gaugeMoving) {
                                if (gaugeSlot > 0 && gaugeSlot < 5) {
                                    runStarted = flagOn;
                                    player.state = 1;
                                    speed += gaugeSlot;
                                    targetSpeed = speed;
                                    lastMove = gaugeSlot;
                                }
                                pressedSlot = gaugeSlot;
                                pressTaken = true;
                                flashing = true;
                                moveQueued = true;
                                break;
                            } else {
                                gaugeMoving = true;
                                break;
                            }
                        }
                        case -5: {
                            // Key -5 restarts gaugeTimer while the run has not started.
                            gaugeTimer = 0;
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
                    menuScreen = 8;
                }
                break;
            }
            case 6: {
                switch (key) {
                    case -20:
                    case -22:
                    case KEY_NUM5: {
                        // The result screen passes confirms on to handleCardKey unless cardPhase is 3.
                        if (cardPhase != 3) {
                            handleCardKey(key);
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            case 7: {
                if (key == -20 || key == -22 || key == KEY_NUM5) {
                    // In storyMode mode a confirm closes at once and stops the music. Otherwise it
                    // pages through dialogLine: two pages when practiceResult equals practiceWon, and
                    // four pages in the else branch.
                    if (currentMode == storyMode) {
                        curtainClosing = true;
                        inputEnabled = false;
                        newGame = false;
                        spriteCache.stopMusic();
                    } else if (practiceResult == practiceWon) {
                        ++dialogLine;
                        if (dialogLine >= 2) {
                            curtainClosing = true;
                            inputEnabled = false;
                            dialogLine = 1;
                            // Coins awarded by practiceCourse: 0 gives 1, 1 gives 2, 2 gives 4, and
                            // any other value gives 10, stored as a short.
                            if (practiceCourse == 0) {
                                this.coins = (short) (this.coins + 1);
                            } else if (practiceCourse == 1) {
                                this.coins = (short) (this.coins + 2);
                            } else if (practiceCourse == 2) {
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
                            // dialogSide alternates between 0 and 1 on each page that does not
                            // close.
                            dialogSide ^= 1;
                        }
                    } else {
                        ++dialogLine;
                        if (dialogLine >= 4) {
                            curtainClosing = true;
                            inputEnabled = false;
                            dialogLine = 3;
                        } else {
                            dialogSide ^= 1;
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
                if (key == -20 || key == KEY_NUM5) {
                    // actionActive makes this a one-time switch to state 9, and state 9 also blocks
                    // the running-state input.
                    if (!player.actionActive) {
                        player.returnState = (short) (this.layers[this.groundLayer].speed <= 5 ? 1 : 2);
                        player.state = 9;
                        player.stateTimer = 0;
                        player.actionTimer = 0;
                        player.actionActive = true;
                    }
                }
                break;
            }
            case 14: {
                if (key == -20 || key == -22 || key == KEY_NUM5) {
                    // skip if the player is already in either end state
                    if (player.state != 14 && player.state != 15) {
                        player.returnState = player.state;
                        player.state = 14;
                        player.stateTimer = 0;
                        player.changed = true;
                        player.changedTimer = 0;
                    }
                }
                break;
            }
            case 4: {
                // While promptPending is set, this state ignores every key. gameOver sets it along with
                // confirmFlag 1.
                if (!promptPending) {
                    // After the player has declined to continue, a confirm resets the track, the
                    // player and the counters. It restores full health of 76, reloads the common
                    // images and returns to screen 2.
                    if (gameEnded) {
                        if (key == -20 || key == -22 || key == KEY_NUM5) {
                            resetPlayer();
                            track.resetProgress();
                            track.resetAll();
                            track.resetCurtain();
                            track.clearCards();
                            player.health = (short) maxHealth;
                            player.power = 0;
                            track.dealCards();
                            track.setWaterStations(2, 2);
                            promptPending = false;
                            confirmFlag = 0;
                            score = 0;
                            track.clearBuffers();
                            menuCursor = 0;
                            cursorRow = 0;
                            inputEnabled = true;
                            speedGear = 0;
                            track.resetStatus();
                            kmSignX = 60;
                            showKmSign = flagOn;
                            countdown = 0;
                            showLevelBanner = true;
                            bannerTimer = 0;
                            track.clearLimitZone();
                            track.resetFlags();
                            spriteCache.releaseImagesOnExit();
                            spriteCache.unloadCommonImages();
                            setScreen(2);
                        }
                    } else if (key == -2) {
                        confirmFlag = 1;
                    } else if (key == -5) {
                        confirmFlag = 0;
                    } else if (key == -20 || key == -22 || key == KEY_NUM5) {
                        if (confirmFlag != 0) {
                            // Continuing costs one coin, then replays the level through
                            // prepareRound in state 3. With no coins, showNoCoins starts the coin
                            // message with coinMsgTimer at 0 and locks input.
                            if (coins != 0) {
                                coins--;
                                // The clamp also catches counts that were already negative, so -1
                                // becomes -2 and then 0.
                                if (coins <= 0) {
                                    coins = 0;
                                }
                                gameEnded = false;
                                prepareRound();
                                gameState = 3;
                                spriteCache.playMusic(9, -1);
                                curtainOpening = true;
                                carFrame = 0;
                                inputEnabled = false;
                                spriteCache.releaseImagesOnExit();
                                stageSeconds = 0;
                                stageMinutes = 0;
                                stageHours = 0;
                                // The stage clock restarts, with timeLeftMinutes and timeLeftSeconds seeded from
                                // columns 0 and 1 of the levelTimeLimits row for levelIndex.
                                timeLeftSeconds = (short) levelTimeLimits[levelIndex][1];
                                timeLeftMinutes = (short) levelTimeLimits[levelIndex][0];
                                timeLeftHours = 0;
                                track.showParticles = false;
                            } else {
                                showNoCoins = true;
                                coinMsgTimer = 0;
                                inputEnabled = false;
                            }
                        } else {
                            // Declining sets gameEnded, so the next confirm takes the full-reset path
                            // above.
                            gameEnded = true;
                            spriteCache.playMusic(5, 1);
                        }
                    }
                }
                break;
            }
            case 5: {
                if (key == -20 || key == KEY_NUM5) {
                    // This state only counts confirm presses in sprintPresses.
                    ++sprintPresses;
                }
                break;
            }
            default:
                break;
        }
    }

    // Called when the player's health runs out: show the continue screen
    public final void gameOver() {
        // State 4 is the continue prompt. coasting is set and gaugeMoving is cleared, so the next
        // round starts through the two-press path.
        gameState = 4;
        promptPending = true;
        coasting = true;
        gaugeMoving = false;
        confirmFlag = 1;
        gameEnded = false;
        inputEnabled = true;
    }

    // Prepares a new round for the current level
    private void prepareRound() {
        // The track and player are reset first, so the power-up and health values below are
        // applied to a clean state.
        track.resetAll();
        resetPlayer();
        track.resetProgress();
        track.resetFlags();

        // unlock the next mission when its level is reached
        if (nextMission < missionLevels.length && levelIndex == missionLevels[nextMission]) {
            if (nextMission != noGoalA && nextMission != noGoalB) {
                hasMission = true;
            }
            missionPending[nextMission] = true;
            lastMission = nextMission;
            nextMission++;
        }

        // Any of the missions at indices 5, 8 or 10 turns missionPassed on for the round.
        if (this.missionPending[goalNoStop]) {
            this.missionPassed = true;
        }
        if (this.missionPending[goalNoMiss]) {
            this.missionPassed = true;
        }
        if (this.missionPending[goalNoDrinks]) {
            this.missionPassed = true;
        }
        // The course target is stationCounts for this level together with track.randomInRange(2,
        // 4).
        track.setWaterStations(stationCounts[this.levelIndex], track.randomInRange(2, 4));
        this.player.power = 0;
        // Starting health is startHealth plus startHealthBonus, capped at 76 once it reaches maxHealth.
        this.player.health = (short) (startHealth[levelIndex] + this.startHealthBonus);
        if (this.player.health >= maxHealth) this.player.health = (short) maxHealth;
        this.gaugeDelay = 3;
        // Zeroing speed makes the first step of the round take the first-step branch in
        // processKey.
        this.speed = 0;
        // runStarted takes flagOff. When that is 0, the round begins through the two-press
        // start path in processKey.
        this.runStarted = flagOff;
        this.kmSignX = 60;
        this.showKmSign = flagOn;
        this.countdown = 0;
        // kmLeft is the level length minus segment; for example, level 0 (15) with segment 5
        // gives 10.
        this.kmLeft = lengths[levelIndex] - this.segment;
        this.showLevelBanner = true;
        this.bannerTimer = 0;
        this.bannerX = 181;
        this.showTooClose = false;
        showTooClose = false;
        track.clearLimitZone();
        // The stage is loaded last, after every round field is set, using the levelScenes entry for
        // this level.
        loadStage((short) levelScenes[levelIndex]);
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
            for (int i = 0; i < recordItemsOwned.length; i++) {
                out.writeBoolean(recordItemsOwned[i]);
                out.writeInt(recordKeys[i]);
                out.writeInt(recordScores[i]);
            }
            out.writeInt(recordCount);
            out.writeInt(recordHealthReserve);
            out.writeInt(recordStartHealthBonus);
            out.writeInt(recordPowerBonus);
            out.writeInt(recordSpeedBonus);
            out.writeInt(recordSprintSpeedBonus);
            out.writeInt(recordLimitPass);
            out.writeInt(recordLossReduction);
            out.writeInt(recordMarker);
            out.writeInt(recordSegmentsRun);
            out.writeInt(recordHours);
            out.writeInt(recordMinutes);
            out.writeInt(recordSeconds);
            out.writeInt(recordLevelIndex);
            out.writeInt(recordGameState);
            out.writeInt(recordScore);
            out.writeInt(recordLastMission);
            out.writeInt(recordShopPage);
            out.writeInt(recordCoins);
            out.writeInt(recordScore);
            out.writeBoolean(hasSavedGame);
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
            // A failed add or set still closes the store that was opened above.
            try {
                recordStore.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    // Copies the game state into the record fields and saves them.
    // A non-zero argument stores the full progress; zero stores only coins and score.
    private boolean saveProgress(int full) {
        try {
            // The short fields are stored in int record fields, and recordLastMission takes nextMission - 1,
            // which is -1 when nothing has unlocked yet.
            if (full != 0) {
                recordMarker = 1234;
                recordSegmentsRun = segmentsRun;
                recordHours = totalHours;
                recordMinutes = totalMinutes;
                recordSeconds = totalSeconds;
                for (int i = 0; i < this.recordItemsOwned.length; ++i) {
                    this.recordItemsOwned[i] = itemsOwned[i];
                    this.recordKeys[i] = pendingTimes[i];
                    this.recordScores[i] = pendingScores[i];
                }
                this.recordCount = this.savedStage;
                this.recordHealthReserve = this.healthReserve;
                this.recordStartHealthBonus = this.startHealthBonus;
                this.recordPowerBonus = this.powerBonus;
                this.recordSpeedBonus = this.speedBonus;
                this.recordSprintSpeedBonus = this.sprintSpeedBonus;
                this.recordLimitPass = this.limitPass;
                this.recordLossReduction = this.lossReduction;
                this.recordLevelIndex = levelIndex;
                // recordGameState keeps gameState and recordLevelIndex keeps levelIndex, so the save records
                // which level and screen were active.
                this.recordGameState = gameState;
                this.recordScore = this.score;
                this.recordLastMission = this.nextMission - 1;
                this.recordShopPage = shopPage;
                this.recordCoins = coins;
            } else {
                // saveRecords still writes every field, so everything but coins and score keeps
                // the values from the last full copy.
                this.recordCoins = coins;
                this.recordScore = this.score;
            }
            saveRecords();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // true is returned on every path, including after a caught exception.
        return true;
    }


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
            for (int i = 0; i < recordItemsOwned.length; i++) {
                recordItemsOwned[i] = dis.readBoolean();
                recordKeys[i] = dis.readInt();
                recordScores[i] = dis.readInt();
                // populate working arrays used elsewhere
                itemsOwned[i] = recordItemsOwned[i];
                pendingTimes[i] = recordKeys[i];
                pendingScores[i] = recordScores[i];
            }
            recordCount = dis.readInt();
            recordHealthReserve = dis.readInt();
            recordStartHealthBonus = dis.readInt();
            recordPowerBonus = dis.readInt();
            recordSpeedBonus = dis.readInt();
            recordSprintSpeedBonus = dis.readInt();
            recordLimitPass = dis.readInt();
            recordLossReduction = dis.readInt();

            // assign to fields that are used later
            savedStage = recordCount;
            healthReserve = recordHealthReserve;
            startHealthBonus = recordStartHealthBonus;
            powerBonus = recordPowerBonus;
            speedBonus = recordSpeedBonus;
            sprintSpeedBonus = recordSprintSpeedBonus;
            limitPass = recordLimitPass;
            lossReduction = recordLossReduction;
            // The cast keeps only the low 16 bits, so a stored 70000 comes back as 4464.
            recordMarker = (short) dis.readInt();
            recordSegmentsRun = (short) dis.readInt();
            recordHours = (short) dis.readInt();
            recordMinutes = (short) dis.readInt();
            recordSeconds = (short) dis.readInt();
            // recordGameState is later compared with 8 and 9 to choose the story or practice screen on
            // continue.
            recordLevelIndex = dis.readInt();
            recordGameState = dis.readInt();
            recordScore = dis.readInt();
            recordLastMission = dis.readInt();
            recordShopPage = dis.readInt();
            recordCoins = dis.readInt();
            recordScore = dis.readInt();

            hasSavedGame = dis.readBoolean();
            bais.close();
            dis.close();
            recordStore.closeRecordStore();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** Advances scrolling, animation and redraws based on the pass argument. */
    private void drawMenu(int pass) {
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
        fillScreen(0x48A7FE);

        // Draws the panel for the current screen; menuScreen values with no case draw only the cleared
        // background.
        switch (menuScreen) {
            case 0:
                // Mode selection panel
                drawBox(52, 65, 77, 44, boxStyle);
                drawBlackText(59, 67, "故事模式");
                drawBlackText(59, 67 + lineHeight, "练习模式");
                // Highlight selected row
                graphics.setColor(156, 118, 100);
                fillArea(55, 68 + cursorRow * lineHeight, 71, lineHeight + 2);
                graphics.setColor(255, 255, 255);
                drawBlackText(59, 67 + cursorRow * lineHeight, menuModeLabels[cursorRow]);
                graphics.setColor(51, 51, 51);
                break;

            case 2:
                // A pass equal to reducedPass draws the panel variant and flips blinkPhase2.
                // Otherwise blinkToggle alternates two blinkFrames entries each frame and
                // musicSettingImages[musicSetting] shows the setting chosen in handleMenuKey.
                if (pass == reducedPass) {
                    drawPanel(48, 47, 80, 38, frameColor);
                    drawImage(253, 55, 70, transNone);
                    drawImage(251, 90, 70, transNone);
                    blinkPhase2 ^= 1;
                } else {
                    drawImage(blinkFrames[blinkToggle], 71, 71, transNone);
                    blinkToggle ^= 1;
                    drawImage(102, 65, 101, transNone);
                    drawImage(musicSettingImages[musicSetting], 80, 98, transNone);
                }
                break;

            case 3:
                drawHelpScreen(fullPass);
                break;

            case 4:
                fillScreen(COLOR_BG);
                graphics.setColor(highlightColor);
                // Each line is centred on a 176-pixel width, x = (176 - text width) / 2, with
                // anchor 20 being TOP | LEFT; a 100-pixel string starts at x 38.
                graphics.drawString("示例工作室", (176 - font.stringWidth("示例工作室")) / 2, 56, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("免费客服电话", (176 - font.stringWidth("免费客服电话")) / 2, 74, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("4001234567", (176 - font.stringWidth("4001234567")) / 2, 92, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("客服Email", (176 - font.stringWidth("客服Email")) / 2, 110, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("service@studio.example", (176 - font.stringWidth("service@studio.example")) / 2, 128, Graphics.TOP | Graphics.LEFT);
                break;

            case 7:
                drawBox(50, 66, 71, 80, boxStyle);
                graphics.setColor(156, 118, 100);
                // The highlight row y is 81 + row * 18, so row 2 sits at 117; labels are drawn
                // after it, so no white redraw is needed here.
                fillArea(52, 81 + cursorRow * 18, 67, 19);
                for (int i3 = 0; i3 < distanceLabels.length; i3++) {
                    drawBlackText(distanceOptionsX[i3], 80 + i3 * 18, distanceLabels[i3]);
                }
                graphics.setColor(51, 51, 51);
                break;

            case 8:
                // The panel height grows with menuCount: 14 + 6 * 18 = 122 pixels for six rows.
                drawBox(50, 44, 76, 14 + menuCount * lineHeight, boxStyle);
                for (int i2 = 0; i2 < menuCount; i2++) {
                    drawBlackText(53, 51 + i2 * lineHeight, mainMenuLabels[i2]);
                }
                graphics.setColor(156, 118, 100);
                // As on the mode panel, the bar covers the selected label, so that label is drawn
                // again in white.
                fillArea(52, 52 + menuCursor * lineHeight, 72, 19);
                graphics.setColor(255, 255, 255);
                drawBlackText(53, 51 + menuCursor * lineHeight, mainMenuLabels[menuCursor]);
                graphics.setColor(51, 51, 51);
                break;
        }

        // Draw coin counter if needed
        if (menuScreen == 8) {
            // The coin counter appears only on the main menu.
            drawBox(115, 182, 69, 22, boxStyle);
            drawBlackText(121, 183, new StringBuffer().append("硬币 ")
                    .append(Integer.toString(coins)).toString());
        }
    }

    /** Processes raw key events based on current screen state. */
    private void handleMenuKey(short keyCode) {
        // Dispatches on menuScreen. 50, 53 and 56 are the MIDP numeric key codes for 2, 5 and 8, and
        // -20 and -22 are accepted alongside 53 as confirm throughout.
        switch (menuScreen) {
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
                        menuScreen = 8;
                        break;
                    case -22: // select
                    case -20:
                    case KEY_NUM5:
                        // Row 0 starts a story race from levelIndex as it stands, since it is not
                        // reset here, and sets showLevelBanner true, which the practice start leaves false.
                        // Row 1 moves to distance selection with currentMode taken from practiceMode.
                        if (cursorRow == 0) {
                            // start new game
                            score = 0;
                            nextMission = lastMission;
                            track.resetAll();
                            track.initLevel();
                            setScreen(8);
                            spriteCache.playMusic(4, -1);
                            newGame = true;
                            track.setRace(storyMode, 0, 0);
                            spriteCache.ensureImages();
                            mouthFrame = 1;
                            // The course target for the current level comes from stationCounts,
                            // e.g. levelIndex 2 gives 3.
                            track.setWaterStations(stationCounts[levelIndex], track.randomInRange(2, 4));
                            loadStage((short) 0);
                            resetPlayer();
                            track.resetProgress();
                            track.resetFlags();
                            player.power = 0;
                            player.health = (short) maxHealth;
                            gaugeDelay = 3;
                            speed = 0;
                            runStarted = flagOff;
                            kmSignX = 60;
                            showKmSign = flagOn;
                            countdown = 0;
                            showLevelBanner = true;
                            bannerTimer = 0;
                            bannerX = 181;
                            showTooClose = false;
                            showTooClose = false;
                            track.clearLimitZone();
                            track.clearBuffers();
                        } else {
                            currentMode = practiceMode;
                            menuScreen = 7;
                            cursorRow = 0;
                        }
                        break;
                }
                return;

            case 2: // settings screen
                switch (keyCode) {
                    // -2 turns music on and replays the current track with its loop count,
                    // and -5 turns it off; musicSetting mirrors the choice for the musicSettingImages sprite,
                    // and any other key returns unchanged.
                    case -2:
                        musicSetting = 0;
                        cursorRow = 0;
                        spriteCache.musicEnabled = true;
                        spriteCache.playMusic(spriteCache.lastTrack, spriteCache.lastLoopCount);
                        break;
                    case -5:
                        musicSetting = 1;
                        cursorRow = 1;
                        spriteCache.musicEnabled = false;
                        spriteCache.stopMusic();
                        break;
                    case -21:
                        menuScreen = 8;
                        break;
                    case -22:
                    case -20:
                    case KEY_NUM5:
                        menuScreen = 8;
                        break;
                    default:
                        return;
                }
                return;

            case 3: // help screen
                // Here helpSection is the help sub-state. 4 is the two-row chooser, whose confirm
                // enters sub-state 0 or 1 by row; back from 0 or 1 returns to 4, and back from 4
                // leaves for the main menu.
                switch (helpSection) {
                    case 0: // sub‑state: wait for back
                        switch (keyCode) {
                            case -21:
                                helpSection = 4;
                                break;
                        }
                        break;
                    case 1: // sub‑state: value adjustment
                        switch (keyCode) {
                            case -2:
                                // Clamped at both ends: pressing -2 at 0 stays 0 and pressing -5
                                // at 6 stays 6.
                                helpPage--;
                                if (helpPage <= 0) {
                                    helpPage = 0;
                                }
                                break;
                            case -5:
                                helpPage++;
                                if (helpPage >= 6) {
                                    helpPage = 6;
                                }
                                break;
                            case -21:
                                helpSection = 4;
                                break;
                        }
                        break;
                    case 4: // sub‑state: menu
                        switch (keyCode) {
                            case -21:
                                menuScreen = 8;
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
                            case KEY_NUM5:
                                helpSection = cursorRow;
                                helpPage = 0;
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
                    case KEY_NUM5:
                        menuScreen = 8;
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
                    menuScreen = 8;
                    cursorRow = 0;
                } else if (keyCode == -20 || keyCode == -22 || keyCode == KEY_NUM5) {
                    // Confirm starts a practice race. courseRow and practiceCourse take the row,
                    // and stage levelScenes[row] is loaded (0, 1, 2 for rows 0–2). Only rows 1 and
                    // 2 set a course target, and kmLeft is practiceDistances[row] minus segment.
                    track.resetAll();
                    courseRow = (byte) cursorRow;
                    loadStage((short) levelScenes[courseRow]);
                    practiceCourse = cursorRow;
                    setScreen(9);
                    track.resetDialog();
                    resetPlayer();
                    track.resetProgress();
                    player.power = 0;
                    player.health = (short) maxHealth;
                    if (practiceCourse >= 1) {
                        track.setWaterStations(practiceStationCounts[practiceCourse], track.randomInRange(2, 4));
                    }
                    kmSignX = 60;
                    showKmSign = flagOn;
                    countdown = 0;
                    kmLeft = practiceDistances[cursorRow] - segment;
                    gaugeDelay = 3;
                    speed = 0;
                    runStarted = flagOff;
                    showLevelBanner = false;
                    showTooClose = false;
                    showTooClose = false;
                    track.clearLimitZone();
                }
                break;
            case 8: // main menu
                switch (keyCode) {
                    case -1:
                    case KEY_NUM2: // up
                        // Adding menuCount - 1 steps up with wrap-around, so with 6 rows row 0
                        // goes to 5. Landing on row 1 while hasSavedGame is false steps once more,
                        // so row 2 goes straight to 0.
                        menuCursor = (menuCursor + (menuCount - 1)) % menuCount;
                        if (menuCursor == 1 && !hasSavedGame) {
                            menuCursor = (menuCursor + (menuCount - 1)) % menuCount;
                        }
                        break;
                    case -6:
                    case KEY_NUM8: // down
                        // Down wraps row 5 to 0 and, while continue is unavailable, takes row 0
                        // straight to 2.
                        menuCursor = ++menuCursor % menuCount;
                        if (menuCursor == 1 && !hasSavedGame) {
                            menuCursor = ++menuCursor % menuCount;
                        }
                        break;
                    case -20:
                    case -22:
                    case KEY_NUM5:
                        switch (menuCursor) {
                            case 0: // 重新开始
                                // Restart goes to mode selection and clears totalHours..totalSeconds so a
                                // new run does not inherit values restored by continue.
                                menuScreen = 0;
                                cursorRow = 0;
                                totalHours = 0;
                                totalMinutes = 0;
                                totalSeconds = 0;
                                break;
                            case 1: // 继续
                                // Resuming restores level, score, nextMission (clamped at 0) and shopPage
                                // from the page fields, and recordGameState picks story screen 8 or
                                // practice screen 9. A coin is then spent and saveProgress(0)
                                // runs. With zero coins, showNoCoins is set and coinMsgTimer restarted
                                // instead, and nothing is resumed.
                                if (hasSavedGame) {
                                    if (coins != 0) {
                                        segmentsRun = recordSegmentsRun;
                                        totalHours = recordHours;
                                        totalMinutes = recordMinutes;
                                        totalSeconds = recordSeconds;
                                        levelIndex = (byte) recordLevelIndex;
                                        score = recordScore;
                                        nextMission = recordLastMission;
                                        if (nextMission < 0)
                                            nextMission = 0;
                                        shopPage = recordShopPage;
                                        if (recordGameState == 8) {
                                            setScreen(8);
                                            spriteCache.playMusic(4, -1);
                                            resetPlayer();
                                            loadShopEntries(shopPage, shopTab);
                                            intermissionMode = 1;
                                        } else if (recordGameState == 9) {
                                            // The practice resume re-picks track variants and
                                            // direction and sets gaugeTimer to 3, while the story
                                            // resume reloads the level from shopPage and shopTab.
                                            prepareRound();
                                            track.pickVariantA();
                                            track.pickVariantB();
                                            track.pickVariantC();
                                            track.pickVariantD();
                                            track.pickDirection();
                                            setScreen(9);
                                            gaugeTimer = 3;
                                        }
                                        coins--;
                                        saveProgress(0);
                                        currentMode = storyMode;
                                        spriteCache.ensureImages();
                                    } else {
                                        showNoCoins = true;
                                        coinMsgTimer = 0;
                                        inputEnabled = false;
                                    }
                                }
                                break;
                            case 2: // 设定
                                menuScreen = 2;
                                cursorRow = 0;
                                break;
                            case 3: // 帮助
                                menuScreen = 3;
                                cursorRow = 0;
                                break;
                            case 4: // 关于
                                menuScreen = 4;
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


    //============================== 颜色定义 ==============================
    private static final int COLOR_BG = 1063662;

    // ---------------------------------------------------------
    // 菜单系统
    // ---------------------------------------------------------
    private void drawHelpScreen(int pass) {
        // Chooses the info-screen content: 0 is the intro text, 1 the seven help pages, 4 the list
        // for picking between them.
        switch (helpSection) {
            case 0: {
                // Centred titles use (176 - stringWidth) / 2; a string 100 pixels wide starts at x
                // = 38.
                int textColor = highlightColor;
                fillScreen(COLOR_BG);
                // Pages 0 and 1 draw nothing more on a reduced pass, unlike pages 2 and 3, which
                // still share the same early exit below.
                if (helpPage <= 1) {
                    if (pass == reducedPass) {
                        break;
                    }
                    if (helpPage == 0) {
                        drawText((176 - font.stringWidth("<游戏简介>")) / 2, 23, "<游戏简介>", textColor);
                        // Page 0 spaces its lines by lineHeight; pages 1 to 3 use fixed spacings
                        // and fixed slices of storyLines (9–18, 19–27, 28–40).
                        for (int y = 0; y < storyLines.length; y++) {
                            drawText(0, 47 + y * lineHeight, storyLines[y], textColor);
                        }
                        break;
                    }
                    for (int y = 0; y < 10; y++) {
                        drawText(10, 50 + y * 14, storyLines[9 + y], textColor);
                    }
                    break;
                }
                if (pass == reducedPass) {
                    break;
                }
                if (helpPage == 2) {
                    for (int y = 0; y < 9; y++) {
                        drawText(10, 71 + y * 13, storyLines[19 + y], textColor);
                    }
                    break;
                }
                if (helpPage == 3) {
                    for (int y = 0; y < 13; y++) {
                        drawText(10, 55 + y * 14, storyLines[y + 28], textColor);
                    }
                }
                break;
            }
            case 1: {
                int textColor = highlightColor;
                fillScreen(COLOR_BG);
                switch (helpPage) {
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
                        drawImage(212, 55, 27, transNone);
                        drawImage(249, 70, 21, transNone);
                        for (int y = 0; y < 4; y++) {
                            drawImage(252 + y * 2, 74 + y * 12, 26, transNone);
                        }
                        break;
                    case 2:
                        drawText((176 - font.stringWidth("<必杀>")) / 2, 33, "<必杀>", textColor);
                        for (int y = 0; y < 8; y++) {
                            // helpLines is read in consecutive slices per page: 0–6, 7–14, 15–22,
                            // 23–30 and 31–40.
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 56 + y * 17 + 20 - 26, helpLines[y + 7], textColor);
                        }
                        drawImage(212, 55, 0, transNone);
                        for (int y = 0; y < 4; y++) {
                            drawImage(252 + y * 2, 74 + y * 12, -2, transNone);
                        }
                        graphics.setColor(16777215);
                        graphics.fillRect(119, 10, 11, 11);
                        break;
                    case 3:
                        drawText(10, 0, "<体力>", highlightColor);
                        drawText(10, 18, "<必杀>", highlightColor);
                        for (int x = 0; x < 8; x++) {
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 36 + x * 17, helpLines[x + 15], highlightColor);
                        }
                        drawImage(213, 64, 0, transNone);
                        break;
                    case 4:
                        drawText(10, 0, "<体力>", textColor);
                        drawText(10, 18, "<必杀>", textColor);
                        for (int x = 0; x < 8; x++) {
                            drawText((176 - font.stringWidth("对照启动装置中数字上")) / 2, 36 + x * 17, helpLines[x + 23], highlightColor);
                        }
                        drawImage(213, 64, 0, transNone);
                        break;
                    case 5:
                        drawImage(215, 10, 0, transNone);
                        drawImage(216, 42, 0, transNone);
                        drawImage(218, 74, 0, transNone);
                        drawImage(217, 106, 0, transNone);
                        drawImage(219, 138, 0, transNone);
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
                        drawImage(214, 78, 38, transNone);
                        break;

                    default:
                        break;
                }
                // The same sprite is drawn twice, once plain at x 60 and once mirrored at x 108,
                // on every help page.
                drawImage(232, 60, 190, transNone);
                drawImage(232, 108, 190, transMirror);
                // Shows the 1-based page number, so helpPage 0 gives "1/7" and helpPage 6 gives
                // "7/7".
                drawText(79, 185, Integer.toString(helpPage + 1) + "/7", textColor);
                break;
            }
            case 4:
                drawBox(51, 62, 78, 69, boxStyle);
                graphics.setColor(156, 118, 100);
                // The highlight row follows cursorRow and sits 10 pixels below the box top,
                // matching the item text offset in the loop below.
                fillArea(53, 69 + cursorRow * lineHeight + 10, 74, lineHeight + 4);
                for (int y = 0; y < 2; y++) {
                    drawBlackText(55, 69 + y * lineHeight + 10, infoItems[y]);
                }
                break;
            default:
                break;
        }
    }

    private void drawPauseMenu(int pass) {
        // Clears the screen before every page, so each case draws onto a fresh background.
        fillScreenPalette(0);

        switch (menuScreen) {
            case 2:
                // On a reduced pass the settings page shows only its frame and two sprites and
                // flips blinkPhase2 each call.
                if (pass == reducedPass) {
                    drawPanel(48, 47, 80, 38, frameColor);
                    drawImage(253, 55, 70, transNone);
                    drawImage(251, 90, 70, transNone);
                    blinkPhase2 ^= 1;
                    return;
                }
                drawImage(blinkFrames[blinkToggle], 71, 71, transNone);
                // Toggling after the draw makes the sprite alternate between blinkFrames[0] and
                // blinkFrames[1] on successive frames.
                blinkToggle ^= 1;
                drawImage(102, 65, 101, transNone);
                drawImage(musicSettingImages[musicSetting], 80, 98, transNone);
                return;
            case 3:
                // The info screens always pass fullPass, so drawHelpScreen never takes its reduced path
                // from here.
                drawHelpScreen(fullPass);
                return;
            case 4:
                fillScreen(COLOR_BG);
                graphics.setColor(highlightColor);
                // Each line is centred on a 176-pixel width; 20 is the top-left anchor (TOP |
                // LEFT) of the MIDP Graphics API.
                graphics.drawString("星辰游戏", (176 - font.stringWidth("星辰游戏")) / 2, 56, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("免费客服电话", (176 - font.stringWidth("免费客服电话")) / 2, 74, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("4000000000", (176 - font.stringWidth("4000000000")) / 2, 92, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("客服Email", (176 - font.stringWidth("客服Email")) / 2, 110, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("service@games.example", (176 - font.stringWidth("service@games.example")) / 2, 128, Graphics.TOP | Graphics.LEFT);
                break;
            case 8:
                if (pass == reducedPass) {
                    return;
                }
                drawBox(55, 53, 76, 93, boxStyle);
                // Draws every item first, then paints the highlight over the selected row and
                // redraws that item so its text sits above the bar.
                for (int i = 0; i < pauseMenuLabels.length; i++) {
                    drawBlackText(61, 61 + i * lineHeight, pauseMenuLabels[i]);
                }
                graphics.setColor(156, 118, 100);
                fillArea(58, 62 + menuCursor * lineHeight, 70, lineHeight + 2);
                graphics.setColor(255, 255, 255);
                drawBlackText(61, 61 + menuCursor * lineHeight, pauseMenuLabels[menuCursor]);
                // Leaves the dark text colour set for whatever is drawn after the menu.
                graphics.setColor(51, 51, 51);
                return;
            default:
                break;
        }
    }

    // 按键码：-1/-6 上/下，-2/-5 左/右，-20 确认，-21/-22 左/右软键
    private void handlePauseKey(short key) {
        // Input is routed by menuScreen first: 2 settings, 3 info screens, 4 contact page, 5 exit,
        // 8 pause menu.
        switch (menuScreen) {
            case 2:
                switch (key) {
                    case -22:
                    case -20:
                    case KEY_NUM5:
                    case -21:
                        // Any confirm or soft key leaves settings and returns to the pause menu
                        // with the option cursor reset.
                        menuScreen = 8;
                        cursorRow = 0;
                        return;
                    case -6:
                    case -1:
                        break;
                    case -5:
                        // Right selects choice 1 and stops the music; left selects choice 0
                        // and restarts it with spriteCache's last track and loop count.
                        musicSetting = 1;
                        cursorRow = 1;
                        spriteCache.musicEnabled = false;
                        spriteCache.stopMusic();
                        break;
                    case -2:
                        musicSetting = 0;
                        cursorRow = 0;
                        spriteCache.musicEnabled = true;
                        spriteCache.playMusic(spriteCache.lastTrack, spriteCache.lastLoopCount);
                        break;
                    default:
                        return;
                }
                break;
            case 3:
                switch (helpSection) {
                    case 0:
                        switch (key) {
                            case -21:
                                // Soft key from the intro returns to the two-item selection list.
                                helpSection = 4;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (key) {
                            case -21:
                                helpSection = 4;
                                break;
                            case -5:
                                helpPage++;
                                // Clamps paging to 0–6, matching the seven pages drawHelpScreen labels
                                // as n/7.
                                if (helpPage >= 6) {
                                    helpPage = 6;
                                }
                                break;
                            case -2:
                                helpPage--;
                                if (helpPage <= 0) {
                                    helpPage = 0;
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
                                // cursorRow is only 0 or 1 here, so this opens the intro (0) or
                                // the help pages (1), always starting from page 0.
                                helpSection = cursorRow;
                                helpPage = 0;
                                break;
                            case -21:
                                menuScreen = 8;
                                cursorRow = 0;
                                break;
                            case -6:
                            case -1:
                                cursorRow ^= 1;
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
                        menuScreen = 8;
                        cursorRow = 0;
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
                                // Resuming sets gameState to 3 and calls spriteCache.ensureImages(); the soft
                                // key below follows the same path without needing the cursor.
                                gameState = 3;
                                menuCursor = 0;
                                cursorRow = 0;
                                menuScreen = 8;
                                spriteCache.ensureImages();
                                return;
                            case 1:
                                menuScreen = 2;
                                cursorRow = 0;
                                return;
                            case 2:
                                // Returning to the main menu unloads the common images before changing state,
                                // then resets the cursor so the pause menu opens on its first item
                                // next time.
                                spriteCache.unloadCommonImages();
                                setScreen(2);
                                menuScreen = 8;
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
                        gameState = 3;
                        menuCursor = 0;
                        cursorRow = 0;
                        menuScreen = 8;
                        spriteCache.ensureImages();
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

    private void drawPanel(int x, int y, int width, int height, int color) {
        graphics.setColor(255, 255, 255);
        // White base is one pixel narrower and two pixels taller than the outline drawn below.
        graphics.fillRect(x, y, width - 1, height + 1);
        // The coloured inner bar is inset by 2 pixels and drawn before the dark outline, so the
        // outline stays on top.
        drawBar(x + 2, y + 2, width - 4, height - 3, 1, color);
        graphics.setColor(51, 51, 51);
        graphics.drawRect(x + 1, y + 1, width - 4, height - 2);
    }

    private void drawBox(int x, int y, int width, int height, int style) {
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
    private boolean drawWrappedText(int x, int y, String text) {
        // Splits the text into rows of up to 7 characters, 17 pixels apart; a 10-character string
        // gives rows 0–7 and 7–10, then stops because 14 > 10.
        try {
            if (text != null) {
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
                    drawBlackText(x + 7, y + 2 + i * 17, lineBuffer);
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
        drawImage(portrait, portraitX, 21, transNone);
        drawPanel(x, panelTop, panelWidth, panelHeight - 1, frameColor);
        drawImage(208 + cursorBlink, x + 112, panelTop + panelHeight - 14, transNone);
        // The corner sprite changes frame only when toggleBlink() is non-zero, which sets how fast
        // it alternates.
        if (toggleBlink() != 0) {
            cursorBlink ^= 1;
        }
        graphics.setColor(51, 51, 51);
        // The text source depends on gameState: 9 stage or practice text, 8 mission result, 7 practice
        // text by practiceDialog, 13 ending text indexed by line alone.
        if (gameState == 9) {
            // Stage dialogs use levelIndex's block in stageDialogLines; practice mode uses
            // practiceCourse's block in practiceDialogLines.
            if (currentMode == storyMode) {
                drawWrappedText(x, panelTop, stageDialogLines[stageDialogStarts[levelIndex] + line]);
                return;
            }
            drawWrappedText(x, panelTop, practiceDialogLines[practiceDialogStarts[practiceCourse] + line]);
            return;
        }
        if (gameState == 8) {
            // Variant 0 means no mission, 1 a passed mission and 2 a failed mission; it is stored in
            // missionResult as well as used to choose the block.
            if (hasMission) {
                if (missionPassed) {
                    missionResult = 1;
                } else {
                    missionResult = 2;
                }
            } else {
                missionResult = 0;
            }
            drawWrappedText(x, panelTop, intermissionDialogLines[intermissionDialogStarts[missionResult] + line]);
            return;
        }
        if (gameState == 7) {
            drawWrappedText(x, panelTop, practiceDialogLines[practiceDialogStarts[practiceDialog] + line]);
            return;
        }
        if (gameState == 13) {
            drawWrappedText(x, panelTop, endingTexts[line]);
        }
    }

    private void handleDialogKey(short key) {
        // Confirm keys advance the dialog one line; the left soft key skips straight to the end.
        switch (key) {
            case -22:
            case -20:
            case KEY_NUM5:
                dialogLine++;
                if (currentMode == storyMode) {
                    // Passing the last stage line loads the time limit from levelTimeLimits (column 1 into seconds,
                    // column 0 into minutes, hours cleared) and closes the dialog.
                    if (dialogLine >= stageDialogLengths[levelIndex]) {
                        timeLeftSeconds = (short) levelTimeLimits[levelIndex][1];
                        timeLeftMinutes = (short) levelTimeLimits[levelIndex][0];
                        timeLeftHours = 0;
                        curtainClosing = true;
                        inputEnabled = false;
                        // Clamps dialogLine back to the last valid line so a redraw still indexes
                        // inside the stage's text block.
                        dialogLine = stageDialogLengths[levelIndex] - 1;
                        return;
                    }
                    dialogSide ^= 1;
                    return;
                }
                // An option cursor of 1 forces practiceDialog to 1 before its line count is checked.
                if (cursorRow == 1) {
                    practiceDialog = 1;
                }
                if (dialogLine >= practiceDialogLengths[practiceDialog]) {
                    timeLeftSeconds = (short) practiceTimeLimits[courseRow][2];
                    timeLeftMinutes = (short) practiceTimeLimits[courseRow][1];
                    timeLeftHours = (short) practiceTimeLimits[courseRow][0];
                    curtainClosing = true;
                    inputEnabled = false;
                    // Same clamp for practice dialogs, using practiceDialog's line count.
                    dialogLine = practiceDialogLengths[practiceDialog] - 1;
                    return;
                }
                dialogSide ^= 1;
                return;
            case -21:
                curtainClosing = true;
                inputEnabled = false;
                // Skipping loads the same time limit as finishing normally; a currentMode equal to
                // neither flag only sets curtainClosing and closes the dialog.
                if (currentMode == storyMode) {
                    timeLeftSeconds = (short) levelTimeLimits[levelIndex][1];
                    timeLeftMinutes = (short) levelTimeLimits[levelIndex][0];
                    timeLeftHours = 0;
                } else if (currentMode == practiceMode) {
                    timeLeftSeconds = (short) practiceTimeLimits[courseRow][2];
                    timeLeftMinutes = (short) practiceTimeLimits[courseRow][1];
                    timeLeftHours = (short) practiceTimeLimits[courseRow][0];
                }
                break;
            default:
                break;
        }
    }


  private void updateScrolling() {
    // At speed 0 nothing changes, not even the player state.
    if (speed == 0) {
      return;
    }
    // Speed moves one unit per call toward targetSpeed: starting at 5 with target 8, three calls
    // reach 8 and clear moveQueued. Rising stops at 40; falling to 0 resets the player and returns
    // before bands and steps are recomputed.
    if (moveQueued) {
      if (targetSpeed > speed) {
        speed++;
        if (speed >= 40) {
          moveQueued = false;
          speed = 40;
        }
        if (speed >= targetSpeed) {
          moveQueued = false;
        }
      } else if (targetSpeed < speed) {
        speed--;
        if (speed <= 0) {
          speed = 0;
          resetPlayer();
          moveQueued = false;
          return;
        }
        if (speed <= targetSpeed) {
          moveQueued = false;
        }
      }
    }

    // Bands are 1 to 10, 11 to 25 and 26 to 40; gaugeTimer is reset only when the band changes, so
    // staying in one band keeps its timer running.
    if (speed <= 10) {
      if (gaugeDelay != lowSpeedDelay) {
        gaugeDelay = lowSpeedDelay;
        gaugeTimer = 0;
      }
    }

    else if (speed <= 25) {
      if (gaugeDelay != midSpeedDelay) {
        gaugeDelay = midSpeedDelay;
        gaugeTimer = 0;
      }
    }

    else if (speed <= 40) {
      if (gaugeDelay != highSpeedDelay) {
        gaugeDelay = highSpeedDelay;
        gaugeTimer = 0;
      }
    }

    // each layer's speed grows by one for every 4 units of speed
    for (int i = 1; i < 11; i++) {
      // The first i with speed <= 4*i wins: at speed 13, i = 1 to 3 are skipped and every layer
      // gets its table step plus 4. A speed above 40 matches no i and leaves the steps unchanged.
      if (speed > 4 * i) {
        continue;
      }
      for (int layer = 0; layer < layerCount; layer++) {
        layers[layer].speed = (short) (layerTable[sceneIndex][layer][2] + i);
      }

      break;
    }

    // Set after the loop, so layer 3 always scrolls by 1 whatever the speed.
    layers[layer3].speed = 1;

    // The signpost scrolls one unit slower than the ground.
    if (signpostVisible) {
      signpost.speed = (short) (layers[objectLayer].speed - 1);
    }

    // States 9, 10, 12 and 13 keep their own animation; otherwise layer 4's step picks state 1
    // (step up to 5) or state 2, and the frame is reset only when the state actually changes.
    if ((player.state != 10)
        && (player.state != 9)
        && (player.state != 12)
        && (player.state != 13)) {
      if (layers[groundLayer].speed <= 5) {
        if (player.state != 1) {
          player.stateTimer = 0;
          player.state = 1;
        }

      } else if (player.state != 2) {
        player.stateTimer = 0;
        player.state = 2;
      }

    }

  }

  private void loadStage(short stageIndex) {
    // Copies the start, end and step columns of layerTable[stageIndex] into layers 0 to 9,
    // overwriting any scroll position they had.
    sceneIndex = stageIndex;
    dustTimer = 1;
    for (int i = 0; i < layerCount; i++) {
      layers[i].x = layerTable[sceneIndex][i][0];

      layers[i].y = layerTable[sceneIndex][i][1];

      layers[i].speed = (short) layerTable[sceneIndex][i][2];
    }

    // Pins layer 5 45 units right of the kilometre sign, as drawScene does again every frame.
    layers[layer5].x = kmSignX + 45;
  }

  /**
   * Each overlay moves left by the ground step only while speed is above 0, except the kilometre sign,
   * which also needs the player not halted. It switches off once it reaches overlayExitX, or -20
   * for the limit sign, and is drawn at its current position.
   */
  private void drawEffects(int startY) {
    if (signpostVisible) {
      // The signpost stops moving when segment equals the level's lengths entry.
      if ((segment != lengths[levelIndex]) && (speed != 0)) {
        if (!player.frozen) {
          signpost.x -= layers[objectLayer].speed;
        }
        if (signpost.x <= overlayExitX) {
          signpostVisible = false;
          signpostTriggered = false;
        }

      }

      drawImage(segment != 0 ? 45 : 44, signpost.x, startY, transNone);
    }

    if (showHints) {
      if (speed != 0) {
        if (!player.frozen) {
          hintSign.x -= layers[objectLayer].speed;
        }
        if (hintSign.x <= overlayExitX) {
          showHints = false;
        }
      }

      drawImage(43, hintSign.x, startY - 4, transNone);

      // The image is loaded on first use because its width is needed to center it 17 units right
      // of the hint position.
      try {
        if (images[hintSign.image] == null)
          images[hintSign.image] = spriteCache.reader.createImage(hintSign.image);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      drawImage(hintSign.image, hintSign.x + 17
          - (images[hintSign.image].getWidth() >> 1), startY - 23, transNone);
    }

    if (limitSignVisible) {
      if (speed != 0) {
        if (!player.frozen) {
          limitSignX -= layers[objectLayer].speed;
        }
        if (limitSignX <= -20) {
          limitSignVisible = false;
        }
      }

      drawImage(33, limitSignX, startY - 9, transNone);
      // limitGear picks the image, counting from 154: a limitGear of 1 draws image 154.
      drawImage(154 + (limitGear - 1), limitSignX + 8, startY - 4, transNone);
    }

    if (showKmSign != 0) {
      if ((speed > 0) && (!player.frozen)) {
        kmSignX -= layers[objectLayer].speed;
        if (kmSignX <= overlayExitX) {
          // On reaching the edge, showKmSign takes flagOff (which hides the sign only if
          // flagOff is 0), kmSignX restarts at 186 and directionActive is cleared.
          showKmSign = flagOff;
          kmSignX = 186;

          directionActive = false;
        }
      }

      drawImage(43, kmSignX, startY - 4, transNone);

      int digitCount = 0;
      int digitOffset = 0;
      if (images[bonusImage] == null) {
        try {
          images[bonusImage] = spriteCache.reader.createImage(bonusImage);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      // Digit count and right shift follow the value's size: 42 gives 2 digits drawn at kmSignX
      // + 11. Values of 1000 or more keep 0 digits.
      if (kmLeft < 10) {
        digitCount = 1;
        digitOffset = 7;
      } else if (kmLeft < 100) {
        digitCount = 2;
        digitOffset = 11;
      } else if (kmLeft < 1000) {
        digitCount = 3;
        digitOffset = 16;
      }

      drawDigits(153, kmSignX + digitOffset, startY + 1, kmLeft, digitCount);
    }

  }

  private void drawScene(short scene) {
    // Scenes 0 to 2 share the layer movement but differ in ground sprite, road scrolling, whether
    // birds move while stopped, and draw order.
    switch (scene) {
      case 0:
        if ((speed > 0) && (!player.frozen)) {
          layers[layer3].x -= layers[layer3].speed;
          dustTimer = 0;
          // Layer 3 wraps back to 0 once it has moved a full 176-unit width.
          if (layers[layer3].x < -176) {
            layers[layer3].x = 0;
          }
          layers[birdLayer].x -= layers[birdLayer].speed;
          // A bird that passes birdRespawnX respawns to the right: with spread 20, randomInRange
          // gets 196 and 352, a height between 38 and 80 is drawn, and a new threshold between
          // -100 and -200 is chosen.
          if (layers[birdLayer].x < birdRespawnX) {
            int spread = track.randomInRange(0, 202);
            layers[birdLayer].x = track
                .randomInRange(176 + spread, 176 * spread / 10);
            layers[birdLayer].y = track.randomInRange(38, 80);

            birdRespawnX = (track.randomInRange(100, 200) * -1);
          }
          layers[birdLayer2].x -= layers[birdLayer2].speed;
          if (layers[birdLayer2].x < bird2RespawnX) {
            int spread = track.randomInRange(0, 202);
            layers[birdLayer2].x = track
                .randomInRange(176 + spread, 176 * spread / 10);
            layers[birdLayer2].y = track.randomInRange(38, 80);

            bird2RespawnX = (track.randomInRange(100, 200) * -1);
          }
          layers[layer5].x = kmSignX + 45;
          layers[layer9].x -= layers[layer9].speed;
          if (layers[layer9].x < layer9Limit) {
            layers[layer9].x = 176;
          }
          layers[objectLayer].x -= layers[objectLayer].speed;
          // Adding 32 rather than resetting keeps the sub-tile remainder: start -30 with step 4
          // becomes -34 and then -2, so seven 32-wide tiles always cover the width.
          if (layers[objectLayer].x <= -32) {
            layers[objectLayer].x += 32;
          }

          layers[layer6].x -= layers[layer6].speed;
          // Layer 6 respawns at 176 to 190 with a next threshold from -570 to -684; scene 2 uses
          // -480 to -576.
          if (layers[layer6].x < layer6Limit) {
            layers[layer6].x = track.randomInRange(176, 190);

            layer6Limit = (track.randomInRange(570, 684) * -1);
          }

          layers[groundLayer].x -= layers[groundLayer].speed;
          if (layers[groundLayer].x <= -44) {
            layers[groundLayer].x = 0;
          }
          // lowerStripX and frontStripX move 2 units faster than layer 4 (tick by 5 in scenes 1 and
          // 2) and restart at 5 once past -(stripPeriod - 5).
          lowerStripX -= (2 + layers[groundLayer].speed);
          if (lowerStripX <= -(stripPeriod - 5)) {
            lowerStripX = 5;
          }
          frontStripX -= (2 + layers[groundLayer].speed);
          if (frontStripX <= -(stripPeriod - 5)) {
            frontStripX = 5;
          }
        }

        drawBar(0, 21, 176, 91, 1, 218);

        for (int i = 0; i < 7; i++) {
          drawImage(40, layers[objectLayer].x + i * 32, 94, transNone);
        }

        for (int i = 0; i < 6; i++) {
          drawImage(39, i * 44 + layers[groundLayer].x, 110, transNone);
        }

        for (int i = 0; i < 4; i++) {
          drawImage(53, lowerStripX + i * lowerStripSpacing, 137, transNone);
        }

        // While directionActive, directionSprite 58 lowers layer 5's y by 20 from the table value and 59
        // restores it.
        if (directionActive) {
          if (directionSprite == 58) {
            layers[layer5].y = layerTable[0][layer5][1] - 20;
          } else if (directionSprite == 59) {
            layers[layer5].y = layerTable[0][layer5][1];
          }
        }
        // Advances the bird frame here as well as after drawing, so the birds animate faster
        // when currentMode equals storyMode.
        if (currentMode == storyMode) {
          if ((++birdTick % 2) == 0)
            birdFrame = ++birdFrame % 2;
          // Resets the counter before it can overflow past Integer.MAX_VALUE.
          if (birdTick >= Integer.MAX_VALUE)
            birdTick = 0;
        }
        drawEffects(90);

        // Frame 1 drops both birds 7 units below their stored height.
        int dropScene0 = birdFrame == 0 ? 0 : 7;
        drawImage(56 + birdFrame, layers[birdLayer].x, layers[birdLayer].y + dropScene0,
            transNone);

        drawImage(56 + birdFrame, layers[birdLayer2].x, layers[birdLayer2].y + dropScene0,
            transNone);

        if ((++birdTick % 2) == 0)
          birdFrame = ++birdFrame % 2;
        if (birdTick >= Integer.MAX_VALUE)
          birdTick = 0;
        break;
      case 1:
        if ((speed > 0) && (!player.frozen)) {
          layers[layer3].x -= layers[layer3].speed;
          dustTimer = 0;
          if (layers[layer3].x < -175) {
            layers[layer3].x = 0;
          }
          layers[layer5].x = kmSignX + 45;

          layers[objectLayer].x -= layers[objectLayer].speed;
          if (layers[objectLayer].x <= -32) {
            layers[objectLayer].x += 32;
          }

          layers[groundLayer].x -= layers[groundLayer].speed;
          if (layers[groundLayer].x <= -44) {
            layers[groundLayer].x = 0;
          }
          lowerStripX -= (2 + layers[groundLayer].speed);
          if (lowerStripX <= -(stripPeriod - 5)) {
            lowerStripX = 5;
          }
          frontStripX -= (5 + layers[groundLayer].speed);
          if (frontStripX <= -(stripPeriod - 5)) {
            frontStripX = 5;
          }
        }

        // Unlike scene 0, birds here move even while speed is 0 or the player is halted.
        layers[birdLayer].x -= layers[birdLayer].speed;
        if (layers[birdLayer].x < birdRespawnX) {
          int spread = track.randomInRange(0, 202);
          layers[birdLayer].x = track.randomInRange(176 + spread,
              176 * spread / 10);
          layers[birdLayer].y = track.randomInRange(38, 80);

          birdRespawnX = (track.randomInRange(100, 200) * -1);
        }
        layers[birdLayer2].x -= layers[birdLayer2].speed;
        if (layers[birdLayer2].x < bird2RespawnX) {
          int spread = track.randomInRange(0, 202);
          layers[birdLayer2].x = track
              .randomInRange(176 + spread, 176 * spread / 10);
          layers[birdLayer2].y = track.randomInRange(38, 80);
          bird2RespawnX = (track.randomInRange(100, 200) * -1);
        }

        drawBar(0, 21, 176, 102, 1, 218);

        int dropScene1 = birdFrame == 0 ? 0 : 7;
        drawImage(56 + birdFrame, layers[birdLayer].x, layers[birdLayer].y + dropScene1,
            transNone);

        drawImage(56 + birdFrame, layers[birdLayer2].x, layers[birdLayer2].y + dropScene1,
            transNone);

        if ((++birdTick % 2) == 0)
          birdFrame = ++birdFrame % 2;
        if (birdTick >= Integer.MAX_VALUE)
          birdTick = 0;

        for (int i = 0; i < 7; i++) {
          drawImage(40, layers[objectLayer].x + i * 32, 94, transNone);
        }

        for (int i = 0; i < 6; i++) {
          // The road row is drawn at fixed positions and does not scroll in this scene.
          drawImage(39, i * 44, 110, transNone);
        }

        for (int i = 0; i < 4; i++) {
          drawImage(53, lowerStripX + i * lowerStripSpacing, 137, transNone);
        }
        if (directionActive) {
          if (directionSprite == 58) {
            layers[layer5].y = layerTable[1][layer5][1] - 20;
          } else if (directionSprite == 59) {
            layers[layer5].y = layerTable[1][layer5][1];
          }
        }
        drawEffects(90);
        break;
      case 2:
        if ((speed > 0) && (!player.frozen)) {
          dustTimer += layers[groundLayer].speed;
          layers[layer3].x -= layers[layer3].speed;
          dustTimer = 0;
          if (layers[layer3].x < -175) {
            layers[layer3].x = 0;
          }
          layers[layer5].x = kmSignX + 45;
          layers[layer9].x -= layers[layer9].speed;
          if (layers[layer9].x < layer9Limit) {
            layers[layer9].x = 176;
          }
          layers[objectLayer].x -= layers[objectLayer].speed;
          if (layers[objectLayer].x <= -32) {
            layers[objectLayer].x += 32;
          }

          layers[layer6].x -= layers[layer6].speed;
          if (layers[layer6].x < layer6Limit) {
            layers[layer6].x = track.randomInRange(176, 190);

            layer6Limit = (track.randomInRange(480, 576) * -1);
          }

          layers[groundLayer].x -= layers[groundLayer].speed;
          if (layers[groundLayer].x <= -44) {
            layers[groundLayer].x = 0;
          }
          lowerStripX -= (2 + layers[groundLayer].speed);
          if (lowerStripX <= -(stripPeriod - 5)) {
            lowerStripX = 5;
          }
          frontStripX -= (5 + layers[groundLayer].speed);
          if (frontStripX <= -(stripPeriod - 5)) {
            frontStripX = 5;
          }
        }

        layers[birdLayer].x -= layers[birdLayer].speed;
        if (layers[birdLayer].x < birdRespawnX) {
          int spread = track.randomInRange(0, 202);
          layers[birdLayer].x = track.randomInRange(176 + spread,
              176 * spread / 10);
          layers[birdLayer].y = track.randomInRange(38, 80);

          birdRespawnX = (track.randomInRange(100, 200) * -1);
        }
        layers[birdLayer2].x -= layers[birdLayer2].speed;
        if (layers[birdLayer2].x < bird2RespawnX) {
          int spread = track.randomInRange(0, 202);
          layers[birdLayer2].x = track
              .randomInRange(176 + spread, 176 * spread / 10);
          layers[birdLayer2].y = track.randomInRange(38, 80);

          bird2RespawnX = (track.randomInRange(100, 200) * -1);
        }
        drawBar(0, 21, 176, 102, 1, 218);

        for (int i = 0; i < 7; i++) {
          // Ground uses sprite 51 at height 90 instead of sprite 40 at 94.
          drawImage(51, layers[objectLayer].x + i * 32, 90, transNone);
        }

        for (int i = 0; i < 6; i++) {
          drawImage(39, i * 44, 110, transNone);
        }

        for (int i = 0; i < 4; i++) {
          drawImage(53, lowerStripX + i * lowerStripSpacing, 137, transNone);
        }

        int dropScene2 = birdFrame == 0 ? 0 : 7;
        drawImage(56 + birdFrame, layers[birdLayer].x, layers[birdLayer].y + dropScene2,
            transNone);

        drawImage(56 + birdFrame, layers[birdLayer2].x, layers[birdLayer2].y + dropScene2,
            transNone);

        if ((++birdTick % 2) == 0)
          birdFrame = ++birdFrame % 2;
        if (birdTick >= Integer.MAX_VALUE)
          birdTick = 0;
        if (directionActive) {
          if (directionSprite == 58) {
            layers[layer5].y = layerTable[2][layer5][1] - 20;
          } else if (directionSprite == 59) {
            layers[layer5].y = layerTable[2][layer5][1];
          }
        }
        drawEffects(90);
    }
  }

  private void drawGround() {
    // Three copies of sprite 42 spaced stripPeriod apart, starting at frontStripX.
    for (int i = 0; i < 3; i++) {
      drawImage(42, frontStripX + i * stripPeriod, 141, transNone);
    }
  }

  private void updateScenery(int scene) {
    // Only mode 0 moves anything; other values do nothing.
    switch (scene) {
      case 0:
        if ((speed > 0) && (!player.frozen)) {
          // With segment 0 and segmentMetres up to 300, or in the level's last lane, layers 7 and 8 respawn
          // close at 180 to 190 with short gaps of -63 to -70; otherwise farther out with gaps of
          // -70 to -140. Each respawn also calls the matching pickVariant.
          if (((segment == 0) && (segmentMetres <= 300))
              || (segment == (lengths[levelIndex] - 1))) {
            layers[layer7].x -= layers[layer7].speed;
            if (layers[layer7].x < layer7Limit) {
              layers[layer7].x = track.randomInRange(180, 190);
              layers[layer7].y = layerTable[0][layer7][1];

              layer7Limit = (track.randomInRange(63, 70) * -1);

              track.pickVariantC();
            }
            layers[layer8].x -= layers[layer8].speed;
            if (layers[layer8].x < layer8Limit) {
              layers[layer8].x = track.randomInRange(180, 190);
              layers[layer8].y = layerTable[0][layer8][1];

              layer8Limit = (track.randomInRange(63, 70) * -1);

              track.pickVariantD();
            }
          } else {
            layers[layer7].x -= layers[layer7].speed;
            if (layers[layer7].x < layer7Limit) {
              int spread = track.randomInRange(0, 202);
              layers[layer7].x = track.randomInRange(176 + spread,
                  176 * spread / 10);
              layers[layer7].y = layerTable[0][layer7][1];

              layer7Limit = (track.randomInRange(70, 140) * -1);

              track.pickVariantC();
            }
            layers[layer8].x -= layers[layer8].speed;
            if (layers[layer8].x < layer8Limit) {
              int spread = track.randomInRange(0, 202);
              layers[layer8].x = track.randomInRange(176 + spread,
                  176 * spread / 10);
              layers[layer8].y = layerTable[0][layer8][1];

              layer8Limit = (track.randomInRange(70, 140) * -1);

              track.pickVariantD();
            }
          }

        }

    }

  }

  private void animateParticles() {
    // track advances only once image 184 is loaded, but is drawn whenever showParticles is set.
    if (track.showParticles) {
      if (images[184] != null) {
        track.updateParticles();
      }
      drawParticles();
    }
  }

  private void drawParticles() {
    // particleLarge selects the 15 by 22 cell instead of 12 by 11, and the source offset is the cell
    // height times the frame: frame 3, not large, gives 33.
    for (int i = 0; i < track.particleImage.length; i++)
      if (!track.particleLarge[i]) {
        drawClipped(graphics, track.particleImage[i], 12, 11, 0, 11
            * track.particleFrame[i], track.particleX[i], track.particleY[i]);
      } else {
        drawClipped(graphics, track.particleImage[i], 15, 22, 0, 22
            * track.particleFrame[i], track.particleX[i], track.particleY[i]);
      }
  }

  /**
   * Fills slot id; the position goes into drinkX, which drawDrinks reads as the draw x.
   */
  private void queueDrink(int id, int type, int x) {
    drinkKinds[id] = type;
    drinkX[id] = x;

    drinkAvailable[id] = true;

    drinkState[id] = drinkWaiting;
  }

  private void drawDrinks() {
    if (speed != 0) {
      for (int i = 0; i < drinkCount; i++) {
        if (drinkState[i] == drinkWaiting) {
          switch (drinkKinds[i]) {
            case 48:
              // While the object is more than 107 from 0, its frame alternates between 48 and 49
              // each call; nearer, sprite 46 is drawn. Passed objects show 47.
              if (abs(drinkX[i]) > 107) {
                if (drinkAvailable[i]) {
                  drawImage(48 + drinkFrame[i], drinkX[i], 115, transNone);
                  drinkFrame[i]++;
                  if (drinkFrame[i] >= 2) {
                    drinkFrame[i] = 0;
                  }
                }
                break;
              }
              drawImage(46, drinkX[i], 111, transNone);
              break;
          }
        } else {
          switch (drinkKinds[i]) {

            case 48:
              drawImage(47, drinkX[i], 111, transNone);
              break;
          }
        }
        // Every slot, passed or not, moves left by the ground step.
        drinkX[i] = drinkX[i] - layers[objectLayer].speed;

        if (drinkX[i] <= -50) {
          drinkState[i] = -1;

          drinkAvailable[i] = false;
          // Only the last slot passing ends the station: drinks cleared, gameState 3, gaugeMoving set and
          // any player action cancelled.
          if (i == (drinkCount - 1)) {
            drinksShown = false;
            gameState = 3;
            gaugeMoving = true;
            if (player.actionActive) {
              player.actionActive = false;
              player.actionTimer = 0;
            }
          }
        }
      }
    }
  }

  public final void showLimitSign(int gear) {
    limitSignVisible = true;
    limitGear = gear;
    // Starts the limit sign at 222, beyond the right edge, so drawEffects scrolls it in.
    limitSignX = 222;
    inLimitZone = true;
  }

  private void startSprint(int level) {
    sprintLevel = (short) level;
    gameState = 5;
    // The player state is level plus 2, and all player counters restart from zero.
    player.state = (short) (level + 2);
    player.stateTimer = 0;
    player.boostTimer = 0;
    player.hitTimer = 0;
    player.phase = 0;
    player.actionTimer = 0;
    pinnedFrames = 0;
    sprintSeconds = 0;
    pinnedFrames = 0;
    carFrame = 0;
    inputEnabled = true;
    // sprintLayers and sprintLayerTable need 11 entries. The pieces come from the row: columns 1, 4 and 5 of 10,
    // 3 and 2 give pieces at 10 and 15, y is column 2, and speed is column 3 plus 15.
    for (int i = 0; i < 11; i++) {
      sprintLayers[i].image = sprintLayerTable[5][0];

      sprintLayers[i].pieceX[0] = sprintLayerTable[i][1];

      sprintLayers[i].pieceX[1] = (sprintLayerTable[i][1] + (sprintLayerTable[i][4] + sprintLayerTable[i][5]));

      sprintLayers[i].y = sprintLayerTable[i][2];
      sprintLayers[i].speed = (sprintLayerTable[i][3] + 15);
    }
  }


    /**
     * Fills the 176x204 screen, draws two pieces from each of the 11 layers, then moves three
     * positions per layer left by that layer's speed.
     */
    private void drawSprint() {
        graphics.setColor(11738381);
        graphics.fillRect(0, 0, 176, 204);
        for (int i = 0; i < 11; i++) {
            for (int k = 0; k < 2; k++) {
                drawImage(sprintLayers[i].image, sprintLayers[i].pieceX[k], sprintLayers[i].y, transNone);
            }
        }
        // scroll each layer and wrap a piece back to the right edge once it has left the screen
        for (int i = 0; i < 11; i++) {
            for (int k = 0; k < 3; k++) {
                sprintLayers[i].pieceX[k] -= sprintLayers[i].speed;
                // A piece jumps to x=186, just past the right edge, once it is a full width left
                // of x=0 and its partner (k^1 pairs 0 with 1) is far enough left to leave the gap.
                // Example: width 40 and gap 10 let piece 0 at -41 wrap only while piece 1 is below
                // 136. For k=2, k^1 is 3, so position 2 is never wrapped.
                if (sprintLayers[i].pieceX[k] < -sprintLayerTable[i][4] && (k ^ 1) < 3
                        && sprintLayers[i].pieceX[k ^ 1] < 186 - (sprintLayerTable[i][4] + sprintLayerTable[i][5])) {
                    sprintLayers[i].pieceX[k] = 186;
                }
            }
        }
        drawImage(220, 155, 2, transNone);
        // Shows speed as three digits next to the dial sprite.
        drawDigits(153, 144, 1, speed, 3);
        // toggleBlink picks the sprite and its height. A result of 0 draws sprite 195 at y 159
        // (204-45); any other value draws sprite 195+state at y 166 (204-38).
        int frame = toggleBlink();
        int y = frame == 0 ? 45 : 38;
        drawImage(195 + frame, 141, 204 - y, transNone);
    }

    /**
     * Runs once per frame. animTick drives a flicker banner and a white flash, and cardPhase
     * picks the card animation: 0 waits for keys, 1 is success, 2 is failure, 3 deals the cards
     * in.
     */
    private void updateCards() {
        animTick++;
        // The banner stays steady for frames 1-3, toggles every frame from 4 to 19 so it flickers,
        // and from frame 21 to 29 the whole screen flashes white on even frames.
        if (animTick != 1 && animTick != 2 && animTick != 3 && animTick < 20) {
            blinkState ^= flagOn;
        }
        if (animTick > 14) {
            hintState = flagOff;
        }
        if (animTick < 21) {
            if (blinkState == flagOn) {
                drawBox(28, 30, 130, 30, boxStyle);
                drawBlackText(79, 34, "必杀");
            }
            if (hintState == flagOn) {
                frameIndex = (frameIndex + 1) % 4;
            }
        } else if (animTick < 30) {
            graphics.setColor(16777215);
            if (animTick % 2 == 0) {
                graphics.fillRect(0, 0, 176, 204);
            }
        }
        switch (cardPhase) {
            // While waiting for keys, matched cards rise 2 px per frame and stop at y 52, and
            // unmatched cards jitter to a y taken from track.randomInRange(66, 68).
            case 0:
                iconCount = 0;
                iconIndex = 0;
                for (int k = 0; k < cardCount; k++) {
                    if (cardMatched[k]) {
                        if (player.charged) {
                            drawImage(cardImages[cardIds[k] - 1], cardBaseX + k * 28, cardY[k], transNone);
                        } else {
                            drawImage(cardImages[cardIds[k] - 1], cardBaseX + k * 28, cardY[k], transNone);
                        }
                        cardY[k] -= 2;
                        if (cardY[k] <= 52) {
                            cardY[k] = 52;
                        }
                    } else {
                        drawImage(cardImages[cardIds[k] - 1], cardBaseX + k * 28, cardY[k], transNone);
                        cardY[k] = track.randomInRange(66, 68);
                    }
                }
                break;
            case 1:
            case 2:
                // cardHideTick rises once per unshown card per frame, and card k is revealed once it
                // reaches 3k, so the cards appear staggered. Revealed cards count cardTimer up to
                // cardTimerMax.
                for (int k = 0; k < cardCount; k++) {
                    if (cardHidden[k]) {
                        cardTimer[k]++;
                        if (cardTimer[k] >= cardTimerMax) {
                            cardTimer[k] = cardTimerMax;
                        }
                    } else {
                        drawImage(cardImages[cardIds[k] - 1], cardBaseX + k * 28, cardY[k], transNone);
                        cardHideTick++;
                        if (cardHideTick >= k * 3) {
                            cardHidden[k] = true;
                        }
                    }
                }
                // The result waits until the last card has finished rising, so cardCount must be
                // at least 1 here.
                if (cardTimer[cardCount - 1] >= cardTimerMax) {
                    if (cardPhase == 1) {
                        iconCount++;
                        if (iconCount < 6) {
                            iconIndex = (iconIndex + 1) % iconFrames.length;
                        }
                        if (iconCount > 0) {
                            // The number of matched cards picks the stage: 2 or fewer give
                            // sprintLevelOne, 3 gives two, 4 gives three, 5 gives four and 6 gives
                            // five. Example: cardIndex 4 starts sprintLevelThree, then playMusic(3,
                            // -1) runs.
                            if (cardIndex <= 2) {
                                startSprint(sprintLevelOne);
                            } else if (cardIndex <= 3) {
                                startSprint(sprintLevelTwo);
                            } else if (cardIndex <= 4) {
                                startSprint(sprintLevelThree);
                            } else if (cardIndex <= 5) {
                                startSprint(sprintLevelFour);
                            } else if (cardIndex <= 6) {
                                startSprint(sprintLevelFive);
                            }
                            spriteCache.playMusic(3, -1);
                            return;
                        }
                        break;
                    }
                    if (cardPhase == 2) {
                        // On failure the player's state is reset to returnState, gameState becomes
                        // 3 and input is accepted again.
                        player.stateTimer = 0;
                        player.state = player.returnState;
                        player.boostTimer = 0;
                        player.hitTimer = 0;
                        gameState = 3;
                        inputEnabled = true;
                        // A station passed: with nextStation 10, segment 12 raises stationsPassed by one
                        // and moves nextStation to 15, until stationsPassed reaches stationCount.
                        if (segment >= nextStation && stationsPassed < stationCount) {
                            stationsPassed++;
                            nextStation += 5;
                            return;
                        }
                    }
                }
                break;
            case 3:
                // Here cardIndex counts frames. Card k starts moving on frame 5k, moves 60 px left
                // per frame, and snaps to its slot at cardBaseX+28k.
                for (int k = 0; k < cardCount; k++) {
                    drawImage(cardImages[cardIds[k] - 1], cardX[k], cardY[k], transNone);
                    if (cardIndex >= k * 5) {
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
     * inputEnabled is cleared at the moment it reaches that value.
     */
    private void handleCardKey(short key) {
        if (key == -20 || key == -22 || key == KEY_NUM5) {
            if (gaugeSlot == cardIds[cardIndex]) {
                cardMatched[cardIndex] = true;
                cardIndex++;
                player.charged = true;
                if (cardIndex >= cardCount) {
                    cardPhase = 1;
                    inputEnabled = false;
                }
            } else {
                // On a miss, two or more earlier matches still count as success (phase 1); fewer
                // mean failure (phase 2).
                cardPhase = cardIndex >= 2 ? 1 : 2;
                inputEnabled = false;
            }
            // Only the first owned bonus item in this order is checked. goalOneSpecial is used up at
            // once, goalFiveCards stays owned until five cards have been matched, and
            // goalThreeSpecials is used up on the third counted key press while the phase is 1.
            if (cardPhase == 1) {
                if (missionPending[goalOneSpecial]) {
                    missionPassed = true;
                    missionPending[goalOneSpecial] = false;
                    showMissionBox = true;
                } else if (missionPending[goalFiveCards]) {
                    if (cardIndex >= 5) {
                        missionPassed = true;
                        missionPending[goalFiveCards] = false;
                        showMissionBox = true;
                    }
                } else if (missionPending[goalThreeSpecials]) {
                    specialCount++;
                    if (specialCount >= 3) {
                        missionPending[goalThreeSpecials] = false;
                        missionPassed = true;
                        showMissionBox = true;
                    }
                }
            }
            if (!cardKeyPressed) {
                cardKeyPressed = true;
            }
            // These record the key just handled for later frames, whether it was a match or a
            // miss.
            pressedSlot = gaugeSlot;
            pressTaken = true;
            flashing = true;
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
                    if (shopStock0[page][i][1] > 0) {
                        entryIds[i] = shopStock0[page][i][0];
                        costs[i] = shopStock0[page][i][1];
                        entryEffects[i][0] = shopStock0[page][i][2];
                        entryEffects[i][1] = shopStock0[page][i][3];
                        entryEffects[i][2] = shopStock0[page][i][4];
                        // Names come from the item-name array of the same kind, indexed by the
                        // row's item id.
                        entryNames[i] = shopNames0[entryIds[i]];
                        entryCount++;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < 10; i++) {
                    if (shopStock1[page][i][1] > 0) {
                        entryIds[i] = shopStock1[page][i][0];
                        costs[i] = shopStock1[page][i][1];
                        entryEffects[i][0] = shopStock1[page][i][2];
                        entryEffects[i][1] = shopStock1[page][i][3];
                        entryEffects[i][2] = shopStock1[page][i][4];
                        entryLevels[i] = shopStock1[page][i][5];
                        entryNames[i] = shopNames1[entryIds[i]];
                        entryCount++;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < 10; i++) {
                    if (shopStock2[page][i][1] > 0) {
                        entryIds[i] = shopStock2[page][i][0];
                        costs[i] = shopStock2[page][i][1];
                        entryEffects[i][0] = shopStock2[page][i][2];
                        entryEffects[i][1] = shopStock2[page][i][3];
                        entryEffects[i][2] = shopStock2[page][i][4];
                        entryLevels[i] = shopStock2[page][i][5];
                        entryNames[i] = shopNames2[entryIds[i]];
                        entryCount++;
                    }
                }
                break;
            case 3:
                for (int i = 0; i < 10; i++) {
                    if (shopStock3[page][i][1] > 0) {
                        entryIds[i] = shopStock3[page][i][0];
                        costs[i] = shopStock3[page][i][1];
                        entryEffects[i][0] = shopStock3[page][i][2];
                        entryEffects[i][1] = shopStock3[page][i][3];
                        entryEffects[i][2] = shopStock3[page][i][4];
                        entryNames[i] = shopNames3[entryIds[i]];
                        entryCount++;
                    }
                }
                break;
            case 4:
                for (int i = 0; i < 10; i++) {
                    if (shopStock4[page][i][1] > 0) {
                        entryIds[i] = shopStock4[page][i][0];
                        costs[i] = shopStock4[page][i][1];
                        entryEffects[i][0] = shopStock4[page][i][2];
                        entryEffects[i][1] = shopStock4[page][i][3];
                        entryEffects[i][2] = shopStock4[page][i][4];
                        entryNames[i] = shopNames4[entryIds[i]];
                        entryCount++;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void drawShop() {
        // A tab sprite of 256 is replaced by 225 in shopTabImages itself, so the swap lasts past this
        // frame.
        for (int i = 0; i < shopTabCount - 4; i++) {
            if (shopTabImages[i] == 256) {
                shopTabImages[i] = 225;
            }
            drawImage(shopTabImages[i], shopPanelX + i * 29, 29, transNone);
        }
        // Only tabs 0 and 5 have their own panel color; every other tab uses the color at index 0.
        int panelTab = shopTab != 0 && shopTab != 5 ? 0 : shopTab;
        drawPanel(shopPanelX, 42, 147, 116, (byte) shopPanelColors[panelTab]);
        int activeSprite;
        int activeSlot;
        if (shopTab == 5) {
            activeSprite = 5;
            activeSlot = 1;
        } else {
            activeSprite = 0;
            activeSlot = 0;
        }
        // The active tab is redrawn 1 px higher: shopTabImages[5] in slot 1 for the level tab,
        // otherwise shopTabImages[0] in slot 0.
        drawImage(shopTabImages[activeSprite], shopPanelX + activeSlot * 29, 28, transNone);
        // Every tab except the last gets the price bar, arrows and the price of the entry at
        // entryIndex.
        if (shopTab < shopTabCount - 1) {
            drawBar(shopPanelX + 37, 58, 76, 30, 1, (byte) shopBarColors[shopTab]);
            drawImage(234, shopPanelX + 38, 78, transNone);
            drawImage(233, shopPanelX + 50, 46, transNone);
            drawImage(233, shopPanelX + 50, 89, transRotate180);
            drawNumber(153, (short) (shopPanelX + 78), 76, costs[entryIndex]);
        }
        switch (shopTab) {
            case 0:
                drawImage(shopIcons0[entryIds[entryIndex]], shopPanelX + 4, 57, transNone);
                break;
            case 1:
                drawImage(shopIcons1[entryIds[entryIndex]], shopPanelX + 4, 57, transNone);
                break;
            case 2:
                drawImage(shopIcons2[entryIds[entryIndex]], shopPanelX + 4, 57, transNone);
                break;
            case 3:
                drawImage(shopIcons3[entryIds[entryIndex]], shopPanelX + 4, 57, transNone);
                break;
            case 4:
                drawImage(shopIcons4[entryIds[entryIndex]], shopPanelX + 4, 57, transNone);
                break;
            default:
                break;
        }
        if (shopState == menuBuy) {
            drawImage(268, 35, 90, transNone);
            drawImage(266, 110, 90, transNone);
            // confirmFlag picks which of the two buttons blinks, and blinkPhase2 flips each
            // frame to alternate its sprite.
            if (confirmFlag != 0) {
                if (blinkPhase2 != 0) {
                    drawImage(269, 35, 90, transNone);
                } else {
                    drawImage(268, 35, 90, transNone);
                }
            } else if (blinkPhase2 != 0) {
                drawImage(267, 110, 90, transNone);
            } else {
                drawImage(266, 110, 90, transNone);
            }
            blinkPhase2 ^= 1;
        }
        if (shopTab < shopTabCount - 1) {
            // The name is centred at shopPanelX+56 by estimating 10 px per two characters. Example: a
            // 4-character name gives (2*10)>>1 = 10, so the text starts at shopPanelX+46.
            int halfWidth = ((entryNames[entryIndex].length() >> 1) * 10) >> 1;
            drawBlackText(shopPanelX + 56 - halfWidth, 56, entryNames[entryIndex]);
        }
        graphics.setColor(51, 51, 51);
        // The level tab shows level number, distance, time and mission, each centred in the 147 px
        // panel, and returns before the item descriptions are drawn.
        if (shopTab == 5) {
            infoText = new StringBuffer().append("关卡 ").append(Integer.toString(levelIndex + 1)).toString();
            drawBlackText(shopPanelX + (147 - font.stringWidth(infoText)) / 2, 55, infoText);
            infoText = new StringBuffer().append(StageLogic.pad(lengths[levelIndex])).append("千米").toString();
            drawBlackText(shopPanelX + (147 - font.stringWidth(infoText)) / 2, 71, infoText);
            infoText = new StringBuffer().append("时间:").append(StageLogic.pad(levelTimeLimits[levelIndex][0])).append("分")
                    .append(StageLogic.pad(levelTimeLimits[levelIndex][1])).append("秒").toString();
            drawBlackText(shopPanelX + (147 - font.stringWidth(infoText)) / 2, 87, infoText);
            infoText = "特殊任务";
            drawBlackText(shopPanelX + (147 - font.stringWidth(infoText)) / 2, 105, infoText);
            drawWrappedText(shopPanelX + (147 - font.stringWidth(goalTexts[levelIndex])) / 2, 119, goalTexts[levelIndex]);
            return;
        }
        // Up to three description lines are drawn 12 px apart; a negative id skips its line. Tab 2
        // centres lines in 140 px, and tab 4 splits each line into characters 0-7 and 8-12, the
        // second part 16 px lower, so those strings need at least 13 characters.
        for (int i = 0; i < 3; i++) {
            if (entryEffects[entryIndex][i] >= 0) {
                switch (shopTab) {
                    case 0:
                        drawBlackText(shopPanelX + 6, 117 + i * 12, shopEffects0[entryEffects[entryIndex][i]]);
                        break;
                    case 1:
                        drawBlackText(shopPanelX + 6, 117 + i * 12, shopEffects1[entryEffects[entryIndex][i]]);
                        break;
                    case 2:
                        int width = font.stringWidth(shopEffects2[entryEffects[entryIndex][i]]);
                        drawBlackText(shopPanelX + (140 - width) / 2, 117 + i * 12, shopEffects2[entryEffects[entryIndex][i]]);
                        break;
                    case 3:
                        drawBlackText(shopPanelX + 6, 117 + i * 12, shopEffects3[entryEffects[entryIndex][i]]);
                        break;
                    case 4:
                        drawBlackText(shopPanelX + 6, 117 + i * 12, shopEffects4[entryEffects[entryIndex][i]].substring(0, 8));
                        drawBlackText(shopPanelX + 6, 133 + i * 12, shopEffects4[entryEffects[entryIndex][i]].substring(8, 13));
                        break;
                    default:
                        break;
                }
            }
        }
        // The limit overlay is drawn last so that it covers the whole panel, and its text names a
        // limit of 3 items per purchase.
        if (shopState == menuLimit) {
            drawPanel(2, 42, 172, 112, (byte) shopPanelColors[shopTab]);
            drawBlackText(8, 67, "道具单次购买量已超过");
            drawBlackText(8, 93, new StringBuffer().append(String.valueOf(3)).append("个, 不能继续购买")
                    .toString());
        }
    }

    /**
     * While dialogSide is 0 the sprite flips every frame until blinkCount passes 10, then it stays
     * on frame 1. Any other dialogSide resets the timer, so returning to index 0 restarts the
     * flicker.
     */
    private void drawCoachMouth() {
        drawImage(mouthFrames[mouthFrame], 116, 98, transNone);
        if (dialogSide == 0) {
            mouthFrame ^= 1;
            blinkCount++;
            if (blinkCount <= 10) {
                return;
            }
        } else {
            blinkCount = 0;
        }
        mouthFrame = 1;
    }

    /**
     * Draws the backdrop of the coach scenes: the cloud strip 224 scrolls with bgOffset along the
     * top, in copies 176 apart so that neither wrap of bgOffset (to 0 in state 8, to 176 in state
     * 13) shows a gap, and the title sign 226 stands over it.
     */
    private void drawTitleLogo() {
        for (int i = -1; i <= 1; i++) {
            drawImage(224, bgOffset + i * 176, 21, transNone);
        }
        drawImage(226, 38, 24, transNone);
    }

    /**
     * Draws the coach of the dialog scenes, who talks while his line is shown. The ending has no
     * race scene behind him, so the backdrop of the between-stage screen is drawn first there.
     */
    private void drawDialogScene() {
        if (gameState == 13) {
            drawTitleLogo();
        }
        drawCoachMouth();
    }

    private void drawIntermission() {
        // The offset wraps from -176 back to 0, one screen width.
        bgOffset--;
        if (bgOffset <= -176) {
            bgOffset = 0;
        }
        fillScreen(4761598);
        drawCoachMouth();
        drawTitleLogo();
        switch (intermissionMode) {
            case 0:
                drawDialog(dialogSide, dialogLine);
                return;
            case 1:
                // blinkTimer doubles as the selection here: 0 highlights the upper option (shop)
                // and any other value the lower one (track).
                drawBox(49, 58, 78, 47, boxStyle);
                if (blinkTimer != 0) {
                    graphics.setColor(156, 118, 100);
                    fillArea(51, 83, 74, 19);
                } else {
                    graphics.setColor(156, 118, 100);
                    fillArea(51, 62, 74, 19);
                }
                graphics.setColor(51, 51, 51);
                drawBlackText(57, 61, "进入商店");
                drawBlackText(57, 82, "进入赛道");
                return;
            case 2:
                drawShop();
                // Both messages skip the sliding and confirm handling and run the blink timer
                // below instead.
                if (shopState != menuFunds && shopState != menuDone) {
                    if (shopState == menuBuy) {
                        drawBox(22, 50, 140, 38, boxStyle);
                        drawBlackText(32, 50, "要购买");
                        drawBlackText(32, 66, "已选择的商品么?");
                        return;
                    }
                    if (shopState == menuSlide) {
                        // Sliding in moves the panel 10 px per frame to x 15 and then sets
                        // menuNone. Sliding out moves it to x 176, off screen, then returns to
                        // mode 1 with the upper option selected. labelLimit moves 2 px per frame,
                        // kept between 184 and 204.
                        if (slideDirection == shopSlideIn) {
                            shopPanelX -= 10;
                            if (shopPanelX <= 15) {
                                shopPanelX = 15;
                                shopState = menuNone;
                                slideDirection = shopSlideOut;
                            }
                            labelLimit -= 2;
                            if (labelLimit <= 184) {
                                labelLimit = 184;
                            }
                        } else {
                            shopPanelX += 10;
                            if (shopPanelX >= 176) {
                                shopPanelX = 176;
                                blinkTimer = 0;
                                intermissionMode = 1;
                            }
                            labelLimit += 2;
                            if (labelLimit >= 204) {
                                labelLimit = 204;
                            }
                        }
                    }
                    break;
                }
                // the message blinks while the counter runs up to 30 frames
                if (blinkTimer % 5 != 0) {
                    drawBox(28, 70, 130, 40, boxStyle);
                    if (shopState == menuFunds) {
                        drawBlackText(63, 80, "余额不足");
                    } else {
                        drawBlackText(38, 72, "您已经购买");
                        drawBlackText(38, 88, "可再下一关购买");
                    }
                }
                blinkTimer++;
                if (blinkTimer >= 30) {
                    blinkTimer = 0;
                    shopState = menuNone;
                    return;
                }
                break;
            default:
                break;
        }
    }


  // Key handling for the coach dialog, the shop-or-track choice and the upgrade shop.
  private void handleIntermissionKey(short key)
  {
    // intermissionMode selects the stage. Stage 0 pages through help, stage 1 is a two-choice confirm
    // kept in blinkTimer, and stage 2 is the shop, whose sub-state lives in shopState.
    switch (this.intermissionMode)
    {
    case 0:
      // A confirm code turns one page. missionResult is recomputed on each press (0 without
      // a mission, 1 with missionPassed, 2 otherwise) and picks the page count in intermissionDialogLengths.
      // Example: if intermissionDialogLengths[0] were 3 and dialogLine 2, a press makes it 3, which is pulled back
      // to 2 and moves the stage to 1.
      if ((key == -20) || (key == -22) || (key == KEY_NUM5))
      {
        this.dialogLine += 1;
        this.missionResult = (this.hasMission ? (this.missionPassed ? 1 : 2) : 0);
        if (this.dialogLine >= this.intermissionDialogLengths[this.missionResult])
        {
          this.dialogLine = (this.intermissionDialogLengths[this.missionResult] - 1);
          this.blinkTimer = 0;
          this.intermissionMode = 1;
        }
        else
        {
          this.dialogSide ^= 1;
        }
      }
      // Code -21 skips straight to the last page and stage 1. It uses whatever missionResult already
      // holds, because missionResult is only recomputed on a confirm press.
      if (key != -21)
        return;
      this.dialogLine = (this.intermissionDialogLengths[this.missionResult] - 1);
      this.blinkTimer = 0;
      this.intermissionMode = 1;
      return;
    case 1:
      // blinkTimer is the highlighted choice and flips between 0 and 1 on any of these four codes.
      switch (key)
      {
      case -1:
      case KEY_NUM2:
      case KEY_NUM8:
      case -6:
        this.blinkTimer ^= 1;
        return;
      case -20:
      case -22:
      case KEY_NUM5:
        // Choice 1 restarts the run by clearing the distance values and inputEnabled and raising
        // curtainClosing. Choice 0 opens the shop on column 0, first entry, loading it through
        // loadShopEntries before the sub-state is set.
        if (this.blinkTimer != 0)
        {
          this.curtainClosing = true;
          this.segment = 0;
          this.segmentMetres = 0;
          this.centimetres = 0;
          this.inputEnabled = false;
          return;
        }
        this.intermissionMode = 2;
        this.blinkTimer = 0;
        this.shopTab = 0;
        this.entryIndex = 0;
        loadShopEntries(this.shopPage, this.shopTab);
        this.shopState = this.menuSlide;
        this.slideDirection = this.shopSlideIn;
      }
      return;
    case 2:
      // Buy prompt: -5 sets confirmFlag to 0 (no) and -2 sets it to 1 (yes). A confirm code then
      // either completes the purchase or backs out.
      if (this.shopState == this.menuBuy)
      {
        switch (key)
        {
        case -5:
          this.confirmFlag = 0;
          return;
        case -2:
          this.confirmFlag = 1;
          return;
        case -20:
        case -22:
        case KEY_NUM5:
          if (this.confirmFlag != 0)
          {
            // The purchase pays costs[entryIndex] from score and marks the column in itemsOwned, so the
            // shop answers menuDone for it afterwards. saveProgress runs with 1 and then 0, and
            // purchaseCount counts toward the limit of three.
            this.score -= this.costs[this.entryIndex];
            this.shopState = this.menuNone;
            this.itemsOwned[this.shopTab] = true;
            this.hasSavedGame = true;
            saveProgress(1);
            saveProgress(0);
            this.purchaseCount += 1;
            int i = 0;
            // Each of the entry's three reward indices adds a value from the column's shopEffectValues
            // row into a stat chosen by index range. Example for column 0: index 3 adds
            // shopEffectValues[0][3] to lossReduction, index 6 adds to startHealthBonus, and 9 or above adds
            // nothing.
            switch (this.shopTab)
            {
            case 0:
              for (i = 0; i < 3; i++)
              {
                if (this.entryEffects[this.entryIndex][i] < 0)
                  continue;
                if (this.entryEffects[this.entryIndex][i] <= 4)
                {
                  this.lossReduction += this.shopEffectValues[0][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                if (this.entryEffects[this.entryIndex][i] > 8)
                  continue;
                this.startHealthBonus += this.shopEffectValues[0][this.entryEffects[this.entryIndex][i]];
              }
              break;
            // Column 1 splits at 4 and 9: indices 0 to 4 go to powerBonus, 5 to 9 to lossReduction,
            // and higher indices to startHealthBonus.
            case 1:
              for (i = 0; i < 3; i++)
              {
                if (this.entryEffects[this.entryIndex][i] < 0)
                  continue;
                if (this.entryEffects[this.entryIndex][i] <= 4)
                {
                  this.powerBonus += this.shopEffectValues[1][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                if (this.entryEffects[this.entryIndex][i] <= 9)
                {
                  this.lossReduction += this.shopEffectValues[1][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                this.startHealthBonus += this.shopEffectValues[1][this.entryEffects[this.entryIndex][i]];
              }
              break;
            // Column 2 splits the same way: indices 0 to 4 go to speedBonus, 5 to 9 to powerBonus, and
            // higher indices to sprintSpeedBonus, all read from row 2.
            case 2:
              for (i = 0; i < 3; i++)
              {
                if (this.entryEffects[this.entryIndex][i] < 0)
                  continue;
                if (this.entryEffects[this.entryIndex][i] <= 4)
                {
                  this.speedBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                if (this.entryEffects[this.entryIndex][i] <= 9)
                {
                  this.powerBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                this.sprintSpeedBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
              }
              break;
            // Column 3 adds row 3 values to limitPass for indices 0 to 4. Higher indices take their
            // values from row 2 into powerBonus and sprintSpeedBonus.
            case 3:
              for (i = 0; i < 3; i++)
              {
                if (this.entryEffects[this.entryIndex][i] < 0)
                  continue;
                if (this.entryEffects[this.entryIndex][i] <= 4)
                {
                  this.limitPass += this.shopEffectValues[3][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                if (this.entryEffects[this.entryIndex][i] <= 9)
                {
                  this.powerBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                this.sprintSpeedBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
              }
              break;
            // Column 4 adds row 4 values to specialGaugeDelay for indices 0 to 4. Higher indices are
            // handled as in column 3.
            case 4:
              for (i = 0; i < 3; i++)
              {
                if (this.entryEffects[this.entryIndex][i] < 0)
                  continue;
                if (this.entryEffects[this.entryIndex][i] <= 4)
                {
                  this.specialGaugeDelay += this.shopEffectValues[4][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                if (this.entryEffects[this.entryIndex][i] <= 9)
                {
                  this.powerBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
                  continue;
                }
                this.sprintSpeedBonus += this.shopEffectValues[2][this.entryEffects[this.entryIndex][i]];
              }
            }
            // A completed purchase returns here, because shopState was already set back to
            // menuNone above.
            return;
          }
          // Reached only by a confirm code while confirmFlag is 0. The offer is declined and the
          // shop goes back to browsing.
          this.shopState = this.menuNone;
        }
        return;
      }
      // While browsing, -5 jumps to column 5 and -2 jumps back to column 0. Each jump reloads the
      // column and its first entry.
      if (this.shopState == this.menuNone)
      {
        switch (key)
        {
        case -5:
          this.shopTab = 5;
          loadShopEntries(this.shopPage, this.shopTab);
          this.entryIndex = 0;
          return;
        case -2:
          this.shopTab = 0;
          loadShopEntries(this.shopPage, this.shopTab);
          this.entryIndex = 0;
          return;
        case -22:
        case -20:
        case KEY_NUM5:
          // Confirm chooses the message. After three purchases it is menuLimit. Otherwise, on any
          // column below columns - 1: too little score gives menuFunds, an owned column gives
          // menuDone, and anything else opens the buy prompt with yes preselected. Example: moves
          // 1, score 40 and cost 50 gives menuFunds. On the last column nothing happens.
          if (this.purchaseCount >= 3)
            this.shopState = this.menuLimit;
          else if (this.shopTab < this.shopTabCount - 1)
            if (this.score < this.costs[this.entryIndex])
              this.shopState = this.menuFunds;
            else if (this.itemsOwned[this.shopTab])
            {
              this.shopState = this.menuDone;
            }
            else
            {
              this.shopState = this.menuBuy;
              this.confirmFlag = 1;
              this.blinkPhase2 = 0;
            }
          break;
        // -6 steps right and wraps modulo shopTabCount - 1. With shopTabCount = 6 the shopTab runs 0 to 4 and
        // back to 0. It does nothing while the shopTab is at 5.
        case -6:
          if (this.shopTab != 5)
          {
            this.shopTab = ((this.shopTab + 1) % (this.shopTabCount - 1));
            loadShopEntries(this.shopPage, this.shopTab);
            this.entryIndex = 0;
            return;
          }
          break;
        case -1:
          if (this.shopTab != 5)
          {
            // -1 steps left and wraps from 0 to the fixed column 4, not to a value derived from
            // columns.
            this.shopTab -= 1;
            if (this.shopTab < 0)
              this.shopTab = 4;
            loadShopEntries(this.shopPage, this.shopTab);
            this.entryIndex = 0;
            return;
          }
          break;
        // -21 leaves browsing through the menuSlide sub-state, with slideDirection set to shopSlideOut where
        // entry used shopSlideIn.
        case -21:
          this.shopState = this.menuSlide;
          this.slideDirection = this.shopSlideOut;
        }
        return;
      }
      // Only the menuLimit message takes keys here. Any confirm code or -21 dismisses it, while
      // menuFunds, menuDone and menuSlide ignore every key.
      if (this.shopState != this.menuLimit)
        return;
      switch (key)
      {
      case -22:
      case -21:
      case -20:
      case KEY_NUM5:
        this.shopState = this.menuNone;
        return;
      }
    }
  }

  /**
   * Restores the start values: x to 20, y to 101, yOffset to 8 and state to 0, with the listed
   * counters and flags cleared. Fields it does not touch, such as health, returnState, phase,
   * drainTick, drainAmount, walkTick and stumbleTick, keep their values.
   */
  private void resetPlayer()
  {
    this.player.x = 20;
    this.player.y = 101;
    this.player.yOffset = 8;
    this.player.sparkle = false;
    this.player.sparkleTick = 0;
    this.player.sparkleFrame = 0;
    this.player.state = 0;
    this.player.stateTimer = 0;
    this.player.boostTimer = 0;
    this.player.hitTimer = 0;
    this.player.skidTimer = 0;
    this.player.changedTimer = 0;
    this.player.frozen = false;
    this.player.actionTimer = 0;
    this.player.actionActive = false;
    this.player.changed = false;
    this.player.powerDraining = false;
    this.player.powerDrain = 0;
    this.player.hit = false;
    this.player.hitTick = 0;
  }

  // Draws the player for its current state and advances the animation counters.
  private void updatePlayer()
  {
    // state selects the case. Every drawImage call draws untransformed (transNone), and the
    // finishing states 9, 10, 12, 13 and 14 hand control back to the state saved in returnState.
    switch (this.player.state)
    {
    // State 16 plays for nine frames (stateTimer 0 to 8), then raises inputEnabled and gaugeMoving
    // and returns to state 0.
    case 16:
      if (this.player.stateTimer <= 2)
        drawImage(291, this.player.x + 5, this.player.y + 6, this.transNone);
      else if (this.player.stateTimer <= 8)
        drawImage(291, this.player.x + 5, this.player.y + 6, this.transNone);
      this.player.stateTimer += 1;
      if (this.player.stateTimer >= 9)
      {
        this.inputEnabled = true;
        this.gaugeMoving = true;
        this.player.state = 0;
        this.player.stateTimer = 0;
      }
      break;
    case 9:
      // During the first six frames of state 9, each available drink whose drinkX lies within 10
      // of x + 34 is collected. It is deactivated, player.health grows by 20 for kind 48 or by 23
      // otherwise, and health is clamped at 76.
      if ((this.player.stateTimer >= 0) && (this.player.stateTimer <= 5))
      {
        for (int i = 0; i < this.drinkCount; i++)
          if ((this.drinkAvailable[i]) && (abs(this.drinkX[i] - (this.player.x + 34)) < 10))
          {
            this.drinkAvailable[i] = false;
            if (this.drinkKinds[i] == 48)
            {
              this.player.health = ((short)(this.player.health + 20));
            }
            else
            {
              this.player.health = ((short)(this.player.health + 23));
            }
            if (this.player.health >= this.maxHealth)
              this.player.health = (short) this.maxHealth;
            // Pickups count toward a mission: four are needed while flag goalFourDrinks is set, six while
            // goalSixDrinks is set. Both blocks share drinksTaken, so with both flags set one pickup
            // adds two. Reaching the count turns missionPassed on, clears that flag and restarts
            // missionBoxTimer.
            if (this.missionPending[this.goalFourDrinks])
            {
              this.drinksTaken += 1;
              if (this.drinksTaken >= 4)
              {
                this.missionPassed = true;
                this.missionPending[this.goalFourDrinks] = false;
                this.missionBoxTimer = 0;
                this.showMissionBox = true;
              }
            }
            if (this.missionPending[this.goalSixDrinks])
            {
              this.drinksTaken += 1;
              if (this.drinksTaken >= 6)
              {
                this.missionPassed = true;
                this.missionPending[this.goalSixDrinks] = false;
                this.missionBoxTimer = 0;
                this.showMissionBox = true;
              }
            }
            this.drinkState[i] = this.drinkTaken;
            this.player.sparkle = true;
            this.player.sparkleTick = 0;
            this.player.walkTick = 0;
            // With a mission on and flag goalNoDrinks set, each pickup turns missionPassed off
            // again, even if it was turned on just above.
            if ((this.hasMission) && (this.missionPending[this.goalNoDrinks]))
            {
              this.missionPassed = false;
              this.showMissionBox = true;
            }
          }
      }
      // stateTimer indexes grabFrames. After the last frame the state returns to returnState,
      // stateTimer and boostTimer restart, and sparkle is cleared.
      drawImage(this.grabFrames[this.player.stateTimer], this.player.x + 5, this.player.y, this.transNone);
      this.player.stateTimer += 1;
      if (this.player.stateTimer >= this.grabFrames.length)
      {
        this.player.state = this.player.returnState;
        this.player.stateTimer = 0;
        this.player.boostTimer = 0;
        this.player.sparkle = false;
      }
      // sparkle stays on for about eight frames, counted by sparkleTick. While it is on, a cycling
      // sparkleFrames sprite and a two-frame sprite 328 + sparkleToggle are drawn 26 and 53 units
      // above y.
      if (this.player.sparkle)
        this.player.sparkleTick += 1;
      if (this.player.sparkleTick > 7)
        this.player.sparkle = false;
      if (!this.player.sparkle)
        break;
      drawImage(this.sparkleFrames[this.player.sparkleFrame], this.player.x + 5, this.player.y - 26, this.transNone);
      this.player.sparkleFrame = ((this.player.sparkleFrame + 1) % this.sparkleFrames.length);
      drawImage(312 + 16 + this.player.sparkleToggle, this.player.x + 5, this.player.y - 26 - 27, this.transNone);
      this.player.sparkleToggle ^= 1;
      break;
    case 11:
      // For the first 13 frames, state 11 moves x by 2 per frame and draws walkFrames[stateTimer],
      // so walkFrames needs four entries. After that it stays put and alternates sprites 307 and
      // 308 on even values of actionTimer.
      if (this.player.walkTick < 13)
      {
        this.player.x += 2;
        drawImage(this.walkFrames[this.player.stateTimer], this.player.x, this.player.y + this.player.yOffset, this.transNone);
      }
      this.player.walkTick += 1;
      if (this.player.actionTimer % 2 == 0)
        this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 4));
      this.player.actionTimer = ((short)((this.player.actionTimer + 1) % 102));
      if (this.player.walkTick >= 13)
      {
        if (this.player.actionTimer % 2 == 0)
          this.player.boostTimer ^= 1;
        drawImage(307 + this.player.boostTimer, this.player.x, this.player.y + this.player.yOffset, this.transNone);
      }
      break;
    case 0:
      // actionTimer counts modulo 102, so stateTimer steps only on even frames. Because 102 is
      // even, the alternation holds across the wrap, and idleFrames needs four entries.
      drawImage(this.idleFrames[this.player.stateTimer], this.player.x + 3, this.player.y, this.transNone);
      if (this.player.actionTimer % 2 == 0)
        this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 4));
      this.player.actionTimer = ((short)((this.player.actionTimer + 1) % 102));
      break;
    case 1:
      // changed is a three-frame flag counted by changedTimer, with changedToggle toggling between
      // 0 and 1 meanwhile. charged is a three-frame flag counted by chargedTimer.
      if (this.player.changed)
      {
        this.player.changedTimer += 1;
        if (this.player.changedTimer >= 3)
        {
          this.player.changed = false;
          this.player.changedTimer = 0;
        }
        this.player.changedToggle += 1;
        if (this.player.changedToggle >= 2)
          this.player.changedToggle = 0;
      }
      if (this.player.charged)
      {
        this.player.chargedTimer += 1;
        if (this.player.chargedTimer == 3)
        {
          this.player.charged = false;
          this.player.chargedTimer = 0;
        }
      }
      drawImage(303 + 6 + this.player.stateTimer, this.player.x, this.player.y, this.transNone);
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 6));
      break;
    case 2:
      if (this.player.changed)
      {
        this.player.changedTimer += 1;
        if (this.player.changedTimer >= 3)
        {
          this.player.changed = false;
          this.player.changedTimer = 0;
        }
        this.player.changedToggle += 1;
        if (this.player.changedToggle >= 2)
          this.player.changedToggle = 0;
      }
      if (this.player.charged)
      {
        this.player.chargedTimer += 1;
        if (this.player.chargedTimer == 3)
        {
          this.player.charged = false;
          this.player.chargedTimer = 0;
        }
      }
      // stateTimer cycles through every entry of runFrames, wrapping at its length.
      drawImage(this.runFrames[this.player.stateTimer], this.player.x, this.player.y, this.transNone);
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % this.runFrames.length));
      // In gameState 3, with speed from 25 to 32, every 40 frames health loses drainAmount, gains
      // lossReduction, and drainAmount grows to at most 4. From 33 to 40 the period is 50 and the
      // cap 5. Example: health 10, drainAmount 1, lossReduction 0 gives health 9 and drainAmount 2
      // after 40 frames. gameOver is called once health reaches 0.
      if ((this.speed > 24) && (this.gameState == 3))
      {
        if (this.speed <= 32)
        {
          this.player.drainTick += 1;
          if (this.player.drainTick >= 40)
          {
            this.player.health -= this.player.drainAmount;
            this.player.health += this.lossReduction;
            if (this.player.health <= 0)
            {
              this.player.health = 0;
              gameOver();
            }
            this.player.drainTick = 0;
            this.player.drainAmount += 1;
            if (this.player.drainAmount >= 4)
              this.player.drainAmount = 4;
            // Only the first drain of a stretch sets staminaWarning and restarts warningTimer.
            if (!this.staminaWarning)
            {
              this.staminaWarning = true;
              this.warningTimer = 0;
            }
          }
        }
        else if (this.speed <= 40)
        {
          this.player.drainTick += 1;
          if (this.player.drainTick >= 50)
          {
            this.player.health -= this.player.drainAmount;
            this.player.health += this.lossReduction;
            if (this.player.health <= 0)
            {
              this.player.health = 0;
              gameOver();
            }
            this.player.drainTick = 0;
            this.player.drainAmount += 1;
            if (this.player.drainAmount >= 5)
              this.player.drainAmount = 5;
            if (!this.staminaWarning)
            {
              this.staminaWarning = true;
              this.warningTimer = 0;
            }
          }
        }
      }
      else
      {
        // Outside those conditions the drain starts over: the frame count is cleared, drainAmount
        // returns to 1, and both warning flags are cleared.
        this.player.drainTick = 0;
        this.player.drainAmount = 1;
        this.staminaWarning = false;
        this.warningTimer = 0;
        this.warningShown = false;
      }
      break;
    // States 3 to 7 share a six-frame cycle of sprites 317 to 322 and a boostTimer counter that
    // runs 0 to 2. State 5 draws without the yOffset offset.
    case 3:
      drawImage(317 + this.player.stateTimer, this.player.x, this.player.y + this.player.yOffset, this.transNone);
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 6));
      this.player.boostTimer += 1;
      if (this.player.boostTimer >= 3)
        this.player.boostTimer = 0;
      break;
    case 4:
      drawImage(317 + this.player.stateTimer, this.player.x, this.player.y + this.player.yOffset, this.transNone);
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 6));
      this.player.boostTimer += 1;
      if (this.player.boostTimer >= 3)
        this.player.boostTimer = 0;
      break;
    case 5:
      drawImage(317 + this.player.stateTimer, this.player.x, this.player.y, this.transNone);
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 6));
      this.player.boostTimer += 1;
      if (this.player.boostTimer >= 3)
        this.player.boostTimer = 0;
      break;
    case 6:
      drawImage(317 + this.player.stateTimer, this.player.x, this.player.y + this.player.yOffset, this.transNone);
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 6));
      this.player.boostTimer += 1;
      if (this.player.boostTimer >= 3)
        this.player.boostTimer = 0;
      // When actionTimer is nonzero, hitTimer cycles 0 to 2. When actionTimer is 0 it is loaded
      // from flagOn, which starts at 1.
      if (this.player.actionTimer != 0)
      {
        this.player.hitTimer += 1;
        if (this.player.hitTimer >= 3)
          this.player.hitTimer = 0;
      }
      else
      {
        this.player.actionTimer = (short)this.flagOn;
      }
      break;
    case 7:
      drawImage(317 + this.player.stateTimer, this.player.x, this.player.y + this.player.yOffset, this.transNone);
      this.player.boostTimer += 1;
      if (this.player.boostTimer >= 3)
        this.player.boostTimer = 0;
      // actionTimer saturates at 2, so hitTimer, which cycles 0 to 3, starts on the frame after
      // actionTimer leaves 0, and skidTimer one frame after that. jumpTimer cycles 0 to 2 every
      // frame.
      if (this.player.actionTimer >= 1)
      {
        this.player.hitTimer += 1;
        if (this.player.hitTimer >= 4)
          this.player.hitTimer = 0;
      }
      if (this.player.actionTimer >= 2)
      {
        this.player.skidTimer += 1;
        if (this.player.skidTimer >= 4)
          this.player.skidTimer = 0;
      }
      this.player.actionTimer += 1;
      if (this.player.actionTimer >= 2)
        this.player.actionTimer = 2;
      this.player.stateTimer = ((short)((this.player.stateTimer + 1) % 6));
      this.player.jumpTimer += 1;
      if (this.player.jumpTimer >= 3)
        this.player.jumpTimer = 0;
      break;
    case 10:
      // stumbleTick counts four frames, with stateTimer stepping three times through stumbleFrames.
      // The state then returns to returnState, and the player is fully reset if speed is 0 at that
      // moment.
      drawImage(this.stumbleFrames[this.player.stateTimer], this.player.x, this.player.y, this.transNone);
      this.player.stumbleTick += 1;
      if (this.player.stumbleTick < 4)
      {
        this.player.stateTimer = ((short)((this.player.stateTimer + 1) % this.stumbleFrames.length));
      }
      else
      {
        this.player.stumbleTick = 0;
        this.player.state = this.player.returnState;
        if (this.speed == 0)
          resetPlayer();
      }
      break;
    case 14:
      // State 14 shows dodgeFrames[0..3] for four frames, then returns to returnState. hit is a
      // three-frame flag counted by hitTick.
      drawImage(this.dodgeFrames[this.player.stateTimer], this.player.x + 3, this.player.y, this.transNone);
      if (this.player.changed)
      {
        this.player.changedTimer += 1;
        if (this.player.changedTimer >= 3)
        {
          this.player.changed = false;
          this.player.changedTimer = 0;
        }
        this.player.changedToggle += 1;
        if (this.player.changedToggle >= 2)
          this.player.changedToggle = 0;
      }
      if (this.player.hit)
      {
        this.player.hitTick += 1;
        if (this.player.hitTick >= 3)
        {
          this.player.hit = false;
          this.player.hitTick = 0;
        }
      }
      this.player.stateTimer += 1;
      if (this.player.stateTimer >= 4)
      {
        this.player.stateTimer = 0;
        this.player.state = this.player.returnState;
      }
      break;
    case 15:
      // stateTimer stops at 3, so fallFrames needs four entries and its last frame holds. This
      // state never exits on its own.
      drawImage(this.fallFrames[this.player.stateTimer], this.player.x, this.player.y + this.player.yOffset, this.transNone);
      this.player.stateTimer += 1;
      if (this.player.stateTimer >= 3)
        this.player.stateTimer = 3;
      if (this.player.hit)
      {
        this.player.hitTick += 1;
        if (this.player.hitTick >= 3)
        {
          this.player.hit = false;
          this.player.hitTick = 0;
        }
      }
      break;
    case 12:
      // State 12 runs the same four-frame stumbleFrames sequence as state 10, but without the
      // reset, and its changedToggle counter wraps at 3 instead of 2.
      if (this.player.changed)
      {
        this.player.changedTimer += 1;
        if (this.player.changedTimer >= 3)
        {
          this.player.changed = false;
          this.player.changedTimer = 0;
        }
        this.player.changedToggle += 1;
        if (this.player.changedToggle >= 3)
          this.player.changedToggle = 0;
      }
      drawImage(this.stumbleFrames[this.player.stateTimer], this.player.x, this.player.y, this.transNone);
      this.player.stumbleTick += 1;
      if (this.player.stumbleTick < 4)
      {
        this.player.stateTimer = ((short)((this.player.stateTimer + 1) % this.stumbleFrames.length));
      }
      else
      {
        this.player.stumbleTick = 0;
        this.player.state = this.player.returnState;
      }
      break;
    case 13:
      drawImage(this.stumbleFrames[this.player.stateTimer], this.player.x, this.player.y, this.transNone);
      this.player.stumbleTick += 1;
      if (this.player.stumbleTick < 4)
      {
        this.player.stateTimer = ((short)((this.player.stateTimer + 1) % this.stumbleFrames.length));
      }
      else
      {
        this.player.stumbleTick = 0;
        this.player.state = this.player.returnState;
      }
    }
    // After any state, actionActive keeps actionTimer counting up to 20, then clears both. Because
    // actionTimer is also the pacing counter above, this changes frame stepping while actionActive
    // is set.
    if (this.player.actionActive)
    {
      this.player.actionTimer += 1;
      if (this.player.actionTimer >= 20)
      {
        this.player.actionTimer = 0;
        this.player.actionActive = false;
      }
    }
  }

  /**
   * Applies a move by code: 2 and 3 add the first delta to x, 0 and 1 add the second delta to y,
   * and other codes do nothing. The sign travels in the delta, as the calls with 3 and +20 and
   * with 2 and -10 show.
   */
  private void movePlayer(int direction, int dx, int dy)
  {
    switch (direction)
    {
    case 2:
    case 3:
      this.player.x += dx;
      break;
    case 0:
    case 1:
      this.player.y += dy;
    }
  }

  /**
   * Movement per state: states 3 to 7 follow a phase kept in player.phase, and states 1 and 2 run
   * toward the exit while frozen is set.
   */
  private void updatePlayerMovement()
  {
    switch (this.player.state)
    {
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    {
      // The time allowance is sprintPresses / 10, capped at sprintDurations[sprintLevel - 1][1], plus
      // sprintDurations[sprintLevel - 1][0]. Example: sprintPresses 250 with a row {40, 20} gives 25, capped to
      // 20, so the phase ends at sprintSeconds 60. sprintLevel must be at least 1.
      int allowance = this.sprintPresses / 10;
      if (allowance >= this.sprintDurations[(this.sprintLevel - 1)][1])
        allowance = this.sprintDurations[(this.sprintLevel - 1)][1];
      // The phase is also forced to 3 when segment reaches the last index of the run:
      // lengths[levelIndex] in storyMode mode, practiceDistances[practiceCourse] otherwise.
      if ((this.sprintSeconds >= allowance + this.sprintDurations[(this.sprintLevel - 1)][0]) || (this.currentMode == this.storyMode ? this.segment >= this.lengths[this.levelIndex] - 1 : this.segment >= this.practiceDistances[this.practiceCourse] - 1))
        this.player.phase = 3;
      switch (this.player.phase)
      {
      case 0:
        // Phase 0 moves x forward by 20 per call until it reaches 221, then switches to phase 1.
        movePlayer(3, 20, 0);
        if (this.player.x >= 221)
          this.player.phase = 1;
        break;
      case 1:
        // Phase 1 moves back by 10 and pins x at 50. Every call while pinned counts pinnedFrames,
        // and after 30 such calls phase 2 begins. pinnedFrames is not reset here.
        movePlayer(2, -10, 0);
        if (this.player.x <= 50)
        {
          this.player.x = 50;
          this.pinnedFrames += 1;
          if (this.pinnedFrames >= 30)
            this.player.phase = 2;
        }
        break;
      case 2:
        // Phase 2 keeps moving back and holds at 20 until the check above forces phase 3.
        movePlayer(2, -10, 0);
        if (this.player.x <= 20)
          this.player.x = 20;
        break;
      case 3:
        // Phase 3 only raises curtainClosing and does not move the player.
        this.curtainClosing = true;
      }
      break;
    }
    case 1:
      if (this.player.frozen)
      {
        // While frozen is set, x advances by 5 plus the groundLayer item's speed each call, for
        // example 8 when speed is 3. At 186 the run ends: gameState becomes 7, frozen and speed are
        // cleared, and the statistics music starts.
        this.player.x += 5 + this.layers[this.groundLayer].speed;
        if (this.player.x >= 186)
        {
          this.gameState = 7;
          this.player.frozen = false;
          this.speed = 0;
          this.spriteCache.playMusic(8, 1);
        }
      }
      break;
    case 2:
      if (this.player.frozen)
      {
        this.player.x += 5 + this.layers[this.groundLayer].speed;
        if (this.player.x >= 186)
        {
          this.gameState = 7;
          this.player.frozen = false;
          this.speed = 0;
          this.spriteCache.playMusic(8, 1);
        }
      }
      break;
    case 0:
    }
  }


    /*Advances the clocks once per second; returns true when a second has passed*/
    private boolean tickClock() {
        // A frozen player stops every clock, and the clock reads time on each call, so a tick can
        // be lost while frozen.
        if (!player.frozen && secondElapsed()) {
            levelReward = 0;
            stageSeconds++;
            if (stageSeconds >= 60) {
                stageSeconds = 0;
                stageMinutes++;
            }
            if (stageMinutes >= 60) {
                stageMinutes = 0;
                stageHours++;
            }
            // Example at 0:00:00: seconds go to -1 and reset to 0, minutes go to -1 and, with no
            // hours left, reset to 0, so the countdown rests at zero.
            timeLeftSeconds--;
            if (timeLeftSeconds < 0) {
                timeLeftSeconds = (short) (timeLeftMinutes > 0 ? 59 : 0);
                timeLeftMinutes--;
            }
            if (timeLeftMinutes < 0) {
                if (timeLeftHours > 0) {
                    timeLeftMinutes = 59;
                    timeLeftHours--;
                } else {
                    timeLeftMinutes = 0;
                }
            }
            totalSeconds++;
            if (totalSeconds >= 60) {
                totalSeconds = 0;
                totalMinutes++;
            }
            if (totalMinutes >= 60) {
                totalMinutes = 0;
                totalHours++;
                if (timeLeftHours >= 99) {
                    timeLeftHours = 99;
                }
            }
            if (gameState != 3) {
                return true;
            }
            // Only during play (state 3): each second with some speed and no press taken adds an
            // idle second. At six idle seconds the runner starts coasting.
            if (!pressTaken && speed != 0) {
                idleSeconds++;
                if (idleSeconds >= 6) {
                    coasting = true;
                    idleSeconds = 6;
                }
            }
            return true;
        }
        return false;
    }

    private void addDistance(int amount) {
        // With no speed there is no table row to read, so no distance is added.
        if (speed <= 0) {
            return;
        }
        if (speed >= 200) {
            speed = 200;
        }
        // Example: table value 150 and amount 3 give 450. The 50 goes to the hundredths, and a
        // carry past 100 adds one unit.
        centimetres += distanceTable[speed - 1] * amount % 100;
        if (centimetres >= 100) {
            centimetres %= 100;
            segmentMetres++;
            if (inLimitZone) {
                limitZoneDistance++;
            }
        }
        // Same product divided by 100: 450 gives 4 whole units, so the fraction and this quotient
        // together add 4.5 units.
        int gained = distanceTable[speed - 1] * amount / 100;
        segmentMetres += gained;
        // Reaching 1000 units resets units to 0 and counts one thousand in both the stored and the
        // shown counter.
        if (segmentMetres >= 1000) {
            segmentMetres = 0;
            segmentsRun++;
            segment++;
            if (inLimitZone) {
                limitZoneDistance++;
            }
            track.beginSegment();
        }
        // While the limit zone runs it collects every unit gained, and it ends once it totals 1000.
        if (inLimitZone) {
            limitZoneDistance += gained;
            if (limitZoneDistance >= 1000) {
                inLimitZone = false;
                limitZoneDistance = 0;
            }
        }
    }

    private void drawHud() {
        // Panel background first, so every digit and bar drawn after it lands on top.
        drawImage(265, 0, 0, transNone);
        drawDigits(153, 137, 5, speed, 3);
        drawDigits(153, 108, 5, timeLeftSeconds, 2);
        drawDigits(153, 89, 5, timeLeftMinutes, 2);
        drawDigits(153, 70, 5, timeLeftHours, 2);
        drawDigits(153, 37, 5, segmentMetres, 3);
        drawDigits(153, 11, 5, segment, 2);
        drawImage(207, 0, 156, transNone);
        drawNumber(143, 70, 193, score);
        // Each frame moves to the next of three colours, and the counter only advances on frames
        // that leave gaugeColorIndex at 2. So 30 ticks take about 90 frames before the gauge starts
        // draining from maxPower.
        if (player.power >= maxPower) {
            /*full gauge cycles through three colours*/
            if (gaugeColorIndex == 0) {
                graphics.setColor(4446719);
            } else if (gaugeColorIndex == 1) {
                graphics.setColor(572671);
            } else if (gaugeColorIndex == 2) {
                graphics.setColor(37119);
            }
            graphics.fillRect(gaugeSlotX[5], 173, 11, 11);
            gaugeColorIndex = (gaugeColorIndex + 1) % 3;
            if (gaugeColorIndex >= 2 && !player.powerDraining) {
                gaugeFullTicks++;
                if (gaugeFullTicks >= 30) {
                    gaugeFullTicks = 0;
                    player.powerDraining = true;
                    player.powerDrain = maxPower;
                }
            }
        }
        // Lights the slot matching the current effect frame. Slots 0 and 1 are drawn 16 high and
        // the rest 11 high.
        if (gaugeMoving) {
            if (gaugeSlot == 0) {
                graphics.setColor(16742153);
                graphics.fillRect(gaugeSlotX[0], 173, 11, 16);
            }
            if (gaugeSlot == 1) {
                graphics.setColor(16749577);
                graphics.fillRect(gaugeSlotX[1], 173, 11, 16);
            }
            if (gaugeSlot == 2) {
                graphics.setColor(16755465);
                graphics.fillRect(gaugeSlotX[2], 173, 11, 11);
            }
            if (gaugeSlot == 3) {
                graphics.setColor(16761353);
                graphics.fillRect(gaugeSlotX[3], 173, 11, 11);
            }
            if (gaugeSlot == 4) {
                graphics.setColor(16761353);
                graphics.fillRect(gaugeSlotX[4], 173, 11, 11);
            }
            if (gaugeSlot == 5) {
                graphics.setColor(16316664);
                graphics.fillRect(gaugeSlotX[6], 173, 11, 11);
            }
        }
        if (gameState == 6) {
            if (cardPhase == 0) {
                drawImage(247 + pointerFrame, levelMarkerX[cardIds[cardIndex]], 155, transNone);
            }
            pointerFrame++;
            if (pointerFrame >= 4) {
                pointerFrame = 0;
            }
        } else if (gameState == 3) {
            if (player.power >= maxPower) {
                drawImage(247 + pointerFrame, 66, 155, transNone);
            }
            // Speed bands pick the marker: up to 6 is level 1 at x 18, up to 14 is level 2 at x
            // 30, up to 22 is level 3 at x 42, and anything above 22 is level 4 at x 54. For
            // example, a speed of 10 gives level 2.
            if (speed <= 6) {
                speedGear = 1;
                drawImage(247 + pointerFrame, 18, 155, transNone);
            } else if (speed <= 14) {
                speedGear = 2;
                drawImage(247 + pointerFrame, 30, 155, transNone);
            } else if (speed <= 22) {
                speedGear = 3;
                drawImage(247 + pointerFrame, 42, 155, transNone);
            } else if (speed <= 30) {
                speedGear = 4;
                drawImage(247 + pointerFrame, 54, 155, transNone);
            } else {
                speedGear = 4;
                drawImage(247 + pointerFrame, 54, 155, transNone);
            }
            pointerFrame++;
            if (pointerFrame >= 4) {
                pointerFrame = 0;
            }
        }
        for (int i = 0; i < 4; i++) {
            drawImage(252 + i * 2, 22 + i * 12, 159, transNone);
        }
        int shown = 0;
        // Owned items pack leftward from x 150 in 26-pixel steps, so gaps in itemsOwned leave no
        // holes.
        for (int i = 0; i < 5; i++) {
            if (itemsOwned[i]) {
                drawImage(ownedItemIcons[i], 150 - shown * 26, 21, transNone);
                shown++;
            }
        }
        if (flashing) {
            drawHighlight();
            gaugeSlot = 6;
        }
        // Bars take their width straight from the value, so stamina 40 draws a bar 40 pixels wide.
        if (player.health > 0) {
            drawBar(91, 168, player.health, 2, 1, 59);
        }
        if (player.power > 0) {
            drawBar(91, 181, player.power, 2, 1, 219);
        }
        if (player.powerDraining) {
            /*draining gauge blinks between two colours*/
            drawBar(91, 181, player.powerDrain, 2, 1, toggleBlink() != 0 ? 150 : 250);
            // Shrinks 2 pixels a frame, so a drain starting at 76 empties in 38 frames. At zero it
            // clears power and ends draining.
            player.powerDrain -= 2;
            if (player.powerDrain <= 0) {
                player.power = 0;
                player.powerDrain = 0;
                player.powerDraining = false;
            }
        }
        // The period counts frames per effect step: gaugeDelay + 1 in play, plus specialGaugeDelay in
        // state 6. Each speed advances the frame when gaugeTimer hits its own value within that
        // period. For example, speed 2 in play advances once every 3 frames.
        int effectPeriod = 1;
        if (gameState == 3) {
            effectPeriod = gaugeDelay + 1;
        } else if (gameState == 6) {
            effectPeriod = gaugeDelay + 1 + specialGaugeDelay;
        }
        if (gaugeMoving) {
            switch (gaugeDelay) {
                case 0:
                    if (gaugeTimer == 0) {
                        gaugeSlot = (gaugeSlot + 1) % cycleMax;
                    }
                    gaugeTimer = (gaugeTimer + 1) % effectPeriod;
                    break;
                case 1:
                    if (gaugeTimer != 0) {
                        gaugeSlot = (gaugeSlot + 1) % cycleMax;
                    }
                    gaugeTimer = (gaugeTimer + 1) % effectPeriod;
                    break;
                case 2:
                    if (gaugeTimer == 2) {
                        gaugeSlot = (gaugeSlot + 1) % cycleMax;
                    }
                    gaugeTimer = (gaugeTimer + 1) % effectPeriod;
                    break;
                case 3:
                    if (gaugeTimer == 3) {
                        gaugeSlot = (gaugeSlot + 1) % cycleMax;
                    }
                    gaugeTimer = (gaugeTimer + 1) % effectPeriod;
                    break;
                default:
                    break;
            }
            // Reaching the last slot clears pressTaken, which lets tickClock count idle
            // seconds again.
            if (gaugeSlot == cycleMax - 1) {
                pressTaken = false;
            }
        }
        if (inLimitZone) {
            /*the limit badge blinks during its last hundred points*/
            if (limitZoneDistance < 900 || limitZoneDistance % 2 != 0) {
                graphics.setColor(10035712);
                graphics.fillArc(player.x + 6, player.y - 20, 20, 20, 0, 360);
                graphics.setColor(16777215);
                graphics.fillArc(player.x + 8, player.y - 18, 16, 16, 0, 360);
                // limitGear starts at 1, so digit 1 maps to image 154.
                drawImage(154 + (limitGear - 1), player.x + 13, player.y - 15, transNone);
            }
        }
    }

    private void drawHighlight() {
        // Per-frame tables for the three-frame pop. lift moves the image up or down and
        // frameOffset picks image 260 or 261. For example, frame 0 in slot 0 gives y = 204 - 37 -
        // 10 = 157.
        int[] lift = {0, -1, 2};
        int[] frameOffset = {0, 1, 1};
        switch (pressedSlot) {
            case 0:
                drawImage(260 + frameOffset[markerPhase], gaugeSlotX[pressedSlot], 204 - (37 + lift[markerPhase]) - 10, transNone);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                graphics.setColor(16777215);
                // Slot 1 is filled 16 high to match its taller effect box; the others are 11 high.
                graphics.fillRect(gaugeSlotX[pressedSlot], 172, 11, pressedSlot == 1 ? 16 : 11);
                if (wrongStep) {
                    drawImage(260 + frameOffset[markerPhase], gaugeSlotX[pressedSlot], 204 - (22 + lift[markerPhase]) - 10, transNone);
                    break;
                }
                drawImage(253 + (pressedSlot - 1) * 2, 22 + (pressedSlot - 1) * 12, 204 - (36 + lift[markerPhase]) - 10, transNone);
                break;
            case 5:
                // The pop over the gauge slot only shows while the gauge is not yet full.
                if (player.power < maxPower) {
                    drawImage(260 + frameOffset[markerPhase], gaugeSlotX[pressedSlot], 204 - (37 + lift[markerPhase]) - 10, transNone);
                }
                break;
            default:
                break;
        }
        // After the third frame the highlight turns itself off and resets, so setting
        // flashing starts a fresh three-frame run.
        markerPhase++;
        if (markerPhase >= 3) {
            flashing = false;
            markerPhase = 0;
            wrongStep = false;
        }
    }

    /*Draws a fixed number of digits from right to left*/
    private void drawDigits(int base, int x, int y, int value, int count) {
        int digitIndex = 0;
        int divisor = 1;
        do {
            // divisor is multiplied before use, so it picks the ones, tens and hundreds digits in
            // turn. Example: 47 with a count of 3 draws 7, then 4, then a leading 0.
            int digit = (digitIndex != 0 ? value / (divisor *= 10) : value) % 10;
            drawImage(base + digit, x, y, transNone);
            // Spacing depends on the font: base 143 adds a pixel of gap, base 173 overlaps by one
            // pixel, and other bases butt up to each other.
            if (base == 143) {
                x -= images[base + digit].getWidth() + 1;
            } else if (base == 173) {
                x -= images[base + digit].getWidth() - 1;
            } else {
                x -= images[base + digit].getWidth();
            }
        } while (++digitIndex < count);
    }

    /*Draws all digits of a number from right to left*/
    private void drawNumber(int base, int x, int y, int value) {
        // Draws at least one digit, so zero shows as 0. Every step uses the width of the base
        // glyph, not of the digit drawn.
        do {
            drawImage(base + value % 10, x, y, transNone);
            value /= 10;
            if (base == 173) {
                x -= images[base].getWidth() - 1;
            } else if (base == 143) {
                x -= images[base].getWidth() + 1;
            } else {
                x -= images[base].getWidth();
            }
        } while (value > 0);
    }

    private void updateBike() {
        if (bikeActive) {
            bikeFrame++;
            if (bikeFrame >= 2) {
                bikeFrame = 0;
            }
            // A running wave turns off the slot effect on every frame.
            if (gaugeMoving) {
                gaugeMoving = false;
            }
            // Phase 0 slides the wave down by one per frame to 121 and then parks in phase -1,
            // which no case moves. A player hit (state 15) switches to phase 1, which rises by 14
            // to 176 and falls back once the hit ends. Phase 2 rises by 8 and closes the wave.
            switch (bikePhase) {
                case 0:
                    bikeX--;
                    if (bikeX <= 121) {
                        bikeX = 121;
                        bikePhase = -1;
                    }
                    if (player.state == 15) {
                        bikePhase = 1;
                    }
                    break;
                case 1:
                    bikeX += 14;
                    if (bikeX >= 176) {
                        bikeX = 176;
                        if (player.state != 15) {
                            bikePhase = 0;
                        }
                    }
                    break;
                case 2:
                    bikeX += 8;
                    if (bikeX >= 176) {
                        bikeX = 176;
                        // The wave closes only when the robot at index spawnSlot is no longer active.
                        // It then returns to play (state 3), either moving a hit player on to
                        // state 16 or starting the effect.
                        if (!robots[objectsSpawned].active) {
                            bikeActive = false;
                            gameState = 3;
                            if (player.state == 15) {
                                player.state = 16;
                                player.stateTimer = 0;
                                inputEnabled = false;
                                gaugeDelay = 3;
                                gaugeSlot = 0;
                                // A hit costs stamina, as a stumble does.
                                player.health -= 5;
                                player.health += lossReduction;
                                if (player.health <= 0) {
                                    player.health = 0;
                                    gameOver();
                                }
                                break;
                            }
                            gaugeMoving = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // The motorbike that brings the robots, in two frames.
            drawImage(284 + bikeFrame, bikeX, 95, transNone);
        }
        if (bikeX < 231) {
            spawnTimer++;
            // Each elapsed delay counts a spawn attempt, even when the target slot is still busy.
            // After robotCount attempts the wave enters phase 2 and no more robots are placed.
            if (spawnTimer >= spawnDelay) {
                spawnAttempts++;
                if (spawnAttempts > robotCount) {
                    bikePhase = 2;
                }
                spawnDelay = track.randomInRange(15, 25);
                spawnTimer = 0;
                if (bikePhase != 2 && !robots[spawnSlot].active) {
                    robots[spawnSlot].active = true;
                    robots[spawnSlot].frame = 0;
                    // New robots start at x 201, which is past the 176-pixel screen width, and
                    // enter from the right.
                    robots[spawnSlot].x = 201;
                    robots[spawnSlot].state = robotIncoming;
                    robots[spawnSlot].y = 105;
                    robots[spawnSlot].speed = track.randomInRange(7, 9);
                    robots[spawnSlot].bounce = 13;
                    objectsSpawned++;
                    spawnSlot++;
                    if (spawnSlot >= 10) {
                        spawnSlot = 0;
                    }
                }
            }
        }
    }

    private void updateRobots() {
        for (int i = 0; i < 10; i++) {
            Effect robot = robots[i];
            if (robot.active) {
                if (robot.state == robotIncoming) {
                    // An incoming robot rolls forward through the frames that a deflected one
                    // runs backward.
                    drawImage(277 - robot.frame, robot.x, robot.y, transNone);
                    robot.x -= robot.speed;
                    robot.y += robot.lift;
                    robot.lift++;
                    // Gravity adds one to lift each frame. When lift passes bounce - 7, bounce
                    // drops by one and lift restarts at -6, so each later arc starts its restart
                    // sooner.
                    if (robot.lift > -7 + robot.bounce) {
                        robot.bounce--;
                        robot.lift = -6;
                    }
                    robot.frame = (robot.frame + 1) % 8;
                    if (robot.x <= -40) {
                        robot.frame = 0;
                        robot.active = false;
                        robot.x = 201;
                        robot.y = 105;
                    }
                    if (player.state == 14) {
                        // Distance is taken between centre points (robot x + 13 and player x + 12),
                        // and only a robot within 40 pixels is judged against the swing.
                        if (abs(robot.x + 13 - (player.x + 12)) < 40) {
                            // Swing ticks 2 to 3 deflect with a random rebound. Tick 4 or later is
                            // a miss. An early swing (tick 0 or 1) is only a miss when the robot is
                            // within 10 pixels, otherwise nothing happens yet.
                            if (player.stateTimer >= 2 && player.stateTimer <= 3) {
                                /*well timed: the robot is sent back*/
                                robot.state = robotDeflected;
                                robot.reboundX = track.randomInRange(20, 30);
                                robot.reboundY = track.randomInRange(5, 20);
                                robot.frame = 0;
                                player.hit = true;
                                player.hitTick = 0;
                            } else if (player.stateTimer >= 4) {
                                player.state = 15;
                                player.stateTimer = 0;
                                speed = 0;
                                player.hit = true;
                                player.hitTick = 0;
                            } else if (player.stateTimer <= 1 && abs(robot.x + 13 - (player.x + 12)) <= 10) {
                                player.state = 15;
                                player.stateTimer = 0;
                                speed = 0;
                                player.hit = true;
                                player.hitTick = 0;
                            }
                        }
                    } else if (abs(robot.x - player.x) < 13 && player.state != 15) {
                        player.state = 15;
                        player.stateTimer = 0;
                        speed = 0;
                        player.hit = true;
                        player.hitTick = 0;
                    }
                } else {
                    // Deflected robots are drawn here rather than in drawHud, and their frame
                    // counts down, since adding 7 mod 8 steps back one.
                    drawImage(277 - robot.frame, robot.x, robot.y, transNone);
                    robot.frame = (robot.frame + 7) % 8;
                    robot.x += robot.reboundX;
                    robot.y -= robot.reboundY;
                    // Leaving past the right edge or the top returns the slot to its spawn
                    // position and frees it for updateBike.
                    if (robot.x > 176 || robot.y < 0) {
                        robot.frame = 0;
                        robot.active = false;
                        robot.x = 201;
                        robot.y = 105;
                    }
                }
            }
        }
    }

    private void drawBar(int x, int y, int width, int height, int visible, int color) {
        if (visible != 0) {
            setPaletteColor(color);
            // The bar is drawn one pixel above y and two pixels taller than height, so a height of
            // 2 fills 4 rows.
            graphics.fillRect(x, y - 1, width, height + 2);
        }
    }

    private void fillScreenPalette(int color) {
        setPaletteColor(color);
        // 176 by 204 is the drawing area used throughout, including the clip restored in
        // drawClipped.
        graphics.fillRect(0, 0, 176, 204);
    }

    private void fillScreen(int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, 176, 204);
    }

    private static int abs(int value) {
        if (value < 0) {
            return -value;
        }
        return value;
    }

    private int toggleBlink() {
        // Flips between 1 and 0 on each call, starting from 0, so the first call returns 1.
        toggleBit ^= 1;
        return toggleBit;
    }

    private void drawBlackText(int x, int y, String text) {
        graphics.setColor(0, 0, 0);
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the top-left corner of the
        // text.
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    private void drawText(int x, int y, String text, int color) {
        graphics.setColor(color);
        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    private void fillArea(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    /*Draws the transition curtain and moves it; returns true once it reaches its end*/
    private boolean slide(int direction) {
        // Five black bars, 41 pixels apart, each carFrame tall, so at 41 they cover the screen.
        for (int i = 0; i < 5; i++) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, i * 41, 176, carFrame);
        }
        // Moves 19 pixels per call. Going in from 0 it reads 19, 38, then 57, which passes 45,
        // snaps to 41 and reports done. Going out from 41 it reads 22, 3, then below 0, which
        // snaps to 0.
        if (direction == curtainClose) {
            carFrame += 15;
            carFrame += 4;
            if (carFrame > 45) {
                carFrame = 41;
                return true;
            }
        } else {
            carFrame -= 15;
            carFrame -= 4;
            if (carFrame < 0) {
                carFrame = 0;
                return true;
            }
        }
        return false;
    }

    private boolean secondElapsed() {
        nowMillis = (int) elapsedMillis();
        // Returns true at most once for each 1000 ms of elapsedMillis. The reference point is
        // reset to the current reading.
        if (nowMillis - lastSecondMillis >= 1000) {
            lastSecondMillis = nowMillis;
            return true;
        }
        return false;
    }

    private int drawImage(int index, int x, int y, int flags) {
        // Plain flags draw the image as is. A mirror or rotate bit uses drawRegion with Sprite
        // transform 2 (mirror) or 3 (rotate 180) over the whole image.
        if (flags == transNone) {
            graphics.drawImage(images[index], x, y, Graphics.TOP | Graphics.LEFT);
        } else if ((flags & transMirror) == 0 || (flags & transRotate180) == 0) {
            if ((flags & transRotate180) != 0) {
                graphics.drawRegion(images[index], 0, 0, images[index].getWidth(), images[index].getHeight(), Sprite.TRANS_ROT180, x, y, Graphics.TOP | Graphics.LEFT);
            } else if ((flags & transMirror) != 0) {
                graphics.drawRegion(images[index], 0, 0, images[index].getWidth(), images[index].getHeight(), Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
        return boxStyle;
    }

    /*Draws one region of an image by clipping*/
    private void drawClipped(Graphics g, int index, int width, int height, int srcX, int srcY, int x, int y) {
        // Shifts the image so that its point at (srcX, srcY) lands on (x, y), and the clip shows
        // only the width by height region there.
        int drawX = x - srcX;
        int drawY = y - srcY;
        g.setClip(x, y, width, height);
        g.drawImage(images[index], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        // The clip is always reset to the full screen afterwards, so any clip the caller had set
        // is lost.
        g.setClip(0, 0, 176, 204);
    }
}
