package ch.bridalin.docutools.util;

public abstract class EnvironmentVariable
{
	/**
	 * The variable's value, or defaultValue when it is unset.
	 */
	public static String get(String name, String defaultValue)
	{
		String value = System.getenv(name);
		// A variable set to an empty string keeps that value.
		return value == null ? defaultValue : value;
	}
}
