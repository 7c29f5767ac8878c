/*
 * Stand-in for DROID 6.0's DroidCore interface, which no registry serves: only the two members
 * that Docutools calls. It comes before droid-core-interfaces 6.1 on the class path and so takes
 * the place of that jar's DroidCore.
 */
package uk.gov.nationalarchives.droid.core.interfaces;

public interface DroidCore
{
	void setSignatureFile(String signatureFile);

	IdentificationResultCollection submit(IdentificationRequest request);
}
