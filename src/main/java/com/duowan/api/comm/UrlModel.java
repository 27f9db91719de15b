/*
 * Turns a tapped item's click target into navigation. clickUrlMode picks a screen by the numeric
 * type; for type 6 it first asks ApiClient for the real type, stores it in this model and
 * dispatches again.
 */
package com.duowan.api.comm;

import android.support.v4.app.FragmentActivity;

import com.duowan.GalleryActivity;
import com.duowan.NewsDetailActivity;
import com.duowan.api.ApiClient;
import com.duowan.api.event.GetNewsTypeEvent;
import com.duowan.bbs.activity.ProgressDialogFragment;
import com.duowan.bbs.activity.ThreadActivity;
import com.duowan.login.LoginWebActivity;

public class UrlModel {

    public String id;
    public String url;

    //点击类型
    public int type;

    /**
     * Types 1 to 5 open a screen at once, and any value other than 1 to 6 does nothing. Types 2
     * and 4 use this model's url, while type 5 uses the articleUrl argument.
     */
    public void clickUrlMode(final FragmentActivity activity, final String articleUrl, final String title) {

        if (type == 1) {
            NewsDetailActivity.launch(activity, id);

        } else if (type == 2 || type == 4) {              //网页
            LoginWebActivity.launch(activity, this.url, title);

        } else if (type == 3) {       //论坛
            // Integer.parseInt throws NumberFormatException when id is not a decimal int.
            ThreadActivity.launch(activity,Integer.parseInt(id));

        } else if (type == 5) {       //图片
            GalleryActivity.launch(activity,id,articleUrl);

        } else if (type == 6) {     //先查询实际类型，再按该类型跳转
            final ProgressDialogFragment mDialogFragment = ProgressDialogFragment.newInstance();
            // The user can't dismiss the dialog, so it stays until the response callback closes
            // it.
            mDialogFragment.setCancelable(false);
            mDialogFragment.show(activity);

            ApiClient.getNewsType(id, new GetNewsTypeListener() {
                @Override
                public void onResponse(GetNewsTypeEvent event) {
                    // Dismissed on both success and failure; on failure nothing is opened. The
                    // state-loss variant avoids an exception when the activity has already saved
                    // its state.
                    mDialogFragment.dismissAllowingStateLoss();
                    if (event.isSuccess()) {
                        // Overwrites this model's type, so later clicks on the same model skip the
                        // lookup.
                        type = event.rsp.data.type;
                        clickUrlMode(activity, articleUrl,title);
                    }
                }
            });
        }
    }

    public interface GetNewsTypeListener {
        void onResponse(GetNewsTypeEvent event);
    }
}
