/*
 * Encodes bytes as Base64 over a custom alphabet, padding with '='. Each three input bytes become
 * four characters, each indexed by six bits.
 */
package com.selrevio.book;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class XunDuBase64 {
    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    private static final char[] CUSTOM_ALPHABET = "Qw3Er5Ty7Ui9Op1As2Df4Gh6Jk8Lz0Xc-Vb_NmqWeRtYuIoPaSdFgHjKlZxCvBnM".toCharArray();

    public static XunDuBase64 getCustomCodec() {
        return new XunDuBase64();
    }

    public String encodeToString(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int group = 0;
            for (int j = 0; j < 3; j++) group = group << 8 | (i + j < data.length ? data[i + j] & 0xff : 0);
            // A short final group of r bytes emits r+1 characters, then '='. For example, 8 bytes
            // leave 2 at i=6, so j=0..2 pass 6+j<=8 and j=3 pads.
            for (int j = 0; j < 4; j++) out.append(i + j <= data.length ? CUSTOM_ALPHABET[group >> 18 - 6 * j & 63] : '=');
        }
        return out.toString();
    }
}
