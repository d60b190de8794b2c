/*
 * Shows a dialog, built from the google_sign_in layout, with a sign-out button and a +1 button.
 * Sign-out is passed to the social handler. A +1 click records a user preference, starts the
 * returned intent when some activity can take it, and then asks the handler to remove the dialog.
 */
package com.velvivia.garfield;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.plus.PlusOneButton;
import com.draviria.Log.Log;
import com.draviria.animaltown.user.User;
import com.draviria.games.common.GoogleSocialHandler;

public class GooglePlusDialog extends Dialog {

	private static final String URL = "https://market.android.com/details?id=com.draviria.westbound";
		
	private static final int PLUS_ONE_REQUEST_CODE = 10;
	
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	
	PlusOneButton plusonebutton = null;
	Button signoutbutton = null;
	GoogleSocialHandler googleSocialHandler = null;
	private final AndroidGame maingame;

	public GooglePlusDialog(final AndroidGame game,
			GoogleSocialHandler gSocialHandler) {
		super(game);
		maingame = game;
		googleSocialHandler = gSocialHandler;
		setContentView(R.layout.google_sign_in);
		setTitle("Google Plus");
		// Touches outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
		signoutbutton = (Button) findViewById(R.id.sign_out_button);
		plusonebutton = (PlusOneButton) findViewById(R.id.plus_one_standard_button);
		signoutbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("GooglePlus", "sign out clicked");
				googleSocialHandler.logout();
			}
		});

		// The button uses the handler's static client, not one held by this dialog.
		plusonebutton.initialize(GoogleSocialHandler.mPlusClient, URL,
				new PlusOneButton.OnPlusOneClickListener() {

					@Override
					public void onPlusOneClick(Intent intent) {
						User.setPreference("kiwigplus", true);
						PackageManager manager = maingame.getPackageManager();
						// Starting an intent that no activity matches would throw, so the launch
						// is skipped in that case.
						if (intent.resolveActivity(manager) != null) {
							maingame.startActivityForResult(intent, 33);
						}
						// Runs even when the launch was skipped.
						googleSocialHandler.removeDialog();

					}
				});
	}
}
