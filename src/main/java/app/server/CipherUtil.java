/*
 * Decrypts a Base64 string with AES in CBC mode with PKCS5 padding and returns the plaintext as a
 * String. A 16-byte IV and a 16-byte key are built in. Each is replaced by its Base64-decoded
 * argument when that argument is not null, so a caller may pass either, both or neither. Every
 * cryptographic and encoding failure is thrown to the caller rather than handled here.
 */
package app.server;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Abstract and holding only a static method, so it is used without creating instances.
 */
public abstract class CipherUtil {
    /**
     * input, key and iv are decoded with Base64.DEFAULT, which tolerates line breaks in the text.
     * A decoded key must be 16, 24 or 32 bytes and an IV 16 bytes, or cipher.init throws
     * InvalidKeyException or InvalidAlgorithmParameterException.
     */
    public static String decryptAes(String input, String key, String iv)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        // built-in IV, used when no IV is passed
        byte[] bytes1 = new Object() {
            int str;
            @Override
            public String toString() {
                // Each byte is an int constant shifted right without sign extension and then cast
                // to byte, which keeps only the low eight bits of the shifted value.
                byte[] buf = new byte[16];
                str=1034541696 ;
                buf[0] =(byte)(823549496 >>> 14);
                buf[1] =(byte)(-2071429135 >>> 13);
                buf[2] =(byte)(1652217277 >>> 20);
                buf[3] =(byte)(-151971439 >>> 3);
                buf[4] =(byte)(639849382 >>> 20);
                buf[5] =(byte)(1634563282 >>> 16);
                buf[6] =(byte)(-1980852528 >>> 9);
                buf[7] =(byte)(652418706 >>> 7);
                buf[8] =(byte)(-1898768633 >>> 11);
                buf[9] =(byte)(-292991613 >>> 14);
                buf[10] =(byte)(631167559 >>> 1);
                buf[11] =(byte)(-1209735515 >>> 12);
                buf[12] =(byte)(1764270787 >>> 9);
                buf[13] =(byte)(-1507855466 >>> 15);
                buf[14] =(byte)(-236355122 >>> 3);
                // The last byte comes from the field str, which is assigned just above, shifted
                // and cast like the others.
                buf[15] =(byte)(str >>> 18);
                // The 16 raw bytes become a String in the platform default charset, and the
                // getBytes("UTF-8") call on the result yields the array that is actually used as
                // the IV.
                return new String(buf);
            }
        }.toString().getBytes("UTF-8");

        // built-in key, used when no key is passed
        byte[] bytes2 = new Object() {

            int str;

            @Override
            public String toString() {
                byte[] buf = new byte[16];
                str=871205573 ;
                buf[0] =(byte)(173905795 >>> 19);

                buf[1] =(byte)(1723941651 >>> 8);

                buf[2] =(byte)(537019301 >>> 11);

                buf[3] =(byte)(1621272603 >>> 5);

                buf[4] =(byte)(1074368978 >>> 13);

                buf[5] =(byte)(-1643999389 >>> 11);

                buf[6] =(byte)(-2146653359 >>> 3);

                buf[7] =(byte)(-1526064058 >>> 1);

                buf[8] =(byte)(164883336 >>> 12);

                buf[9] =(byte)(-1943345450 >>> 5);

                buf[10] =(byte)(36381826 >>> 15);

                buf[11] =(byte)(414258231 >>> 4);

                buf[12] =(byte)(-2028251598 >>> 20);

                buf[13] =(byte)(706048270 >>> 8);

                buf[14] =(byte)(-1616503273 >>> 15);

                buf[15] =(byte)(str >>> 23);

                return new String(buf);
            }
        }.toString().getBytes("UTF-8");

        // A non-null key replaces the built-in key entirely; the two are never combined.
        if (key != null) {
            bytes2 = Base64.decode(key, Base64.DEFAULT);
        }
        if (iv != null) {
            bytes1 = Base64.decode(iv, Base64.DEFAULT);
        }
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes1);
        SecretKeySpec skeySpec = new SecretKeySpec(bytes2, "AES");
        // A new Cipher is created on every call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        byte[] inputB = Base64.decode(input, Base64.DEFAULT);
        // The plaintext is decoded with the platform default charset, not the explicit UTF-8 used
        // for the built-in values.
        return new String(cipher.doFinal(inputB));
    }
}
