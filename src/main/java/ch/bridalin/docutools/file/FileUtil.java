/*
 * Static file helpers that log each action and report failures through IOException. Copies are not
 * streamed directly: the source is zipped into a timestamped archive under the relative
 * temp/FileUtil folder and then unzipped at the target, and the overwriting variants delete the
 * existing target in between. Deleting works through folders recursively and, like renaming,
 * retries a failing call up to 20 times with a 500 ms pause. Folders can be created either
 * replacing an existing one or keeping it, and a text file can be read into a single string.
 */
package ch.bridalin.docutools.file;

import ch.bridalin.docutools.out.Logger;
import ch.bridalin.docutools.string.DateFormatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public abstract class FileUtil
{
	/**
	 * A relative path, so it resolves against the working directory; each copy puts its archive
	 * here and removes it at the end of a successful copy.
	 */
	private static final String TempFolder = "temp/FileUtil";


	/**
	 * Overloads come in String and File forms; Overwriting deletes any existing target before
	 * unpacking, Merging skips that delete.
	 */
	public static File copyToFolderOverwriting(String fileName, String toFolderName) throws IOException { return copyToFolder(fileName, toFolderName, true); }

	public static File copyToFolderOverwriting(File sourceFile, File toFolder) throws IOException { return copyToFolderOverwriting(sourceFile.getPath(), toFolder.getPath()); }

	public static File copyToFolderMerging(String fileName, String toFolderName) throws IOException { return copyToFolder(fileName, toFolderName, false); }

	public static File copyToFolderMerging(File sourceFile, File toFolder) throws IOException { return copyToFolderMerging(sourceFile.getPath(), toFolder.getPath()); }

	public static File copyToOverwriting(File sourceFile, File destFile) throws IOException { return copyTo(sourceFile, destFile, true); }

	public static File copyToOverwriting(String sourceFileName, String destFileName) throws IOException { return copyToOverwriting(new File(sourceFileName), new File(destFileName)); }

	public static File copyToMerging(File sourceFile, File destFile) throws IOException { return copyTo(sourceFile, destFile, false); }

	public static File copyToMerging(String sourceFileName, String destFileName) throws IOException { return copyToMerging(new File(sourceFileName), new File(destFileName)); }


	public static File delete(String fileName) throws IOException { return delete(new File(fileName)); }

	/**
	 * Returns null when the file is absent, otherwise the deleted file.
	 */
	public static File delete(File file) throws IOException
	{
		Logger.info("Deleting file: '" + file.getPath() + "'");
		if (!file.exists()) { return null; }

		if (file.isDirectory())
		{
			// Children are deleted first because File.delete fails on a folder that is not empty.
			for (File f : file.listFiles()) { delete(f); }
		}

		boolean success = false;
		// Up to 20 attempts, sleeping 500 ms after each failure, so a file that stays locked costs
		// about ten seconds before the IOException; an interrupted sleep is ignored and the
		// retries go on.
		for(int i = 20; i > 0; i--)
		{
			if(file.delete())
			{
				Logger.debug("Deleted file: '" + file.getPath() + "'");
				success = true;
				break;
			}
			Logger.debug("Retrying: " + i);
			try { Thread.sleep(500); } catch (InterruptedException x) {}
		}

		if (!success) { throw new IOException("Could not delete File '" + file.getPath() + "'"); }

		return file;
	}

	
	public static File renameTo(String oldName, String newName) throws IOException { return renameTo(new File(oldName), new File(newName)); }

	/**
	 * Fails at once when the source is missing, and creates the target's parent folders first
	 * because File.renameTo doesn't create them.
	 */
	public static File renameTo(File oldFile, File newFile) throws IOException
	{
		Logger.info("Renaming file: '" + oldFile.getPath() + "' to: '" + newFile.getPath() + "'");
		if (!oldFile.exists()) { throw new IOException("Source File '" + oldFile.getPath() + "' doesn't exist."); }

		if (newFile.getParentFile() != null) { newFile.getParentFile().mkdirs(); }

		boolean success = false;
		// Same retry scheme as delete: at most 20 attempts, 500 ms apart.
		for(int i = 20; i > 0; i--)
		{
			if(oldFile.renameTo(newFile))
			{
				Logger.debug("Renamed file: '" + oldFile.getPath() + "' to: '" + newFile.getPath() + "'");
				success = true;
				break;
			}
			Logger.debug("Retrying: " + i);
			try { Thread.sleep(500); } catch (InterruptedException x) {}
		}

		if (!success) { throw new IOException("Could not rename file '" + oldFile.getPath() + "' to: '" + newFile.getPath() + "'"); }

		return newFile;
	}

	public static File moveToFolder(String fileName, String toFolderName) throws IOException { return moveToFolder(new File(fileName), new File(toFolderName)); }

	/**
	 * The file keeps its name and lands directly in toFolder, so a/x.txt moved to b becomes
	 * b/x.txt.
	 */
	public static File moveToFolder(File sourceFile, File toFolder) throws IOException { return renameTo(sourceFile, new File(toFolder.getPath() + "/" + sourceFile.getName())); }


	public static File createFolderOverwriting(String folderName, String inFolderName) throws IOException { return createFolderOverwriting(folderName, new File(inFolderName)); }

	public static File createFolderOverwriting(String folderName, File inFolder) throws IOException { return createFolderOverwriting(inFolder.getPath() + "/" + folderName); }

	public static File createFolderOverwriting(String newFolderName) throws IOException { return createFolderOverwriting(new File(newFolderName)); }

	/**
	 * An existing folder is deleted with all its content before it is created again; if mkdirs
	 * then fails, this throws.
	 */
	public static File createFolderOverwriting(File newFolder) throws IOException
	{
		Logger.info("Creating folder (overwriting): '" + newFolder.getPath() + "'");
		if (newFolder.exists()) { delete(newFolder); }
		if (!newFolder.mkdirs()) { throw new IOException("Could not create folder '" + newFolder.getPath() + "'"); }

		return newFolder;
	}


	public static File createFolderMerging(String folderName, String inFolderName) throws IOException { return createFolderMerging(folderName, new File(inFolderName)); }

	public static File createFolderMerging(String folderName, File inFolder) throws IOException { return createFolderMerging(inFolder.getPath() + "/" + folderName); }

	public static File createFolderMerging(String newFolderName) throws IOException { return createFolderMerging(new File(newFolderName)); }

	/**
	 * An existing path is returned untouched, without checking that it is a folder; only a missing
	 * one is created, parents included.
	 */
	public static File createFolderMerging(File newFolder) throws IOException
	{
		Logger.info("Creating folder (merging): '" + newFolder.getPath() + "'");
		if (!newFolder.exists())
		{
			if (!newFolder.mkdirs()) { throw new IOException("Could not create folder '" + newFolder.getPath() + "'"); }
		}
		return newFolder;
	}

	
	/**
	 * Never throws: read errors are printed and whatever was read so far is returned, which is
	 * empty for a missing file. Every line, the last one included, ends with "\n", whatever line
	 * endings the file has.
	 */
	public static String getFileContentAsString(String filePath)
	{
		StringBuilder text = new StringBuilder();
		BufferedReader reader = null;

		try
		{
			reader = new BufferedReader(new FileReader( filePath ));
			String line = null; //not declared within while loop
		    while ((line = reader.readLine()) != null) { text.append( line ).append("\n"); }
		}
		catch (FileNotFoundException e) { e.printStackTrace(); }
		catch (IOException e) { e.printStackTrace(); }
		finally
		{
			try { if (reader != null) reader.close(); }
			catch (IOException e) { e.printStackTrace(); }
		}

		return text.toString();
	}
	

	private static File copyToFolder(String fileName, String toFolderName, boolean overwriting) throws IOException
	{
		Logger.info("Copying file: '" + fileName + "' to folder: '" + toFolderName + "'");
		// The millisecond timestamp keeps archive names apart for calls made in different
		// milliseconds.
		String tempZipFileName = TempFolder + "/CopyToFolder_" + DateFormatter.getCurrentDateTimeString("yyyyMMddHHmmssSSS") + ".zip";
		Zipper.zip(fileName, tempZipFileName);
		// Deleting a target that doesn't exist only returns null, so overwriting also works when
		// nothing is there yet.
		if (overwriting) { delete(toFolderName + "/" + new File(fileName).getName()); }
		Zipper.unzip(tempZipFileName, toFolderName);
		// The archive is deleted only after the unzip succeeds; an exception before this point
		// leaves it in the temp folder.
		delete(tempZipFileName);

		// Built from the target folder and the source name, and returned without checking that the
		// unzip created it.
		return new File(toFolderName + "/" + new File(fileName).getName());
	}

	private static File copyTo(File sourceFile, File destFile, boolean overwriting) throws IOException
	{
		Logger.info("Copying file: '" + sourceFile.getPath() + "' to file: '" + destFile.getPath() + "'");
		String tempZipFileName = TempFolder + "/CopyTo_" + DateFormatter.getCurrentDateTimeString("yyyyMMddHHmmssSSS") + ".zip";
		// Unlike copyToFolder, this passes the destination's own name to zip and unzips into the
		// destination's parent folder.
		Zipper.zip(sourceFile.getPath(), tempZipFileName, destFile.getName());
		if (overwriting) { delete(destFile); }
		Zipper.unzip(tempZipFileName, destFile.getParent());
		delete(tempZipFileName);

		return destFile;
	}
}
