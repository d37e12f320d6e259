/* Stand-in for the Scoreloop game service, which can't be had here: keeps what it is told in memory. */
package com.scoreloop.client.android.ui;

/** Shows the same as the result overlay: the last score submitted. */
public class PostScoreOverlayActivity extends ShowResultOverlayActivity {
}
