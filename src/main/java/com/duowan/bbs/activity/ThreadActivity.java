package com.duowan.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Forum thread screen; this code only starts it, with the thread id and, for a found post, the
 * post id.
 */
public class ThreadActivity extends Activity {
    public static void launch(Context context, int tid) {
        // Passes 0 as the pid when no post is given.
        launch(context, tid, 0);
    }

    public static void launch(Context context, int tid, int pid) {
        Intent intent = new Intent(context, ThreadActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }
}
