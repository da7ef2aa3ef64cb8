package com.pelvodex.down.util;

/**
 * Handed in by the downloader: tells whether its thread has been stopped.
 */
public interface StopChecker {
	boolean isStopped();
}
