/*
 * Names the supported message digest algorithms as enum-like constants whose digest methods pass
 * their input and themselves to CryptographyUtil, which looks up the name with
 * MessageDigest.getInstance.
 */
package com.evvinix.common;

import java.io.File;
import java.io.InputStream;

public final class DigestAlgorithm {

    public static final DigestAlgorithm MD2 = new DigestAlgorithm("MD2");

    /**
     * CryptographyUtil also uses MD5 to derive cipher keys from passwords; its output is 16 bytes,
     * against 32 for SHA-256 and 64 for SHA-512.
     */
    public static final DigestAlgorithm MD5 = new DigestAlgorithm("MD5");

    public static final DigestAlgorithm SHA_1 = new DigestAlgorithm("SHA-1");

    public static final DigestAlgorithm SHA_256 = new DigestAlgorithm("SHA-256");

    public static final DigestAlgorithm SHA_384 = new DigestAlgorithm("SHA-384");

    public static final DigestAlgorithm SHA_512 = new DigestAlgorithm("SHA-512");

    private static final DigestAlgorithm[] VALUES = {MD2, MD5, SHA_1, SHA_256, SHA_384, SHA_512};

    private final String algorithmName;

    private DigestAlgorithm(String algorithmName) {
        this.algorithmName = algorithmName;
    }

    /**
     * Returns a copy so the shared array cannot be changed by callers.
     */
    public static DigestAlgorithm[] values() {
        DigestAlgorithm[] copy = new DigestAlgorithm[VALUES.length];
        System.arraycopy(VALUES, 0, copy, 0, VALUES.length);
        return copy;
    }

    /**
     * Like the other digest overloads, returns null for null input or when hashing fails.
     */
    public byte[] digest(byte[] data) {
        return CryptographyUtil.digest(data, this);
    }

    public String getAlgorithmName() {
        return algorithmName;
    }

    @Override
    public String toString() {
        return getAlgorithmName();
    }

    public byte[] digest(File file) {
        return CryptographyUtil.digest(file, this);
    }

    public byte[] digest(InputStream inputStream) {
        return CryptographyUtil.digest(inputStream, this);
    }

    public byte[] digest(String data) {
        return CryptographyUtil.digest(data, this);
    }

    public static DigestAlgorithm valueOf(String name) {
        return null;
    }

}
