/*
 * Tests MetadataProviderDROID's PUID, MIME type and format name lookups for files identified by
 * signature, a file identified by extension, and a missing file.
 */
package ch.bridalin.docutools.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HexFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetadataProviderDROIDTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static final String Png = "89504e470d0a1a0a0000000d49484452000000010000000108000000003a7e9b550000000a49444154789c636000000002000148afa4710000000049454e44ae426082";

	private String write(String name, byte[] content) throws IOException
	{
		File file = new File(temp.getRoot(), name);
		Files.write(file.toPath(), content);
		return file.getPath();
	}

	/**
	 * Checks all three lookups for one file, so a mismatch between them shows up in a single test.
	 */
	private static void assertIdentified(String puid, String mimeType, String name, String file)
	{
		assertEquals(puid, MetadataProviderDROID.getFileFormatPUID(file));
		assertEquals(mimeType, MetadataProviderDROID.getMimeType(file));
		assertEquals(name, MetadataProviderDROID.getFileFormatName(file));
	}

	@Test
	public void identifiesBySignature() throws IOException
	{
		// Reuses the PDF builder from FileWithMetadataTest, so both tests work on identical bytes.
		assertIdentified("fmt/18", "application/pdf", "Acrobat PDF 1.4 - Portable Document Format", write("a.pdf", FileWithMetadataTest.pdf()));
		assertIdentified("fmt/13", "image/png", "Portable Network Graphics", write("a.png", HexFormat.of().parseHex(Png)));
	}

	@Test
	public void identifiesPlainTextByExtension() throws IOException
	{
		// Plain text carries no binary signature, so "x-fmt/111" can only come from the ".txt"
		// extension match.
		assertIdentified("x-fmt/111", "text/plain", "Plain Text File", write("a.txt", "text\n".getBytes()));
	}

	@Test
	public void missingFileGivesEmptyStrings()
	{
		// A missing file gives empty strings here, not the "(n/a)" that FileWithMetadata reports.
		assertIdentified("", "", "", new File(temp.getRoot(), "missing.pdf").getPath());
	}
}
