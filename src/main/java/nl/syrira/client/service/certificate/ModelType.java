/*
 * Declares nine constants, from NAME through ROUTE_SPECIFIC, that tell model kinds apart.
 */
package nl.syrira.client.service.certificate;

public enum ModelType {

    NAME, DEPARTMENT, ADDRESS, ZIPCODE, CITY, EMAIL_ADDRESS, ACTIVATION_CODE, PASSWORD, ROUTE_SPECIFIC

}
