package nl.syrira.gui;

/**
 * Constants used in the various Sending overview panels to store some information about the
 * destination of a message.
 */
public class SendingResult {

	/** The table row is pending for further investigation. */
	public static final int ENTRY_PENDING = 0;

	/** The table row contains Properties for which no fatal errors were found. */
	public static final int ENTRY_NOERRORS = 1;

	/** The table row contains Properties for at least one property cannot be delivered. */
	public static final int ENTRY_PROBLEMSSENDING = 2;
	
	/** The table row contains Properties for which fatal errors were found. */
	public static final int ENTRY_FATALERRORS = 3;
	
	/** The table row contains Properties that generate a technical problem. */
	public static final int ENTRY_TECHNICALPROBLEM = 4;
	
	/** The table row contains Properties that were not sent. */
	public static final int ENTRY_NOT_SENT = 5;
	
	/** The table row contains Properties for which the sending is aborted. */
	public static final int ENTRY_ABORTED = 6;


}
