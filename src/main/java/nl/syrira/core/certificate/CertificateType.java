/*
 * Lists the two certificate kinds, SELFSIGNED and CASIGNED, with no extra data.
 */
package nl.syrira.core.certificate;

public enum CertificateType {

    SELFSIGNED, CASIGNED

}
