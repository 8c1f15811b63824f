/*
 * Tests pin down CC by comparing its outputs with known values, always building instances through
 * cc so that init runs before e. One test rebuilds the per-interface address string so it can
 * check what CC.main prints. The others check e's block sizing, its null results, and the byte
 * helpers' clamping, trailing zero and -1 on bad input.
 */
package whx.wt.common.cc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;

public class CCTest {
    static final String SEED = "WHX10di20190905";
    static final String ALPHABET = "Az0By1Cx2Dw3Ev4Fu5Gt6Hs7Ir8Jq9Kp_LoMnNmOlPkQjRiShTgUfVeWdXcYbZa:";
    static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static CC cc(String seed, String alphabet) {
        CC cc = new CC();
        cc.init(seed, alphabet);
        return cc;
    }

    @Test
    public void mainPrintsThisMachinesCode() throws Exception {
        StringBuilder plain = new StringBuilder();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            String ip = null;
            for (InetAddress ia : Collections.list(ni.getInetAddresses())) {
                String a = ia.getHostAddress();
                if (a.indexOf(':') == -1) {
                    // Only the first IPv4 address of an interface counts, and if it is loopback
                    // the whole interface is skipped.
                    ip = a.equals("127.0.0.1") ? null : a;
                    break;
                }
            }
            if (ip != null) {
                byte[] mac = ni.getHardwareAddress();
                String hex = null;
                if (mac != null) {
                    hex = "";
                    for (byte b : mac) {
                        hex += String.format("%02X", b);
                    }
                }
                // Entries are joined by ';' as ip@MAC, and a null MAC appends the text null.
                plain.append(plain.length() > 0 ? ";" : "").append(ip).append('@').append(hex);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Output is captured and restored in finally, so a failing main cannot leave later tests
        // writing into the buffer.
        System.setOut(new PrintStream(out, true));
        try {
            CC.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals(cc(SEED, ALPHABET).e(plain.toString()) + System.lineSeparator(), out.toString());
    }

    @Test
    public void encodesWithRepeatingSeedThroughAlphabet() {
        assertEquals("rO1kxhzwsTh0qun0pWE1rWLlAuz6sA", cc(SEED, ALPHABET).e("192.0.2.2@02FC00000001"));
    }

    @Test
    public void finalBlockOfNBytesGivesNPlusOneCharacters() {
        // A zero seed with the standard Base64 alphabet gives unpadded Base64: hello is a 3-byte
        // block (4 chars) plus 2 bytes (3 chars).
        CC plain = cc("\0", BASE64);
        assertEquals("aGVsbG8", plain.e("hello"));
        assertEquals("aGkh", plain.e("hi!"));
        assertEquals("", plain.e(""));
    }

    @Test
    public void negativeBytesStayInsideTheAlphabet() {
        byte[] buff = new byte[4];
        // 0xFB and 0xFF are negative as Java bytes; the expected +/8 shows they are read as
        // unsigned.
        assertEquals(3, cc("\0", BASE64).e(buff, buff.length, new byte[] {(byte) 0xFB, (byte) 0xFF}, 2));
        assertEquals("+/8", new String(buff, 0, 3));
    }

    @Test
    public void badAlphabetOrNullTextGivesNull() {
        CC bad = new CC();
        // ALPHABET holds 64 characters, so dropping one makes init fail.
        assertFalse(bad.init(SEED, ALPHABET.substring(1)));
        assertNull(bad.e("text"));
        assertNull(cc(SEED, ALPHABET).e(null));
    }

    @Test
    public void readsHardwareAddressAsUpperCaseHex() throws Exception {
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            // Interfaces without a hardware address must give null from both calls.
            assertArrayEquals(ni.getHardwareAddress(), CC.gnha(ni));
        }
        assertNull(CC.gnha(null));
        assertEquals("0AA500FF", CC.ghs(new byte[] {0x0A, (byte) 0xA5, 0x00, (byte) 0xFF}));
    }

    @Test
    public void bufferHelpersFillAndCopyClampedWithOneZeroAfter() {
        // Fills three bytes and writes a zero at index 3, leaving index 4 untouched.
        byte[] d = {9, 9, 9, 9, 9};
        assertEquals(0, CC.ms(d, 7, 3));
        assertArrayEquals(new byte[] {7, 7, 7, 0, 9}, d);
        d = new byte[] {9, 9};
        // A count past the end is clamped to the length, leaving no room for the zero.
        CC.ms(d, 5, 9);
        assertArrayEquals(new byte[] {5, 5}, d);

        d = new byte[] {9, 9, 9, 9};
        assertEquals(0, CC.mc(d, new byte[] {1, 2}, 5));
        assertArrayEquals(new byte[] {1, 2, 0, 9}, d);

        d = new byte[] {9, 9, 9, 9, 9};
        assertEquals(0, CC.mc(d, 1, new byte[] {1, 2, 3}, 0, 5));
        assertArrayEquals(new byte[] {9, 1, 2, 3, 0}, d);
        d = new byte[] {9, 9, 9};
        // Only two bytes fit after index 1, so source bytes 2 and 3 are copied and no zero
        // follows.
        CC.mc(d, 1, new byte[] {1, 2, 3, 4}, 1, 5);
        assertArrayEquals(new byte[] {9, 2, 3}, d);

        // Null arrays or a zero count give -1.
        assertEquals(-1, CC.ms(null, 0, 1));
        assertEquals(-1, CC.ms(d, 0, 0));
        assertEquals(-1, CC.mc(d, null, 1));
        assertEquals(-1, CC.mc(null, 0, d, 0, 1));
        assertEquals(-1, CC.mc(d, 0, d, 0, 0));
    }
}
