/*
 * Mutable holder for an activation code, name, email, department and address fields, plus an
 * ordered map of extra string values keyed by field name. The fixed fields use plain getters and
 * setters, and extra values go in through addRouteSpecificValue.
 */
package nl.syrira.core.certificate;

import java.util.LinkedHashMap;
import java.util.Map;

public class CertificateParameters {

    private String activationCode;

    private String address;

    private String city;

    private String department;

    private String emailAddress;

    private String name;

    private String zipcode;

    /**
     * LinkedHashMap keeps insertion order, so iteration returns fields in the order they were
     * first added. Being final, the map object is never replaced, only its contents change.
     */
    private final Map<String, String> routeSpecificValues = new LinkedHashMap<>();

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void addRouteSpecificValue(String fieldName, String value) {
        // Adding a field name that is already present overwrites its value but keeps its original
        // position in the order.
        routeSpecificValues.put(fieldName, value);
    }

    public Map<String, String> getRouteSpecificValues() {
        // Returns the map itself, so callers can also change or clear its entries directly.
        return routeSpecificValues;
    }
}
