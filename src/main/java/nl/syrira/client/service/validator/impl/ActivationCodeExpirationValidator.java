/*
 * Rejects activation codes whose day offset, read as hexadecimal from the first regex group and
 * added to a base date, falls on or before today. The base date comes from the yyyy-MM-dd
 * parameter. When a CertificateSupport is set, its self-signed base date is used instead and is
 * read again on every check. setActivationCodeRegex must be called before validate.
 */
package nl.syrira.client.service.validator.impl;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.syrira.client.service.validator.TextValidatorException;
import nl.syrira.core.certificate.CertificateSupport;
import nl.syrira.core.certificate.CertificateType;

/**
 * Validates that activation code is not expired.
 */
public class ActivationCodeExpirationValidator extends AbstractTextValidator {

    /**
     * Parsed from the parameter. createExpirationDate overwrites it whenever a CertificateSupport
     * is present.
     */
    private LocalDate baseDate;

    private Pattern activationCodePattern;

    private CertificateSupport certificateSupport;

    public void setActivationCodeRegex(String regex) {
        activationCodePattern = Pattern.compile(regex);
    }

    @Override
    public String validate(String input) throws TextValidatorException {
        if (isEmpty(input)) {
            return null;
        }

        Matcher matcher = activationCodePattern.matcher(input.trim());
        if (!matcher.matches()) {
            throw new TextValidatorException("invalid input: " + input);
        }

        // Group 1 is parsed in base 16, so a captured "1F" means 31 days after the base date.
        int expirationDay = Integer.parseInt(matcher.group(1), 16);
        if (isNotExpired(expirationDay)) {
            return null;
        }

        return getErrorMessage();
    }

    boolean isNotExpired(int expirationDay) {
        if (expirationDay < 0) {
            return false;
        }

        LocalDate currentDate = getCurrentDate();
        // isBefore is strict, so on the expiration date itself the code already counts as expired.
        LocalDate expirationDate = createExpirationDate().plusDays(expirationDay);

        return currentDate.isBefore(expirationDate);
    }

    LocalDate createExpirationDate() {
        // A configured CertificateSupport takes precedence over the parsed parameter and replaces
        // baseDate.
        if (certificateSupport != null) {
            Date basedate = certificateSupport.getBaseDate(CertificateType.SELFSIGNED);
            this.baseDate = basedate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }

        return this.baseDate;
    }

    /**
     * Protected so that subclasses can supply a different current date.
     */
    protected LocalDate getCurrentDate() {
        return LocalDate.now();
    }

    @Override
    protected void onParameterSet() {
        try {
            baseDate = LocalDate.parse(getParameter(), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (DateTimeParseException e) {
            throw new IllegalStateException("Could not parse basedate (yyyy-MM-dd): " + getParameter(), e);
        }
    }

    public void setCertificateSupport(CertificateSupport certificateSupport) {
        this.certificateSupport = certificateSupport;
    }
}
