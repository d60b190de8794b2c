// Stand-in for Google Play services' +1 button (com.google.android.gms.plus.PlusOneButton).
// A plain, empty view that a layout can inflate: it shows and does nothing; no +1 is ever made, so the
// click listener is never called.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class PlusOneButton extends FrameLayout {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(PlusClient plusClient, String url, OnPlusOneClickListener listener) {
	}

	public interface OnPlusOneClickListener {

		void onPlusOneClick(Intent intent);
	}
}
