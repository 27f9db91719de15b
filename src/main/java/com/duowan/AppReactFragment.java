package com.duowan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.react.ReactActivity;
import com.facebook.react.ReactRootView;

/**
 * Runs one React module with launch options, through the hosting ReactActivity's instance
 * manager.
 */
public class AppReactFragment extends Fragment {
    private FrameLayout container;

    /**
     * Both values go into the arguments so a recreated fragment gets them back; launchOptions is
     * stored as given.
     */
    public static AppReactFragment newInstance(String moduleName, Bundle launchOptions) {
        Bundle args = new Bundle();
        args.putString("moduleName", moduleName);
        args.putBundle("launchOptions", launchOptions);
        AppReactFragment fragment = new AppReactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The container stays for the life of the view, while the root views inside it are
        // swapped.
        container = new FrameLayout(getActivity());
        startReactApplication();
        return container;
    }

    /**
     * Starts the module again with the new options; they are kept in the arguments, so a
     * recreated fragment starts with them too.
     */
    public void onNewLaunchOptions(Bundle launchOptions) {
        // Needs the arguments from newInstance and a created view, since container is only set in
        // onCreateView.
        getArguments().putBundle("launchOptions", launchOptions);
        // A root view runs one application only: the old one detaches when removed.
        container.removeAllViews();
        startReactApplication();
    }

    private void startReactApplication() {
        ReactRootView rootView = new ReactRootView(getActivity());
        // The host must be a ReactActivity, or this cast throws ClassCastException.
        rootView.startReactApplication(((ReactActivity) getActivity()).getReactInstanceManager(),
                getArguments().getString("moduleName"), getArguments().getBundle("launchOptions"));
        container.addView(rootView);
    }
}
