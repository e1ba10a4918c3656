package unnamed;

/**
 * The kinds of dialog that DialogTitles names.
 */
public final class DialogType {
	public static final int WARNING = 1;
	public static final int UPDATE = 2;
	public static final int LOCAL_APP = 3;

	public static int[] values() {
		return new int[] { WARNING, UPDATE, LOCAL_APP };
	}
}
