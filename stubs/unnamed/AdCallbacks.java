package unnamed;

/** Stand-in for the ad SDK's callback holder; its listener has no methods. */
public class AdCallbacks {
	public interface Listener {
	}
}
