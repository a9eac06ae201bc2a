/* Stand-in for the maker's commons library. */
package org.solmerio.lib.commons.string;

/** Utility methods for strings. */
public class StringUtils {

	/** Returns the string without the prefix, or the string itself when it does not start with it. */
	public static String stripPrefix(String string, String prefix) {
		if (string.startsWith(prefix)) {
			return string.substring(prefix.length());
		}
		return string;
	}
}
