/*
 * Returns the error message for null, empty or whitespace-only input, and null otherwise.
 */
package nl.syrira.client.service.validator.impl;

public class RequiredTextValidator extends AbstractTextValidator {

    @Override
    public String validate(String input) {
        return isEmpty(input) ? getErrorMessage() : null;
    }
}
