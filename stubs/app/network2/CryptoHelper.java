/*
 * Stand-in for the server protocol's cipher (the app's transport CryptoHelper): the server is not
 * part of the sources and its cipher and key are unknown. This stand-in seals text in an envelope of
 * its own ("stand-in:" followed by the Base64 of the UTF-8 text), which the server stand-in
 * (server.AppServer) opens. decrypt opens only this envelope and refuses anything else, so values
 * sealed with the real cipher stay encrypted.
 */
package app.network2;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

public class CryptoHelper {

    private static final String ENVELOPE = "stand-in:";
    private static final CryptoHelper instance = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return instance;
    }

    public String encrypt(String text) {
        return ENVELOPE + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String decrypt(String value) throws GeneralSecurityException {
        if (value == null || !value.startsWith(ENVELOPE)) {
            throw new GeneralSecurityException("not sealed by this stand-in; the server's cipher is not available");
        }
        try {
            return new String(Base64.getDecoder().decode(value.substring(ENVELOPE.length())), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException(e);
        }
    }
}
