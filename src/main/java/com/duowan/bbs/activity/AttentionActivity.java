package com.duowan.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Forum screen; this code only starts it with the forum id.
 */
public class AttentionActivity extends Activity {
    /**
     * The forum id goes in as an int extra under "fid".
     */
    public static void launch(Context context, int fid) {
        Intent intent = new Intent(context, AttentionActivity.class);
        intent.putExtra("fid", fid);
        context.startActivity(intent);
    }
}
