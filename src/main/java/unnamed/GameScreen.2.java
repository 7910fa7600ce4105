/*
 * Builds a full-screen game canvas and fills it with lookup tables that other code reads straight
 * from its public fields. The constructor runs in a fixed order: the superclass call, then every
 * numeric table, text table, nested layout array and the flat colour table, then the switch to
 * full-screen mode, the capture of the canvas Graphics, and finally the image loads. Failed image
 * loads are caught and printed, so construction always finishes, `logoImage` may be left null, and
 * `sceneState` ends at -2 either way. No field is synchronized.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Passing false to the `GameCanvas` superclass means key events are not suppressed, so the
 * standard key callbacks still fire. Most state is public and mutable, and other code reads these
 * tables by index, so their lengths and orders are part of the contract.
 */
public final class GameScreen extends GameCanvas implements Runnable {

  /**
   * Starts true at declaration, and the constructor sets it true again. Any thread can read or
   * clear it because it is public and not volatile.
   */
  public boolean running = true;

  /**
   * Taken once in the constructor after full-screen mode is set. For a `GameCanvas`, drawing
   * through this object goes to the off-screen buffer, and it only reaches the display after
   * `flushGraphics`.
   */
  public Graphics graphics;

  /**
   * Not assigned anywhere in the constructor, so it is null until other code sets it. Check for
   * null before passing it to `Graphics.setFont`.
   */
  public Font font;

  /**
   * The `item*` bytes hold 0 through 5 and fill column 0 of every row in `animLayouts`,
   * `hitLayouts` and `levelDataA`. Field initializers run right after `super(false)`, so these
   * already hold their values when the constructor builds those tables. The tables copy the values
   * at that moment, so changing a field later does not change any row.
   */
  public byte itemNone = 0;

  /**
   * In the five-block item tables this value first appears in block 1. It also leads the first row
   * of block 4.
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
   * The group bytes hold 0 through 4 and fill column 0 of `frameLayouts` and `levelDataB`. Like
   * the item bytes, they are copied into those rows once during construction.
   */
  public byte groupZero = 0;
  public byte groupOne = 1;
  public byte groupTwo = 2;
  /**
   * Rows with this group are the ones in `frameLayouts` and `levelDataB` whose columns 3 and 4 can
   * hold values other than -1, for example {groupThree, 0, 0, 5, 10, levelZero}.
   */
  public byte groupThree = 3;
  /**
   * Appears only in blocks 3 and 4 of the group tables, always with non-negative columns 3 and 4.
   */
  public byte groupFour = 4;

  /**
   * The level bytes hold 0 through 4 and fill column 5, the last column of each six-wide row in
   * `frameLayouts` and `levelDataB`.
   */
  public byte levelZero = 0;
  public byte levelOne = 1;
  public byte levelTwo = 2;
  public byte levelThree = 3;
  public byte levelFour = 4;

  /**
   * Java's default of 0 applies until the last statement of the constructor sets it to -2. That
   * statement runs whether or not the image loads succeed.
   */
  public int sceneState;

  /**
   * Stays null if `Image.createImage` throws, because the exception is caught in the constructor.
   * Code that draws it must handle null.
   */
  public Image logoImage = null;

  /**
   * Filled with four entries in the constructor, the same count as `courseIds`, so one index in
   * 0..3 can address both arrays.
   */
  public int[] distanceOptionsX;

  /**
   * Holds four ascending values. Keep its length equal to that of `distanceOptionsX` if the two
   * are read with the same index.
   */
  public int[] courseIds;

  /**
   * Holds two consecutive ids, 138 and 139. An index taken modulo 2 stays in range.
   */
  public int[] blinkFrames;

  /**
   * Holds two values in descending order: 129 first, then 128.
   */
  public int[] altKeyPair;

  /**
   * Holds 22 counts. Entry i of `frameOffsets` is the sum of entries 0..i-1 here, so the two
   * arrays must be edited together.
   */
  public int[] frameCounts;

  /**
   * A running total of `frameCounts`: entry 3 is 0+9+9+4 = 22. The last offset, 162, plus the last
   * count, 8, gives 170 entries in all, so a range taken from index i covers offset[i] up to
   * offset[i]+count[i]-1.
   */
  public int[] frameOffsets;

  /**
   * Three counts whose running totals are stored in `helpAlpha`.
   */
  public int[] helpFrames;

  /**
   * A running total of `helpFrames`: 0, then 0+6 = 6, then 6+8 = 14. The last start, 14, plus the
   * last count, 7, gives 21 in total.
   */
  public int[] helpAlpha;

  /**
   * Six widths whose running totals are in `helpOffsets`.
   */
  public int[] helpWidths;

  /**
   * A running total of `helpWidths`: 0, 9, 9+7 = 16, 25, 34, 36. Adding the last width, 4, gives a
   * total span of 40.
   */
  public int[] helpOffsets;

  /**
   * Set to 4 in the constructor. It does not match the length of `helpFrames` (3) or `helpWidths`
   * (6), so it is not a length of either array.
   */
  public int helpCount;

  /**
   * The constructor sets this to 90, half of `angleB`.
   */
  public int angleA;

  /**
   * The constructor sets this to 180, exactly twice `angleA`.
   */
  public int angleB;

  /**
   * The constructor sets this to -183. It is the only negative scalar set in the constructor.
   */
  public int angleOffset;

  /**
   * The three `backgroundIndex` bytes are set to 0, 1 and 2, so they are distinct and consecutive
   * and can index a three-entry array directly.
   */
  public byte backgroundIndexA;

  public byte backgroundIndexB;

  public byte backgroundIndexC;

  /**
   * Holds five odd ids, 197 to 205 in steps of 2. It has the same length as `iconFrames`.
   */
  public int[] cardIconIds;

  /**
   * Holds eleven rows of six ints. Column 2 rises strictly from 10 to 185. Rows 0 and 10 share
   * their values in columns 0, 3 and 4 (22, 16, 156), and so do rows 1 and 9 (23, 12, 133).
   */
  public int[][] cardLayouts;

  /**
   * The constructor sets this to 4. It is smaller than `cardIconIds.length`, which is 5.
   */
  public int cardLimit;

  /**
   * Both this and `blinkState` start at 1 in the constructor, not at the default 0.
   */
  public int hintState;

  public int blinkState;

  /**
   * Holds five consecutive ids, 332 to 336. Its length equals that of `cardIconIds`.
   */
  public int[] iconFrames;

  /**
   * The constructor sets this to 6. That matches the lengths of `shopPriceA`, `shopPriceD` and
   * `shopSlots`, while `shopPriceB` and `shopPriceC` hold only 5 entries.
   */
  public int columns;

  /**
   * `shopPriceA`, `shopPriceD` and `shopSlots` share their last five entries (270, 265, 264, 275,
   * 266) and differ only at index 0. Their index-0 values appear again in `shopIconIds`.
   */
  public int[] shopPriceA;

  /**
   * Holds five entries, the same count as `shopPriceC`. The two arrays differ in every position.
   */
  public int[] shopPriceB;

  public int[] shopPriceC;

  public int[] shopPriceD;

  /**
   * Index 0 holds 216, which is the last entry of `shopIconIds`. The remaining entries match
   * `shopPriceA`.
   */
  public int[] shopSlots;

  /**
   * `itemNames`, `nameTable2`, `nameTable3` and `nameTable4` each hold five strings and share
   * their last four. Only index 0 differs, so the four arrays can be chosen by category and
   * indexed with one shared 0..4 index.
   */
  public String[] itemNames;

  public String[] nameTable2;

  public String[] nameTable3;

  public String[] nameTable4;

  /**
   * Holds six strings, one for each row of `rewardTable2`.
   */
  public String[] nameTable0;

  /**
   * Holds 14 strings, one for each column of a `rewardTable2` row. `altNameTable` also has 14, so
   * a single column index in 0..13 fits all three.
   */
  public String[] descTable1;

  /**
   * Holds six rows of 14 ints. Rows 0, 3, 4 and 5 are identical and end in five zeros. Rows 1 and
   * 2 differ only in column 4, with 7 against 5. Column 0 is 1 in every row.
   */
  public int[][] rewardTable2;

  /**
   * Holds 14 strings, matching the column count of `rewardTable2` and the length of `descTable1`.
   */
  public String[] altNameTable;

  /**
   * `altDescTable1`, `altDescTable2` and `altDescTable3` each hold nine strings and share their
   * last eight. Only index 0 differs, so an index in 0..8 fits any of them.
   */
  public String[] altDescTable1;

  public String[] altDescTable2;

  public String[] altDescTable3;

  /**
   * Holds 22 strings, the same count as `frameCounts` and `frameOffsets`. A single short string
   * repeats at most indices, and index 20 is one of the few odd indices that does not hold it.
   */
  public String[] goalTexts;

  /**
   * Holds 5 blocks of 10 rows with 6 columns each: group, a value that is nonzero only in row 0 of
   * block 0, two further values, and level. Unused rows are all zero. In every filled row column 3
   * is -1 or 5..9 and never 0, so a zero there marks padding even though group 0 and level 0 also
   * occur in real rows.
   */
  public int[][][] frameLayouts;

  /**
   * Holds 5 blocks of 10 rows with 5 columns and no level column. The blocks fill 2, 4, 6, 10 and
   * 4 rows, and the rest are zero padding. Column 4 is -1 in every filled row and 0 in padding.
   */
  public int[][][] animLayouts;

  /**
   * The constructor fills this with the same contents as `animLayouts` and `levelDataA`, but as
   * separate arrays, so writing into one does not change the others.
   */
  public int[][][] hitLayouts;

  /**
   * Matches `frameLayouts` in shape and values except row 0 of block 0, where column 1 holds 2400
   * rather than 6500.
   */
  public int[][][] levelDataB;

  /**
   * Holds the same contents as `animLayouts`, built as its own array.
   */
  public int[][][] levelDataA;

  /**
   * `soundVolume` and `soundPriority` hold six entries each, and in both the last three are equal.
   * `soundId` holds only five, so index 5 is valid for the first two but not for `soundId`.
   */
  public int[] soundVolume;

  public int[] soundPriority;

  public int[] soundId;

  /**
   * Holds two consecutive ids, 187 and 188.
   */
  public int[] bgPalette;

  /**
   * Holds ten ids: 297 to 302, then 309 to 312. The tail overlaps the first four entries of
   * `musicPriorities`.
   */
  public int[] dialogIds;

  /**
   * Holds five consecutive ids, 323 to 327.
   */
  public int[] rankIds;

  /**
   * Holds five pairs. Both columns rise from row to row, and the second value exceeds the first by
   * 1 or 2, for example {8, 10}.
   */
  public int[][] bounds;

  /**
   * Holds four entries in which 295 appears twice. Stepping an index through 0..3 and wrapping
   * visits 294, 295, 296, 295, so the sequence rises and falls back. `jumpFrames` follows the same
   * pattern.
   */
  public int[] effectIds;

  /**
   * Holds three counts, 5, 10 and 20, each double the one before.
   */
  public int[] coinCounts;

  /**
   * Holds four consecutive ids, 303 to 306.
   */
  public int[] costIds;

  /**
   * Holds four consecutive ids, 287 to 290, one less than the start of `jumpFrames`.
   */
  public int[] fallFrames;

  public int[] musicPriorities;

  /**
   * Holds two consecutive ids, 315 and 316.
   */
  public int[] deathFrames;

  public int[] jumpFrames;

  /**
   * The constructor sets this to 9. No other code in the constructor reads it.
   */
  public int modeState;

  /**
   * Holds seven values rising by 12 (7, 19, 31, ... 67), and the last value is repeated. Index 6
   * therefore gives the same result as index 5.
   */
  public int[] vectorY;

  public int[] shopIconIds;

  /**
   * An ascending list that reaches 1000 at index 35 and 2000 at index 71 and ends at 5556.
   * Consecutive entries mostly differ by 27 or 28, so a search for the first entry at or above a
   * target can stop early.
   */
  public int[] firstList;

  /**
   * From index 1 on, entry i equals `vectorY[i-1]` plus 11: 7+11 = 18, 19+11 = 30, up to 55+11 =
   * 66. Index 0 holds 0.
   */
  public int[] secondList;

  /**
   * Each element is one line of text, and the lines are read by position. Inserting or removing an
   * element shifts every later index used to read it.
   */
  public String[] stageDialogue;

  /**
   * Lines are read by position. Keep the count and order intact when editing, because other code
   * addresses them by index.
   */
  public String[] coachDialogue;

  /**
   * Lines are addressed by index like the other dialogue arrays, so editing one element must not
   * change the array length.
   */
  public String[] practiceDialogue;

  /**
   * Holds four lines, set in the constructor.
   */
  public String[] endingLines;

  // RGB triples
  public short[] paletteRgb;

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
    courseIds = new int[]{0, 2, 3, 8};
    int[] iconsA = {119, 120, 121, 109, 110, 111, 130, 131, 132, 115, 116, 117, 98, 99, 100, 135, 136, 137};
    int[] iconsB = {125, 126, 127, 122, 123, 124};
    int[] iconsC = {340, 341, 342, 337, 338, 339};
    blinkFrames = new int[]{138, 139};
    altKeyPair = new int[]{129, 128};
    int[] altIcons2 = {109, 110, 111, 130, 131, 132, 115, 116, 117, 98, 99, 100, 103, 104, 105, 135, 136, 137};
    // The 22 counts here must stay in step with the running totals in the next line. Changing one
    // count means recomputing every later offset.
    frameCounts = new int[]{9, 9, 4, 10, 6, 8, 8, 8, 4, 8, 9, 8, 8, 9, 12, 6, 4, 9, 4, 10, 9, 8};
    // Each entry is the previous offset plus the previous count. For example, 108 + 12 = 120 at
    // index 15, and 120 + 6 = 126 at index 16.
    frameOffsets = new int[]{0, 9, 18, 22, 32, 38, 46, 54, 62, 66, 74, 83, 91, 99, 108, 120, 126, 130, 139, 143, 153, 162};
    helpFrames = new int[]{6, 8, 7};
    // The offsets 0, 6 and 14 are the running totals of 6, 8 and 7.
    helpAlpha = new int[]{0, 6, 14};
    int[] helpIndices = {6, 4};
    int[] helpAlphaB = {0, 6};
    helpWidths = new int[]{9, 7, 9, 9, 2, 4};
    // The offsets 0, 9, 16, 25, 34 and 36 are the running totals of the six widths set on the line
    // before.
    helpOffsets = new int[]{0, 9, 16, 25, 34, 36};
    helpCount = 4;
    angleA = 90;
    angleB = 180;
    angleOffset = -183;
    backgroundIndexA = 0;
    backgroundIndexB = 1;
    backgroundIndexC = 2;
    cardIconIds = new int[]{197, 199, 201, 203, 205};
    // Each row has six ints. Column 2 is strictly increasing from 10 in row 0 to 185 in row 10.
    // Rows are read by index, so their order matters.
    cardLayouts = new int[][]{{22, 5, 10, 16, 156, 130}, {23, 30, 35, 12, 133, 105}, {24, 50, 55, 10, 97, 90},
            {25, 10, 65, 7, 97, 75}, {26, 60, 85, 5, 84, 65}, {27, 100, 110, 3, 64, 40}, {28, 1, 122, 5, 85, 65}, {30, 40, 135, 8, 120, 70},
            {29, 20, 150, 11, 68, 95}, {23, 10, 170, 12, 133, 110}, {22, 25, 185, 16, 156, 125}};
    int[] cardX = {14, 15, 16, 17, 18, 19, 20, 21};
    cardLimit = 4;
    int[] cardTextTop = {280, 281, 282, 283};
    hintState = 1;
    blinkState = 1;
    iconFrames = new int[]{332, 333, 334, 335, 336};
    columns = 6;
    // Arrays A, D and the slots array each have six entries, and arrays B and C each have five. A
    // loop bound of `columns` (6) fits only the six-entry arrays.
    shopPriceA = new int[]{218, 270, 265, 264, 275, 266};
    shopPriceB = new int[]{219, 272, 274, 277, 263};
    shopPriceC = new int[]{217, 271, 273, 276, 262};
    shopPriceD = new int[]{215, 270, 265, 264, 275, 266};
    shopSlots = new int[]{216, 270, 265, 264, 275, 266};
    itemNames = new String[]{"活力剂", "李宁", "彪马", "锐步", "阿迪达斯"};
    nameTable2 = new String[]{"动力跑鞋", "李宁", "彪马", "锐步", "阿迪达斯"};
    nameTable3 = new String[]{"通行卡", "李宁", "彪马", "锐步", "阿迪达斯"};
    nameTable4 = new String[]{"次元秒表", "李宁", "彪马", "锐步", "阿迪达斯"};
    // Six entries, matching the six rows of `rewardTable2`, so one row index picks both a name and
    // a row.
    nameTable0 = new String[]{"营养剂", "维他命", "不足3%时", "巧克力派", "康师傅", "辛拉面"};
    String[] itemDescriptions = {"\u4f60\u4e0d\u77e5\u9053\u6211\u4f60\u5c31\u662f\u95f4\u8c0d",
            "\u641c\u96c6\u4e94\u79cd\u7ef4\u4ed6\u547d",
            "\u7f3a\u5c11\u4ec0\u4e48\u7684\u8bdd\u5c31\u559d\u4e0b\u53bb",
            "\u4e0d\u8bf4\u4e5f\u77e5\u9053\u7684\u6d3e", "\u65b9\u4fbf\u9762\u9996\u9009\u5eb7\u5e08\u5085",
            "\u6ca1\u5403\u8fc7\u5c31\u8d81\u73b0\u5728"};
    // Fourteen entries. Index k lines up with column k of each `rewardTable2` row and with
    // `altNameTable[k]`.
    descTable1 = new String[]{"能量增加速度加 1", "限速违规2次", "限速违规3次", "限速违规4次", "限速违规全部", "HP 下降-1",
            "生命下降 -2", "生命下降 -3", "生命下降 -4", "生命下降 -5", "初始生命 +10", "初始生命 +20", "初始生命 +25", "初始生命 +30"};
    // Rows are indexed 0..5 and columns 0..13. Worked example: `rewardTable2[1][4]` is 7 while
    // `rewardTable2[2][4]` is 5, the only place those two rows differ. Columns 9..13 are zero in
    // rows 0, 3, 4 and 5.
    rewardTable2 = new int[][]{{1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0},
            {1, 2, 3, 4, 7, 1, 2, 3, 4, 5, 10, 20, 25, 30}, {1, 2, 3, 4, 5, 1, 2, 3, 4, 5, 10, 20, 25, 30},
            {1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0}, {1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0},
            {1, 15, 20, 25, 30, 15, 20, 25, 30, 0, 0, 0, 0, 0}};
    altNameTable = new String[]{"速度提升速度加 1", "速度上升2千米每小时", "速度上升3千米每小时", "速度上升4千米每小时", "速度上升5千米每小时", "能量增加 +1",
            "能量增加 +2", "能量增加 +3", "能量增加 +4", "能量增加 +5", "真空加速 +10", "真空加速 +20", "真空加速 +25", "真空加速 +30"};
    altDescTable1 = new String[]{"体力消耗速度减 1", "生命添加 15", "生命添加 20", "生命添加 25", "生命添加 30", "初始生命 +15", "初始生命 +20",
            "初始生命 +25", "初始生命 +30"};
    altDescTable2 = new String[]{"无视速度限制", "生命添加 15", "生命添加 20", "生命添加 25", "生命添加 30", "初始生命 +15", "初始生命 +20", "初始生命 +25",
            "初始生命 +30"};
    altDescTable3 = new String[]{"必杀闪烁时游标移动速度减慢", "生命添加 15", "生命添加 20", "生命添加 25", "生命添加 30", "初始生命 +15", "初始生命 +20",
            "初始生命 +25", "初始生命 +30"};
    String[] cityNames = {"丽江", "济南", "青岛", "拉萨", "酒泉", "铁岭", "北京", "上海", "成都", "大连", "西二旗", "重庆", "南昌", "兰州", "石家庄",
            "长春", "郑州", "台北", "洛阳", "九龙", "中甸", "昆明"};
    // Twenty-two entries addressed by index. Adding or removing one would misalign every later
    // index against other 22-entry tables such as `frameCounts`.
    goalTexts = new String[]{"无", "完成一次以上必杀", "无", "喝完四桶水", "无", "完成最快的必杀", "无", "完成三次以上必杀", "无", "维持25千米每小时",
            "无", "无停顿跑步完成", "无", "无", "无", "在整阶段无失误", "无", "整阶段喝完六桶水", "无", "全程不能喝水", "完成所有必杀", "无"};
    // The row counts actually filled per block are 4, 6, 8, 10 and 2. Rows past those are all-zero
    // padding that keeps every block 10 rows long, so each row holds the six columns described at
    // the field.
    frameLayouts = new int[][][]{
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
    animLayouts = new int[][][]{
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
    // Built from the same literal values as `animLayouts`, but this is a separate array, so
    // changing one leaves the other as it was.
    hitLayouts = new int[][][]{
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
    // Identical to `frameLayouts` in every row except the first row of block 0, where column 1 is
    // 2400 here.
    levelDataB = new int[][][]{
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
    // Same contents as `animLayouts` and `hitLayouts`, held in a third independent set of arrays.
    levelDataA = new int[][][]{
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
    // Six entries, and indices 3..5 are equal (225). `soundPriority` follows the same shape: six
    // entries with the last three equal (116).
    soundVolume = new int[]{223, 256, 281, 225, 225, 225};
    int[] itemFrameB = {4, 39, 62, 91};
    soundPriority = new int[]{87, 103, 119, 116, 116, 116};
    // Five ascending entries, one fewer than `soundVolume` and `soundPriority`.
    soundId = new int[]{12, 85, 92, 99, 106};
    // Two consecutive ids. An index outside 0..1 throws `ArrayIndexOutOfBoundsException`.
    bgPalette = new int[]{187, 188};
    int[] minusRankA = {-10, -18, -24, -28, -30, -24, -10, 0};
    // Ten ids with a gap between 302 and 309, so an index cannot be turned into an id by adding a
    // fixed base.
    dialogIds = new int[]{297, 298, 299, 300, 301, 302, 309, 310, 311, 312};
    rankIds = new int[]{323, 324, 325, 326, 327};
    // Five pairs, rising together, with gaps of 1 or 2 between the first and second value.
    bounds = new int[][]{{6, 7}, {7, 8}, {8, 10}, {9, 11}, {11, 12}};
    // Four entries with 295 repeated at indices 1 and 3, so the values rise and fall back when the
    // index wraps at 4.
    effectIds = new int[]{294, 295, 296, 295};
    // Three counts, each double the last: 5, 10, 20.
    coinCounts = new int[]{5, 10, 20};
    costIds = new int[]{303, 304, 305, 306};
    fallFrames = new int[]{287, 288, 289, 290};
    int[] recordsA = {0, 5, 15, 30};
    int[][] recordsB = {{0, 0}, {8, 8}, {11, 12}};
    musicPriorities = new int[]{309, 310, 311, 312, 313, 314};
    deathFrames = new int[]{315, 316};
    // Four entries: 291, 292, 293, 292. Stepping the index with wrap at 4 moves the values up and
    // back down.
    jumpFrames = new int[]{291, 292, 293, 292};
    modeState = 9;
    // Seven values in steps of 12, with 67 repeated at indices 5 and 6.
    vectorY = new int[]{7, 19, 31, 43, 55, 67, 67};
    int[] vectorDeltas = {236, 237, 238, 239, 240, 241, 242};
    // Lists the index-0 values of `shopPriceA`, `shopPriceC`, `shopPriceB`, `shopPriceD` and
    // `shopSlots`, in that order: 218, 217, 219, 215, 216. Change them together if one changes.
    shopIconIds = new int[]{218, 217, 219, 215, 216};
    // An ascending table. Entry 35 is 1000 and entry 71 is 2000. The step between entries is
    // mostly 27 or 28, with a few different gaps, such as 24 between 4142 and 4166.
    firstList = new int[]{28, 56, 83, 111, 139, 167, 194, 222, 250, 278, 306, 333, 361, 389, 417, 444, 472, 500,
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
    // Entry 0 is 0, and every later entry is the matching `vectorY` entry one index back plus 11.
    secondList = new int[]{0, 18, 30, 42, 54, 66};
    // Lines are read by index. Several exact strings occur more than once, so searching the array
    // for a string finds its first occurrence, not a particular one.
    stageDialogue = new String[]{"\u52a0\u6cb9\u5427\uff0c\u524d\u9762\u7684\u6311\u6218\u7b49\u7740\u4f60\u5462\u3002",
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
    coachDialogue = new String[]{"\u6211\u5c31\u662f\u4f60\u7684\u7279\u8bad\u6559\u7ec3\uff0c\u8ddf\u7740\u6211\u8bad\u7ec3\u53ef\u4e0d\u662f\u4ef6\u8f7b\u677e\u7684\u4e8b\u3002",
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
    practiceDialogue = new String[]{"\u8fd9\u4e9b\u90fd\u662f\u4f60\u5c06\u6765\u7684\u8d22\u5bcc...", "\u662f...",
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
    endingLines = new String[]{"\u5e72\u5f97\u6f02\u4eae\uff0c\u6700\u540e\u7684\u6311\u6218\u4f60\u4e5f\u5b8c\u6210\u4e86\uff01",
            "\u4f60\u7684\u8868\u73b0\u771f\u662f\u4ee4\u6211\u60ca\u8bb6\uff0c\u6211\u73b0\u5728\u5df2\u7ecf\u6ca1\u4ec0\u4e48\u53ef\u4ee5\u6559\u4f60\u7684\u4e86.",
            "\u4e0d\u8fc7\u2026\u2026\u4f60\u53ef\u4e0d\u80fd\u5c31\u6b64\u653e\u677e\u554a.",
            "\u5c06\u6765\u53c2\u52a0\u56fd\u9645\u6bd4\u8d5b\uff0c\u4e3a\u56fd\u4e89\u5149\u7684\u91cd\u4efb\u5c31\u4ea4\u7ed9\u4f60\u4e86\uff01"};
    // Short is used because Java's byte is signed and cannot hold 255. Triple i sits at indices
    // 3i, 3i+1 and 3i+2, so entry 1 is (0, 0, 36) at indices 3..5. The array length must stay a
    // multiple of 3.
    paletteRgb = new short[]{0, 0, 0, 0, 0, 36, 0, 0, 73, 0, 0, 109, 0, 0, 146, 0, 0, 182, 0, 0, 219, 0, 0, 255, 0, 36, 0,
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
      // cannot be decoded, `createImage` throws and `logoImage` keeps its null value.
      logoImage = Image.createImage("/M_logo.png");

      Image.createImage("/Loding.png");
      Image.createImage("/LodingBg.png");
      Image.createImage("/LodingIcon.png");


    } catch (Exception e) {
      // Only prints the trace. Nothing is rethrown, so the constructor always completes and later
      // code cannot assume the images loaded.
      e.printStackTrace();
    }
    // Runs after the try block whether or not loading failed, so the canvas always leaves the
    // constructor with `sceneState` at -2.
    sceneState = -2;
  }

}
