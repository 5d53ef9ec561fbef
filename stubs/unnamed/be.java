package unnamed;

/**
 * Stand-in for the ad SDK's listener under its short names (AdEventListener's twin): a() loaded,
 * a(int) failed, b() opened, c() left the app, d() closed. The stand-in ad never calls it.
 */
public abstract class be {
	public abstract void a();

	public abstract void a(int errorCode);

	public abstract void b();

	public abstract void c();

	public abstract void d();
}
