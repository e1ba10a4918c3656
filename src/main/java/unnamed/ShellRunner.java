package unnamed;

/**
 * Runs commands as root (through su) and returns what they printed.
 */
public final class ShellRunner {

	public static CommandResult runCommands(String[] commands) {
		// The output is kept, since RootChecker searches it for "uid=0" and "Success".
		return ShellExecutor.exec("su", true, commands);
	}
}
