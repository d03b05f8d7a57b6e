/*
 * Implements ILogger with every method empty, so any tag and message passed to debug, error, info,
 * trace or warn is dropped.
 */
package com.nd.smartcan.frame.log;

@Deprecated
public class DefaultLogger implements ILogger{

	@Override
	public void debug(String tag, String msg) {
	}

	@Override
	public void error(String tag, String msg) {
	}

	@Override
	public void info(String tag, String msg) {
	}

	@Override
	public void trace(String tag, String msg) {
	}

	@Override
	public void warn(String tag, String msg) {
	}
}
