package ch.bridalin.docutools.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Packs a file, or a folder with everything below it, into a zip file and unpacks it again.
 * Missing folders are created on the way.
 */
public abstract class Zipper
{
	public static void zip(String source, String zipFile) throws IOException { zip(source, zipFile, new File(source).getName()); }

	/**
	 * The source goes into the zip under the given name, a folder's content below that name.
	 */
	public static void zip(String source, String zipFile, String name) throws IOException
	{
		// getAbsoluteFile gives a bare file name a parent folder, the working directory, instead
		// of null.
		new File(zipFile).getAbsoluteFile().getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) { add(new File(source), name, out); }
	}

	private static void add(File file, String name, ZipOutputStream out) throws IOException
	{
		if (file.isDirectory())
		{
			// The trailing slash marks a folder entry, so empty folders come back on unzip.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();
			for (File f : file.listFiles()) { add(f, name + "/" + f.getName(), out); }
			return;
		}
		out.putNextEntry(new ZipEntry(name));
		Files.copy(file.toPath(), out);
		out.closeEntry();
	}

	/**
	 * Unpacks every entry into toFolder, overwriting files of the same name and keeping the others.
	 */
	public static void unzip(String zipFile, String toFolder) throws IOException
	{
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile)))
		{
			for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
			{
				File file = new File(toFolder, entry.getName()).getAbsoluteFile();
				if (entry.isDirectory()) { file.mkdirs(); continue; }
				// A file's entry may come before, or without, an entry for its folder.
				file.getParentFile().mkdirs();
				// Reads only up to the end of the current entry.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
