/*
 * Tests CSVFileReader on small files written to a JUnit temporary folder. It covers header
 * parsing, quoted fields, lookups by column index or name, exact, case-insensitive and substring
 * matching, and the error for an unknown column name.
 */
package ch.bridalin.docutools.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSVFileReaderTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String write(String content) throws IOException
	{
		File file = temp.newFile();
		Files.writeString(file.toPath(), content);
		return file.getPath();
	}

	@Test
	public void readsHeaderAndRowsAndFindsThem() throws IOException
	{
		// The input mixes a '#' comment, an indented '//' comment, a blank line and a quoted field
		// that holds the separator and doubled quotes. Three rows are expected, so those lines
		// must be skipped, and " Name " must come back trimmed.
		CSVFileReader csv = new CSVFileReader(write("# comment\nId; Name ;Place\n\n1;Anna;Bern\n  // comment\n2;\"Ben; \"\"B\"\"\";Basel\n3;anna;Biel\n"));
		assertEquals(Arrays.asList("Id", "Name", "Place"), csv.getHeader());
		assertEquals(3, csv.size());
		assertEquals("Ben; \"B\"", csv.get(1, "Name"));
		assertEquals("Basel", csv.get(1, 2));

		assertEquals("1", csv.findFirstRow("Name", "Anna").get(0));
		// Exact matching is case-sensitive, so "ANNA" finds nothing, while the IgnoreCase variant
		// finds row 1.
		assertNull(csv.findFirstRow(1, "ANNA"));
		assertEquals("1", csv.findFirstRowIgnoreCase(1, "ANNA").get(0));
		assertEquals("2", csv.findFirstRowContaining("Name", "\"B\"").get(0));
		assertEquals(1, csv.findAllRows(1, "anna").size());
		// Exact "anna" hits only row 3, while ignoring case also hits row 1, which gives 2.
		assertEquals(2, csv.findAllRowsIgnoreCase("Name", "ANNA").size());
		// "el" is contained in both Basel and Biel.
		assertEquals(2, csv.findAllRowsContaining(2, "el").size());
	}

	@Test
	public void readsOtherSeparatorsWithoutHeader() throws IOException
	{
		// With false, the first line is read as data, so getAll returns all three lines, with the
		// quoted "c,d" kept whole.
		CSVFileReader csv = new CSVFileReader(write("a,b\n\"c,d\",e\nf,\"g\"\n"), ',', false);
		List<List<String>> rows = csv.getAll();
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c,d", "e"), Arrays.asList("f", "g")), rows);
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void unknownColumnNameThrows() throws IOException { new CSVFileReader(write("Id;Name\n1;Anna\n")).findAllRows("Place", "Bern"); }
}
