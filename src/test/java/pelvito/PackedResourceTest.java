/*
 * Checks PackedResource, the reader of /package.bin. Entries read through the game's buffered
 * reader and through a fresh reader agree. Entry 153 decodes to a 7 by 10 image and entry 900
 * starts with a MIDI header. Id 1, id 913 past the last entry and an image from id 1 give null.
 * The second test loads a separate copy of the class whose resource streams return at most 16
 * bytes a read, and checks that both its buffered and streamed reads match a normal reader.
 */
package pelvito;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.PackedResource;

public class PackedResourceTest {
    @Test
    public void bufferedAndStreamedLookupsAgreeAndMissingIdsGiveNull() throws Exception {
        Phone phone = Phone.start("memory").toMainMenu();
        PackedResource buffered = phone.game.spriteCache.reader;
        // This reader is never given bufferData, so its lookups go to the resource stream rather
        // than a buffered copy.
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

        // Id 1 has no entry, so both readers answer null rather than throw.
        assertNull(buffered.readChunk(1));
        assertNull(streamed.readChunk(1));
        assertNull("past the last entry", streamed.readChunk(913));
        assertNull(buffered.createImage(1));
    }

    @Test
    public void streamsThatReturnShortReadsGiveTheSameEntries() throws Exception {
        PackedResource whole = new PackedResource("/package.bin", false);
        // The copy is defined by ShortReads, so it is a different Class from PackedResource and is
        // reached only by reflection.
        Class<?> trickled = new ShortReads().loadClass(PackedResource.class.getName());
        Object buffered = trickled.getConstructor(String.class, boolean.class).newInstance("/package.bin", false);
        Object streamed = trickled.getConstructor(String.class, boolean.class).newInstance("/package.bin", false);
        trickled.getMethod("bufferData").invoke(buffered);
        Method readChunk = trickled.getMethod("readChunk", int.class);
        for (int id : new int[] {0, 153, 265, 900, 912}) {
            assertArrayEquals("buffered entry " + id, whole.readChunk(id), (byte[]) readChunk.invoke(buffered, id));
            assertArrayEquals("streamed entry " + id, whole.readChunk(id), (byte[]) readChunk.invoke(streamed, id));
        }
    }

    /** Defines PackedResource anew, and gives it resource streams that return at most 16 bytes a read. */
    private static final class ShortReads extends ClassLoader {
        ShortReads() {
            super(PackedResourceTest.class.getClassLoader());
        }

        /**
         * Only PackedResource is defined here, from its own class-file bytes. Its
         * Class.getResourceAsStream calls therefore come through this loader. Every other class
         * still goes to the parent, so the copy shares the emulator classes.
         */
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!name.equals(PackedResource.class.getName())) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    out.write(b);
                }
                return defineClass(name, out.toByteArray(), 0, out.size());
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }

        /**
         * Any read asking for more than 16 bytes is cut to 16, so a reader must loop until it has
         * all the bytes of an entry.
         */
        public InputStream getResourceAsStream(String name) {
            return new FilterInputStream(getParent().getResourceAsStream(name)) {
                public int read(byte[] b, int off, int len) throws IOException {
                    return super.read(b, off, Math.min(len, 16));
                }
            };
        }
    }
}
