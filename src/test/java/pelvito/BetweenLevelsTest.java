/*
 * Drives a new story game to the between-level choice and checks the shop. FIRE enters it and
 * switches intermissionMode from 1 to 2. A purchase takes the price from score, marks itemsOwned
 * and applies the item's upgrade. Buying the same item again, too little money and a fourth
 * purchase each raise their own message state in shopState. Two left soft keys close the panel
 * back to mode 1, and the track then starts at level 0.
 */
package pelvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.GameScreen;

public class BetweenLevelsTest {
    @Test
    public void coachDialogShopPurchasesLimitsAndEnterTrack() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        GameScreen game = phone.game;
        phone.newStory();
        assertEquals("shop or track", 1, game.intermissionMode);

        // Score is set directly so the first item, at 1500, can be paid and leaves exactly 1500.
        game.score = 3000;
        phone.press(Phone.FIRE);
        assertEquals("shop", 2, game.intermissionMode);
        phone.waitFor("shop panel in", () -> game.shopState == game.menuNone);

        buy(phone);                                     // tab 0, 1500
        assertEquals(1500, game.score);
        assertTrue(game.itemsOwned[0]);
        assertEquals("the item's upgrade", 1, game.lossReduction);
        phone.press(Phone.FIRE);
        assertEquals("already bought", game.menuDone, game.shopState);
        phone.waitFor("message over", () -> game.shopState == game.menuNone);

        phone.press(Phone.DOWN, 2);                     // tab 2, 6500
        phone.press(Phone.FIRE);
        assertEquals("not enough money", game.menuFunds, game.shopState);
        phone.waitFor("message over", () -> game.shopState == game.menuNone);

        // With 10000, the tab-2 item at 6500 and the next one at 1500 leave 2000. The refusal at
        // the following tab therefore comes from the three-purchase limit, not from funds.
        game.score = 10000;
        buy(phone);
        phone.press(Phone.DOWN);
        buy(phone);
        assertEquals(3, game.purchaseCount);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertEquals("three per stop", game.menuLimit, game.shopState);
        assertEquals(10000 - 6500 - 1500, game.score);
        phone.press(Phone.SOFT_LEFT);

        phone.press(Phone.SOFT_LEFT);
        phone.waitFor("shop panel out", () -> game.intermissionMode == 1);
        phone.enterTrack();
        assertEquals(0, game.levelIndex);
        Phone.assertNoCrash();
    }

    /** Confirms the item under the cursor and answers yes. */
    private static void buy(Phone phone) throws Exception {
        // The first FIRE opens the menuBuy confirmation and the second answers yes, so the
        // purchase is done when shopState is back to menuNone.
        phone.press(Phone.FIRE);
        assertEquals(phone.game.menuBuy, phone.game.shopState);
        phone.press(Phone.FIRE);
        assertEquals(phone.game.menuNone, phone.game.shopState);
    }
}
