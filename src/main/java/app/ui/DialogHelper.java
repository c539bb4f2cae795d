/*
 * Static helpers that build and show alert dialogs and one progress dialog. Each show method
 * stores its AlertDialog in the shared alertDialog field, replacing the previous reference, and
 * isDialogShowing reads that field. Resource-id arguments of zero or less and null text arguments
 * leave the matching part out. All buttons of one dialog share a single click listener, which
 * tells them apart by its which argument.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;

import kr.co.selrivex.localfood.yongmun.R;

public class DialogHelper
{
    /**
     * Holds the last AlertDialog shown here; an older dialog can stay on screen but is no longer
     * referenced.
     */
    static AlertDialog alertDialog;
    /**
     * At most one progress dialog is tracked, because showProgress dismisses the current one
     * before creating another.
     */
    static ProgressDialog progressDialog;
    /**
     * Set by showNoticeWithCode before it shows a notice and kept at that value afterwards;
     * nothing here resets it.
     */
    public static int dialogCode=0;
    /**
     * ProgressDialog를 종료시킵니다.
     *
     */
    public static void dismissProgress()
    {
        if(progressDialog != null)
            progressDialog.dismiss();

        progressDialog = null;
    }

    public static void showIconDialog(Context context, int iconResId, int titleResId, int messageResId, int yesResId, int noResId, int neutralResId, OnClickListener onClickListener, OnDismissListener onDismissListener, View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(iconResId > 0)
            builder.setIcon(iconResId);

        if(titleResId > 0)
            builder.setTitle(titleResId);

        if(view != null)
            builder.setView(view);

        if(messageResId > 0)
            builder.setMessage(messageResId);

        if(yesResId > 0)
            builder.setPositiveButton(yesResId, onClickListener);

        if(noResId > 0)
            builder.setNegativeButton(noResId, onClickListener);

        if(neutralResId > 0)
            builder.setNeutralButton(neutralResId, onClickListener);

        // builder.show creates and displays the dialog in one step, so the dismiss listener is
        // attached to a dialog that is already visible.
        alertDialog = builder.show();

        if(onDismissListener != null)
            alertDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Same layout rules as showIconDialog, but title, message and labels are literal strings, and
     * null rather than zero leaves a part out.
     */
    public static void showTextDialog(Context context, int iconResId, String title, String message, String yesText, String noText, String neutralText, OnClickListener onClickListener, OnDismissListener onDismissListener, View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(iconResId > 0)
            builder.setIcon(iconResId);

        if(title != null)
            builder.setTitle(title);

        if(view != null)
            builder.setView(view);

        if(message != null)
            builder.setMessage(message);

        if(yesText != null)
            builder.setPositiveButton(yesText, onClickListener);

        if(noText != null)
            builder.setNegativeButton(noText, onClickListener);

        if(neutralText != null)
            builder.setNeutralButton(neutralText, onClickListener);

        alertDialog = builder.show();

        if(onDismissListener != null)
            alertDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * The message and button label are literal text; null leaves either out.
     */
    public static void showNoticeDialog(Context context, String message, String yesText, OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.label_notice));
        if(message != null)
            builder.setMessage(message);
        if(yesText != null)
            builder.setPositiveButton(yesText, onClickListener);
        alertDialog = builder.show();
    }

    public static void showProgress(Context context, String message, OnCancelListener onCancelListener)
    {
        dismissProgress();

        if(message == null)
            message = context.getString(R.string.label_loading);

        // No title, indeterminate false and cancelable true, so the back key cancels the dialog
        // and calls onCancelListener.
        progressDialog = ProgressDialog.show(context, null, message, false, true, onCancelListener);
    }

    public static void showSingleChoiceDialog(Context context, int iconResId, String[] listText, int checkedItem, int titleResId, int yesResId, int noResId, OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if(iconResId > 0)
            builder.setIcon(iconResId);

        if(titleResId > 0)
            builder.setTitle(titleResId);

        if(yesResId > 0)
            builder.setPositiveButton(yesResId, onClickListener);

        if(noResId > 0)
            builder.setNegativeButton(noResId, onClickListener);

        // The list shares onClickListener with the buttons: a list tap passes the item index, 0
        // and up, as which, while buttons pass the negative BUTTON constants; checkedItem -1
        // selects no item.
        builder.setSingleChoiceItems(listText, checkedItem, onClickListener);

        alertDialog = builder.show();

    }

    /**
     * The title is always the notice label; a messageResId or yesResId of zero or less leaves that
     * part out.
     */
    public static void showNoticeRes(Context context, int messageResId, int yesResId, int noResId, OnClickListener onClickListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.label_notice));
        if(messageResId > 0)
            builder.setMessage(messageResId);
        if(yesResId > 0)
            builder.setPositiveButton(yesResId, onClickListener);
        alertDialog = builder.show();
    }

    public static void showNoticeWithCode(Context context, String message, String yesText, int code, OnClickListener onClickListener)
    {
        // The code is stored before the dialog is built, so it is already set when the listener
        // runs.
        dialogCode = code;
        showNoticeDialog(context, message, yesText, onClickListener);
    }

    public static boolean isDialogShowing(){
        // Reports only the latest dialog shown through this class.
        if(alertDialog != null && alertDialog.isShowing()){
            return true;
        }else{
            return false;
        }
    }

    public static void showNotice(Context context, int messageResId, int yesResId){
        // With no listener the button only closes the dialog, since alert dialog buttons dismiss
        // it after a click.
        showNoticeRes(context, messageResId, yesResId, 0, null);
    }
}
