package nl.syrira.client.service.validator;

/**
 * Implementations return null for accepted input and a printable message for rejected input.
 */
public interface TextValidator {

    /**
     * Validate an input text returning null if all is valid or printable
     * error message as String.
     *
     * @param input not null nor empty String to validate
     * @return null or error message String
     * @throws InterruptedException
     */
    String validate(String input) throws TextValidatorException, InterruptedException;

    /**
     * set optional (String) argument for validation.
     * Can be null.
     *
     * @param parameter null or parsable argument.
     */
    void setParameter(String parameter);

    /**
     * Text that validate returns when it rejects the input.
     */
    void setErrorMessage(String errorMessage);
}
