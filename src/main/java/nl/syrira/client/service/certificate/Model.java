/*
 * Mutable bean holding the display settings and text validators of one input field; it has no
 * logic of its own, and callers fill it through setters and read it back through getters.
 */
package nl.syrira.client.service.certificate;

import java.util.ArrayList;
import java.util.List;

import nl.syrira.client.service.validator.TextValidator;

public class Model {

    private ModelType type;

    private String fieldName;

    private String labelText;

    private String iconPath;

    private String tooltip;

    private String placeholder;

    /**
     * Stays zero when setColumns is never called.
     */
    private int columns;

    /**
     * Starts as an empty list so validators can be added through getValidators without a null
     * check; setValidators replaces it outright, and passing null makes the getter return null.
     */
    private List<TextValidator> validators = new ArrayList<>();

    public ModelType getType() {
        return type;
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * model.
     */
    public List<TextValidator> getValidators() {
        return validators;
    }

    public void setValidators(List<TextValidator> validators) {
        this.validators = validators;
    }
}
