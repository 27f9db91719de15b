/*
 * Builds its views in code inside a full-width popup and reports the outcome through one listener.
 * The upgraded flag links the two paths. The upgrade button sets it before dismissing, and the
 * shared dismiss listener reports onCancel only when the flag is false. So cancelling, pressing
 * back or touching outside all end in onCancel, and upgrading ends only in onUpgrade. The setters
 * return the dialog so title, message and buttons can be chained before show.
 */
package com.duowan.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup offering an update: title, message, an upgrade button and an optional second button that
 * only closes it. Closing it any way but upgrading reports onCancel.
 */
public class UpdateDialog {
    private final PopupWindow popupWindow;
    private final TextView titleView;
    private final TextView messageView;
    private final Button upgradeButton;
    private final Button cancelButton;
    /**
     * Both callbacks call this without a check, so it has to be set before the dialog can be
     * dismissed.
     */
    private UpdateDialogListener listener;
    /**
     * Never reset, so if the same dialog is shown again after an upgrade, later dismissals report
     * no onCancel.
     */
    private boolean upgraded;

    public UpdateDialog(Activity activity) {
        LinearLayout contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(32, 32, 32, 32);
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        messageView = new TextView(activity);
        upgradeButton = new Button(activity);
        cancelButton = new Button(activity);
        for (View child : new View[]{titleView, messageView, upgradeButton, cancelButton}) {
            contentView.addView(child);
        }

        // The last argument makes the popup focusable, so back presses reach it and can dismiss
        // it, and those dismissals report onCancel through the dismiss listener.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This must come before dismiss, because dismiss runs the dismiss listener right
                // away and that listener checks the flag to skip onCancel.
                upgraded = true;
                popupWindow.dismiss();
                listener.onUpgrade();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button does not call onCancel itself; the dismiss listener does, so
                // onCancel is reported the same way as for back or an outside touch.
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!upgraded) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    public UpdateDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public UpdateDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    /**
     * A null second text leaves the dialog with the upgrade button only.
     */
    public UpdateDialog setButton(String upgradeText, String cancelText) {
        upgradeButton.setText(upgradeText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The parent view only supplies the window to show over; the popup is centred in that window
     * with no offset.
     */
    public void show(View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public interface UpdateDialogListener {
        void onUpgrade();

        void onCancel();
    }
}
