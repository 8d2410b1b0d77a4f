// Stand-in for Walle's channel reader.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            ByteBuffer file = apk.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, apk.length()).order(ByteOrder.LITTLE_ENDIAN);
            // Walle scans for the end-of-central-directory record; this stub assumes no ZIP
            // comment, reading six bytes from the end.
            int block = file.getInt(file.limit() - 6) - 24;
            if (file.getLong(block + 8) != 0x20676953204b5041L) return null; // "APK Sig "
            for (int pair = block + 24 - (int) file.getLong(block); pair < block; pair += 8 + (int) file.getLong(pair)) {
                if (file.getInt(pair + 8) == 0x71777777) {
                    byte[] bytes = new byte[(int) file.getLong(pair) - 4];
                    file.position(pair + 12).get(bytes);
                    return new JSONObject(new String(bytes)).getString("channel");
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
