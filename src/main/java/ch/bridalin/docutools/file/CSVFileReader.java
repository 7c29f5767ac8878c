/*
 * Reads a separator-delimited text file completely inside the constructor and keeps it in memory
 * as rows, each a list of trimmed tokens. Blank lines and lines starting with "#" or "//" are
 * skipped, and the first remaining line can be kept as the header instead of a row. A line with no
 * quote character is split with String.split, while a line with quotes is scanned character by
 * character so that quoted fields may hold the separator. The getters and find methods then read
 * the stored rows, and the variants taking a column name look it up in the header.
 */
package ch.bridalin.docutools.file;

import ch.bridalin.docutools.out.Logger;
import ch.bridalin.docutools.string.StringUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CSVFileReader
{
	/**
	 * Default separator for the constructors that take none; the quote character marks fields that
	 * may contain the separator.
	 */
	protected static final Character DefaultSeparator = ';';
	protected static final Character QuoteCharacter = '"';

	/**
	 * Data rows in file order, never including the header; filled once by the constructor and
	 * handed out as-is by getAll, so changes made by callers show up here.
	 */
	protected List<List<String>> list = new ArrayList<List<String>>();
	/**
	 * Stays an empty list when hasHeaderLine is false or no line survives the skips, and every
	 * lookup by column name then throws.
	 */
	protected List<String> header = new ArrayList<String>();

	public CSVFileReader(String csvFilePath) throws IOException { this(csvFilePath, DefaultSeparator); }
	public CSVFileReader(String csvFilePath, Character separator) throws IOException { this(csvFilePath, separator, true); }
	public CSVFileReader(String csvFilePath, boolean hasHeaderLine) throws IOException { this(csvFilePath, DefaultSeparator, hasHeaderLine); }

	/**
	 * A missing file throws from FileReader before anything is stored; once the reader is open,
	 * the finally block closes it even when reading fails.
	 */
	public CSVFileReader(String csvFilePath, Character separator, boolean hasHeaderLine) throws IOException
	{
		Logger.info("Reading file: " + csvFilePath);

		BufferedReader reader = new BufferedReader(new FileReader(csvFilePath));
		try
		{
			String line = null;
			boolean is1stLine = true; // flag to indetify 1st line
			do {
				line = reader.readLine();
				if (line == null) { break; } // no more lines
				// Trimming first lets indented comment markers, and lines made only of spaces, be
				// caught by the skips below.
				line = line.trim();
				
				if (line.length() == 0) { continue; }   // ignore empty lines
				if (line.startsWith("#")) { continue; } // this is a comment line - ignore
				if (line.startsWith("//")) { continue; } // this is a comment line - ignore

				List<String> tokensTrimmed = split(line, separator); // returns a list of trimmed tokens

				// The header is the first line left after the skips, not the physical first line,
				// so leading comments and blank lines don't take its place.
				if (hasHeaderLine && is1stLine)
				{
					is1stLine = false;
					header = tokensTrimmed;
				}
				else
				{
					list.add(tokensTrimmed);
				}
			} while (line != null);
		}
		finally
		{
			reader.close();
		}
	}

	/**
	 * A line without quotes uses String.split, which drops trailing empty fields, so "a;b;;" gives
	 * [a, b], while the quoted path below keeps them: "\"a\";b;;" gives [a, b, "", ""].
	 */
	private static List<String> split(String line, Character separator)
	{
		if (!line.contains(QuoteCharacter.toString()))
		{
			String[] tokens = line.split(separator.toString());
			List<String> tokensTrimmed = new ArrayList<String>(tokens.length);
			for (String s : tokens) { tokensTrimmed.add(s.trim()); }
			return tokensTrimmed;
		}

		boolean isWithinQuotes = false;
		// The capacity is only a size hint, the separator count plus one, and separators inside
		// quotes make it larger than needed.
		Vector<String> tokens = new Vector<String>(StringUtil.occurrencesOf(line, separator.toString()) + 1);
		StringBuilder tokenBuilder = new StringBuilder();
		
		int i = 0;
		while (i < line.length())
		{
			Character c = line.charAt(i);

			// The opening quote itself is never stored, and text already in the builder before it
			// becomes part of the quoted token, so x"a" gives xa.
			if (c.equals(QuoteCharacter))
			{
				if (isWithinQuotes)
				{
					// a doubled quote within quotes stands for one quote character
					if (i + 1 < line.length() && Character.valueOf(line.charAt(i + 1)).equals(QuoteCharacter))
					{
						tokenBuilder.append(c);
						i++;
					}
					else
					{
						// A closing quote ends the token at once, and this i++ together with the
						// one at the loop's end skips the character after it, normally the
						// separator: "a;b";c traced gives [a;b, c].
						tokens.add(tokenBuilder.toString().trim());
						tokenBuilder = new StringBuilder();
						isWithinQuotes = false;
						i++;
					}
				}
				else
				{
					isWithinQuotes = true;
				}
			}
			else
			{
				if (c.equals(separator))
				{
					// Inside quotes the separator is plain text.
					if (isWithinQuotes) { tokenBuilder.append(c); }
					else
					{
						tokens.add(tokenBuilder.toString().trim());
						tokenBuilder = new StringBuilder();
					}
				}
				else
				{
					tokenBuilder.append(c);
				}
			}
			i++;
		}
		// Text after the last separator becomes the final token, even when empty. A closing quote
		// at the line's end has already ended the last token, and its skip took i past the end.
		if (i == line.length()) { tokens.add(tokenBuilder.toString().trim()); }
		return tokens;
	}


	/**
	 * Counts data rows only; the header is never included.
	 */
	public int size() { return list.size(); }

	public boolean isEmpty() { return list.isEmpty(); }

	public List<String> get(int i) { return list.get(i); }

	public String get(int row, int column) { return list.get(row).get(column); }

	/**
	 * Column names must match a header entry exactly, including case.
	 */
	public String get(int row, String columnName) { return get(row, indexOfColumn(columnName)); }

	public List<List<String>> getAll() { return list; }

	public List<String> getHeader() { return header; }


	/**
	 * Scans rows from the first one and returns null when none matches; a row with no such column
	 * throws IndexOutOfBoundsException.
	 */
	public List<String> findFirstRow(int column, String find)
	{
		for (List<String> tokens : list)
		{
			if (tokens.get(column).equals(find)) { return tokens; }
		}
		return null;
	}

	public List<String> findFirstRowIgnoreCase(int column, String find)
	{
		for (List<String> tokens : list)
		{
			if (tokens.get(column).equalsIgnoreCase(find)) { return tokens; }
		}
		return null;
	}

	public List<String> findFirstRowContaining(int column, String find)
	{
		for (List<String> tokens : list)
		{
			if (tokens.get(column).contains(find)) { return tokens; }
		}
		return null;
	}

	public List<String> findFirstRow(String columnName, String find) { return findFirstRow(indexOfColumn(columnName), find); }

	public List<String> findFirstRowIgnoreCase(String columnName, String find) { return findFirstRowIgnoreCase(indexOfColumn(columnName), find); }

	public List<String> findFirstRowContaining(String columnName, String find) { return findFirstRowContaining(indexOfColumn(columnName), find); }


	/**
	 * Collects every matching row in file order and returns an empty list, never null, when
	 * nothing matches.
	 */
	public List<List<String>> findAllRows(int column, String find)
	{
		List<List<String>> found = new Vector<List<String>>();
		for (List<String> tokens : list)
		{
			if (tokens.get(column).equals(find)) { found.add(tokens); }
		}
		return found;
	}

	public List<List<String>> findAllRowsIgnoreCase(int column, String find)
	{
		List<List<String>> found = new Vector<List<String>>();
		for (List<String> tokens : list)
		{
			if (tokens.get(column).equalsIgnoreCase(find)) { found.add(tokens); }
		}
		return found;
	}

	public List<List<String>> findAllRowsContaining(int column, String find)
	{
		List<List<String>> found = new Vector<List<String>>();
		for (List<String> tokens : list)
		{
			if (tokens.get(column).contains(find)) { found.add(tokens); }
		}
		return found;
	}

	public List<List<String>> findAllRows(String columnName, String find) { return findAllRows(indexOfColumn(columnName), find); }

	public List<List<String>> findAllRowsIgnoreCase(String columnName, String find) { return findAllRowsIgnoreCase(indexOfColumn(columnName), find); }

	public List<List<String>> findAllRowsContaining(String columnName, String find) { return findAllRowsContaining(indexOfColumn(columnName), find); }


	/**
	 * A missing name throws IndexOutOfBoundsException naming the column, instead of letting -1
	 * reach a row lookup.
	 */
	private int indexOfColumn(String columnName)
	{
		int column = header.indexOf(columnName);
		if (column == -1) { throw new IndexOutOfBoundsException("ColumnName not found: '" + columnName + "'"); }
		return column;
	}
}
