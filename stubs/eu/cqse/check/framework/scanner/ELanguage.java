/* Stand-in for the maker's check framework. */
package eu.cqse.check.framework.scanner;

/** The languages of source files. */
public enum ELanguage {
	/** Java. */
	JAVA,
	/** IEC 61131-3 Structured Text. */
	IEC61131
}
