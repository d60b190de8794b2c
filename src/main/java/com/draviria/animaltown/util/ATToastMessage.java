/*
 * Shows short toasts from any thread by posting their creation to the main looper; the newest
 * toast is kept in a shared static field so disposeOnFinish can cancel it.
 */
package com.draviria.animaltown.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.draviria.animaltown.KiwiGame;

/**
 * Short Android toast messages, shown from any thread.
 */
public class ATToastMessage {

    private static Toast lastToast;

    public static void displayMessage(final String message) {
        // The context is read on the calling thread, before posting, so deviceApp must already be
        // set.
        final Context context = (Context) KiwiGame.deviceApp.getContextObject();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the stored toast, so only the newest one can be cancelled.
                lastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                lastToast.show();
            }
        });
    }

    /** Hides the last toast when the game closes. */
    public static void disposeOnFinish() {
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
    }
}
