/*
 * Implements the certificate service behind the example panel. It supplies the input fields with
 * their validators, RSA key pairs and random passwords. On creation it writes the subject fields,
 * route-specific values and the Base64 public key as key=value lines to a text file named after
 * the subject name. getModels sets the fields and their order on screen, and getCertificateFile is
 * used both by the writer and by the panel's success message, so both name the same file.
 * Activation code requests are turned off and the service reports itself ready.
 */
package nl.syrira.example;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import nl.syrira.client.ClientErrorException;
import nl.syrira.client.service.CertificateService;
import nl.syrira.client.service.certificate.Model;
import nl.syrira.client.service.certificate.ModelType;
import nl.syrira.client.service.validator.TextValidator;
import nl.syrira.client.service.validator.impl.AbstractTextValidator;
import nl.syrira.client.service.validator.impl.ActivationCodeExpirationValidator;
import nl.syrira.client.service.validator.impl.ActivationCodeLuhnCheckValidator;
import nl.syrira.client.service.validator.impl.MaxLengthTextValidator;
import nl.syrira.client.service.validator.impl.MinLengthTextValidator;
import nl.syrira.client.service.validator.impl.RegexpTextValidator;
import nl.syrira.client.service.validator.impl.RequiredTextValidator;
import nl.syrira.core.certificate.ActivationcodeRequest;
import nl.syrira.core.certificate.CertificateParameters;
import nl.syrira.core.certificate.CertificateType;
import nl.syrira.core.certificate.casigned.PendingRequestProgress;

/**
 * Stand-in for the certificate back end of the library's caller: it does not create a real
 * certificate but writes the subject fields and the public key to a text file.
 */
public class ExampleCertificateService implements CertificateService {

    /** Group 1 is the expiration day, counted in hexadecimal from the base date. */
    public static final String ACTIVATION_CODE_REGEX = "([0-9a-fA-F]{4})-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}";

    /**
     * ISO date passed to the expiration validator as the day from which the code's hex day count
     * starts.
     */
    public static final String BASE_DATE = "2024-01-01";

    /**
     * Field name of the route-specific model; its value reaches the file through
     * getRouteSpecificValues under this key, giving e.g. "customerNumber=C-42".
     */
    public static final String ROUTE_FIELD = "customerNumber";

    /**
     * 57 characters: the letters and digits minus I, O, l, 0 and 1.
     */
    private static final String PASSWORD_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    /**
     * Shared by key pair generation and password generation.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * Every listener is called once with (1, 1) at the start of each certificate creation.
     */
    private final List<PendingRequestProgress> listeners = new ArrayList<>();

    private final File directory;

    /**
     * Starts as SELFSIGNED and only changes through setCertificateType; the written file does not
     * depend on it.
     */
    private CertificateType certificateType = CertificateType.SELFSIGNED;

    /**
     * Certificate files are written directly into this directory, which must exist for the write
     * to succeed.
     */
    public ExampleCertificateService(File directory) {
        this.directory = directory;
    }

    /**
     * Builds new validator instances on every call. The list order is the order in which the panel
     * adds its inputs, and validators of a field are kept in the order given.
     */
    @Override
    public List<Model> getModels() {
        ActivationCodeLuhnCheckValidator luhn = new ActivationCodeLuhnCheckValidator();
        luhn.setActivationCodeRegex(ACTIVATION_CODE_REGEX);
        ActivationCodeExpirationValidator expiration = new ActivationCodeExpirationValidator();
        expiration.setActivationCodeRegex(ACTIVATION_CODE_REGEX);
        // Built separately because only this field gets a placeholder key.
        Model zipcode = model(ModelType.ZIPCODE, "zipcode",
                validator(new RegexpTextValidator(), "[1-9][0-9]{3} ?[A-Za-z]{2}", "example.error.zipcode"));
        zipcode.setPlaceholder("example.field.zipcode.placeholder");
        return List.of(
                model(ModelType.NAME, "name", validator(new RequiredTextValidator(), null, "example.error.name")),
                model(ModelType.DEPARTMENT, "department",
                        validator(new MaxLengthTextValidator(), "64", "example.error.department")),
                model(ModelType.ADDRESS, "address"),
                zipcode,
                model(ModelType.CITY, "city"),
                model(ModelType.EMAIL_ADDRESS, "emailAddress",
                        validator(new RequiredTextValidator(), null, "example.error.emailAddress.required"),
                        validator(new RegexpTextValidator(), "[^@\\s]+@[^@\\s]+\\.[^@\\s]+",
                                "example.error.emailAddress")),
                model(ModelType.ACTIVATION_CODE, "activationCode",
                        validator(new RequiredTextValidator(), null, "example.error.activationCode.required"),
                        validator(luhn, null, "example.error.activationCode.check"),
                        validator(expiration, BASE_DATE, "example.error.activationCode.expired")),
                model(ModelType.PASSWORD, "password",
                        validator(new MinLengthTextValidator(), "12", "example.error.password")),
                model(ModelType.ROUTE_SPECIFIC, ROUTE_FIELD));
    }

    /**
     * Derives all translation keys from the field name, e.g. "zipcode" gives label
     * "example.field.zipcode" and tooltip "example.field.zipcode.tooltip"; with no validators the
     * list is empty, as for address and city.
     */
    private static Model model(ModelType type, String fieldName, TextValidator... validators) {
        Model model = new Model();
        model.setType(type);
        model.setFieldName(fieldName);
        model.setLabelText("example.field." + fieldName);
        model.setTooltip("example.field." + fieldName + ".tooltip");
        model.setColumns(20);
        model.setValidators(List.of(validators));
        return model;
    }

    /**
     * Required and Luhn validators take no parameter, so null skips setParameter; the same
     * instance is returned, now configured.
     */
    private static TextValidator validator(AbstractTextValidator validator, String parameter, String errorMessage) {
        if (parameter != null) {
            validator.setParameter(parameter);
        }
        validator.setErrorMessage(errorMessage);
        return validator;
    }

    @Override
    public KeyPair generateKeyPair() throws ClientErrorException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new ClientErrorException("Could not generate key pair", e);
        }
    }

    /**
     * Listeners are notified before anything is written, so they hear of the attempt even if the
     * write fails.
     */
    @Override
    public File generateAndConfigureCertificate(CertificateParameters certificateParameters, KeyPair keyPair,
            String password) throws ClientErrorException {
        listeners.forEach(listener -> listener.notify(1, 1));
        // LinkedHashMap keeps insertion order, so the file lists name through emailAddress, then
        // route values, then publicKey; a route key equal to an earlier one replaces that value in
        // its original position.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("name", certificateParameters.getName());
        fields.put("department", certificateParameters.getDepartment());
        fields.put("address", certificateParameters.getAddress());
        fields.put("zipcode", certificateParameters.getZipcode());
        fields.put("city", certificateParameters.getCity());
        fields.put("emailAddress", certificateParameters.getEmailAddress());
        fields.putAll(certificateParameters.getRouteSpecificValues());
        // getEncoded gives the X.509 form of the RSA public key, which is Base64-encoded onto a
        // single line.
        fields.put("publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
        File file = getCertificateFile(certificateParameters.getName());
        try {
            // Writes one line per entry in UTF-8, replacing an existing file of the same name; a
            // null value appears as the text "null", and the password is not written.
            Files.write(file.toPath(), fields.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).toList());
        } catch (IOException e) {
            throw new ClientErrorException("Could not write " + file, e);
        }
        return file;
    }

    /**
     * The name is trimmed and each character outside letters, digits, dot, underscore and hyphen
     * becomes "_", so "Jan Jansen" gives "Jan_Jansen.txt"; a null name fails here.
     */
    public File getCertificateFile(String name) {
        return new File(directory, name.trim().replaceAll("[^A-Za-z0-9._-]", "_") + ".txt");
    }

    /**
     * Picks 16 characters independently from the 57-character alphabet, so characters can repeat.
     */
    @Override
    public String generatePassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            password.append(PASSWORD_CHARACTERS.charAt(random.nextInt(PASSWORD_CHARACTERS.length())));
        }
        return password.toString();
    }

    /**
     * Always throws, matching isActivationcodeRequestEnabled returning false.
     */
    @Override
    public Properties requestActivationcode(ActivationcodeRequest activationcodeRequest) throws ClientErrorException {
        throw new ClientErrorException("Requesting an activation code is not enabled");
    }

    @Override
    public CertificateType getCertificateType() {
        return certificateType;
    }

    /**
     * Always true, so the create button's state depends only on validation.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isActivationcodeRequestEnabled() {
        return false;
    }

    @Override
    public void addListener(PendingRequestProgress listener) {
        listeners.add(listener);
    }

    @Override
    public void setCertificateType(CertificateType certificateType) {
        this.certificateType = certificateType;
    }
}
