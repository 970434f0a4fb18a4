/*
 * Translates keys through one resource bundle, returning the key itself, or a given default, when
 * no entry exists.
 */
package nl.syrira.example;

import java.util.ResourceBundle;

import nl.syrira.core.i18n.ITranslator;

/**
 * Translator of the example and the tests, backed by the bundle nl/syrira/example/messages.properties.
 */
public class ExampleTranslator implements ITranslator {

    /**
     * Loaded once when the object is created; a missing bundle makes construction fail with
     * MissingResourceException.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("nl.syrira.example.messages");

    @Override
    public String getText(String key) {
        // An unknown key comes back unchanged, e.g. "too short" stays "too short", and a null key
        // gives null.
        return getTextOrDefault(key, key);
    }

    @Override
    public boolean isTranslationAvailable(String key) {
        // Null is checked first because containsKey rejects a null key.
        return key != null && bundle.containsKey(key);
    }

    @Override
    public String getTextOrDefault(String key, String defaultText) {
        return isTranslationAvailable(key) ? bundle.getString(key) : defaultText;
    }
}
