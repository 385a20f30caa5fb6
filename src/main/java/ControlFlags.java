// A flag shared by NumberFormatter and AppletSubmitter
public class ControlFlags {
	/**
	 * Starts false, and as a static field one value is shared program-wide.
	 */
	public static boolean toggle=false;
}
