/*
 * Robolectric test of the download progress store. It covers creating a record, saving per-thread
 * positions, skipping saves once the thread is stopped, marking a download finished, and resetting
 * a record.
 */
package com.pelvodex.down.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThreadDownloadStoreTest {
	/**
	 * The single quote is a character SQL string literals treat specially, so every query here
	 * runs with it.
	 */
	private static final String URL = "http://example.com/it's.zip";

	@Test
	public void progressIsKeptFinishedAndReset() {
		ThreadDownloadStore store = new ThreadDownloadStore(RuntimeEnvironment.getApplication());
		store.openDatabase();
		assertFalse(store.exists(URL, "zh"));
		// The first read of an unknown key returns eleven zeros and creates the record, which is
		// why exists turns true next. The same URL under "en" stays a separate key.
		assertArrayEquals(new long[11], store.getPositions(URL, "zh"));
		assertTrue(store.exists(URL, "zh"));
		assertFalse(store.exists(URL, "en"));

		assertTrue(store.updatePosition(100, URL, "zh", 2, () -> false));
		assertTrue(store.updatePosition(900, URL, "zh", 9, () -> false));
		// A stop checker that reports true makes the save return false and leaves slot 2 at 100.
		assertFalse(store.updatePosition(200, URL, "zh", 2, () -> true));
		long[] positions = store.getPositions(URL, "zh");
		assertEquals(100, positions[2]);
		assertEquals(900, positions[9]);

		assertFalse(store.hasFinishedRecord(URL, "zh"));
		assertTrue(store.updateLoadFinish(2, URL, "zh"));
		assertTrue(store.hasFinishedRecord(URL, "zh"));
		// The finish value is kept in the last slot, index 10.
		assertEquals(2, store.getPositions(URL, "zh")[10]);

		store.deleteRecord(URL, "zh");
		// After a delete the record still exists, but it is no longer finished and all eleven
		// slots are zero again.
		assertTrue(store.exists(URL, "zh"));
		assertFalse(store.hasFinishedRecord(URL, "zh"));
		assertArrayEquals(new long[11], store.getPositions(URL, "zh"));
	}
}
