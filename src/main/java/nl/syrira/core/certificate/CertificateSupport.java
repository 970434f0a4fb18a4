/*
 * Gives the date, for a certificate type, from which an activation code's day count starts.
 */
package nl.syrira.core.certificate;

import java.util.Date;

public interface CertificateSupport {

    Date getBaseDate(CertificateType certificateType);
}
