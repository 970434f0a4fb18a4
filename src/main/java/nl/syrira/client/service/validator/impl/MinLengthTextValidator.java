/*
 * Returns the error message when the trimmed input is shorter than minLength, which comes from the
 * integer parameter or from setMinLength, whichever ran last. With a minimum of 3, "ab " fails.
 * Empty input passes.
 */
package nl.syrira.client.service.validator.impl;

public class MinLengthTextValidator extends AbstractTextValidator {

    private int minLength;

    @Override
    public String validate(String input) {
        if (isEmpty(input)) {
            return null;
        }

        if (input.trim().length() < this.minLength) {
            return getErrorMessage();
        }

        return null;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    @Override
    protected void onParameterSet() {
        this.minLength = Integer.parseInt(getParameter());
    }
}
