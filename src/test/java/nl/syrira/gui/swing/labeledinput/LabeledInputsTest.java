/*
 * Exercises the labeled Swing inputs with the example translations: validation results while
 * typing, the popup menu of text fields, combobox options taken from translations, and the
 * checkbox. The tests rely on the child layout of the components, with the label at index 0 and
 * the editing component at index 2. Validation is reported asynchronously through the
 * "lastValidationResult" property, so the tests poll for each new event.
 */
package nl.syrira.gui.swing.labeledinput;

import static nl.syrira.Await.onEdt;
import static nl.syrira.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import nl.syrira.client.service.certificate.Model;
import nl.syrira.client.service.validator.impl.MinLengthTextValidator;
import nl.syrira.core.i18n.ITranslator;
import nl.syrira.example.ExampleTranslator;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class LabeledInputsTest {

    private final ITranslator translator = new ExampleTranslator();

    /**
     * Label text is a translation key; every model gets a minimum length of 3 with the message
     * "too short".
     */
    private static Model model(String labelText) {
        MinLengthTextValidator minLength = new MinLengthTextValidator();
        minLength.setParameter("3");
        minLength.setErrorMessage("too short");
        Model model = new Model();
        model.setLabelText(labelText);
        model.setColumns(10);
        model.setValidators(List.of(minLength));
        return model;
    }

    /**
     * Reads the popup menu of the text field at child index 2 and returns the item labels in menu
     * order.
     */
    private static List<String> popupItems(JLabeledInput input) {
        return Arrays.stream(((JTextField) input.getComponent(2)).getComponentPopupMenu().getComponents())
                .map(item -> ((JMenuItem) item).getText()).toList();
    }

    @Test
    void labeledInputReportsValidationWhileTyping() throws Exception {
        JLabeledInput input = new JLabeledInput(model("example.field.name"), translator, 100);
        JLabel label = (JLabel) input.getComponent(0);
        Color normal = label.getForeground();
        List<Object> results = new ArrayList<>();
        // Each validation fires this property once, with the error message or null as its new
        // value.
        input.addPropertyChangeListener("lastValidationResult", e -> results.add(e.getNewValue()));

        assertEquals("Name", label.getText());
        onEdt(() -> input.setText("ab"));
        // Waits for exactly one event, because validation runs after the text change rather than
        // inside setText.
        until(() -> results.size() == 1);
        assertEquals("too short", results.get(0));
        assertEquals("too short", input.getValidationMessage());
        // An invalid input turns its label red.
        assertEquals(Color.RED, label.getForeground());
        assertFalse(input.isInputValid());

        onEdt(() -> input.setText("abc"));
        until(() -> results.size() == 2);
        assertNull(results.get(1));
        // A valid input restores the original label color, which the test checks is not red
        // itself.
        assertEquals(normal, label.getForeground());
        assertNotEquals(Color.RED, normal);
        assertTrue(input.isInputValid());
    }

    @Test
    void popupMenuOffersCopyAndPasteButOnlyPasteForPasswords() {
        assertEquals(List.of("Copy text", "Paste text"),
                popupItems(new JLabeledInput(model("example.field.name"), translator, 100)));
        // The extra true argument marks the input as a password field, whose popup offers paste
        // only, so its text cannot be copied.
        assertEquals(List.of("Paste text"),
                popupItems(new JLabeledInput(model("example.field.password"), translator, 100, true)));
    }

    @Test
    void comboboxTakesItsOptionsFromTheTranslations() {
        // The last argument is the translation prefix from which the options are read: here two
        // entries, with SELFSIGNED selected first.
        JLabeledCombobox combobox = new JLabeledCombobox(model("settingsdialog.tab.newcertificate.type"),
                translator, 100, "settingsdialog.tab.newcertificate.type");
        JComboBox<?> box = (JComboBox<?>) combobox.getComponent(2);

        assertEquals(2, box.getItemCount());
        assertEquals("SELFSIGNED", combobox.getSelectedValue());
        combobox.setSelectedValue("CASIGNED");
        assertEquals("CASIGNED", combobox.getSelectedValue());
        // Each item pairs the translated label with the stored value; getSelectedValue returns the
        // value part.
        assertEquals(Pair.of("Signed by a CA", "CASIGNED"), box.getSelectedItem());
    }

    @Test
    void checkboxShowsTheTranslatedLabelAndKeepsItsSelection() {
        JLabeledCheckbox checkbox = new JLabeledCheckbox(model("example.field.name"), translator, 100);

        assertEquals("Name", ((JLabel) checkbox.getComponent(0)).getText());
        checkbox.setSelected(true);
        // The checkbox keeps its selection state.
        assertTrue(checkbox.isSelected());
    }
}
