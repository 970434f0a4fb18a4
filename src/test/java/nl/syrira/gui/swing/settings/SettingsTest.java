/*
 * Covers two settings helpers. An AbstractValidationResultListener over two inputs must always
 * show the translated message of the first invalid input in getInputs order, or an empty text when
 * all inputs are valid. A password encrypted by AbstractSettingsTab.encryptInput must come back as
 * plain text when the configurer resolves placeholders in a Spring bean factory, while an
 * unencrypted property passes through unchanged.
 */
package nl.syrira.gui.swing.settings;

import static nl.syrira.Await.onEdt;
import static nl.syrira.Await.until;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;

import nl.chess.syrira.pvm.service.config.PasswordDecryptingPropertyPlaceholderConfigurer;
import nl.syrira.client.service.certificate.Model;
import nl.syrira.client.service.validator.impl.MinLengthTextValidator;
import nl.syrira.example.ExampleTranslator;
import nl.syrira.gui.swing.labeledinput.JLabeledInput;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

class SettingsTest {

    private final ExampleTranslator translator = new ExampleTranslator();

    /**
     * Model without label or field name; only the minimum length of 3 and the given message
     * matter.
     */
    private JLabeledInput input(String errorMessage) {
        MinLengthTextValidator minLength = new MinLengthTextValidator();
        minLength.setParameter("3");
        minLength.setErrorMessage(errorMessage);
        Model model = new Model();
        model.setValidators(List.of(minLength));
        return new JLabeledInput(model, translator, 100);
    }

    @Test
    void validationResultTextIsTheTranslatedMessageOfTheFirstInvalidInput() throws Exception {
        // "example.error.name" is a translation key, while "too short" has no entry and is shown
        // as it is.
        JLabeledInput first = input("example.error.name");
        JLabeledInput second = input("too short");
        String[] text = new String[1];
        AbstractValidationResultListener listener = new AbstractValidationResultListener(translator) {
            @Override
            public List<JLabeledInput> getInputs() {
                return List.of(first, second);
            }

            @Override
            public void setValidationResultText(String value) {
                text[0] = value;
            }
        };
        first.addPropertyChangeListener("lastValidationResult", listener);
        second.addPropertyChangeListener("lastValidationResult", listener);

        // Only the second input is invalid, so its message is shown.
        onEdt(() -> second.setText("ab"));
        until(() -> "too short".equals(text[0]));
        // Now both are invalid and the first one in getInputs order wins, giving its translation.
        onEdt(() -> first.setText("ab"));
        until(() -> "Please enter your name".equals(text[0]));
        // Fixing the first makes the second one's message shown again.
        onEdt(() -> first.setText("abc"));
        until(() -> "too short".equals(text[0]));
        onEdt(() -> second.setText("abc"));
        // With every input valid the text is empty, not null.
        until(() -> "".equals(text[0]));
    }

    @Test
    void encryptedPasswordIsDecryptedByTheConfigurer() {
        // The configurer decrypts with this encryptor, so the same password must be used for
        // encrypting and decrypting.
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        encryptor.setPassword("settings key");
        PasswordDecryptingPropertyPlaceholderConfigurer configurer = new PasswordDecryptingPropertyPlaceholderConfigurer();
        configurer.setCrypto(encryptor);

        String encrypted = new AbstractSettingsTab() { }.encryptInput(configurer, "s3cret");
        // The result must differ from the plain value behind the prefix, so the password is really
        // encrypted.
        assertNotEquals("encrypted:s3cret", encrypted);

        Properties properties = new Properties();
        properties.setProperty("keystore.password", encrypted);
        properties.setProperty("keystore.type", "PKCS12");
        configurer.setProperties(properties);
        DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
        // JLabel serves as a plain bean with two string properties to receive the two resolved
        // placeholders.
        factory.registerBeanDefinition("password", BeanDefinitionBuilder.genericBeanDefinition(JLabel.class)
                .addPropertyValue("text", "${keystore.password}")
                .addPropertyValue("name", "${keystore.type}").getBeanDefinition());
        // Placeholders are resolved here; the encrypted property is decrypted, while "PKCS12" is
        // copied as it is.
        configurer.postProcessBeanFactory(factory);

        JLabel bean = factory.getBean(JLabel.class);
        assertEquals("s3cret", bean.getText());
        assertEquals("PKCS12", bean.getName());
    }
}
