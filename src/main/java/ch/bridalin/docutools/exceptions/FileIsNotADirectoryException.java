/*
 * Checked exception whose message is just the file path passed to its constructor.
 */
package ch.bridalin.docutools.exceptions;

public class FileIsNotADirectoryException extends Exception
{
	public FileIsNotADirectoryException(String filePath) { super(filePath); }
}
