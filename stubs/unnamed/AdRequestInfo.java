package unnamed;

/** Stand-in for the ad SDK's ad request; it carries nothing. */
public class AdRequestInfo {
	public static class Builder {
		public AdRequestInfo build() {
			return new AdRequestInfo();
		}
	}
}
