package app.ads;

import android.util.Base64;

import com.evlazo.ads.model.CryptoConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Seals the EvlaZo report batches: each batch is encrypted with a fresh AES key under the SDK
 * config's cipher, and the key is wrapped with the server's RSA public key from the same config.
 */
public class CryptoManager {
    private static volatile CryptoManager instance;

    public CryptoConfig cipherConfig;
    /** The parsed RSA key; cleared whenever a new cipher config arrives. */
    public PublicKey publicKey;
    /** 12 for GCM, 16 for the other AES modes. */
    public int ivLength = 12;

    private CryptoManager() {
        CryptoConfig config = AppPreferences.getInstance().getSdkConfig().getCipherConfig();
        cipherConfig = config != null ? config : new CryptoConfig();
        ivLength = cipherConfig.getAlgorithm() != null && cipherConfig.getAlgorithm().contains("GCM") ? 12 : 16;
    }

    public static CryptoManager getInstance() {
        CryptoManager result = instance;
        if (result == null) {
            synchronized (CryptoManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new CryptoManager();
                }
            }
        }
        return result;
    }

    /**
     * The manager starts with the cipher of the stored SDK config; a new SDK config replaces it.
     */
    public static void initialize() {
        getInstance();
    }

    /**
     * The server to use when no base URL is selected: the stored SDK config's.
     */
    public static String resolveDefaultUrl(String[] headerNames) {
        return AppPreferences.getInstance().getSdkConfig().getBaseUrl();
    }

    /**
     * Base64 of the text encrypted under the config's AES transformation.
     */
    public String encryptAes(String text, byte[] iv, SecretKey key) throws Exception {
        initialize();
        String algorithm = cipherConfig.getAlgorithm();
        Cipher cipher = Cipher.getInstance(algorithm);
        if (algorithm.contains("GCM")) {
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        }
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * Base64 of the AES key encrypted with the server's RSA public key (OAEP).
     */
    public String wrapKeyWithRsa(SecretKey key) throws Exception {
        initialize();
        if (publicKey == null) {
            byte[] encoded = Base64.decode(cipherConfig.getPublicKey(), Base64.DEFAULT);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return Base64.encodeToString(cipher.doFinal(key.getEncoded()), Base64.NO_WRAP);
    }
}
