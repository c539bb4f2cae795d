/*
 * Process-wide singleton that binds the title text and the home and logout buttons inside an
 * activity's layout. bindNavigation must run after the activity has set a layout holding those
 * views. Each call replaces the stored activity, and the listeners read that field at click time,
 * so a button in an older activity acts on the most recently bound one.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.log.Logger;

import kr.co.selrivex.localfood.activity.FarmListActivity;
import kr.co.selrivex.localfood.activity.MainMenuActivity;
import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.yongmun.R;

public class NavigationBar {
	private Activity activity;

	private static NavigationBar instance;

	public static NavigationBar getInstance() {
		if (instance == null) {
			instance = new NavigationBar();
		}
		return instance;
	}

	private NavigationBar() {
	}

	public void bindNavigation(Activity activity, String title) {
		this.activity = activity;

		((TextView) activity.findViewById(R.id.text_view_navigation_title)).setText(title);

		activity.findViewById(R.id.image_button_home).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Logger.logDebug("NavigationBar onClickHome");
				Intent intent = new Intent(NavigationBar.this.activity, MainMenuActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing main menu, finishing activities
				// above it, rather than stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				NavigationBar.this.activity.startActivity(intent);
			}
		});

		activity.findViewById(R.id.image_button_logout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The positive slot carries the "no" label and the negative slot the "yes" label,
				// so BUTTON_NEGATIVE below is the confirming choice and the other button only
				// closes the dialog.
				DialogHelper.showIconDialog(NavigationBar.this.activity, 0, R.string.label_notice, R.string.message_do_you_want_logout, R.string.label_no, R.string.label_yes, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if(which == DialogInterface.BUTTON_NEGATIVE) {
							Logger.logDebug("NavigationBar onClickLogout");
							// The application object must be a LocalFood for this cast to succeed.
							LocalFood localFood = ((LocalFood)NavigationBar.this.activity.getApplicationContext());
							// "Y" returns to the farm list without logging out; any other value
							// logs out. getManagerYn must not return null.
							if(localFood.getSession().getManagerYn().equals("Y")){
								Intent intent = new Intent(NavigationBar.this.activity, FarmListActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								NavigationBar.this.activity.startActivity(intent);
							}else {
								localFood.logout();
								Intent intent = new Intent(NavigationBar.this.activity, MainMenuActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
								NavigationBar.this.activity.startActivity(intent);
							}
                        }
                    }
                }, null, null);
			}
		});
	}
}
