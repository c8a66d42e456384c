/*
 * Builds every dialog the same way: createDialog makes and styles the window, the public methods
 * fill in the message and wire the buttons, and show puts it on screen. The two info variants
 * share createInfoDialog and differ only in whether OK also finishes the screen. The two Yes/No
 * dialogs reuse one layout, where btnSave is Yes and btnCancel is No. The context is cast to
 * Activity in show, so every public method needs an Activity.
 */
package com.ralrarix.eurofresh.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralrarix.eurofresh.FirstVersionActivity;
import com.ralrarix.eurofresh.LoginActivity;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.RegisterActivity;
import com.ralrarix.eurofresh.RegisterWithMyCardActivity;
import com.ralrarix.eurofresh.ThirdVersionActivity;

/**
 * The app's shared message dialogs. They are built like the screens' own dialogs, so the context
 * must be an Activity; nothing is shown while it is finishing.
 */
public class AlertUtil {

    /**
     * Shows the message with a single OK button, which only closes the dialog.
     */
    public static void showInfoDialog(final Context context, String message) {
        createInfoDialog(context, message, false);
    }

    /**
     * Same as showInfoDialog, but OK also finishes the calling screen.
     */
    public static void showInfoDialogWithFinishActivity(final Context context, String message) {
        createInfoDialog(context, message, true);
    }

    /**
     * Yes/No question. Yes logs out the same way the drawer's Logout item does: the entry screen
     * of this app version opens in a cleared task.
     */
    public static void showConfirmDialogWithLogoutActivity(final Context context, String message) {
        // The logout layout supplies the message view and the Yes/No buttons for this question.
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_logout);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.trackEvent("Logout Dialog", "Logout", "Press on yes button and logout");
                dialog.dismiss();
                Intent intent;
                // appVersion is compared with == against exact double literals, so only 1.1 and
                // 1.4 pick their own entry screens. Any other value, for example 1.2, falls
                // through to LoginActivity.
                if (Utility.appVersion == 1.1) {
                    intent = new Intent(context, FirstVersionActivity.class);
                } else if (Utility.appVersion == 1.4) {
                    intent = new Intent(context, ThirdVersionActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                // With NEW_TASK, CLEAR_TASK empties the task before the entry screen starts, so
                // Back cannot return to screens that were open while signed in.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        show(context, dialog);
    }

    /**
     * Asks whether the user has a loyalty card. Yes opens the card registration, No the plain
     * registration.
     */
    public static void createConfirmDialogForLinkCard(final Context context, String message) {
        // Reuses the logout layout, so the same btnSave and btnCancel act as Yes and No here.
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_logout);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, RegisterWithMyCardActivity.class));
            }
        });
        // No does not just close the dialog; it goes on to the plain registration. Dismissing with
        // Back, which a default Dialog allows, starts neither screen.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.startActivity(new Intent(context, RegisterActivity.class));
            }
        });
        show(context, dialog);
    }

    /**
     * The flag is final so the OK listener can read it after this method has returned.
     */
    private static void createInfoDialog(final Context context, String message, final boolean finishActivity) {
        final Dialog dialog = createDialog(context, R.layout.custom_dialog_errore);
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(message);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cast to Activity happens only on this path, after the dialog is already
                // dismissed.
                if (finishActivity)
                    ((Activity) context).finish();
            }
        });
        show(context, dialog);
    }

    private static Dialog createDialog(Context context, int layoutId) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // getAttributes returns the window's own params, so this assignment sets the open and
        // close animation; setAttributes below applies the dim amount.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim of 0.2 darkens the screen behind lightly; it takes effect only with
        // FLAG_DIM_BEHIND, which is added next.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(layoutId);
        // The transparent window background lets the layout's own shape show, with no default
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_NOTHING keeps the dialog from being resized or moved when the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    private static void show(Context context, Dialog dialog) {
        // A fresh dialog is never already showing, so the finishing check is the guard that
        // matters here. Showing a window on a finishing activity can fail, so the dialog is
        // skipped and its buttons never run.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();
    }
}
