package ch.bridalin.docutools.string;

public abstract class StringUtil
{
	/**
	 * How often part occurs in text, counting occurrences that don't overlap.
	 */
	public static int occurrencesOf(String text, String part)
	{
		int count = 0;
		// Resumes after each match: "aaaa" holds "aa" twice, not three times.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + part.length())) { count++; }
		return count;
	}
}
