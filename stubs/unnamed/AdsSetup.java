package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK's start-up call; there is no ad service to start. */
public class AdsSetup {
	public static void initialize(Context context, String appId) {
	}
}
