package com.duowan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Picture set screen; this code only starts it with the set's id and article URL.
 */
public class GalleryActivity extends Activity {
    /**
     * Puts the extras under "id" and "articleUrl", passing each value as given.
     */
    public static void launch(Context context, String id, String articleUrl) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("articleUrl", articleUrl);
        context.startActivity(intent);
    }
}
