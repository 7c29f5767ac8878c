/*
 * A File that also answers format questions about itself, using two metadata sources: a DROID
 * identification result and a JHOVE RepInfo. Each source is fetched through its provider class on
 * first use and cached in a field. Format name and MIME type come from DROID first, and JHOVE is
 * asked only when DROID gives "(n/a)". The PRONOM ID comes only from DROID, and validity, size,
 * module, profile and checksums come only from JHOVE. When a source has nothing, each getter
 * returns a fixed value for its type: "(n/a)", -1, false, null or an empty list.
 */
package ch.bridalin.docutools.file;

import ch.bridalin.docutools.out.Logger;

import edu.harvard.hul.ois.jhove.Checksum;
import edu.harvard.hul.ois.jhove.ChecksumType;
import edu.harvard.hul.ois.jhove.Module;
import edu.harvard.hul.ois.jhove.RepInfo;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResult;

public class FileWithMetadata extends File
{
	public enum Provider { DROID, JHOVE };

	/**
	 * Returned whenever a source has no data; getFormatName and getMimeType compare against it to
	 * decide whether to fall back to JHOVE.
	 */
	private static final String Unknown = "(n/a)";

	/**
	 * Caches filled on first use; a failed load leaves the field null, so the load is tried again
	 * on every later call.
	 */
	private RepInfo jhoveData = null;
	private IdentificationResult droidData = null;


	public FileWithMetadata(String pathname) { super(pathname); }
	public FileWithMetadata(URI uri) { super(uri); }
	public FileWithMetadata(String parent, String child) { super(parent, child); }
	public FileWithMetadata(File parent, String child) { super(parent, child); }


	public String getFormatName()
	{
		String formatNameDroid = getFileFormatName_droid();
		// DROID is asked first, and JHOVE is loaded only when DROID has no answer.
		return Unknown.equals(formatNameDroid) ? getFormat_jhove() : formatNameDroid;
	}

	public String getFormatName(Provider provider)
	{
		if (provider == Provider.DROID) { return getFileFormatName_droid(); }
		if (provider == Provider.JHOVE) { return getFormat_jhove(); }
		// Reached only when provider is null.
		return Unknown;
	}


	public String getFormatPronomID() { return getFileFormatPUID_droid(); }


	public String getMimeType()
	{
		String mimeTypeDroid = getMimeType_droid();
		return Unknown.equals(mimeTypeDroid) ? getMimeType_jhove() : mimeTypeDroid;
	}

	public String getMimeType(Provider provider)
	{
		if (provider == Provider.DROID) { return getMimeType_droid(); }
		if (provider == Provider.JHOVE) { return getMimeType_jhove(); }
		return Unknown;
	}


	public int getWellFormed() { return getWellFormed_jhove(); }

	public int getValid() { return getValid_jhove(); }

	public boolean isConsistent() { return isConsistent_jhove(); }

	public long getSize() { return getSize_jhove(); }

	public Module getModule() { return getModule_jhove(); }

	public List<String> getProfile() { return getProfile_jhove(); }

	/**
	 * Uses MD5 unless another checksum type is passed.
	 */
	public String getChecksum() { return getChecksum(ChecksumType.MD5); }

	public String getChecksum(ChecksumType checksumType) { return getChecksum_jhove(checksumType); }


	private RepInfo getJhoveMetadata()
	{
		Logger.debug("Getting jhove Metadata...");
		if (jhoveData == null) { initializeJhoveMetadata(); }
		return jhoveData;
	}

	private void initializeJhoveMetadata()
	{
		String filePath = null;

		// Both sources are queried by canonical path; if it can't be resolved, the stack trace is
		// printed and the cache stays null.
		try { filePath = this.getCanonicalPath(); }
		catch (IOException ex)
		{
			ex.printStackTrace();
			return;
		}

		Logger.debug("Retrieving jhove Metadata for file:" + filePath + "...");
		jhoveData = MetadataProviderJHOVE.getRepInfo(filePath);
		if (jhoveData == null) { Logger.debug("...NOK!"); }
		else { Logger.debug("...OK"); }
	}


	private IdentificationResult getDroidMetadata()
	{
		Logger.debug("Getting droid Metadata...");
		if (droidData == null) { initializeDroidMetadata(); }
		return droidData;
	}

	private void initializeDroidMetadata()
	{
		String filePath = null;

		try { filePath = this.getCanonicalPath(); }
		catch (IOException ex)
		{
			ex.printStackTrace();
			return;
		}

		Logger.debug("Retrieving droid Metadata for file:" + filePath + "...");
		droidData = MetadataProviderDROID.getIdentificationResult(filePath);
		if (droidData == null) { Logger.debug("...NOK!"); }
		else { Logger.debug("...OK"); }
	}


	/**
	 * Each source getter calls the loader so the cache is filled, then reads the field directly;
	 * when the load fails it returns the fixed value for its type instead.
	 */
	private int getWellFormed_jhove() { if (getJhoveMetadata() == null) { return -1; } else { return jhoveData.getWellFormed(); } }

	private int getValid_jhove() { if (getJhoveMetadata() == null) { return -1; } else { return jhoveData.getValid(); } }

	private boolean isConsistent_jhove() { if (getJhoveMetadata() == null) { return false; } else { return jhoveData.isConsistent(); } }

	private String getMimeType_jhove() { if (getJhoveMetadata() == null) { return Unknown; } else { return jhoveData.getMimeType(); } }

	private String getFormat_jhove() { if (getJhoveMetadata() == null) { return Unknown; } else { return jhoveData.getFormat(); } }

	private long getSize_jhove() { if (getJhoveMetadata() == null) { return -1L; } else { return jhoveData.getSize(); } }

	private Module getModule_jhove() { if (getJhoveMetadata() == null) { return null; } else { return jhoveData.getModule(); } }

	private List<String> getProfile_jhove() { if (getJhoveMetadata() == null) { return new ArrayList<String>(); } else { return jhoveData.getProfile(); } }

	private String getChecksum_jhove(ChecksumType checksumType)
	{
		if (getJhoveMetadata() == null) { return Unknown; }

		// Several checksums may be listed: the first one of the requested type is returned, and
		// "(n/a)" if there is none.
		for (Checksum checksum : jhoveData.getChecksum())
		{
			if (checksum.getType().equals(checksumType)) { return checksum.getValue(); } // return first checksum of the requested type
		}
		
		return Unknown;
	}

	private String getMimeType_droid() { if (getDroidMetadata() == null) { return Unknown; } else { return droidData.getMimeType(); } }

	private String getFileFormatName_droid() { if (getDroidMetadata() == null) { return Unknown; } else { return droidData.getName(); } }

	private String getFileFormatPUID_droid() { if (getDroidMetadata() == null) { return Unknown; } else { return droidData.getPuid(); } }
}
