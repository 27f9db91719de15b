/*
 * Stand-in for the analytics SDK that UpdateHelper reports to; no registry serves it. It records
 * each event in the log under the tag "Analytics" instead of sending it.
 */
package com.yy.a.a;

import android.util.Log;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public void b(long uid, String event) {
        Log.i("Analytics", uid + " " + event);
    }
}
