package ch.bridalin.docutools.file;

import ch.bridalin.docutools.out.Logger;
import ch.bridalin.docutools.util.EnvironmentVariable;

import edu.harvard.hul.ois.jhove.App;
import edu.harvard.hul.ois.jhove.JhoveBase;
import edu.harvard.hul.ois.jhove.Module;
import edu.harvard.hul.ois.jhove.RepInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Holds one JHOVE engine for the whole process, set up once when the class loads.
 */
public abstract class MetadataProviderJHOVE
{
	/**
	 * The config path is joined with "/", which Java's File also accepts on Windows.
	 */
	private static final String JHOVEConfigFile = "config/jhove.conf";
	private static final App Application = App.newAppWithName("Docutools");
	private static JhoveBase Jhove = null;

	static
	{
		Logger.debug("Initializing jhove...");
		try
		{
			// Like DROID's signature file, the config is looked up under DOCUTOOLS_HOME, or under
			// the working directory when that variable is unset.
			JhoveBase jhove = new JhoveBase();
			jhove.init(EnvironmentVariable.get("DOCUTOOLS_HOME", ".") + "/" + JHOVEConfigFile, null);
			// Makes processFile compute the file's checksums into the RepInfo.
			jhove.setChecksumFlag(true);
			// A module needs the base to check signatures; init doesn't set it.
			for (Module module : jhove.getModuleList()) { module.setBase(jhove); }
			// Set only after every step succeeded, so a failing step leaves Jhove null and
			// getRepInfo returning null.
			Jhove = jhove;
		}
		catch (Exception ex) { ex.printStackTrace(); }
		// A failed setup is only printed, never thrown, so loading the class still succeeds.
		Logger.debug(Jhove == null ? "...NOK!" : "...done");
	}

	/**
	 * Null when JHOVE could not be set up, the file doesn't exist or JHOVE fails on it.
	 */
	public static RepInfo getRepInfo(String filePath)
	{
		File file = new File(filePath);
		if (Jhove == null || !file.exists()) { return null; }
		try
		{
			RepInfo info = new RepInfo(filePath);
			Jhove.processFile(Application, getModule(file), false, file, info);
			// processFile leaves the size unset.
			info.setSize(file.length());
			return info;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * The first module whose signature the file carries, the bytestream module when none does.
	 * Well-formedness can't tell, as a module without a match may still find a file well-formed.
	 */
	private static Module getModule(File file) throws IOException
	{
		for (Module module : Jhove.getModuleList())
		{
			// A fresh RepInfo per module, so no earlier module's signature matches count for this
			// one.
			RepInfo info = new RepInfo(file.getPath());
			if (module.isRandomAccess())
			{
				// The file is opened anew for every module and closed after its check.
				try (RandomAccessFile raf = new RandomAccessFile(file, "r")) { module.checkSignatures(file, raf, info); }
			}
			else
			{
				try (InputStream in = new FileInputStream(file)) { module.checkSignatures(file, in, info); }
			}
			if (!info.getSigMatch().isEmpty()) { return module; }
		}
		return Jhove.getModule("BYTESTREAM");
	}
}
