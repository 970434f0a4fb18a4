/*
 * Drives the example panel end to end on the event dispatch thread. It fills every input with
 * valid values, waits for background workers to enable the button or update the message, then
 * clicks. The three cases cover a written certificate file, a service that is not ready, and a
 * service that fails to create the certificate. Certificates go to a JUnit temporary directory, so
 * no files remain afterwards.
 */
package nl.syrira.example;

import static nl.syrira.Await.onEdt;
import static nl.syrira.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextPane;

import nl.syrira.client.ClientErrorException;
import nl.syrira.client.service.certificate.ModelType;
import nl.syrira.core.certificate.CertificateParameters;
import nl.syrira.gui.swing.labeledinput.JLabeledInput;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleNewCertificatePanelTest {

    /**
     * No PASSWORD entry, so the generated password stays in place; the activation code's day count
     * 0x4000 is 16384 days after the base date, which lies ahead of today, so the code is not
     * expired.
     */
    private static final Map<ModelType, String> VALUES = Map.of(
            ModelType.NAME, "Jan Jansen",
            ModelType.DEPARTMENT, "Security",
            ModelType.ADDRESS, "Dorpsstraat 1",
            ModelType.ZIPCODE, "1234 AB",
            ModelType.CITY, "Utrecht",
            ModelType.EMAIL_ADDRESS, "jan@example.nl",
            ModelType.ACTIVATION_CODE, "4000-5a3c-91e1",
            ModelType.ROUTE_SPECIFIC, "C-42");

    private final ExampleTranslator translator = new ExampleTranslator();

    /**
     * Injected anew by JUnit for each test method.
     */
    @TempDir
    Path directory;

    /**
     * Searches depth first in component order without descending into matches, so get(0) returns
     * the first match in layout order.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            } else if (component instanceof Container child) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    private static void typeValidValues(ExampleNewCertificatePanel panel) throws Exception {
        onEdt(() -> {
            for (JLabeledInput input : find(panel, JLabeledInput.class)) {
                // Inputs whose type is not in VALUES keep their current text.
                input.setText(VALUES.getOrDefault(input.getModel().getType(), input.getText()));
            }
        });
    }

    @Test
    void validValuesEnableTheButtonAndAClickWritesTheCertificate() throws Exception {
        ExampleNewCertificatePanel panel = new ExampleNewCertificatePanel(translator,
                new ExampleCertificateService(directory.toFile()));
        JButton button = find(panel, JButton.class).get(0);
        JTextPane message = find(panel, JTextPane.class).get(0);
        assertFalse(button.isEnabled());

        typeValidValues(panel);
        // The button is enabled by a background worker, so the test polls instead of asserting at
        // once.
        until(button::isEnabled);
        onEdt(button::doClick);

        File file = directory.resolve("Jan_Jansen.txt").toFile();
        // The file name follows getCertificateFile, spaces becoming "_", and the message uses the
        // translated "example.created" text.
        until(() -> message.getText().equals(String.format("Certificate created: %s", file)));
        List<String> lines = Files.readAllLines(file.toPath());
        // The first seven lines must follow the insertion order of the service's field map, with
        // the route value last; the password is absent.
        assertEquals(List.of("name=Jan Jansen", "department=Security", "address=Dorpsstraat 1", "zipcode=1234 AB",
                "city=Utrecht", "emailAddress=jan@example.nl", "customerNumber=C-42"), lines.subList(0, 7));
        // Only the prefix is checked, because the key is new on each run.
        assertTrue(lines.get(7).startsWith("publicKey=MII"));
    }

    @Test
    void aServiceThatIsNotReadyKeepsTheButtonDisabled() throws Exception {
        ExampleNewCertificatePanel panel = new ExampleNewCertificatePanel(translator,
                new ExampleCertificateService(directory.toFile()) {
                    @Override
                    public boolean isReady() {
                        return false;
                    }
                });
        JTextPane message = find(panel, JTextPane.class).get(0);

        typeValidValues(panel);
        // With isReady false, the panel shows the translated not-ready message and the button
        // stays disabled even though all values are valid.
        until(() -> message.getText().equals(translator.getText(
                ExampleNewCertificatePanel.REMOTE_SERVICE_NOT_READY)));
        assertFalse(find(panel, JButton.class).get(0).isEnabled());
    }

    @Test
    void aFailingServiceShowsTheTranslatedError() throws Exception {
        ExampleNewCertificatePanel panel = new ExampleNewCertificatePanel(translator,
                new ExampleCertificateService(directory.toFile()) {
                    @Override
                    public File generateAndConfigureCertificate(CertificateParameters certificateParameters,
                            KeyPair keyPair, String password) throws ClientErrorException {
                        // The exception message is a bracketed translation key.
                        throw new ClientErrorException("[settingsdialog.tab.newcertificate.create.error]");
                    }
                });
        JButton button = find(panel, JButton.class).get(0);
        JTextPane message = find(panel, JTextPane.class).get(0);

        typeValidValues(panel);
        until(button::isEnabled);
        onEdt(button::doClick);
        // The panel shows the translated text rather than the raw bracketed message.
        until(() -> message.getText().equals("The certificate could not be created"));
    }
}
