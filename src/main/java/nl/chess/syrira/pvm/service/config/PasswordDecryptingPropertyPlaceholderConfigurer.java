/*
 * Spring placeholder configurer that decrypts property values starting with the encrypted: prefix
 * through a Jasypt StringEncryptor and returns every other value unchanged, including null. The
 * encryptor must be set through setCrypto before properties are resolved, or a prefixed value
 * throws a NullPointerException.
 */
package nl.chess.syrira.pvm.service.config;

import org.jasypt.encryption.StringEncryptor;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * Resolves placeholders whose value has the form "encrypted:&lt;text&gt;" to the decrypted text.
 */
@SuppressWarnings("deprecation")
public class PasswordDecryptingPropertyPlaceholderConfigurer extends PropertyPlaceholderConfigurer {

    private static final String ENCRYPTED_PREFIX = "encrypted:";

    private StringEncryptor crypto;

    @Override
    protected String convertPropertyValue(String originalValue) {
        if (originalValue != null && originalValue.startsWith(ENCRYPTED_PREFIX)) {
            // Only the text after the ten-character prefix is decrypted, so "encrypted:abc" passes
            // "abc" to the encryptor.
            return crypto.decrypt(originalValue.substring(ENCRYPTED_PREFIX.length()));
        }
        return originalValue;
    }

    public StringEncryptor getCrypto() {
        return crypto;
    }

    public void setCrypto(StringEncryptor crypto) {
        this.crypto = crypto;
    }
}
