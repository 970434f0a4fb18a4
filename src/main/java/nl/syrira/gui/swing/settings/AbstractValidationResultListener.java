/*
 * Turns lastValidationResult changes from labeled inputs into a single message line. It prefers
 * the message of the input that fired the event. When that input has become valid, it falls back
 * to the first still-invalid input in the subclass's list. It then translates the message if it is
 * a known key.
 */
package nl.syrira.gui.swing.settings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import nl.syrira.core.i18n.ITranslator;
import nl.syrira.gui.swing.labeledinput.JLabeledInput;

import org.apache.commons.lang3.ObjectUtils;

public abstract class AbstractValidationResultListener implements PropertyChangeListener {

    private final ITranslator translator;

    protected AbstractValidationResultListener(ITranslator translator) {
        this.translator = translator;
    }

    /**
     * Example: the source input is now valid but the second input still reports key k, so k is
     * translated if a translation exists. A raw message is shown as it is, and no message at all
     * gives an empty string, which clears the display.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String msg = null;
        if (evt.getSource() instanceof JLabeledInput labeledInput) {
            msg = labeledInput.getValidationMessage();
        }
        if (msg == null) {
            msg = findValidationMessageOfFirstInvalidInput();
        }
        String text;
        if (msg != null && translator.isTranslationAvailable(msg)) {
            text = translator.getText(msg);
        } else {
            text = ObjectUtils.defaultIfNull(msg, "");
        }
        setValidationResultText(text);
    }

    /**
     * Scans in list order, so the first invalid input wins.
     */
    private String findValidationMessageOfFirstInvalidInput() {
        for (JLabeledInput input : getInputs()) {
            if (input.getValidationMessage() != null) {
                return input.getValidationMessage();
            }
        }
        return null;
    }

    public abstract List<JLabeledInput> getInputs();

    public abstract void setValidationResultText(String text);
}
