/*
 * Shared base for panels that request a new certificate. It creates labeled inputs from models,
 * keeps them in a list, and turns their validation into a message line and an enabled or disabled
 * create button. Subclasses supply key pair generation, the parameters object, the button state
 * logic and the step after generation. Key generation runs ahead in a Future; the generate worker
 * later collects the inputs, waits on that Future, calls the service with the key pair and
 * password, reports progress, and copies the password to the clipboard. Enabling the button takes
 * two background checks in order: all inputs valid, then the remote service ready.
 */
package nl.syrira.gui.swing.settings;

import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import nl.syrira.client.ClientErrorException;
import nl.syrira.client.service.CertificateService;
import nl.syrira.client.service.certificate.Model;
import nl.syrira.client.service.certificate.ModelType;
import nl.syrira.core.certificate.CertificateParameters;
import nl.syrira.core.certificate.casigned.PendingRequestProgress;
import nl.syrira.core.i18n.ITranslator;
import nl.syrira.gui.swing.labeledinput.JLabeledInput;

import org.slf4j.Logger;

public abstract class BaseNewCertificatePanel extends JPanel {

    protected static final int LABEL_WIDTH = 100;

    public static final String REMOTE_SERVICE_NOT_READY
            = "settingsdialog.tab.newcertificate.remoteServiceNotReady";

    public static final String TRANSLATE_KEY_PROGRESS =
            "settingsdialog.tab.newcertificate.progress";

    public static final String CREATE_BUTTON_TOOLTIP_KEY =
            "settingsdialog.tab.newcertificate.create.tooltip";

    protected JTextPane validationMessage;

    protected JButton createButton;

    protected final transient List<JLabeledInput> inputs = new ArrayList<>();

    /**
     * Null until the first readiness check. It is written in the background under the panel's lock
     * and read on the event thread in done.
     */
    protected volatile Boolean serviceReady;

    protected final transient CertificateService certificateService;

    protected final transient ITranslator translator;

    /**
     * Null until generation starts; the typing listener and the generate worker both start
     * generation only while it is null.
     */
    protected transient Future<KeyPair> keyPair;

    protected BaseNewCertificatePanel(ITranslator translator, CertificateService certificateService) {
        this.certificateService = certificateService;
        this.translator = translator;
    }

    protected abstract void setupKeyPairGeneration();

    protected abstract CertificateParameters createParametersObject();

    protected abstract void afterGeneratedCertificate(boolean success);

    protected abstract void updateStateCreateButton();

    /**
     * Uses a fresh single-thread executor on each call. Shutting it down right after submit lets
     * the submitted task finish and then the thread ends.
     */
    protected void startKeyPairGeneration(Callable<KeyPair> c)  {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        keyPair = executor.submit(c);
        executor.shutdown();
    }

    protected JTextPane createValidationMessageLabel() {
        return AbstractSettingsTab.createBlendedTextPaneForPanel(this);
    }

    protected JPanel createButtonPanel(JButton button) {
        FlowLayout layout = new FlowLayout(FlowLayout.CENTER);
        JPanel panel = new JPanel(layout);
        panel.add(Box.createVerticalStrut(40));
        panel.add(button);
        return panel;
    }

    /**
     * A null message gives a generic translated error. A message wrapped in brackets is treated as
     * a translation key: [a.b] becomes a.b and then its translation if one exists, otherwise a.b
     * itself. [] is left unchanged because its length is not above 2.
     */
    protected String getDisplayMessage(Exception exception) {
        String message = exception.getMessage();
        if (message == null) {
            return translator.getText("settingsdialog.tab.newcertificate.create.error");
        }
        if (message.startsWith("[") && message.endsWith("]") && message.length() > 2) {
            message = message.substring(1, message.length() - 1);
            if (translator.isTranslationAvailable(message)) {
                message = translator.getText(message);
            }
        }
        return message;
    }

    /**
     * Returns the first model of that type, or null when none matches.
     */
    protected Model findModelByType(List<Model> models, ModelType type) {
        for (Model model : models) {
            if (model.getType() == type) {
                return model;
            }
        }
        return null;
    }

    /**
     * Unlike findModelByType, this throws when no input has the type, so every type a caller asks
     * for must have an input.
     */
    protected JLabeledInput findJLabeledInputByModelType(ModelType type) {
        for (JLabeledInput input : inputs) {
            if (input.getModel().getType() == type) {
                return input;
            }
        }
        throw new NoSuchInputException(String.format("No input matching type %s", type));
    }

    static class NoSuchInputException extends RuntimeException {
        public NoSuchInputException(String errorMessage) {
            super(errorMessage);
        }
    }

    /**
     * Each input reports edits to the create button listener and validation changes to the message
     * listener. The list order decides which invalid input's message is shown first.
     */
    protected void addJLabeledInput(JPanel panel, Model model,
                                    CreateButtonListener createButtonlistener,
                                    LastValidationResultListener lastValidationResultListener) {
        JLabeledInput input = createInput(model, createButtonlistener);
        input.addPropertyChangeListener("lastValidationResult",
                lastValidationResultListener);
        panel.add(input);
        inputs.add(input);
    }

    protected JLabeledInput createInput(Model model, CreateButtonListener listener) {
        JLabeledInput input = new JLabeledInput(model, translator, LABEL_WIDTH);
        input.addDocumentListenerToInput(listener);
        return input;
    }

    public class LastValidationResultListener
            extends AbstractValidationResultListener {

        public LastValidationResultListener() {
            super(BaseNewCertificatePanel.this.translator);
        }

        @Override
        public List<JLabeledInput> getInputs() {
            return inputs;
        }

        @Override
        public void setValidationResultText(String text) {
            validationMessage.setText(text);
        }
    }

    public class CreateButtonListener implements DocumentListener {
        @Override
        public void insertUpdate(DocumentEvent e) {
            updateStateCreateButton();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            updateStateCreateButton();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            updateStateCreateButton();
        }
    }

    /**
     * Asks the service on a worker thread, under the panel's lock. When the service is not ready,
     * the not-ready text is shown and, if the panel is visible, one recheck runs after 31000 ms
     * through updateStateCreateButton. The button ends up enabled only when the service is ready.
     */
    protected void checkServiceReady() {
        new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() {
                synchronized (BaseNewCertificatePanel.this) {
                    serviceReady = certificateService.isReady();
                    return serviceReady;
                }
            }

            @Override
            protected void done() {
                // Null, left by a failed call or a null answer, counts as not ready.
                boolean ready = Objects.requireNonNullElse(serviceReady, Boolean.FALSE);
                if (!ready) {
                    String text = translator.getText(REMOTE_SERVICE_NOT_READY);
                    validationMessage.setText(text);
                    if (isShowing()) {
                        Timer checkBack = new Timer(31000, e -> updateStateCreateButton());
                        checkBack.setRepeats(false);
                        checkBack.start();
                    }
                }
                createButton.setEnabled(ready);
            }
        }
        .execute();
    }

    /**
     * Throws NoSuchInputException if any of the seven fixed types has no input. Every
     * ROUTE_SPECIFIC input is added under its model field name, in list order.
     */
    protected CertificateParameters initializeParametersObject(CertificateParameters parameters) {
        parameters.setActivationCode(findJLabeledInputByModelType(ModelType.ACTIVATION_CODE).getText());
        parameters.setAddress(findJLabeledInputByModelType(ModelType.ADDRESS).getText());
        parameters.setCity(findJLabeledInputByModelType(ModelType.CITY).getText());
        parameters.setDepartment(findJLabeledInputByModelType(ModelType.DEPARTMENT).getText());
        parameters.setEmailAddress(findJLabeledInputByModelType(ModelType.EMAIL_ADDRESS).getText());
        parameters.setName(findJLabeledInputByModelType(ModelType.NAME).getText());
        parameters.setZipcode(findJLabeledInputByModelType(ModelType.ZIPCODE).getText());
        for (JLabeledInput input: inputs) {
            if (input.getModel().getType() != ModelType.ROUTE_SPECIFIC) {
                continue;
            }
            parameters.addRouteSpecificValue(input.getModel().getFieldName(), input.getText());
        }
        return parameters;
    }

    protected class GenerateCertificateWorker extends SwingWorker<Void, Void> {

        private static final String CREATE_CERTIFICATE_ERROR_MESSAGE =
                "Could not create certificate";

        boolean success = false;

        protected Logger logger;

        public GenerateCertificateWorker(Logger logger) {
            this.logger = logger;
        }

        @Override
        protected Void doInBackground() {
            CertificateParameters parameters = createParametersObject();
            String password = findJLabeledInputByModelType(ModelType.PASSWORD).getText();
            try {
                // Starts generation if no edit has started it yet, so keyPair.get below has a
                // Future to wait on.
                if (keyPair == null) {
                    setupKeyPairGeneration();
                }
                // Uses the base key extended with . and the certificate type when that key has a
                // translation, otherwise the base key.
                String textKey = TRANSLATE_KEY_PROGRESS;
                if (translator.isTranslationAvailable(
                        textKey + "." + certificateService.getCertificateType())) {
                    textKey = textKey + "." + certificateService.getCertificateType();
                }
                final String progressText = translator.getText(textKey);

                certificateService.addListener(new PendingRequestProgress() {
                    public void notify(int attempts, int current) {
                        // Adding 1 to attempts avoids dividing by zero and keeps the percentage
                        // below 100: attempts 4 and current 2 give floor(200 / 5) = 40. The format
                        // receives current, attempts and the percentage, in that order.
                        int perc = (int)Math.floor(100.0 * current / (attempts + 1));
                        validationMessage.setText(
                                String.format(progressText, current, attempts, perc)
                        );
                    }
                });
                // Blocks until the key pair Future completes; a failure inside generation arrives
                // here as ExecutionException.
                certificateService.generateAndConfigureCertificate(parameters,
                        keyPair.get(), password);
                // success is set before the clipboard step, and clipboard failures are only
                // logged, so a clipboard error does not mark the request as failed.
                success = true;
                putPasswordOnClipboard(password);
            } catch (ClientErrorException | InterruptedException | ExecutionException e) {
                logger.error(CREATE_CERTIFICATE_ERROR_MESSAGE, e);
                // The user sees the exception message through getDisplayMessage, translated when
                // it is a bracketed key.
                validationMessage.setText(getDisplayMessage(e));
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }
            return null;
        }

        private void putPasswordOnClipboard(String text) {
            try {
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                        new StringSelection(text),
                        null
                );
                logger.info("New certificate password on clipboard, store it somewhere safe please");
            } catch (RuntimeException rte) {
                logger.warn("Failed to update clipboard due to exception: {}", rte.getMessage());
            }
        }

        @Override
        protected void done() {
            // Runs on the event thread and hands the outcome to the subclass.
            afterGeneratedCertificate(success);
        }
    }

    /**
     * The first text inserted into the watched field starts key generation, so the keys can be
     * ready before the user presses create. Removals and attribute changes do nothing.
     */
    protected class KeyPairGenerationListener implements DocumentListener {

        protected Logger logger;

        public KeyPairGenerationListener(Logger logger) {
            this.logger = logger;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (keyPair == null) {
                logger.debug("Generating keypair asynchronously");
                setupKeyPairGeneration();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            // Do nothing
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            // Do nothing
        }
    }

    /**
     * Validates every input off the event thread, then decides the create button state on the
     * event thread.
     */
    public class CreateButtonStateUpdater extends SwingWorker<Boolean, Void> {
        Logger logger;

        public CreateButtonStateUpdater(Logger logger) {
            this.logger = logger;
        }

        @Override
        protected Boolean doInBackground() {
            boolean allValid = true;
            for (JLabeledInput input : inputs) {
                // && short-circuits, so the inputs after the first invalid one are not validated.
                allValid = allValid && input.isInputValid();
            }
            return allValid;
        }

        @Override
        protected void done() {
            try {
                // When all inputs are valid, checkServiceReady decides the button state and
                // enables it only if the service is ready. Any invalid input disables the button
                // at once. If validation fails, the button keeps its current state.
                if (get()) {
                    checkServiceReady();
                } else {
                    createButton.setEnabled(false);
                }
            } catch (InterruptedException e) {
                    logger.debug("Interrupted!", e);
                    Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                String logMessage = "Updating button failed: {}";
                if (logger.isDebugEnabled()) {
                    logger.debug(logMessage, e.getMessage(), e);
                } else {
                    logger.warn(logMessage, e.getMessage());
                }
            }
        }
    }
}
