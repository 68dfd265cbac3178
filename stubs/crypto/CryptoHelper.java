/*
 * Stand-in for the app's cipher helper, whose cipher and key are not part of the sources: values
 * the app keeps encrypted stay encrypted, so decrypt and decode give nothing and throw.
 */
package crypto;

import java.security.GeneralSecurityException;

public class CryptoHelper {

    private static final CryptoHelper instance = new CryptoHelper();

    public static CryptoHelper getInstance() {
        return instance;
    }

    public String decrypt(String value) throws GeneralSecurityException {
        throw new GeneralSecurityException("the app's cipher is not available");
    }

    public String decode(String value) throws GeneralSecurityException {
        throw new GeneralSecurityException("the app's cipher is not available");
    }
}
