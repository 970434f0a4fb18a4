/*
 * Reverses the parent's test: a code passes while the base date plus its day offset is no later
 * than today plus daysToLive, which is 365 by default. So an expiration 365 days ahead passes and
 * 366 days ahead fails, and negative offsets always fail.
 */
package nl.syrira.client.service.validator.impl;

import java.time.LocalDate;

public class ActivationCodeTimeToLiveValidator extends ActivationCodeExpirationValidator {

    private int daysToLive = 365;

    @Override
    boolean isNotExpired(int expirationDay) {
        if (expirationDay < 0) {
            return false;
        }

        LocalDate timeToLive = getCurrentDate().plusDays(daysToLive);
        LocalDate expirationDate = createExpirationDate().plusDays(expirationDay);

        return !expirationDate.isAfter(timeToLive);
    }

    public void setDaysToLive(int daysToLive) {
        this.daysToLive = daysToLive;
    }
}
