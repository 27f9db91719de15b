/*
 * Tests UpdateHelper under Robolectric: the update popup, enqueuing the APK in DownloadManager
 * with its id kept under DOWNLOAD_ID in the default shared preferences, and the handling of
 * ACTION_DOWNLOAD_COMPLETE. The checks read the shadow DownloadManager, the latest popup window,
 * the next started activity, and log lines under the tag "Analytics".
 */
package com.duowan;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.helper.UpdateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * JUnit makes a new instance for each test, so these fields are fetched again for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    private String analytics() {
        // The whole list of log items becomes one string, so contains() finds an event name
        // whatever its order or the uid in front of it.
        return ShadowLog.getLogsForTag("Analytics").toString();
    }

    /**
     * The dialog offers the version; upgrading closes it and enqueues the APK once, keeping its id.
     */
    @Test
    public void upgradeFromTheDialogDownloadsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateHelper helper = new UpdateHelper(app);
        // The URL contains a space; the request later has to show it as %20.
        helper.showUpdateDialog(activity, "http://dl.sample.example/app/new app.apk", "2.0", "Faster loading");
        assertTrue(analytics().contains("show_update_dialog"));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) popup.getContentView();
        assertEquals("New version 2.0", ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals("Faster loading", ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals("Upgrade", ((TextView) content.getChildAt(2)).getText().toString());
        // Expected layout of the popup's children: title, notes, upgrade button, then a fourth
        // child that stays hidden in this call.
        assertEquals(View.GONE, content.getChildAt(3).getVisibility());

        content.getChildAt(2).performClick();
        assertFalse(popup.isShowing());
        assertTrue(analytics().contains("click_update_dialog_item_upgrade"));
        assertEquals(1, downloads.getRequestCount());
        // -1 is returned only when no id was stored, and getRequest would then find nothing.
        long id = preferences.getLong("DOWNLOAD_ID", -1);
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals("http://dl.sample.example/app/new%20app.apk", shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());

        // While that download is there, asking again enqueues nothing.
        helper.startDownload("http://dl.sample.example/app/new app.apk");
        assertEquals(1, downloads.getRequestCount());
    }

    /**
     * A finished download opens the installer; a failed one is removed and only its id forgotten.
     */
    @Test
    public void downloadStatusOnReceive() {
        // commit() writes at once, and uid 7 is stored so the failure path can be shown to keep
        // it.
        preferences.edit().putLong("yyuid", 7).commit();
        UpdateHelper helper = new UpdateHelper(app);
        helper.startDownload("http://dl.sample.example/app.apk");
        long id = preferences.getLong("DOWNLOAD_ID", -1);
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries no EXTRA_DOWNLOAD_ID, so the helper has to find the download
        // through the id it stored.
        helper.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application passed here.
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The same request is reused and marked failed, so the second broadcast takes the failure
        // branch.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        helper.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertFalse(preferences.contains("DOWNLOAD_ID"));
        assertEquals(7, preferences.getLong("yyuid", 0));
        assertNull(downloads.getRequest(id));
    }
}
