/*
 * Declares the certificate operations a client depends on: listing form models, generating a key
 * pair and then a certificate file from certificate parameters, that key pair and a password,
 * generating a password, and requesting an activation code that comes back as Properties. It also
 * exposes readiness, the current certificate type and registration of progress listeners.
 */
package nl.syrira.client.service;

import java.io.File;
import java.security.KeyPair;
import java.util.List;
import java.util.Properties;

import nl.syrira.client.ClientErrorException;
import nl.syrira.client.service.certificate.Model;
import nl.syrira.core.certificate.ActivationcodeRequest;
import nl.syrira.core.certificate.CertificateParameters;
import nl.syrira.core.certificate.CertificateType;
import nl.syrira.core.certificate.casigned.PendingRequestProgress;

public interface CertificateService {

    List<Model> getModels();

    KeyPair generateKeyPair() throws ClientErrorException;

    File generateAndConfigureCertificate(CertificateParameters certificateParameters, KeyPair keyPair,
            String password) throws ClientErrorException;

    String generatePassword();

    Properties requestActivationcode(ActivationcodeRequest activationcodeRequest) throws ClientErrorException;

    CertificateType getCertificateType();

    boolean isReady();

    boolean isActivationcodeRequestEnabled();
    
    void addListener(PendingRequestProgress listener);

    void setCertificateType(CertificateType certificateType);
}
