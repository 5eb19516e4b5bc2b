/*
 * Rate-limits progress reports: run calls the owner's progressTicker only after more than 1000 ms
 * since owner.startTime, then resets startTime to now.
 */
package com.taldedor.player.download;

import java.util.Date;

final class ThrottledRunnable implements Runnable
{
	final FileDownloadTask owner;

	ThrottledRunnable(FileDownloadTask owner)
	{
		this.owner = owner;
	}

	/**
	 * Progress ticker, ensures reported only once per second
	 */
	@Override
	public final void run()
	{
		long now = new Date().getTime();
		if (now - owner.startTime > 1000)
		{
			owner.startTime = now;
			owner.progressTicker.run();
		}
	}
}
