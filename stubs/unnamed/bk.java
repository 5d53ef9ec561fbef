package unnamed;

import android.content.Context;

/** Stand-in for the ad SDK's interstitial under its short names (FullScreenAd's twin). */
public class bk extends FullScreenAd {
	public bk(Context context) {
		super(context);
	}

	public void a(String adUnitId) {
		setAdUnitId(adUnitId);
	}

	public void a(bg request) {
		loadAd(request);
	}

	public boolean a() {
		return isLoaded();
	}

	public boolean b() {
		return isLoading();
	}

	public void c() {
		show();
	}

	public void a(be listener) {
	}
}
