/*
 * Converts between byte arrays and standard Base64 text in the alphabet A–Z, a–z, 0–9, '+' and
 * '/', with '=' padding. A static initializer fills two lookup tables once, and both encode and
 * decode index them. decode also uses the -1 marker in DECODE_TABLE to reject characters. encode
 * emits four characters per three bytes and pads the last group. decode first squeezes out spaces,
 * tabs and line breaks, then rebuilds the bytes, returning null instead of throwing on malformed
 * input.
 */
package com.rendanix.global.utils.crypto;

public final class Base642 {

    private static final int ASCII_SIZE = 128;
    private static final int SIX_BIT = 64;
    private static final int BITS_PER_CHUNK = 24;
    private static final int BYTE_BITS = 8;
    private static final int DOUBLE_BYTE_BITS = 16;
    private static final int QUAD = 4;
    private static final int SIGN_BIT = -128;

    private static final char PAD_CHAR = '=';
    private static final boolean URL_SAFE = false;
    /**
     * Indexed by ASCII code. -1 marks a character outside the alphabet, so '=' and whitespace also
     * read as invalid here.
     */
    private static final byte[] DECODE_TABLE = new byte[ASCII_SIZE];
    /**
     * Maps each 6-bit value 0..63 to its character, the inverse of DECODE_TABLE.
     */
    private static final char[] ENCODE_TABLE = new char[SIX_BIT];

    /**
     * The bound is checked first, so a char of 128 or more never indexes past the 128-entry table.
     */
    private static boolean isValidBase64Char(char c) {
        return c < ASCII_SIZE && DECODE_TABLE[c] != -1;
    }

    static {
        // Every slot starts as invalid, and the alphabet ranges below overwrite only their own
        // slots.
        for (int i = 0; i < ASCII_SIZE; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        // base is 26, the first value for lowercase letters, so 'a' decodes to 26 and 'z' to 51.
        final int base = 'Z' - 'A' + 1;
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + base);
        }
        // base2 is 52, where the digits start: '0' is 52 and '9' is 61, leaving 62 and 63 for '+'
        // and '/'.
        final int base2 = base + ('z' - 'a' + 1);
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + base2);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 0, j = base; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }

        for (int i = 0, j = base2; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }

        ENCODE_TABLE[base2 + 10] = '+';
        ENCODE_TABLE[base2 + 11] = '/';
    }

    private static boolean isPadChar(char c) {
        return c == PAD_CHAR;
    }

    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        // The length is counted in bits, so the remainder mod 24 is 0, 8 or 16 and tells whether
        // zero, one or two bytes are left over after the full groups.
        int lengthDataBits = binaryData.length * BYTE_BITS;
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24Bits = lengthDataBits % BITS_PER_CHUNK;
        int numberTriplets = lengthDataBits / BITS_PER_CHUNK;
        // A partial group is rounded up to a full padded quartet. For example, 5 bytes are 40
        // bits, giving 1 triplet and 16 leftover bits, so 2 quartets and 8 chars.
        int numberQuartet = fewerThan24Bits != 0 ? numberTriplets + 1 : numberTriplets;
        char[] encodedData = new char[numberQuartet * 4];

        byte k, l;
        int dataIndex = 0;
        int encoding = 0;
        for (int i = 0; i < numberTriplets; i++) {
            byte b1 = binaryData[dataIndex++];
            byte b2 = binaryData[dataIndex++];
            byte b3 = binaryData[dataIndex++];

            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            // Java shifts bytes as signed ints, so a byte with its top bit set drags in ones as it
            // shifts. XOR with 0xc0 clears them: for 0xFF, -1>>2 is -1, and ^0xc0 gives 0x3F = 63,
            // a valid table index.
            byte val1 = (b1 & SIGN_BIT) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & SIGN_BIT) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            byte val3 = (b3 & SIGN_BIT) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xfc);

            encodedData[encoding++] = ENCODE_TABLE[val1];
            // Each output char takes 6 bits. The second char joins the low 2 bits of b1 (k) with
            // the high 4 bits of b2, and the third joins the low 4 bits of b2 (l) with the high 2
            // bits of b3.
            encodedData[encoding++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encoding++] = ENCODE_TABLE[(l << 2) | val3];
            encodedData[encoding++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // A single leftover byte fills one char plus the top 2 bits of the next, whose low bits
        // are zero. For example, 0x4D gives 19 and 16, so the output is "TQ==".
        if (fewerThan24Bits == BYTE_BITS) {
            byte b1 = binaryData[dataIndex];
            k = (byte) (b1 & 0x03);
            byte val1 = (b1 & SIGN_BIT) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            encodedData[encoding++] = ENCODE_TABLE[val1];
            encodedData[encoding++] = ENCODE_TABLE[k << 4];

            encodedData[encoding++] = PAD_CHAR;
            encodedData[encoding++] = PAD_CHAR;
        } else if (fewerThan24Bits == DOUBLE_BYTE_BITS) {
            byte b1 = binaryData[dataIndex];
            byte b2 = binaryData[dataIndex + 1];
            l = (byte) (b2 & 0x0f);
            k = (byte) (b1 & 0x03);

            byte val1 = (b1 & SIGN_BIT) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xc0);
            byte val2 = (b2 & SIGN_BIT) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xf0);
            encodedData[encoding++] = ENCODE_TABLE[val1];
            encodedData[encoding++] = ENCODE_TABLE[val2 | (k << 4)];
            encodedData[encoding++] = ENCODE_TABLE[l << 2];
            encodedData[encoding++] = PAD_CHAR;
        }

        return new String(encodedData);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // Compaction happens in the private copy returned by toCharArray, and only the first len
        // chars are meaningful afterward.
        int len = stripWhitespace(base64Data);

        // Only whole quartets are accepted once whitespace is gone; for example, "QQ=" on its own
        // returns null.
        if (len % QUAD != 0) {
            return null;
        }
        int numberQuadruple = len / QUAD;

        // Empty or whitespace-only input decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte b1, b2, b3, b4;
        char d1, d2, d3, d4;

        int i;
        int encodedIndex = 0;
        int dataIndex = 0;
        // The array is sized for three bytes per quartet; when the last quartet carries padding,
        // the result is copied into a shorter array instead.
        byte[] decodedData = new byte[numberQuadruple * 3];

        // Every quartet except the last must hold four alphabet chars, so an '=' here counts as
        // invalid and yields null.
        for (i = 0; i < numberQuadruple - 1; i++) {
            if (!isValidBase64Char((d1 = base64Data[dataIndex++])) || !isValidBase64Char((d2 = base64Data[dataIndex++])) || !isValidBase64Char((d3 = base64Data[dataIndex++]))
                    || !isValidBase64Char((d4 = base64Data[dataIndex++]))) {
                return null;
            }

            b1 = DECODE_TABLE[d1];
            b2 = DECODE_TABLE[d2];
            b3 = DECODE_TABLE[d3];
            b4 = DECODE_TABLE[d4];

            decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
            // Bytes are rebuilt by shifting the 6-bit values back together: b1's 6 bits plus b2's
            // top 2, then b2's low 4 plus b3's top 4, then b3's low 2 plus all of b4.
            decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
        }

        // The last quartet needs two real chars before any padding, so an '=' in its first or
        // second slot fails here.
        if (!isValidBase64Char(d1 = base64Data[dataIndex++]) || !isValidBase64Char(d2 = base64Data[dataIndex++])) {
            return null;
        }

        b1 = DECODE_TABLE[d1];
        b2 = DECODE_TABLE[d2];

        d3 = base64Data[dataIndex++];
        d4 = base64Data[dataIndex++];

        if (!isValidBase64Char(d3) || !isValidBase64Char(d4)) {
            if (isPadChar(d3) && isPadChar(d4)) {
                // With "==" only one byte was encoded, so the low 4 bits of b2 must be zero;
                // otherwise null is returned.
                if ((b2 & 0xf) != 0)
                    return null;

                // After the loop i equals numberQuadruple - 1, so i*3 is the count of bytes
                // already decoded and equals encodedIndex.
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);

                return tmp;
            } else if (!isPadChar(d3) && isPadChar(d4)) {

                b3 = DECODE_TABLE[d3];
                if ((b3 & 0x3) != 0)
                    return null;

                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
                tmp[encodedIndex] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));

                return tmp;

            } else {
                // Any other mix, such as '=' followed by a letter, is rejected.
                return null;
            }
        }

        b3 = DECODE_TABLE[d3];
        b4 = DECODE_TABLE[d4];
        decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
        decodedData[encodedIndex++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
        decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);

        return decodedData;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    /**
     * Shifts the non-whitespace chars left in place and returns their count; chars past that index
     * keep their old values.
     */
    private static int stripWhitespace(char[] data) {

        if (data == null)
            return 0;

        int newSize = 0;
        int len = data.length;

        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
