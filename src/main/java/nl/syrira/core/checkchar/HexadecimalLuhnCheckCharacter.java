package nl.syrira.core.checkchar;

/**
 * Luhn mod 16 check over hexadecimal characters (0-9, a-f).
 */
public class HexadecimalLuhnCheckCharacter {

    private static final String CHARACTERS = "0123456789abcdef";

    private static final int BASE = CHARACTERS.length();

    /**
     * @param input hexadecimal characters, the last one being the check character
     * @return true if the check character is valid for the input
     */
    public boolean validateCheckCharacter(String input) {
        int sum = 0;
        boolean doubled = false;
        for (int i = input.length() - 1; i >= 0; i--) {
            int value = CHARACTERS.indexOf(input.charAt(i));
            if (doubled) {
                value *= 2;
                value = value / BASE + value % BASE;
            }
            sum += value;
            doubled = !doubled;
        }
        return sum % BASE == 0;
    }
}
