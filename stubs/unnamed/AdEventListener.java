package unnamed;

/** Stand-in for the ad SDK's listener of an interstitial; the stand-in ad never calls it. */
public abstract class AdEventListener {
	public abstract void onAdLoaded();

	public abstract void onAdFailedToLoad(int errorCode);

	public abstract void onAdOpened();

	public abstract void onAdLeftApplication();

	public abstract void onAdClosed();
}
