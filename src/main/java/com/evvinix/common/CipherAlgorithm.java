/*
 * Lists the supported cipher setups, each given as an algorithm, a mode, a padding and an optional
 * provider name, and turns them into JCE transformation strings. Every encrypt and decrypt
 * overload, whether for byte arrays, strings or streams, passes this constant on to
 * CryptographyUtil. Constants naming the "BC" provider register the Bouncy Castle provider with
 * java.security.Security when the enum class is initialized.
 */
package com.evvinix.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public enum CipherAlgorithm {
    AES("AES", "ECB", "PKCS5Padding", null),
    AES_CBC_PKCS7PADDING("AES", "CBC", "PKCS7Padding", "BC"),
    AES_ECB_PKCS7PADDING("AES", "ECB", "PKCS7Padding", "BC"),
    AES_ECB_NOPADDING("AES", "ECB", "NoPadding", null),

    DES("DES", "ECB", "PKCS5Padding", null),

    ;
    private final String algorithm;
    private final String mode;
    private final String padding;
    /**
     * Holds a provider name such as "BC", or null when none is given; only the two PKCS7Padding
     * constants set it.
     */
    private final String provider;


    /**
     * @param algorithm 算法
     * @param mode 工作模式
     * @param padding 数据填充方式
     * @param provider 提供者
     */
    private CipherAlgorithm(String algorithm,String mode,String padding, String provider){
        this.algorithm=algorithm;
        this.mode=mode;
        this.padding=padding;
        this.provider=provider;
        // Each constant's constructor runs once at class initialization, so addProvider is called
        // once per BC constant; Security.addProvider returns -1 and has no further effect when the
        // provider is already installed.
        if ("BC".equals(provider)){
            Security.addProvider(new BouncyCastleProvider ());
        }
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getMode() {
        return mode;
    }

    public String getPadding() {
        return padding;
    }

    public String getProvider() {
        return provider;
    }
    public String getTransformation(){
        // E.g. AES_CBC_PKCS7PADDING gives "AES/CBC/PKCS7Padding", the form Cipher.getInstance
        // accepts.
        return algorithm + '/' + mode + '/' + padding;
    }
    @Override
    public String toString(){
        // Returns only the algorithm, so every AES constant prints as "AES"; use name() or
        // getTransformation() to tell them apart.
        return this.getAlgorithm();
    }

    /**
     * The overloads differ only in key type (raw bytes or a string) and data form; all cipher work
     * happens in CryptographyUtil.
     */
    public byte[] decrypt(byte[] src, byte[] key) {
        return CryptographyUtil.decrypt(src, this, key);
    }

    public byte[] decrypt(byte[] src, String secureKey) {
        return CryptographyUtil.decrypt(src, this, secureKey);
    }

    public void decrypt(InputStream src,OutputStream dest,byte[] secureKey) {
        CryptographyUtil.decrypt(src, dest, this, secureKey);
    }

    public void decrypt(InputStream src, OutputStream dest, String secureKey) {
        CryptographyUtil.decrypt(src, dest, this, secureKey);
    }

    public byte[] encrypt(byte[] src, byte[] key) {
        return CryptographyUtil.encrypt(src, this, key);
    }

    public byte[] encrypt(byte[] src, String secureKey) {
        return CryptographyUtil.encrypt(src, this, secureKey);
    }

    public void encrypt(InputStream src, OutputStream dest, byte[] secureKey) {
        CryptographyUtil.encrypt(src, dest, this, secureKey);
    }

    public void encrypt(InputStream src, OutputStream dest, String secureKey) {
        CryptographyUtil.encrypt(src, dest, this, secureKey);
    }
    public String decrypt(String src, byte[] key) {
        return CryptographyUtil.decrypt(src, this, key);
    }

    public String decrypt(String src, String secureKey) {
        return CryptographyUtil.decrypt(src, this, secureKey);
    }

    public String encrypt(String src, byte[] key) {
        return CryptographyUtil.encrypt(src, this, key);
    }

    public String encrypt(String src, String secureKey) {
        return CryptographyUtil.encrypt(src, this, secureKey);
    }


}
