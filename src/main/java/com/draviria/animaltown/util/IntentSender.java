package com.draviria.animaltown.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens things outside the game through Android intents: web pages, the store page of a game,
 * another installed game, and the mail client.
 */
public class IntentSender {

    private static final String STORE_DETAILS_URI = "market://details?id=";
    private static final String STORE_WEB_URI = "http://play.google.com/store/apps/details?id=";

    private final Context context;

    public IntentSender(Context context) {
        this.context = context;
    }

    /** Opens a URI (a web page, a store link...) in the app that handles it. */
    public void launchUri(String uri) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Opens the store page of a game, given its package name or a full URI; without a store app
     * the web page of the store is opened.
     */
    public void goToGame(String packageNameOrUri) {
        if (packageNameOrUri.contains(":")) {
            launchUri(packageNameOrUri);
            return;
        }
        try {
            launchUri(STORE_DETAILS_URI + packageNameOrUri);
        } catch (ActivityNotFoundException e) {
            launchUri(STORE_WEB_URI + packageNameOrUri);
        }
    }

    /** Opens the store page of this game, to rate it. */
    public void rateApp() {
        goToGame(context.getPackageName());
    }

    /** Starts an installed game by its package name, or opens its store page when it is not installed. */
    public void launchPackage(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            goToGame(packageName);
        } else {
            start(intent);
        }
    }

    /** Opens a new mail to the address with the subject and text. */
    public void launchEmailClient(String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        start(intent);
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
