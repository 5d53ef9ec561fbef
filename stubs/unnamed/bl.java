package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK's start-up call under its short name (AdsSetup's twin). */
public class bl {
	public static void a(Context context, String appId) {
		AdsSetup.initialize(context, appId);
	}
}
