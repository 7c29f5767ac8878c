/*
 * Wraps one DROID engine shared by the whole process, built and loaded with its signature file
 * when the class is first used. getIdentificationResult turns a path into a file-system
 * identification request, gives it an open stream of the file and returns the last result the
 * engine reports. It returns null when the file is missing, when nothing matches or when any
 * exception occurs. The string helpers each run a fresh identification and give an empty string
 * instead of null.
 */
package ch.bridalin.docutools.file;

import ch.bridalin.docutools.out.Logger;
import ch.bridalin.docutools.util.EnvironmentVariable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.gov.nationalarchives.droid.core.Droid4LegacyDroid;
import uk.gov.nationalarchives.droid.core.interfaces.DroidCore;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationRequest;
import uk.gov.nationalarchives.droid.core.interfaces.IdentificationResult;
import uk.gov.nationalarchives.droid.core.interfaces.RequestIdentifier;
import uk.gov.nationalarchives.droid.core.interfaces.resource.FileSystemIdentificationRequest;
import uk.gov.nationalarchives.droid.core.interfaces.resource.RequestMetaData;

public abstract class MetadataProviderDROID {

    private static final String DROIDConfigFile = "config/DROID_SignatureFile_V52.xml";
    /**
     * Set once in the static block and shared by every caller.
     */
    private static DroidCore Droid = null;

    static {
        Logger.debug("Initializing droid...");
        Droid = new Droid4LegacyDroid();
        // The signature path joins the DOCUTOOLS_HOME value, with "." passed to
        // EnvironmentVariable.get as its fallback, to the config path.
        Droid.setSignatureFile(
                EnvironmentVariable.get("DOCUTOOLS_HOME", ".") + "/" + DROIDConfigFile);
        ((Droid4LegacyDroid) Droid).init();
        Logger.debug(Droid == null ? "...NOK!" : "...done");
    }

    public static IdentificationResult getIdentificationResult(String fileName) {
        if (Droid == null) {
            return null;
        }
        // A missing file returns null before any stream is opened.
        if (! new File(fileName).exists()) {
             return null;
        }
        File file = new File(fileName);
        // Length, modification time and name describe the file to the engine along with its URI.
        RequestMetaData metadata = new RequestMetaData(file.length(), file.lastModified(), file.getName());
        RequestIdentifier id = new RequestIdentifier(file.toURI());
        IdentificationRequest request = new FileSystemIdentificationRequest(metadata, id);
        IdentificationResult result;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // The request reads the content from this stream, so the stream has to stay open until
            // submit returns; both are closed in the finally block.
            request.open(fis);
            // The results are copied into a list so the last one can be picked when there are
            // several.
            ArrayList<IdentificationResult> resultList = new ArrayList<IdentificationResult>(Droid.submit(request).getResults());
            result = !resultList.isEmpty()? resultList.get(resultList.size() - 1) : null;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        } finally {
            try {
                request.close();
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
            }

        }
        return result;
    }

    /**
     * Each helper runs its own full identification; an empty string means no result.
     */
    public static String getMimeType(String fileName) {
        IdentificationResult result = getIdentificationResult(fileName);
        if (result == null) {
            return "";
        }
        return result.getMimeType();
    }

    public static String getFileFormatName(String fileName) {
        IdentificationResult result = getIdentificationResult(fileName);
        if (result == null) {
            return "";
        }
        return result.getName();
    }

    public static String getFileFormatVersion(String fileName) {
        return "";
    }

    public static String getFileFormatPUID(String fileName) {
        IdentificationResult result = getIdentificationResult(fileName);
        if (result == null) {
            return "";
        }
        return result.getPuid();
    }
}
