/*
 * Checks the text validators directly. Each validator returns null for acceptable input and its
 * configured error message otherwise, while the activation-code validators throw
 * TextValidatorException when the code does not match their regex. Codes are built from a day
 * count written as four hex digits. Expected results are computed against today's date, so the
 * assertions hold on any day.
 */
package nl.syrira.client.service.validator.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import nl.syrira.client.service.validator.TextValidatorException;

import org.junit.jupiter.api.Test;

class TextValidatorsTest {

    /**
     * Group 1, the first four hex digits, is the day count read by the expiration and time-to-live
     * validators; the other two groups only have to be hex.
     */
    private static final String REGEX = "([0-9a-fA-F]{4})-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}";

    /**
     * In ISO yyyy-MM-dd form, used both as the validator parameter and by daysFromBaseToToday, so
     * both count from the same day.
     */
    private static final String BASE_DATE = "2024-01-01";

    /**
     * A null parameter skips setParameter for validators that take none; every validator gets the
     * message "error", so assertions compare with that text.
     */
    private static <T extends AbstractTextValidator> T validator(T validator, String parameter) {
        if (parameter != null) {
            validator.setParameter(parameter);
        }
        validator.setErrorMessage("error");
        return validator;
    }

    /**
     * Writes the day count as four lowercase hex digits, e.g. 31 gives "001f-0000-0000"; counts
     * above 0xffff give five digits and no longer match REGEX.
     */
    private static String codeForDaysFromBase(int days) {
        return String.format("%04x-0000-0000", days);
    }

    /**
     * Whole days from BASE_DATE to today's local date, so an expiration day equal to this number
     * means the code expires today.
     */
    private static int daysFromBaseToToday() {
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(BASE_DATE), LocalDate.now());
    }

    @Test
    void fieldValidatorsGiveNullForValidAndTheMessageForInvalidInput() {
        RequiredTextValidator required = validator(new RequiredTextValidator(), null);
        assertNull(required.validate("x"));
        // Blank input counts as missing.
        assertEquals("error", required.validate(" "));

        MinLengthTextValidator minLength = validator(new MinLengthTextValidator(), "3");
        assertNull(minLength.validate("abc"));
        // Input is trimmed before counting, so " ab " has length 2 and fails a minimum of 3.
        assertEquals("error", minLength.validate(" ab "));
        // Blank input passes the minimum length; only RequiredTextValidator rejects it.
        assertNull(minLength.validate(" "));

        MaxLengthTextValidator maxLength = validator(new MaxLengthTextValidator(), "3");
        // " abc " passes because its trimmed length of 3 fits the maximum.
        assertNull(maxLength.validate(" abc "));
        assertEquals("error", maxLength.validate("abcd"));
        assertNull(maxLength.validate(""));

        RegexpTextValidator regexp = validator(new RegexpTextValidator(), "[1-9][0-9]{3} ?[A-Z]{2}");
        assertNull(regexp.validate("1234 AB"));
        assertEquals("error", regexp.validate("0123 AB"));
        // Null input is accepted by the regex validator instead of failing the pattern.
        assertNull(regexp.validate(null));
    }

    @Test
    void luhnCheckAcceptsAValidCodeAndRejectsAChangedOne() throws TextValidatorException {
        ActivationCodeLuhnCheckValidator luhn = validator(new ActivationCodeLuhnCheckValidator(), null);
        luhn.setActivationCodeRegex(REGEX);

        // Upper and lower case of the same code both pass, so hex letter case does not affect the
        // check; changing a middle character or the last one makes it fail.
        assertNull(luhn.validate("4000-5a3c-91e1"));
        assertNull(luhn.validate("4000-5A3C-91E1"));
        assertEquals("error", luhn.validate("4000-5a3c-92e1"));
        assertEquals("error", luhn.validate("4000-5a3c-91e2"));
        // A code one character short does not match REGEX and raises an exception instead of
        // returning the message.
        assertThrows(TextValidatorException.class, () -> luhn.validate("4000-5a3c-91e"));
    }

    @Test
    void expirationDayIsCountedFromTheBaseDate() throws TextValidatorException {
        ActivationCodeExpirationValidator expiration = validator(new ActivationCodeExpirationValidator(), BASE_DATE);
        expiration.setActivationCodeRegex(REGEX);
        int today = daysFromBaseToToday();

        // A code passes only when its expiration day lies after today: today+1 is accepted, while
        // today itself already counts as expired.
        assertNull(expiration.validate(codeForDaysFromBase(today + 1)));
        assertEquals("error", expiration.validate(codeForDaysFromBase(today)));
        assertThrows(TextValidatorException.class, () -> expiration.validate("xyz"));

        Date now = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        // Once a CertificateSupport is set, its date is used as the origin instead of the
        // parameter: with today's midnight as base, day 1 passes and day 0 fails.
        expiration.setCertificateSupport(certificateType -> now);
        assertNull(expiration.validate(codeForDaysFromBase(1)));
        assertEquals("error", expiration.validate(codeForDaysFromBase(0)));

        // The parameter "01-01-2024" is rejected with an IllegalStateException rather than being
        // stored.
        assertThrows(IllegalStateException.class, () -> expiration.setParameter("01-01-2024"));
    }

    @Test
    void timeToLiveRejectsAnExpirationDayBeyondDaysToLive() throws TextValidatorException {
        ActivationCodeTimeToLiveValidator timeToLive = validator(new ActivationCodeTimeToLiveValidator(), BASE_DATE);
        timeToLive.setActivationCodeRegex(REGEX);
        // Codes may expire at most 30 days after today: today+30 passes and today+31 fails.
        timeToLive.setDaysToLive(30);
        int today = daysFromBaseToToday();

        assertNull(timeToLive.validate(codeForDaysFromBase(today + 30)));
        assertEquals("error", timeToLive.validate(codeForDaysFromBase(today + 31)));
    }
}
