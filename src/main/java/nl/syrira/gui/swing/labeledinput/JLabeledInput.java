/*
 * Builds one horizontal row from a Model: a right-aligned label, a 10-pixel gap, and a text or
 * password field, with texts translated through an ITranslator. Each edit starts a background
 * SwingWorker that runs the model's validators on the new text. A shared counter tags every worker
 * so that only the newest result is applied. An applied result recolours the label, is stored as
 * the validation message, and is announced as the lastValidationResult property change for outside
 * listeners. The public constructors run createGUI after the private constructor has built and
 * wired the field.
 */
package nl.syrira.gui.swing.labeledinput;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.Document;

import nl.syrira.client.service.certificate.Model;
import nl.syrira.client.service.validator.TextValidator;
import nl.syrira.client.service.validator.TextValidatorException;
import nl.syrira.core.i18n.ITranslator;
import nl.syrira.gui.swing.images.ImageLoader;
import nl.syrira.gui.swing.settings.AbstractSettingsTab;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JLabeledInput extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(JLabeledInput.class);

    private JLabel label = new JLabel();

    private JTextField textfield;

    /**
     * Last violation applied from a worker, or null when the text is valid or nothing has been
     * edited yet; volatile so that any thread reads the newest value.
     */
    private volatile String lastValidationResult = null;

    /**
     * Index 0 is the label's starting foreground and index 1 is red for a violation. This
     * initializer reads label, so label must stay declared above it.
     */
    private Color[] highlights = {
             label.getForeground(), Color.RED};

    private Model model;

    /**
     * Generation counter for validation workers. Each edit takes incrementAndGet as its worker id,
     * so the first edit gets Long.MIN_VALUE + 1. A finished worker applies its result only if its
     * id still equals the counter.
     */
    private final AtomicLong counter = new AtomicLong(Long.MIN_VALUE);

    /**
     * Builds the field and the layout only; label text, icon, sizes and tooltips are left to
     * createGUI.
     */
    private JLabeledInput(Model model, boolean password) {
        this.model = model;
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        DefaultFormatter f = new DefaultFormatter();
        f.setCommitsOnValidEdit(true);
        f.setOverwriteMode(false);
        // A password field masks its input and never gets a placeholder, because createGUI only
        // sets one on PlaceholderTextField.
        if (password) {
            textfield = new JPasswordField();
        } else {
            textfield = new PlaceholderTextField();
        }

        // Every insert, removal or attribute change re-reads the whole text and starts a fresh
        // validation worker.
        textfield.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void removeUpdate(DocumentEvent e) {
                validate(e.getDocument());
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                validate(e.getDocument());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                validate(e.getDocument());
            }

            private void validate(Document d) {
                try {
                    String newValue = d.getText(0, d.getLength());
                    validateWhileTyping(newValue);
                } catch (BadLocationException e) {
                    // Reading from 0 over the document's own length stays in range, so a
                    // BadLocationException here is rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }

        });

        textfield.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        label.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        label.setHorizontalAlignment(JLabel.RIGHT);
        setBorder(BorderFactory.createEmptyBorder(8,5,8,5));
        add(label);
        add(Box.createRigidArea(new Dimension(10, 0)));
        add(textfield);
        label.setLabelFor(textfield);
    }

    public JLabeledInput(Model model, ITranslator translator, int labelWidth) {
        this(model, translator, labelWidth, false);
    }

    public JLabeledInput(Model model, ITranslator translator, int labelWidth, boolean password) {
        this(model, password);
        createGUI(translator, labelWidth);
    }

    /**
     * With a width, the label keeps its preferred height but takes that width: width 100 with a
     * preferred size of 80x16 gives 100x16. With null, the preferred size is used.
     */
    private static Dimension getLabelSize(JLabel label, Integer labelWidth) {
        Dimension size = null;
        if (labelWidth != null) {
            size = new Dimension(labelWidth, (int)label.getPreferredSize().getHeight());
        } else {
            size = label.getPreferredSize();
        }
        return size;
    }

    private void createGUI(ITranslator translator, int labelWidth) {
        String translationKey = model.getLabelText();
        label.setText(translator.getText(translationKey));

        // The label gets a tooltip only when it shows an icon; the field always gets the tooltip,
        // which may be null.
        if (model.getIconPath() != null) {
            ImageIcon image = ImageLoader.getImage(model.getIconPath());
            label.setIcon(image);
            label.setToolTipText(getTooltipText(translator));
        }
        // Minimum and maximum are set to the same size so BoxLayout cannot stretch the label, and
        // labels in stacked rows line up at one width.
        var size = getLabelSize(label, labelWidth);
        label.setMaximumSize(size);
        label.setMinimumSize(size);

        textfield.setToolTipText(getTooltipText(translator));
        // Columns must be set before the preferred size is read; that size is then pinned as
        // minimum and maximum so the field keeps its width.
        textfield.setColumns(model.getColumns());
        textfield.setMaximumSize(textfield.getPreferredSize());
        textfield.setMinimumSize(textfield.getPreferredSize());
        if (translator.isTranslationAvailable(model.getPlaceholder())
                && textfield instanceof PlaceholderTextField t) {
            t.setPlaceholder(translator.getText(model.getPlaceholder()));
        }
        addCopyAndPasteMenu(textfield, translator);
    }

    protected void addCopyAndPasteMenu(JTextField textfield, ITranslator translator) {
        AbstractSettingsTab.addCopyAndPastePopupMenu(textfield, translator);
    }

    private String getTooltipText(ITranslator translator) {
        if (translator.isTranslationAvailable(model.getTooltip())) {
            return translator.getText(model.getTooltip());
        }
        return null;
    }

    public void addDocumentListenerToInput(DocumentListener listener) {
        textfield.getDocument().addDocumentListener(listener);
    }

    public void addActionListenerToInput(ActionListener listener) {
        textfield.addActionListener(listener);
    }

    public Model getModel() {
        return model;
    }

    /**
     * Only swaps the reference. The label and field setup done in createGUI stays as it was, but
     * later validation uses this model's validators.
     */
    public void setModel(Model model) {
        this.model = model;
    }

    /**
     * Shows the last result a worker applied, so it can lag behind the text while a worker is
     * still running.
     */
    public String getValidationMessage() {
        return lastValidationResult;
    }

    public String getText() {
        return textfield.getText();
    }

    public void setText(String text) {
        textfield.setText(text);
    }

    public void setEditable(boolean editable) {
        textfield.setEditable(editable);
    }

    public boolean isEditable() {
        return textfield.isEditable();
    }

    /**
     * Runs the validators in list order and stops at the first non-null message; an empty list
     * gives null, which means valid. A validator exception or an interruption becomes the
     * violation text, and the interrupt flag is restored.
     */
    private String getViolationForValue(String value) {
        String violation = null;
        try {
            for (TextValidator v : model.getValidators()) {
                violation = v.validate(value);
                if (violation != null) {
                    break;
                }
            }
        } catch (TextValidatorException | InterruptedException ex) {
            LOGGER.debug(ex.getMessage(), ex);
            violation = ex.getMessage();
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        return violation;
    }

    /**
     * Validates synchronously on the calling thread; it ignores the counter and leaves the stored
     * message untouched.
     */
    public boolean isInputValid() {
        return getViolationForValue(textfield.getText()) == null;
    }

    protected class WhileTypingWorker extends SwingWorker<String, Void> {
        private final long id;
        private final String newValue;

        WhileTypingWorker(long id, String newValue) {
            this.id = id;
            this.newValue = newValue;
        }

        @Override
        protected String doInBackground() {
            return getViolationForValue(newValue);
        }

        /**
         * done runs on the event thread. A failure the validator path does not catch arrives here
         * as ExecutionException and is only logged, so the previous result stays in place.
         */
        @Override
        protected void done() {
            try {
                validationDone(id, get());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                LOGGER.warn("background validation failed: {}", e.getCause().getMessage());
            }
        }

        /**
         * Drops stale results. If two edits start workers with ids n and n+1 and worker n finishes
         * last, its id no longer equals the counter and its result is ignored, so an older check
         * cannot overwrite a newer one.
         */
        protected void validationDone(long workerID, String result) {
            if (id == counter.get()) {
                updateFromWorker(result);
            } else {
                LOGGER.debug("Ignoring worker[" + workerID + "] result " + result
                        + ", counter at " + JLabeledInput.this.counter);
            }
        }
    }

    private void validateWhileTyping(String newValue) {
        if (newValue == null) {
            return;
        }
        // The counter is bumped before execute, so the new worker becomes the only current one.
        var w = new WhileTypingWorker(counter.incrementAndGet(), newValue);
        w.execute();
    }

    private void updateGUIforViolation(String violation) {
        if (violation == null) {
            label.setForeground(highlights[0]);
        } else {
            label.setForeground(highlights[1]);
        }
    }

    /**
     * Nothing happens when both the old and new values are null, so edits that stay valid cause no
     * repaint and no event. null to a, a to null, and a to b all recolour the label and fire the
     * event.
     */
    private void updateFromWorker(String result) {
        var prev = lastValidationResult;
        lastValidationResult = result;
        if (lastValidationResult != null || prev != null) {
            updateGUIforViolation(lastValidationResult);
            firePropertyChange("lastValidationResult", prev, lastValidationResult);
        }
    }
}
