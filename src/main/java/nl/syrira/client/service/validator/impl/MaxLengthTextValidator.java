/*
 * Returns the error message when the trimmed input is longer than the integer parameter; with 10,
 * eleven characters fail. Empty input passes.
 */
package nl.syrira.client.service.validator.impl;

public class MaxLengthTextValidator extends AbstractTextValidator {

    private int maxLength;

    @Override
    public String validate(String input) {
        if (isEmpty(input)) {
            return null;
        }

        if (input.trim().length() > this.maxLength) {
            return getErrorMessage();
        }

        return null;
    }

    @Override
    protected void onParameterSet() {
        this.maxLength = Integer.valueOf(getParameter());
    }
}
