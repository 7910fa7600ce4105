package pelvito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashLogoLoadingTitleThenMainMenu() throws Exception {
        Phone phone = Phone.start("memory");
        // in the order they first show (initGame passes through -2 again on its way to the title)
        Set<Integer> screens = new LinkedHashSet<Integer>();
        while (phone.game.gameState != 1) {
            screens.add(phone.game.gameState);
            Thread.sleep(5);
        }
        screens.add(1);
        assertArrayEquals(new Object[] {-2, -1, 0, 1}, screens.toArray());
        // initGame ran: images, the stage logic and the loader exist, the save store was opened
        assertNotNull(phone.game.images);
        assertNotNull(phone.game.track);
        assertNotNull(phone.game.spriteCache.reader);
        assertEquals("FootRace", RecordStore.listRecordStores()[0]);
        phone.waitFor("title music", () -> phone.music() == 9);

        phone.toMainMenu();
        assertEquals(8, phone.game.menuScreen);
        assertEquals(0, phone.game.menuCursor);
        Phone.assertNoCrash();
    }
}
