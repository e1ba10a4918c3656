package unnamed;

/**
 * What a shell run printed: its standard output and its error output.
 */
public final class CommandResult {
	public String successMsg;
	public String errorMsg;

	public CommandResult(String successMsg, String errorMsg) {
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}
}
