/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package nl.syrira.core.certificate;

public class ActivationcodeRequest {
}
