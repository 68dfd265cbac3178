/*
 * Encrypts a string with AES-GCM under the given key and a new random 12-byte IV. It returns both
 * the IV and the ciphertext Base64-encoded, so the IV can be stored beside the ciphertext and
 * later used to rebuild a decrypting cipher with CipherUtils.
 */
package app.crypto;

import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class CipherEncryptor {
    // Returns the Base64 IV and the Base64 ciphertext.
    public static Pair encrypt(SecretKey secretKey, String str) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // GCM needs an IV that is never reused with the same key. Twelve bytes is the standard GCM
        // IV length.
        byte[] generateSeed = new SecureRandom().generateSeed(12);
        // Mode 1 is Cipher.ENCRYPT_MODE.
        Cipher createGcmCipher = CipherUtils.createGcmCipher(1, generateSeed, secretKey);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, createGcmCipher);
        cipherOutputStream.write(str.getBytes("UTF-8"));
        // Closing the stream finishes the cipher and appends the 16-byte authentication tag.
        // Reading the buffer before this would leave out the tag and the final block.
        cipherOutputStream.close();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        // Flag 0 is Base64.DEFAULT, which wraps lines. decryptBase64 decodes with the same flag.
        String encodeToString = Base64.encodeToString(byteArray, 0);
        return new Pair<>(Base64.encodeToString(generateSeed, 0), encodeToString);
    }
}
