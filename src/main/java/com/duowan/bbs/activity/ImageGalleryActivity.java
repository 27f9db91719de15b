package com.duowan.bbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Image viewer; this code only starts it with the tapped image and all images of the page.
 */
public class ImageGalleryActivity extends Activity {
    /**
     * url is the image to show; images goes in as a string list extra, passed as given.
     */
    public static void launch(Context context, String url, ArrayList<String> images) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("url", url);
        intent.putStringArrayListExtra("images", images);
        context.startActivity(intent);
    }
}
