/*
 * Maps a tapped link to an in-app screen. Image URLs go to the gallery, a video play page to the
 * player, forum list pages to AttentionActivity, and thread or post links to ThreadActivity.
 * Checks run in a fixed order and the first hit wins; false means nothing matched and no screen
 * was opened.
 */
package com.duowan.helper;

import android.content.Context;

import com.duowan.bbs.activity.AttentionActivity;
import com.duowan.bbs.activity.ImageGalleryActivity;
import com.duowan.bbs.activity.ThreadActivity;
import com.duowan.vhuya.FullscreenPlayerActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter {
    /**
     * Patterns are applied with find, so a match anywhere in the URL counts, whatever the host.
     */
    private static final Pattern forumPagePattern = Pattern.compile("forum-([0-9]+)-([0-9]+)\\.html");
    private static final Pattern forumDisplayPattern = Pattern.compile("forum\\.php\\?mod=forumdisplay&fid=([0-9]+)");
    private static final Pattern findPostPattern = Pattern.compile("forum\\.php\\?mod=redirect&goto=findpost&ptid=([0-9]+)&pid=([0-9]+)");
    private static final Pattern threadPattern = Pattern.compile("thread-([0-9]+)-([0-9]+)-([0-9]+)\\.html");
    private static final Pattern viewThreadPattern = Pattern.compile("forum\\.php\\?mod=viewthread&tid=([0-9]+)");
    private static final Pattern findPostByPidPattern = Pattern.compile("forum\\.php\\?mod=redirect&goto=findpost&pid=([0-9]+)&ptid=([0-9]+)");
    private static final Pattern huyaPlayPattern = Pattern.compile("v\\.huya\\.com/play/([0-9]+)\\.html");

    /**
     * Checking images first means an image URL goes to the gallery even if it also matches a forum
     * pattern. A digit run beyond int range makes Integer.valueOf or parseInt throw
     * NumberFormatException.
     */
    public static boolean route(Context context, ArrayList<String> imagesList, String url) {
        if (isImageUrl(url)) {
            ImageGalleryActivity.launch(context, url, imagesList);
            return true;
        }

        Matcher m0 = huyaPlayPattern.matcher(url);
        if (m0.find()) {
            FullscreenPlayerActivity.launch(context, "YOUR_APP_ID", m0.group(1));
            return true;
        }

        Matcher m1 = forumPagePattern.matcher(url);
        if (m1.find()) {
            // For forum-123-2.html, group 1 is 123, the forum id passed on; the second number is
            // not used.
            AttentionActivity.launch(context, Integer.valueOf(m1.group(1)));
            return true;
        }

        Matcher m2 = forumDisplayPattern.matcher(url);
        if (m2.find()) {
            AttentionActivity.launch(context, Integer.valueOf(m2.group(1)));
            return true;
        }

        Matcher m3 = findPostPattern.matcher(url);
        if (m3.find()) {
            ThreadActivity.launch(context, Integer.valueOf(m3.group(1)), Integer.parseInt(m3.group(2)));
            return true;
        }

        Matcher m4 = threadPattern.matcher(url);
        if (m4.find()) {
            // For thread-456-1-1.html, ThreadActivity gets 456; the other two numbers are ignored.
            ThreadActivity.launch(context, Integer.valueOf(m4.group(1)));
            return true;
        }

        Matcher m5 = viewThreadPattern.matcher(url);
        if (m5.find()) {
            ThreadActivity.launch(context, Integer.valueOf(m5.group(1)));
            return true;
        }

        Matcher m6 = findPostByPidPattern.matcher(url);
        if (m6.find()) {
            // Same redirect as findPostPattern with the parameters in the other order, so the
            // groups are swapped to pass the thread id first and the post id second.
            ThreadActivity.launch(context, Integer.valueOf(m6.group(2)), Integer.parseInt(m6.group(1)));
            return true;
        }



        return false;
    }

    /**
     * matches needs the whole string to end in the extension, so a URL with a query string after
     * it or an upper-case extension such as .JPG is not treated as an image.
     */
    private static boolean isImageUrl(String url) {
        return url.matches(".*\\.(png|jpg|jpeg|gif|bmp)$");
    }

}
