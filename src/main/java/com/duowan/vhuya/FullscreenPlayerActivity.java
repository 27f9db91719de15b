package com.duowan.vhuya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Video player screen; this code only starts it with the player's app id and the video id.
 */
public class FullscreenPlayerActivity extends Activity {
    public static void launch(Context context, String appId, String vid) {
        // The extras are read back under the keys appId and vid.
        Intent intent = new Intent(context, FullscreenPlayerActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("vid", vid);
        context.startActivity(intent);
    }
}
