package ch.bridalin.docutools.string;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A new format per call, as SimpleDateFormat is not thread-safe.
 */
public abstract class DateFormatter
{
	/**
	 * Now, in the given SimpleDateFormat pattern.
	 */
	public static String getCurrentDateTimeString(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }
}
