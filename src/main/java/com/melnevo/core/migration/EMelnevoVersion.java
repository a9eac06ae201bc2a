package com.melnevo.core.migration;

/**
 * This enum defines the Melnevo versions which are relevant in the context of
 * migration.
 * <p>
 * Note that the versions are in sorted order, so sorting by the {@link Enum} Ids
 * of versions is equivalent to sorting by semantic version number.
 */
public enum EMelnevoVersion {

	/*
	 * The first Melnevo version.
	 */
	VERSION_1_0_0(1, 0, 0),

	/**
	 * New constants must be appended in ascending version order, because both CURRENT_VERSION and
	 * ordinal-based ordering assume the last declared constant is the newest.
	 */
	VERSION_1_1_0(1, 1, 0),

	VERSION_1_1_1(1, 1, 1),

	VERSION_1_2_0(1, 2, 0),

	VERSION_1_2_1(1, 2, 1),

	VERSION_1_3_0(1, 3, 0),

	VERSION_1_3_1(1, 3, 1),

	VERSION_1_3_2(1, 3, 2),

	VERSION_1_4_0(1, 4, 0),

	VERSION_1_5_0(1, 5, 0),

	VERSION_1_5_1(1, 5, 1),

	VERSION_1_6_0(1, 6, 0),

	VERSION_1_6_1(1, 6, 1),

	VERSION_1_6_2(1, 6, 2),

	VERSION_2_0_0(2, 0, 0),

	VERSION_2_0_1(2, 0, 1),

	VERSION_2_0_2(2, 0, 2),

	VERSION_2_0_3(2, 0, 3),

	VERSION_2_0_4(2, 0, 4),

	VERSION_2_0_5(2, 0, 5),

	VERSION_2_0_6(2, 0, 6),

	VERSION_3_0_0(3, 0, 0),

	VERSION_3_0_1(3, 0, 1),

	VERSION_3_0_2(3, 0, 2),

	VERSION_3_0_3(3, 0, 3),

	VERSION_3_1_0(3, 1, 0),

	VERSION_3_1_1(3, 1, 1),

	VERSION_3_1_2(3, 1, 2),

	VERSION_3_1_3(3, 1, 3),

	VERSION_3_1_4(3, 1, 4),

	VERSION_3_1_5(3, 1, 5),

	VERSION_3_2_0(3, 2, 0),

	VERSION_3_2_1(3, 2, 1),

	VERSION_3_2_2(3, 2, 2),

	VERSION_3_2_3(3, 2, 3),

	VERSION_3_2_4(3, 2, 4),

	VERSION_3_2_5(3, 2, 5),

	VERSION_3_2_6(3, 2, 6),

	VERSION_3_2_7(3, 2, 7),

	VERSION_3_3_0(3, 3, 0),

	VERSION_3_3_1(3, 3, 1),

	VERSION_3_3_2(3, 3, 2),

	VERSION_3_3_3(3, 3, 3),

	VERSION_3_3_4(3, 3, 4),

	VERSION_3_3_5(3, 3, 5),

	VERSION_3_4_0(3, 4, 0),

	VERSION_3_4_1(3, 4, 1),

	VERSION_3_4_2(3, 4, 2),

	VERSION_3_4_3(3, 4, 3),

	VERSION_3_4_4(3, 4, 4),

	VERSION_3_4_5(3, 4, 5),

	VERSION_3_4_6(3, 4, 6),

	VERSION_3_4_7(3, 4, 7),

	VERSION_3_4_8(3, 4, 8),

	VERSION_3_4_9(3, 4, 9),

	VERSION_3_4_10(3, 4, 10),

	VERSION_3_5_0(3, 5, 0),

	VERSION_3_5_1(3, 5, 1),

	VERSION_3_5_2(3, 5, 2),

	VERSION_3_5_3(3, 5, 3),

	VERSION_3_5_4(3, 5, 4),

	VERSION_3_5_5(3, 5, 5),

	VERSION_3_5_6(3, 5, 6),

	VERSION_3_6_0(3, 6, 0),

	VERSION_3_6_1(3, 6, 1),

	/**
	 * This constant becomes CURRENT_VERSION while it stays last in the list.
	 */
	VERSION_3_7_0(3, 7, 0);

	/** The most recent Melnevo version (the last declared constant). */
	public static final EMelnevoVersion CURRENT_VERSION = values()[values().length - 1];

	/** Major release version. */
	private final int major;

	/** Minor release version. */
	private final int minor;

	/** Patch release version. */
	private final int patch;

	/** Constructor. */
	EMelnevoVersion(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// A zero patch is omitted, so VERSION_3_7_0 prints "3.7" and VERSION_3_6_1 prints "3.6.1".
		String result = major + "." + minor;
		if (patch > 0) {
			result += "." + patch;
		}
		return result;
	}

	/**
	 * Returns a number which is increasing with the version number (e.g. 3.2.1 <
	 * 3.3.0), relying on the fact that for Melnevo version parts are limited to
	 * two digits.
	 */
	public int toMetric() {
		// The metric for 3.2.1 is 30201 and for 3.3.0 it is 30300. A minor or patch part above 99
		// would spill into the next higher part and break the ordering.
		return ((major * 100 + minor) * 100 + patch);
	}
}
