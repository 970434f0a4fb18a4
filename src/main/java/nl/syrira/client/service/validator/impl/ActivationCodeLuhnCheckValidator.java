/*
 * Accepts activation codes that match the configured regex and whose hexadecimal digits pass the
 * Luhn check-character test. Empty input passes, and a code that does not match throws
 * TextValidatorException.
 */
package nl.syrira.client.service.validator.impl;

import java.util.regex.Pattern;

import nl.syrira.client.service.validator.TextValidatorException;
import nl.syrira.core.checkchar.HexadecimalLuhnCheckCharacter;

public class ActivationCodeLuhnCheckValidator extends AbstractTextValidator {

    private HexadecimalLuhnCheckCharacter check = new HexadecimalLuhnCheckCharacter();

    private Pattern activationCodePattern;

    public void setActivationCodeRegex(String regex) {
        activationCodePattern = Pattern.compile(regex);
    }

    @Override
    public String validate(String input) throws TextValidatorException {
        if (isEmpty(input)) {
            return null;
        }

        String code = input.trim();
        if (!activationCodePattern.matcher(code).matches()) {
            throw new TextValidatorException("invalid input: " + input);
        }

        // The check runs on the untrimmed input, but non-hex characters are dropped first, so
        // surrounding spaces make no difference.
        if (check.validateCheckCharacter(getStringForLuhnCheck(input))) {
            return null;
        }

        return getErrorMessage();
    }

    private String getStringForLuhnCheck(String input) {
        StringBuilder builder = new StringBuilder();
        // Lowercasing lets uppercase hex digits count, and separators fall away, so "AB-12"
        // becomes "ab12".
        for (char current : input.toLowerCase().toCharArray()) {
            if ("0123456789abcdef".indexOf(current) != -1) {
                builder.append(current);
            }
        }

        return builder.toString();
    }
}
