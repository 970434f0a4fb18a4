/*
 * Checked exception carrying a message and, optionally, the cause that triggered it.
 */
package nl.syrira.client;

public class ClientErrorException extends Exception {

    public ClientErrorException(String message) {
        super(message);
    }

    public ClientErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
