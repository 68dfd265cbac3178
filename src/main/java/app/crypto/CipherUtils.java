/*
 * Builds AES-GCM ciphers with a 128-bit tag and decrypts Base64 text through them. To decrypt,
 * call createGcmCipher in decrypt mode with the same key and IV that were used to encrypt, then
 * pass that cipher and the Base64 ciphertext to decryptBase64.
 */
package app.crypto;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public abstract class CipherUtils {
    /**
     * Decodes the Base64 text, reads the plaintext one byte at a time through the cipher into a
     * list, then copies the bytes into an array and decodes them as UTF-8. Empty input gives an
     * empty string.
     */
    public static String decryptBase64(Cipher cipher, String str) throws IOException {
        byte[] decode = Base64.decode(str, 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
        CipherInputStream cipherInputStream = new CipherInputStream(byteArrayInputStream, cipher);
        ArrayList arrayList = new ArrayList();
        while (true) {
            int read = cipherInputStream.read();
            if (read != -1) {
                arrayList.add(Byte.valueOf((byte) read));
            } else {
                byte[] bArr = new byte[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    bArr[i] = ((Byte) arrayList.get(i)).byteValue();
                }
                return new String(bArr, "UTF-8");
            }
        }
    }

    public static Cipher createGcmCipher(int i, byte[] bArr, SecretKey secretKey) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
        // i is the cipher mode (1 to encrypt, 2 to decrypt). The 128-bit tag length must match the
        // tag added during encryption.
        instance.init(i, secretKey, new GCMParameterSpec(128, bArr));
        return instance;
    }
}
