package nl.syrira.gui;

/**
 * Constants used in the various validation overview panels to store some information on the
 * Properties file validation.
 */
public class ValidationResult {

	/** The validation state is undefined, not yet known (pending). */
	public static final int ENTRY_UNDEFINED = 0;

	/** The table row contains Properties for which no errors were found. */
	public static final int ENTRY_NOERRORS = 1;

	/**
	 * The table row contains Properties for which at least one non-fatal error was found. Properties
	 * containing errors of this type are likely to be delivered properly (in time).
	 */
	public static final int ENTRY_NONFATALERRORS = 2;
	
	/** The table row contains Properties for which fatal errors were found. */
	public static final int ENTRY_FATALERRORS = 3;
	
	/** The table row contains Properties that generate a technical problem. */
	public static final int ENTRY_TECHNICALPROBLEM = 4;
	
	/** The table row contains Properties for which no failure report should be sent. */
	public static final int ENTRY_NOREPORT = 5;

	
	/** The table row contains Properties that were not processed. */
	public static final int ENTRY_NOT_PROCESSED = 6;
}
