// Stand-in for JPush (not served by any registry here, and no push server to reach): a plain no-op start.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
