/*
 * Checks that Version.main prints only the version string, by swapping System.out for an in-memory
 * buffer.
 */
package ch.bridalin.docutools.admin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
	@Test
	public void mainPrintsTheVersionNumber()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		// The finally block restores the real System.out even if main throws, so later tests still
		// print normally.
		try { Version.main(new String[0]); }
		finally { System.setOut(out); }
		assertEquals("1.4.3", printed.toString().trim());
	}
}
