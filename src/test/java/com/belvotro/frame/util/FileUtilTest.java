/*
 * Runs FileUtil against Robolectric's external storage. A note is written, read back, copied and
 * its folder deleted, and then a path beginning with a slash is saved and read through readFile
 * and through its full path on the card.
 */
package com.belvotro.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.belvotro.test.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** FileUtil's writes and reads, on the card and under its root. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void writeReadCopyDeleteAndRootRelativeFiles() throws Exception {
		FileUtil files = FileUtil.getInstance();
		File dir = new File(Environment.getExternalStorageDirectory(), "notes");
		String note = new File(dir, "a.txt").getPath();
		files.writeToSd(note, "画报\nline");
		// The newline is dropped on reading, so the two lines come back joined.
		assertEquals("画报line", files.readFromSd(note));
		// A missing file reads as null, not as an empty string.
		assertNull(files.readFromSd(new File(dir, "none.txt").getPath()));
		files.copyFile(note, new File(dir, "b.txt").getPath());
		assertEquals("画报line", files.readFromSd(new File(dir, "b.txt").getPath()));
		files.deleteFolder(dir);
		assertFalse(dir.exists());

		String root = Environment.getExternalStorageDirectory().getPath();
		files.saveFile("/saved.txt", "kept");
		// The saved text is not read at once: the test polls until readFile returns it.
		Wait.until(() -> "kept".equals(files.readFile("/saved.txt")));
		// A path with a leading slash lands directly under the storage root.
		assertEquals("kept", files.readFromSd(root + "/saved.txt"));
		assertNull(files.readFile("/missing.txt"));
	}
}
