/*
 * A dialog fragment whose content is a bare progress spinner, shown through the activity's support
 * fragment manager.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * A progress indicator shown as a dialog while a request runs.
 */
public class ProgressDialogFragment extends DialogFragment {
    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new ProgressBar(getActivity());
    }

    public void show(FragmentActivity activity) {
        // The tag "progress" lets the caller find this dialog with findFragmentByTag.
        show(activity.getSupportFragmentManager(), "progress");
    }
}
