package nl.syrira.core.i18n;

public interface ITranslator {

    /**
     * @param key translation key
     * @return the translation of the key
     */
    String getText(String key);

    /**
     * @param key translation key, can be null
     * @return true if a translation exists for the key
     */
    boolean isTranslationAvailable(String key);

    /**
     * ExampleTranslator's getText passes the key as default, so a missing key shows itself.
     */
    String getTextOrDefault(String key, String defaultText);
}
