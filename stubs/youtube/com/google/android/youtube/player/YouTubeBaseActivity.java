// Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which is served by no registry
// here: the activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
