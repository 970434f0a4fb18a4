/*
 * Builds the "new certificate" tab on top of BaseNewCertificatePanel: one labeled input per model
 * from the service, a validation message area, and a create button. Typing in the name field
 * starts key pair generation, every input change re-evaluates the create button in a worker, and a
 * click runs certificate generation in a worker. On success the message area shows the path of the
 * written file, taken from the service so it matches the file name.
 */
package nl.syrira.example;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

import nl.syrira.client.service.certificate.Model;
import nl.syrira.client.service.certificate.ModelType;
import nl.syrira.core.certificate.CertificateParameters;
import nl.syrira.core.i18n.ITranslator;
import nl.syrira.gui.swing.settings.BaseNewCertificatePanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The "new certificate" tab as a caller of the library builds it.
 */
public class ExampleNewCertificatePanel extends BaseNewCertificatePanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExampleNewCertificatePanel.class);

    /**
     * Kept with its concrete type because getCertificateFile is not part of the CertificateService
     * interface.
     */
    private final transient ExampleCertificateService exampleService;

    public ExampleNewCertificatePanel(ITranslator translator, ExampleCertificateService certificateService) {
        super(translator, certificateService);
        this.exampleService = certificateService;
        setLayout(new BorderLayout());
        validationMessage = createValidationMessageLabel();
        createButton = new JButton(translator.getText("settingsdialog.tab.newcertificate.create"));
        createButton.setToolTipText(translator.getText(CREATE_BUTTON_TOOLTIP_KEY));
        // Starts disabled; only the state updater worker enables it once inputs and service allow
        // it.
        createButton.setEnabled(false);
        createButton.addActionListener(e -> new GenerateCertificateWorker(LOGGER).execute());

        JPanel inputPanel = new JPanel();
        inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
        // Each input gets new listeners that drive the create button state and the validation
        // message.
        for (Model model : certificateService.getModels()) {
            addJLabeledInput(inputPanel, model, new CreateButtonListener(), new LastValidationResultListener());
        }
        // The NAME and PASSWORD models must be among getModels, or the lookups here fail to find
        // an input.
        findJLabeledInputByModelType(ModelType.NAME).addDocumentListenerToInput(new KeyPairGenerationListener(LOGGER));
        // The password field is prefilled with a generated password, so the user does not have to
        // enter one.
        findJLabeledInputByModelType(ModelType.PASSWORD).setText(certificateService.generatePassword());

        add(inputPanel, BorderLayout.NORTH);
        add(validationMessage, BorderLayout.CENTER);
        add(createButtonPanel(createButton), BorderLayout.SOUTH);
    }

    @Override
    protected void setupKeyPairGeneration() {
        startKeyPairGeneration(certificateService::generateKeyPair);
    }

    @Override
    protected CertificateParameters createParametersObject() {
        return initializeParametersObject(new CertificateParameters());
    }

    /**
     * The "example.created" translation is used as a format string whose placeholder receives the
     * file path; nothing is done here on failure.
     */
    @Override
    protected void afterGeneratedCertificate(boolean success) {
        if (success) {
            String name = findJLabeledInputByModelType(ModelType.NAME).getText();
            validationMessage.setText(String.format(translator.getText("example.created"),
                    exampleService.getCertificateFile(name)));
        }
    }

    @Override
    protected void updateStateCreateButton() {
        new CreateButtonStateUpdater(LOGGER).execute();
    }
}
