/*
 * Builds and shows styled SweetAlertDialog pop-ups for success, failure, warning and loading. The
 * first three are shown before being returned, so callers can still attach click listeners. The
 * progress and success dialogs are kept in static fields, so only the latest of each is reachable;
 * callers close the loading dialog through Sweetalerts.pDialog.
 */
package com.LanraTix.lanratix;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class Sweetalerts {
    public static SweetAlertDialog pDialog;
    public static SweetAlertDialog dialog;

    /**
     * The confirm button reads "OK", and each call replaces the static dialog field.
     */
    public SweetAlertDialog SucessfullMessage(String title, String message, Context context) {
        dialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        dialog.setConfirmText("OK");
        dialog.show();
        return dialog;
    }
    public SweetAlertDialog FailureMessage(String title, String message, Context context) {
        SweetAlertDialog errorDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        errorDialog.setTitleText(title);
        errorDialog.setContentText(message);
        errorDialog.show();
        return errorDialog;
    }
    public SweetAlertDialog warning(String title, String message,String conf, Context context) {
        SweetAlertDialog warningDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        warningDialog.setTitleText(title);
        warningDialog.setContentText(message);
        warningDialog.setConfirmText(conf);
        // setCancelable lets the back key close the warning too, alongside the Cancel button whose
        // listener dismisses it with animation.
        warningDialog.setCancelable(true);
        warningDialog.showCancelButton(true);
        warningDialog.setCancelText("Cancel");
        warningDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                warningDialog.dismissWithAnimation();
            }
        });
        warningDialog.show();
        return warningDialog;
    }

    public void ProgressBar(Context context) {
        // Each call replaces pDialog, so a dialog from an earlier call that is still showing can
        // no longer be cancelled through the field; calls and cancels need to pair one to one.
        pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#D81B60"));
        pDialog.setTitleText("Loading");
        pDialog.show();

    }
}
