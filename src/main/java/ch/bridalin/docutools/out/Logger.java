package ch.bridalin.docutools.out;

/**
 * Docutools' log over java.util.logging. Debug messages go out at FINE, below the default level,
 * so they are hidden unless that level is switched on.
 */
public abstract class Logger
{
	/**
	 * Every message goes to this one named logger, whose level decides if debug shows.
	 */
	private static final java.util.logging.Logger Log = java.util.logging.Logger.getLogger("ch.bridalin.docutools");

	public static void info(String message) { Log.info(message); }

	public static void debug(String message) { Log.fine(message); }
}
