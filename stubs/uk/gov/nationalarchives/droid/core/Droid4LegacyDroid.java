/*
 * Stand-in for DROID 6.0's Droid4LegacyDroid, which no registry serves. It hands the work on to
 * droid-core 6.1's BinarySignatureIdentifier.
 */
package uk.gov.nationalarchives.droid.core;

import uk.gov.nationalarchives.droid.core.interfaces.DroidCore;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationRequest;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResultCollection;

public class Droid4LegacyDroid implements DroidCore
{
	private final BinarySignatureIdentifier identifier = new BinarySignatureIdentifier();

	public void setSignatureFile(String signatureFile) { identifier.setSignatureFile(signatureFile); }

	/**
	 * Reads the signature file; one that can't be read throws at once.
	 */
	public void init()
	{
		try { identifier.init(); }
		catch (SignatureParseException ex) { throw new IllegalStateException(ex); }
	}

	/**
	 * Binary signatures first; when none matches, the formats without a signature that carry the
	 * file's extension.
	 */
	public IdentificationResultCollection submit(IdentificationRequest request)
	{
		IdentificationResultCollection results = identifier.matchBinarySignatures(request);
		return results.getResults().isEmpty() ? identifier.matchExtensions(request, false) : results;
	}
}
