/*
 * Full-screen dialog showing a farm's name, telephone and address from a StringBundle.
 * showLoginInfo hands the context, bundle and listener to the builder, whose build inflates the
 * layout, fills the text views and wires three touch targets. Tapping the info panel or the
 * confirm button reports BUTTON_POSITIVE to the listener and then dismisses, while the close
 * button only dismisses.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.StringBundle;

import kr.co.selrivex.localfood.yongmun.R;

public class LoginInfoDialog extends Dialog {

    private LoginInfoDialog(Context context, int theme) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

    }

    public static void showLoginInfo(Context context, StringBundle info, OnClickListener listener) {
        LoginInfoDialogBuilder builder = new LoginInfoDialogBuilder(context, info, listener);
        Dialog dialog = builder.build();
        dialog.show();
    }

    public static class LoginInfoDialogBuilder {
        private Context context;
        private DialogInterface.OnClickListener listener;
        private StringBundle info;

        public LoginInfoDialogBuilder(Context context, StringBundle info, DialogInterface.OnClickListener listener) {
            this.context = context;
            this.info = info;
            this.listener = listener;

        }

        public Dialog build() {
            // info must be non-null, since its getters are called below without a check.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // R.style.Dialog has no effect here: the constructor always passes the platform's
            // translucent no-title theme to its superclass.
            final LoginInfoDialog dialog = new LoginInfoDialog(context, R.style.Dialog);

            // Inflated without a parent, so the root's own layout size is replaced by the params
            // given to setContentView below.
            View layout = inflater.inflate(R.layout.dialog_login_info, null);

            LinearLayout infoPanel = (LinearLayout) layout.findViewById(R.id.layout_login_info);

            // The dialog reference is final so each listener can dismiss it and pass it to the
            // caller's listener as the DialogInterface.
            infoPanel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, while the dialog is still showing.
                    if (listener != null)
                        listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                    dialog.dismiss();

                }
            });

            ImageButton buttonClose = (ImageButton) layout.findViewById(R.id.button_close);
            Button buttonConfirm = (Button) layout.findViewById(R.id.button_confirm);

            TextView textViewName = (TextView) layout.findViewById(R.id.text_view_name);
            TextView textViewTel = (TextView) layout.findViewById(R.id.text_view_tel);
            TextView textViewAddress = (TextView) layout.findViewById(R.id.text_view_address);

            // Views are filled by code as written: name gets getFarmName, tel gets getTelephone,
            // address gets getFarmAddress.
            textViewName.setText(info.getFarmName());
            textViewTel.setText(info.getTelephone());
            textViewAddress.setText(info.getFarmAddress());

            buttonClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            buttonConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

					dialog.dismiss();
				}
			});

            // FILL_PARENT in both directions makes the content cover the whole translucent window.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            return dialog;

        }

    }

}
