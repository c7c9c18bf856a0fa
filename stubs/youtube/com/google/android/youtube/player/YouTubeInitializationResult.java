// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could not
// be initialized, and whether the user can mend it.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING(true),
    INTERNAL_ERROR(false);

    private final boolean userRecoverable;

    YouTubeInitializationResult(boolean userRecoverable) {
        this.userRecoverable = userRecoverable;
    }

    public boolean isUserRecoverableError() {
        return userRecoverable;
    }

    /** A dialog that tells the user what is wrong; requestCode is the one a recovery reports back. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The player can't start: " + name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
