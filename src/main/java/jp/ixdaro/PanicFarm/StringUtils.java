/*
 * Returns true for a null reference or a zero-length string; a string of spaces gives false.
 */
package jp.ixdaro.PanicFarm;

public class StringUtils
{
	public static boolean isNullOrEmpty(String s)
	{
		return (s == null || s.isEmpty());
	}
}
