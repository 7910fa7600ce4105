package pelvito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.PackedResource;

public class PackedResourceTest {
    @Test
    public void bufferedAndStreamedLookupsAgreeAndMissingIdsGiveNull() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        PackedResource buffered = phone.game.menu.reader;
        PackedResource streamed = new PackedResource("/package.bin", false);

        for (int id : new int[] {0, 153, 265, 900, 912}) {
            byte[] entry = buffered.readChunk(id);
            assertNotNull("entry " + id, entry);
            assertArrayEquals("entry " + id, entry, streamed.readChunk(id));
        }
        Image digit = buffered.createImage(153);
        assertEquals(7, digit.getWidth());
        assertEquals(10, digit.getHeight());
        assertEquals("a standard MIDI file", "MThd", new String(buffered.readChunk(900), 0, 4, "US-ASCII"));

        assertNull(buffered.readChunk(1));
        assertNull(streamed.readChunk(1));
        assertNull("past the last entry", streamed.readChunk(913));
        assertNull(buffered.createImage(1));
    }
}
