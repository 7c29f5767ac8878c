/*
 * Checks the metadata FileWithMetadata reports for a well-formed PDF built in memory, a truncated
 * copy of it, a few bytes with no known format, and a missing file. The PDF builder is
 * package-visible, so other tests reuse it.
 */
package ch.bridalin.docutools.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileWithMetadataTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * A one-page PDF 1.4 with a correct cross-reference table.
	 */
	static byte[] pdf()
	{
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>", "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 10 10] >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		// "0 4" declares objects 0 to 3, and entry 0 is the free-list head, so only objects 1 to 3
		// are added in the loop.
		StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++)
		{
			// The offset is taken before the object is appended, so each entry points at its "n 0
			// obj" line. It is padded to the ten digits the xref format uses.
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		// The xref table starts where the objects end, and startxref must give that offset.
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}

	private FileWithMetadata write(String name, byte[] content) throws IOException
	{
		File file = new File(temp.getRoot(), name);
		Files.write(file.toPath(), content);
		return new FileWithMetadata(file.getPath());
	}

	@Test
	public void wellFormedPdf() throws Exception
	{
		byte[] content = pdf();
		FileWithMetadata file = write("a.pdf", content);
		// A value of 1 means yes for well-formed and valid.
		assertEquals(1, file.getWellFormed());
		assertEquals(1, file.getValid());
		assertTrue(file.isConsistent());
		assertEquals(content.length, file.getSize());
		assertEquals("PDF-hul", file.getModule().getName());
		assertEquals("PDF", file.getFormatName(FileWithMetadata.Provider.JHOVE));
		assertEquals("fmt/18", file.getFormatPronomID());
		// HexFormat.of() gives lowercase hex, so the checksum is expected as lowercase MD5 hex of
		// the exact bytes.
		assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(content)), file.getChecksum());
	}

	@Test
	public void truncatedPdfIsNotWellFormed() throws IOException
	{
		// 60 bytes keep the header and object 1 (58 bytes) plus two characters of object 2, and
		// drop the xref and trailer, so 0 (not well-formed) is expected.
		assertEquals(0, write("b.pdf", Arrays.copyOf(pdf(), 60)).getWellFormed());
	}

	@Test
	public void formatFallsBackToJhoveWhenDroidHasNone() throws IOException
	{
		FileWithMetadata file = write("c.bin", new byte[] { 0, 1, 2, (byte) 255 });
		assertEquals("(n/a)", file.getFormatName(FileWithMetadata.Provider.DROID));
		// DROID gives no format for these bytes, so the provider-less getter is expected to fall
		// back to JHOVE's bytestream result.
		assertEquals("bytestream", file.getFormatName());
		assertEquals("application/octet-stream", file.getMimeType());
	}

	@Test
	public void missingFileGivesMarkers()
	{
		FileWithMetadata file = new FileWithMetadata(temp.getRoot(), "missing.pdf");
		// A missing file gives -1 for numbers, "(n/a)" for strings, a null module and an empty
		// profile.
		assertEquals(-1, file.getWellFormed());
		assertEquals(-1, file.getSize());
		assertEquals("(n/a)", file.getChecksum());
		assertNull(file.getModule());
		assertTrue(file.getProfile().isEmpty());
		assertEquals("(n/a)", file.getFormatName());
		assertEquals("(n/a)", file.getMimeType(FileWithMetadata.Provider.DROID));
		assertEquals("(n/a)", file.getFormatPronomID());
	}
}
