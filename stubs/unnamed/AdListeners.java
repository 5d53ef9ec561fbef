package unnamed;

/** Stand-in for the ad SDK's callback holder under another name (AdCallbacks' twin). */
public class AdListeners {
	public interface Listener extends AdCallbacks.Listener {
	}
}
