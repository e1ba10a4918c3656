package unnamed;

/**
 * Whether a root shell is at hand, and the root (silent) install and uninstall.
 */
public final class RootChecker {
	/** 0: a root shell answers (silent install first), 1: it does not (installer intent first). */
	public int rooted;

	public RootChecker() {
		// Not rooted is the default: it holds when there is no shell binary or "id" does not print
		// uid=0.
		rooted = 1;
		if (InstallMode.isShellAvailable()) {
			// This runs su and waits for it to end, so constructing a RootChecker blocks the
			// caller.
			CommandResult result = ShellRunner.runCommands(new String[] { "id" });
			if (result.successMsg != null && result.successMsg.contains("uid=0")) {
				rooted = 0;
			}
		}
	}

	/** 0 when a root "pm install -r" of the apk succeeded, else non-zero. */
	public static int rootInstall(String apkPath) {
		return runPm("pm install -r " + shellQuote(apkPath));
	}

	/** 0 when a root "pm uninstall" removed the package: nothing more to do. */
	public static int rootUninstall(String packageName) {
		return runPm("pm uninstall " + shellQuote(packageName));
	}

	private static int runPm(String command) {
		if (!InstallMode.isShellAvailable()) {
			// -1 means there is no shell; 1 means pm ran but did not print "Success".
			return -1;
		}
		CommandResult result = ShellRunner.runCommands(new String[] { command });
		if (result.successMsg != null && result.successMsg.contains("Success")) {
			return 0;
		}
		return 1;
	}

	private static String shellQuote(String arg) {
		// Each inner ' becomes '\'' so the argument reaches pm as one word. For example, it's
		// becomes 'it'\''s'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}
}
