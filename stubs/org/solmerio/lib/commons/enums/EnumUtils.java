/* Stand-in for the maker's commons library. */
package org.solmerio.lib.commons.enums;

/** Utility methods for enums. */
public class EnumUtils {

	/** Returns the constant whose name equals the name ignoring case, or null. */
	public static <E extends Enum<E>> E valueOfIgnoreCase(Class<E> enumClass, String name) {
		for (E constant : enumClass.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(name)) {
				return constant;
			}
		}
		return null;
	}
}
