package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs commands in an Android shell binary (su); the only place that starts such a process.
 */
public final class ShellExecutor {

	/**
	 * Writes the commands to the shell and waits for it to end. With needResult the output is
	 * returned, otherwise it is read and dropped. Without the shell binary nothing is run.
	 */
	public static CommandResult exec(String shell, boolean needResult, String... commands) {
		// Without the binary no process starts, and the result holds only an error message.
		String binary = InstallMode.findSystemBinary(shell);
		if (binary == null) {
			return new CommandResult(null, shell + ": not found");
		}
		// Only the binary is started; the commands go to its stdin, not its arguments.
		ProcessBuilder builder = new ProcessBuilder(binary);
		try {
			final Process process = builder.start();
			final ByteArrayOutputStream error = new ByteArrayOutputStream();
			// The error output is read beside the standard output so neither pipe fills up.
			Thread errorReader = new Thread(new Runnable() {
				@Override
				public void run() {
					copy(process.getErrorStream(), error);
				}
			});
			errorReader.start();
			OutputStream in = process.getOutputStream();
			for (String command : commands) {
				// The bytes use the platform's default charset.
				in.write((command + "\n").getBytes());
			}
			// "exit" ends the shell after the last command, so reading its output reaches an end.
			in.write("exit\n".getBytes());
			in.close();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// Standard output is drained to its end before joining the error reader. waitFor comes
			// last, after both pipes are empty.
			copy(process.getInputStream(), output);
			errorReader.join();
			process.waitFor();
			// Without needResult both fields are null, whatever the commands printed.
			return needResult ? new CommandResult(output.toString(), error.toString()) : new CommandResult(null, null);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception without a message gives the error text "null".
			return new CommandResult(null, String.valueOf(e.getMessage()));
		}
	}

	private static void copy(InputStream from, ByteArrayOutputStream to) {
		byte[] buffer = new byte[4096];
		try {
			for (int n; (n = from.read(buffer)) != -1;) {
				to.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
