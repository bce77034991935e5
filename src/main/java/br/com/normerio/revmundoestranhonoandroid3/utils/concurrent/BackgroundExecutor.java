package br.com.normerio.revmundoestranhonoandroid3.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The one pool for background work (network, database). Unbounded: work on it waits for other work on it.
 */
@Singleton
public class BackgroundExecutor implements Executor {
	private final ExecutorService _pool;

	@Inject
	public BackgroundExecutor() {
		final AtomicInteger count = new AtomicInteger();
		_pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "Background-" + count.incrementAndGet());
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	@Override
	public void execute(Runnable command) {
		_pool.execute(command);
	}
}
