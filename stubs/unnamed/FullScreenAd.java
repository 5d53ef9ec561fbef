package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial (ads are not rebuilt here): it never loads an ad, so
 * isLoaded() is always false and every caller takes its no-ad branch at once.
 */
public class FullScreenAd {
	public FullScreenAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Nothing serves an ad: the request ends at once with none. */
	public void loadAd(AdRequestInfo request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public boolean isLoading() {
		return false;
	}

	public void show() {
	}

	public void setAdListener(AdEventListener listener) {
	}
}
