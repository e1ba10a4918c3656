package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public final class ExecutorHolder {
	
	@SuppressLint("NewApi")
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3,
			10, 3,
			TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
			new ThreadPoolExecutor.CallerRunsPolicy());
	
	public static ThreadPoolExecutor getExecutor()
	{
		return executor;
	}
}
