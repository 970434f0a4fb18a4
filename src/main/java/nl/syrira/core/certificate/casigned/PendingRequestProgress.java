/*
 * Callback that receives progress of a pending request as an attempt count and a current number.
 */
package nl.syrira.core.certificate.casigned;

public interface PendingRequestProgress {

    void notify(int attempts, int current);
}
