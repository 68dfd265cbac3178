package com.evlazo.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * How report batches are sealed: the AES transformation and key size, and the server's RSA public
 * key (X.509, Base64) that wraps each batch key.
 */
public class CryptoConfig {
    @SerializedName("algorithm")
    private String algorithm = "AES/GCM/NoPadding";
    @SerializedName("key_size")
    private int keySize = 256;
    @SerializedName("public_key")
    private String publicKey;

    public String getAlgorithm() {
        return algorithm;
    }

    public int getKeySize() {
        return keySize;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
