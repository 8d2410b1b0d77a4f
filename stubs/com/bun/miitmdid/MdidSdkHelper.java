// Stand-in for the MSA OAID SDK: a random UUID per run.
package com.bun.miitmdid;

import android.content.Context;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();

    public static String getOaid(Context context) {
        return OAID;
    }
}
