/*
 * Builds a string of this machine's IPv4 and hardware addresses, scrambles it, and prints it. main
 * walks the network interfaces and joins one "ip@mac" entry per qualifying interface with ';'.
 * gnha reads the hardware address through a reflectively found method, and ghs turns it into hex.
 * An instance must get a successful init before e is called. e XORs the bytes with the seed and
 * then maps them through the 64-character alphabet three bytes to four characters.
 */
package whx.wt.common.cc;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class CC {
    public static void main(String[] args) throws Exception {
        String seed = "WHX10di20190905";
        String keyString = "Az0By1Cx2Dw3Ev4Fu5Gt6Hs7Ir8Jq9Kp_LoMnNmOlPkQjRiShTgUfVeWdXcYbZa:";

        CC coder = new CC();
        coder.init(seed, keyString);

        StringBuffer rbuffer = new StringBuffer();
        int count = 0;

        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            Enumeration<InetAddress> addresses = ni.getInetAddresses();
            boolean islocal = false;
            String ipaddr = null;
            String macaddr = null;
            // Scanning stops at the first loopback address, which drops the interface, or at the
            // first address without ':' (IPv4). So an interface whose IPv4 address comes before
            // its loopback address is still kept.
            while (addresses.hasMoreElements()) {
                InetAddress ia = addresses.nextElement();
                String ip = ia.getHostAddress();
                if (ip.equals("127.0.0.1")) {
                    islocal = true;
                    break;
                }
                if (ip.indexOf(':') == -1) {
                    ipaddr = ip;
                    break;
                }
            }
            if (!islocal && ipaddr != null) {
                byte[] mac = gnha(ni);
                if (mac != null) {
                    macaddr = ghs(mac);
                }
                if (count > 0) {
                    rbuffer.append(";");
                }
                // If no hardware address was read, macaddr is null and string concatenation writes
                // the text "null" after the '@'.
                rbuffer.append(ipaddr + "@" + macaddr);
                count++;
            }
        }

        System.out.println(coder.e(rbuffer.toString()));
    }

    static Method hardwareAddressMethod = null;
    static Class<?> networkInterfaceClass = null;

    static {
        try {
            networkInterfaceClass = Class
                    .forName("java.net.NetworkInterface");
            hardwareAddressMethod = networkInterfaceClass
                    .getDeclaredMethod("getHardwareAddress");
        } catch (Exception x) {
        }

    }

    public static byte[] gnha(NetworkInterface ni) {
        if (ni == null) {
            return null;
        }
        if (hardwareAddressMethod == null) {
            return null;
        }
        try {
            return (byte[]) hardwareAddressMethod.invoke(ni, new Object[0]);
        } catch (Exception x) {
        }
        return null;
    }

    public static String ghs(byte[] mac) {
        String result = "";
        for (int i = 0; i < mac.length; i++) {
            result = result + byteToHex(mac[i]);
        }
        return result;
    }

    public static final String HS = "0123456789ABCDEF";
    public static final char[] HC = HS.toCharArray();

    private static String byteToHex(byte b) {
        // The 0xf0 mask drops the sign-extended bits before the shift, so byte 0xA5 gives index 10
        // ('A') and then 5 ('5').
        char c1 = HC[(b & 0xf0) >> 4 & 0xf];
        char c2 = HC[b & 0xf];
        return "" + c1 + c2;
    }

    private byte[] xorKey = null;
    private byte[] encodeAlphabet = null;

    public CC() {
    }

    /**
     * Returns false, leaving the instance unset, unless keyString is exactly 64 characters and
     * also 64 bytes in the platform encoding. The seed bytes become the repeating XOR key.
     */
    public boolean init(String seed, String keyString) {
        if (keyString.length() != 64) {
            return false;
        }
        byte[] kb = keyString.getBytes();
        if (kb.length != 64) {
            return false;
        }
        byte[] b = seed.getBytes();
        this.xorKey = new byte[b.length];
        int ii;
        for (ii = 0; ii < b.length; ii++) {
            this.xorKey[ii] = b[ii];
        }
        this.encodeAlphabet = new byte[64];
        for (ii = 0; ii < 64; ii++) {
            this.encodeAlphabet[ii] = kb[ii];
        }
        return true;
    }

    public String e(String s) {
        // A null result means init never succeeded or the input was null.
        if (this.encodeAlphabet == null || s == null) {
            return null;
        }
        byte[] tBuff = null;
        byte[] buff = null;

        // get all the bytes of the string
        byte[] strBuff = s.getBytes();
        int len = strBuff.length;

        // build byte array that is large enough to hold the encoded bytes
        int size = ((len / 3) * 4) + (len % 3) + 1 + 1;

        buff = new byte[size];
        // The extra byte holds the 0 that xe writes after the data.
        tBuff = new byte[len + 1];

        // encrypt the string to encode
        int nSize = xe(tBuff, len, strBuff, len);

        // encode the string
        nSize = e(buff, size, tBuff, nSize);

        String result = new String(buff, 0, nSize);
        return result;
    }

    // base64-like encoding using the alphabet given to init
    public int e(byte[] buff, int size, byte[] data, int len) {
        byte[] block = new byte[3];
        byte[] encoded = new byte[4];
        int read_size = 0;
        int consumed = 0;
        int total_size = 0;

        ms(block, 0, block.length);
        int dataPos = 0;
        int buffPos = dataPos;
        // read_size is 3 until fewer than 3 bytes remain, then the remainder. When consumed
        // reaches len it becomes 0 and ends the loop.
        while ((read_size = (((consumed + 3) >= len) ? (len - consumed) : 3)) > 0 && consumed < size) {
            mc(block, 0, data, dataPos, read_size);
            // The & masks clear the sign extension of negative bytes, so each alphabet index stays
            // in 0..63.
            encoded[0] = encodeAlphabet[block[0] >> 2 & 0x3F];
            encoded[1] = encodeAlphabet[block[0] << 4 & 0x30 | block[1] >> 4 & 0xF];
            encoded[2] = encodeAlphabet[block[1] << 2 & 0x3C | block[2] >> 6 & 0x3];
            encoded[3] = encodeAlphabet[block[2] & 0x3F];

            // Only read_size+1 of the four characters are copied, so the output has no padding.
            mc(buff, buffPos, encoded, 0, (read_size + 1));

            buffPos += (read_size + 1);
            dataPos += read_size;
            total_size += (read_size + 1);
            consumed += read_size;

            ms(block, 0, block.length);
        }
        if (buff.length > buffPos) {
            buff[buffPos] = 0;
        }
        return total_size;
    }

    // encrypting the value
    public int xe(byte[] buff, int size, byte[] data, int len) {
        int i = 0;
        int keyIndex = 0;
        for (; i < len; i++) {
            // Data byte i is XORed with key byte i mod key length, so the key repeats over longer
            // input.
            buff[i] = (byte) ((data[i] ^ xorKey[keyIndex]) & 0xFF);
            keyIndex = (keyIndex + 1) % xorKey.length;
        }
        buff[i] = 0;
        return i;
    }

    /**
     * Fills the first min(size, dest.length) bytes with d. If there is room, the byte after them
     * is set to 0. Returns -1 without writing when dest is null or size is not positive.
     */
    public static int ms(byte[] dest, int d, int size) {
        if (dest == null || size <= 0)
            return -1;

        int len = size;
        if (dest.length < len)
            len = dest.length;

        for (int i = 0; i < len; i++) {
            dest[i] = (byte) d;
        }
        if (len < dest.length) {
            dest[len] = 0;
        }
        return 0;
    }

    public static int mc(byte[] dest, byte[] src, int size) {
        if (dest == null || src == null || size <= 0)
            return -1;

        int len = size;
        if (dest.length < len)
            len = dest.length;
        if (src.length < len)
            len = src.length;

        for (int i = 0; i < len; i++)
            dest[i] = src[i];
        if (len < dest.length)
            dest[len] = 0;
        return 0;
    }

    public static int mc(byte[] dest, int dp, byte[] src, int sp, int size) {
        if (dest == null || src == null || size <= 0)
            return -1;

        // The copy length is clipped so that it runs past neither array from its offset. A 0 is
        // written just after the copied bytes when the destination has room.
        int len = size;
        if (dest.length - dp < len)
            len = dest.length - dp;
        if (src.length - sp < len)
            len = src.length - sp;

        for (int i = 0; i < len; i++)
            dest[i + dp] = src[i + sp];
        if ((dp + len) < dest.length)
            dest[dp + len] = 0;

        return 0;
    }
}
