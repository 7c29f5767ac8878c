/*
 * Keeps the product name, version number and change stamp as constants; running the class prints
 * only the number.
 */
package ch.bridalin.docutools.admin;

public abstract class Version
{
	public static final String Product = "Docutools";
	public static final String Number = "1.4.3";
	public static final String LastChange = "05.12.2011";
	

	public static void main(String[] args)
	{
		System.out.println(Number);
	}
}
