// Stand-in for the TV-casting SDK's UmengUtils: its usage statistics are not collected.
package com.ctc.mihua.itv;

import android.content.Context;

public class UmengUtils {
    public static void init(Context context) {
    }
}
