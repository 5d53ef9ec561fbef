package unnamed;

/** Stand-in for the ad SDK's ad request under its short names (AdRequestInfo's twin). */
public class bg extends AdRequestInfo {
	public static class a {
		public bg a() {
			return new bg();
		}
	}
}
