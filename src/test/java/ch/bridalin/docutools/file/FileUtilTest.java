/*
 * Exercises FileUtil's copy, move, rename, delete, folder-creation and read helpers on files built
 * in a JUnit temporary folder. The Merging variants are expected to keep what already exists at
 * the target, and the Overwriting variants to replace it. Most helpers are called with both File
 * and String arguments.
 */
package ch.bridalin.docutools.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Creates the missing parent folders, so nested paths such as "source/sub/a.txt" can be
	 * written directly.
	 */
	private File write(String path, String content) throws IOException
	{
		File file = new File(temp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return file;
	}

	private static String read(File file) throws IOException { return Files.readString(file.toPath()); }

	@Test
	public void copyToFolderMergesOrOverwrites() throws IOException
	{
		write("source/sub/a.txt", "a");
		File old = write("merging/source/old.txt", "old");
		// The target folder is "merging", so the copy lands at merging/source next to the existing
		// old.txt, which must survive.
		File copy = FileUtil.copyToFolderMerging(new File(temp.getRoot(), "source"), old.getParentFile().getParentFile());
		assertEquals("a", read(new File(copy, "sub/a.txt")));
		assertTrue(old.exists());

		old = write("overwriting/source/old.txt", "old");
		copy = FileUtil.copyToFolderOverwriting(temp.getRoot() + "/source", temp.getRoot() + "/overwriting");
		assertEquals("a", read(new File(copy, "sub/a.txt")));
		// Copying into "overwriting" replaces the existing overwriting/source, so its old.txt is
		// gone.
		assertFalse(old.exists());
	}

	@Test
	public void copyToGivesTheCopyItsNewName() throws IOException
	{
		File source = write("a.txt", "new");
		File dest = write("to/b.txt", "old");
		// copyToOverwriting returns the destination file itself, replaces its content and leaves
		// the source untouched.
		assertEquals(dest, FileUtil.copyToOverwriting(source, dest));
		assertEquals("new", read(dest));
		assertEquals("new", read(source));

		write("folder/sub/c.txt", "c");
		// The folder is copied under the new name "renamed" inside "to", with its subfolder
		// structure kept.
		File copy = FileUtil.copyToMerging(temp.getRoot() + "/folder", temp.getRoot() + "/to/renamed");
		assertEquals("c", read(new File(copy, "sub/c.txt")));
	}

	@Test
	public void deleteRemovesAFolderWithItsContent() throws IOException
	{
		File folder = write("folder/sub/a.txt", "a").getParentFile().getParentFile();
		assertEquals(folder, FileUtil.delete(folder));
		assertFalse(folder.exists());
		// The second delete finds nothing at the path and is expected to return null rather than
		// throw.
		assertNull(FileUtil.delete(folder.getPath()));
	}

	@Test
	public void renameAndMoveToFolder() throws IOException
	{
		File source = write("a.txt", "a");
		// The target's folder "new" does not exist beforehand, yet the rename must succeed.
		File renamed = FileUtil.renameTo(source, new File(temp.getRoot(), "new/b.txt"));
		assertEquals("a", read(renamed));
		assertFalse(source.exists());

		// moveToFolder keeps the file's name, so b.txt ends up as moved/b.txt.
		File moved = FileUtil.moveToFolder(renamed.getPath(), temp.getRoot() + "/moved");
		assertEquals(new File(temp.getRoot(), "moved/b.txt"), moved);
		assertEquals("a", read(moved));
	}

	@Test(expected = IOException.class)
	public void renameOfAMissingFileThrows() throws IOException { FileUtil.moveToFolder(new File(temp.getRoot(), "missing"), temp.getRoot()); }

	@Test
	public void createFolderOverwritingEmptiesMergingKeeps() throws IOException
	{
		File kept = write("merging/a.txt", "a");
		// Creating a folder that already exists in merging mode keeps its contents.
		FileUtil.createFolderMerging("merging", temp.getRoot());
		assertTrue(kept.exists());

		File removed = write("overwriting/a.txt", "a");
		// The overwriting mode must leave an empty folder, so the earlier a.txt is removed.
		File folder = FileUtil.createFolderOverwriting("overwriting", temp.getRoot().getPath());
		assertTrue(folder.isDirectory());
		assertFalse(removed.exists());
	}

	@Test
	public void getFileContentAsStringEndsEachLineWithNewline() throws IOException
	{
		// Both the CRLF ending and the missing final line break come out as a single "\n" per
		// line.
		assertEquals("a\nb\n", FileUtil.getFileContentAsString(write("a.txt", "a\r\nb").getPath()));
	}
}
