/*
 * Holds the error message and the optional parameter that every text validator shares, and leaves
 * validate to subclasses. Setting a parameter stores it and then calls onParameterSet, so a
 * subclass can parse it into its own state at once.
 */
package nl.syrira.client.service.validator.impl;

import nl.syrira.client.service.validator.TextValidator;

public abstract class AbstractTextValidator implements TextValidator {

    private String errorMessage;

    private String parameter;

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getParameter() {
        return parameter;
    }

    @Override
    public void setParameter(String parameter) {
        this.parameter = parameter;
        onParameterSet();
    }

    /**
     * The function is called just after parameter is set.
     *
     * Template function
     */
    protected void onParameterSet() {
        // Do nothing
    }

    /**
     * Null, empty and whitespace-only input all count as empty.
     */
    protected boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }
}
