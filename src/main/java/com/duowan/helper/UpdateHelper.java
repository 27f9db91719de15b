/*
 * Downloads an app update APK through the system DownloadManager and starts the installer when the
 * download completes. The current download id is kept in default shared preferences under one key,
 * so startDownload, checkDownloadStatus and the completion broadcast all work on the same
 * download, even across restarts. register must be called before onReceive can see completion
 * broadcasts, and unregister with the same context must follow it. showUpdateDialog is the entry
 * point, and it calls startDownload when the user chooses to upgrade.
 */
package com.duowan.helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.duowan.api.ApiClient;
import com.duowan.dwcoc.R;
import com.duowan.view.UpdateDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateHelper extends BroadcastReceiver {


    private final String downloadIdKey = "DOWNLOAD_ID";
    private final String apkMimeType = "application/vnd.android.package-archive";

    private DownloadManager downloadManager;
    private SharedPreferences preferences;
    private Context context;

    public UpdateHelper(Context context){
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context  = context;
    }

    /**
     * Enqueues a new download only if no id is stored or the stored one can't be reused. A
     * pending, running or paused download is left alone, and a finished one is opened for install
     * instead of being fetched again.
     */
    public void startDownload(String  url){
        if(!preferences.contains(downloadIdKey)){
            long downloadId = enqueueDownload(url);
            preferences.edit().putLong(downloadIdKey,downloadId).commit();
        }else{
            if(!checkDownloadStatus(context)){
                long downloadId = enqueueDownload(url);
                preferences.edit().putLong(downloadIdKey,downloadId).commit();
            }
        }
    }

    /**
     * The saved file name is the raw text after the last slash of url, for example app-1.2.apk
     * from a URL ending in /files/app-1.2.apk. The request itself uses the encoded URL.
     */
    private long enqueueDownload(String url){
        Uri uri = Uri.parse(encodeUrl(url));
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Allowed on mobile data and Wi-Fi but not while roaming; the notification stays visible
        // after the download ends.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setMimeType(apkMimeType);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,url.substring(url.lastIndexOf("/")+1));

        request.setDescription(context.getString(R.string.app_name));
        request.setTitle(context.getString(R.string.app_name));

        return downloadManager.enqueue(request);
    }

    /**
     * onReceive ignores the download id in the intent and always checks the stored one.
     */
    public void register(Context context){
        context.registerReceiver(this,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }

    private String encodeUrl(String url) {
        String[] urlArr = url.split("/");
        for (int i = 1; i < urlArr.length; i++) {
            try {
                urlArr[i] = URLEncoder.encode(urlArr[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            urlArr[0] = urlArr[0] + "/" + urlArr[i];
        }
        // URLEncoder turns spaces into plus signs, so they become %20 here, giving my%20app.apk. A
        // literal plus was already encoded as %2B and is not touched.
        urlArr[0] = urlArr[0].replaceAll("\\+", "%20");
        return urlArr[0];
    }

    public void setDebugMode(boolean debug){
        ApiClient.setDebugMode(debug);
    }

    /**
     * Shows an UpdateDialog titled with the version. Choosing upgrade calls startDownload with
     * url, and cancelling does nothing.
     */
    public void showUpdateDialog(Activity activity, final String url, String version, String content) {
        com.yy.a.a.a_2.a().b(0L, "show_update_dialog");
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setListener(new UpdateDialog.UpdateDialogListener() {
            @Override
            public void onUpgrade() {
                com.yy.a.a.a_2.a().b(0L, "click_update_dialog_item_upgrade");
                startDownload(url);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.setTitle(activity.getString(R.string.update_title,version))
                .setMessage(content)
                .setButton(activity.getString(R.string.update_version), null)
                .show(activity.getWindow().getDecorView().getRootView());
    }

    /**
     * Returns false when no reusable download exists: the query cursor is null, the id has no row,
     * or the download failed. The last two cases also remove the download and the stored id. Any
     * other status returns true, and a successful one also starts the installer.
     */
    private boolean checkDownloadStatus(Context context){
        boolean result = true;
        DownloadManager.Query query = new DownloadManager.Query();
        long downloadId = preferences.getLong(downloadIdKey, 0);

        query.setFilterById(downloadId);

        Cursor c = downloadManager.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (status) {
                    case DownloadManager.STATUS_FAILED:
                        removeDownload(downloadId);
                        result = false;
                        break;
                    case DownloadManager.STATUS_PAUSED:
                        //not check
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        openDownloadedFile(context,c);
                        break;
                }
            } else {
                removeDownload(downloadId);
                result = false;
            }
            // Closed only after openDownloadedFile has read the local URI from the current row.
            c.close();
        }else {
            result = false;
        }

        return  result;
    }
    private void openDownloadedFile(Context context,Cursor cursor){
        String path = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(path),apkMimeType);
        // NEW_TASK is set because the context may not be an activity, such as the one passed to
        // onReceive.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    private void removeDownload(long downloadId){
        downloadManager.remove(downloadId);
        preferences.edit().remove(downloadIdKey).commit();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkDownloadStatus(context);
    }
}
