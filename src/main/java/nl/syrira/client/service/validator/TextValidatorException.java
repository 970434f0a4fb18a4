/*
 * Checked exception a validator throws when input is too malformed to check, optionally wrapping a
 * cause.
 */
package nl.syrira.client.service.validator;

public class TextValidatorException extends Exception {

    public TextValidatorException(String message) {
        super(message);
    }

    public TextValidatorException(String message, Throwable cause) {
        super(message, cause);
    }
}
