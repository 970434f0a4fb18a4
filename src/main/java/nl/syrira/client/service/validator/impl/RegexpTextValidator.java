/*
 * Returns the error message unless the whole trimmed input matches the pattern compiled from the
 * parameter, so a partial match fails. Empty input passes, and the parameter must be set before
 * validate.
 */
package nl.syrira.client.service.validator.impl;

import java.util.regex.Pattern;

public class RegexpTextValidator extends AbstractTextValidator {

    private Pattern pattern;

    @Override
    public String validate(String input) {
        if (isEmpty(input)) {
            return null;
        }

        String trimmed = input.trim();
        if (this.pattern.matcher(trimmed).matches()) {
            return null;
        }

        return getErrorMessage();
    }

    @Override
    protected void onParameterSet() {
        this.pattern = Pattern.compile(getParameter());
    }
}
