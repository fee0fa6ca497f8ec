/*
 * Provides symmetric encryption and decryption, message digests, CRC32 checksums and a
 * repeating-key XOR over byte arrays, strings and streams. Each public encrypt and decrypt
 * overload funnels into one of two private cipher methods. Password variants first turn the
 * password into a key, the 16-byte MD5 digest of its UTF-8 bytes, and string variants add UTF-8
 * conversion plus Base64 for the ciphertext. Digest and CRC32 overloads likewise reduce File and
 * String input to the stream or byte-array forms. Failures are logged; array and string forms then
 * return null (or 0 for CRC32), while the stream cipher rethrows.
 */
package com.evvinix.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptographyUtil {

	public static final String ALGORITHM_AES = "AES";
	
	public static final String ALGORITHM_DES = "DES";
	
	/**
	 * MODE_ECB is matched against CipherAlgorithm.getMode() in both cipher methods to decide
	 * whether an IV is passed to init.
	 */
	public static final String MODE_CBC = "CBC";
	
	public static final String MODE_ECB = "ECB";
	
	public static final String PADDING_NOPADDING = "NoPadding";
	
	public static final String PADDING_PKCS5PADDING = "PKCS5Padding";
	
	public static final String PADDING_PKCS7PADDING = "PKCS7Padding";

	
	/**
	 * Builds the Cipher from the algorithm's transformation, naming its provider only when one is
	 * set, and runs the whole array through doFinal. Returns null for null data or on any
	 * exception, such as a key length the algorithm rejects or NoPadding input that is not a whole
	 * number of blocks.
	 */
	private static byte[] cipher(byte[] data, int mode, CipherAlgorithm cipherAlgorithm, byte[] key) {
		if (data != null) {
			try {
				SecretKeySpec secretKeySpec = generateKey(cipherAlgorithm.getAlgorithm(), key);

				Cipher cipher;
				if (cipherAlgorithm.getProvider() == null) {
					cipher = Cipher.getInstance(cipherAlgorithm.getTransformation());
				}
				else {
					cipher = Cipher.getInstance(cipherAlgorithm.getTransformation(), cipherAlgorithm.getProvider());
				}
				// ECB takes no IV; every other mode gets an IV one block long (16 bytes for AES, 8
				// for DES), built the same way for encryption and decryption so both directions
				// agree.
				if (MODE_ECB.equals(cipherAlgorithm.getMode())) {
					cipher.init(mode, secretKeySpec);
				}
				else {
					byte[] iv = new byte[cipher.getBlockSize()];
					cipher.init(mode, secretKeySpec, new IvParameterSpec(iv));
				}
				return cipher.doFinal(data);
			}
			catch (Exception e) {
				Log.error(e);
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Reads input in Constants.BLOCK_SIZE chunks, writes each update's output, then writes the
	 * doFinal block that carries any padding. It neither closes nor rewinds the streams, so the
	 * caller owns them. Null streams make it a no-op, and errors are rethrown as RuntimeException
	 * rather than returned as null.
	 */
	private static void cipher(InputStream inputStream, OutputStream outputStream, int mode, CipherAlgorithm cipherAlgorithm, byte[] key) {
		if (inputStream != null && outputStream != null) {
			try {
				SecretKeySpec secretKeySpec = generateKey(cipherAlgorithm.getAlgorithm(), key);

				Cipher cipher;
				if (cipherAlgorithm.getProvider() == null) {
					cipher = Cipher.getInstance(cipherAlgorithm.getTransformation());
				}
				else {
					cipher = Cipher.getInstance(cipherAlgorithm.getTransformation(), cipherAlgorithm.getProvider());
				}
				if (MODE_ECB.equals(cipherAlgorithm.getMode())) {
					cipher.init(mode, secretKeySpec);
				}
				else {
					byte[] iv = new byte[cipher.getBlockSize()];
					cipher.init(mode, secretKeySpec, new IvParameterSpec(iv));
				}

				int bufferLength = Constants.BLOCK_SIZE;
				byte[] buffer = new byte[bufferLength];
				int length;
				while ((length = inputStream.read(buffer, 0, bufferLength)) > 0) {
					outputStream.write(cipher.update(buffer, 0, length));
				}
				outputStream.write(cipher.doFinal());
				outputStream.flush();
			}
			catch (Exception e) {
				Log.error(e);
				throw new RuntimeException(e);
			}
		}
	}
	
	public static byte[] decrypt(byte[] data, CipherAlgorithm cipherAlgorithm, byte[] key) {
		if (data != null) {
			return cipher(data, Cipher.DECRYPT_MODE, cipherAlgorithm, key);
		}
		return data;
	}
	
	public static void decrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm cipherAlgorithm, byte[] key) {
		cipher(inputStream, outputStream, Cipher.DECRYPT_MODE, cipherAlgorithm, key);
	}
	
	public static byte[] decrypt(byte[] data, CipherAlgorithm cipherAlgorithm, String password) {
		return decrypt(data, cipherAlgorithm, DigestAlgorithm.MD5.digest(password));
	}
	
	public static void decrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm cipherAlgorithm, String password) {
		decrypt(inputStream, outputStream, cipherAlgorithm, DigestAlgorithm.MD5.digest(password));
	}
	
	/**
	 * Base64-decodes, decrypts, then reads the plaintext as UTF-8. If decryption yields null,
	 * building the String throws, and the catch turns that into a null return.
	 */
	public static String decrypt(String data, CipherAlgorithm cipherAlgorithm, byte[] key) {
		if (data != null) {
			try {
				byte[] decryptedData = decrypt(CommonUtil.decodeBase64(data), cipherAlgorithm, key);
				return new String(decryptedData, Encoding.UTF_8.getCharsetName());
			}
			catch (Exception e) {
				Log.error(e);
			}
			return null;
		}
		return data;
	}
	
	public static String decrypt(String data, CipherAlgorithm cipherAlgorithm, String password) {
		return decrypt(data, cipherAlgorithm, DigestAlgorithm.MD5.digest(password));
	}

	/**
	 * Opens the file, digests it through the stream overload and closes it; returns null when the
	 * file is null or cannot be read.
	 */
	public static byte[] digest(File file, DigestAlgorithm digestAlgorithm) {
		if (file != null) {
			try {
				FileInputStream inputStream = new FileInputStream(file);
				byte[] digest = digest(inputStream, digestAlgorithm);
				inputStream.close();
				return digest;
			}
			catch (Exception e) {
				Log.error(e);
			}
			return null;
		}
		return null;
	}
	
	public static byte[] digest(byte[] data, DigestAlgorithm digestAlgorithm) {
		if (data != null) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm.getAlgorithmName());
				messageDigest.update(data);
				return messageDigest.digest();
			}
			catch (Exception e) {
				Log.error(e);
			}
			return null;
		}
		return null;
	}
	
	/**
	 * Feeds the stream to MessageDigest in BLOCK_SIZE chunks until read returns no more bytes; the
	 * stream is read to its end but left open.
	 */
	public static byte[] digest(InputStream inputStream, DigestAlgorithm digestAlgorithm) {
		if (inputStream != null) {
			try {
				MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm.getAlgorithmName());
				byte[] buffer = new byte[Constants.BLOCK_SIZE];
				int length;
				while ((length = inputStream.read(buffer)) > 0) {
					messageDigest.update(buffer, 0, length);
				}
				return messageDigest.digest();
			}
			catch (Exception e) {
				Log.error(e);
			}
			return null;
		}
		return null;
	}
	
	public static byte[] digest(String data, DigestAlgorithm digestAlgorithm) {
		if (data != null) {
			try {
				return digest(data.getBytes(Encoding.UTF_8.getCharsetName()), digestAlgorithm);
			}
			catch (Exception e) {
				Log.error(e);
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the checksum as an unsigned 32-bit value held in a long (0 to 4294967295), or 0 if
	 * the file cannot be read.
	 */
	public static long digestCRC32(File file) {
		try {
			FileInputStream inputStream = new FileInputStream(file);
			long digest = digestCRC32(inputStream);
			inputStream.close();
			return digest;
		}
		catch (Exception e) {
			Log.error(e);
		}
		return 0;
	}

	public static long digestCRC32(byte[] data) {
		if (data != null) {
			CRC32 crc32 = new CRC32();
			crc32.update(data);
			return crc32.getValue();
		}
		return 0;
	}
	
	public static long digestCRC32(InputStream inputStream) {
		if (inputStream != null) {
			CRC32 crc32 = new CRC32();
			byte[] buffer = new byte[Constants.BLOCK_SIZE];
			int length;
			try {
				while ((length = inputStream.read(buffer)) > 0) {
					crc32.update(buffer, 0, length);
				}
				return crc32.getValue();
			}
			catch (Exception e) {
				Log.error(e);
			}
			return 0;
		}
		return 0;
	}

	public static long digestCRC32(String data) {
		if (data != null) {
			try {
				return digestCRC32(data.getBytes(Encoding.UTF_8.getCharsetName()));
			}
			catch (Exception e) {
				Log.error(e);
			}
			return 0;
		}
		return 0;
	}

	public static byte[] encrypt(byte[] data, CipherAlgorithm cipherAlgorithm, byte[] key) {
		if (data != null) {
			return cipher(data, Cipher.ENCRYPT_MODE, cipherAlgorithm, key);
		}
		return data;
	}
	
	public static void encrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm cipherAlgorithm, byte[] key) {
		cipher(inputStream, outputStream, Cipher.ENCRYPT_MODE, cipherAlgorithm, key);
	}
	
	public static byte[] encrypt(byte[] data, CipherAlgorithm cipherAlgorithm, String password) {
		return encrypt(data, cipherAlgorithm, DigestAlgorithm.MD5.digest(password));
	}
	
	public static void encrypt(InputStream inputStream, OutputStream outputStream, CipherAlgorithm cipherAlgorithm, String password) {
		encrypt(inputStream, outputStream, cipherAlgorithm, DigestAlgorithm.MD5.digest(password));
	}
	
	public static void encryptXOR(byte[] data, byte[] output, byte[] key) {
		encryptXOR(data, output, key, 0, data.length);
	}
	
	/**
	 * XORs data from offset up to offset+length with the key repeated by absolute index: with a
	 * 4-byte key and offset 6, byte 6 uses key[2]. With output null the data changes in place;
	 * otherwise output is written at the same indices and must be at least offset+length long.
	 * Applying it twice with the same key restores the input, and a null or empty key changes
	 * nothing.
	 */
	public static void encryptXOR(byte[] data, byte[] output, byte[] key, int offset, int length) {
		if (data != null && key != null && key.length != 0) {
			int end = offset + length;
			if (output == null) {
				for (int i = offset; i < end; i++) {
					data[i] ^= key[i % key.length];
				}
			}
			else {
				for (int i = offset; i < end; i++) {
					output[i] = (byte) (data[i] ^ key[i % key.length]);
				}
			}
		}
	}
	
	/**
	 * Encrypts the UTF-8 bytes and returns the ciphertext as Base64, the form the String decrypt
	 * overload expects.
	 */
	public static String encrypt(String data, CipherAlgorithm cipherAlgorithm, byte[] key) {
		if (data != null) {
			try {
				byte[] encryptedData = encrypt(Encoding.UTF_8.getBytes(data), cipherAlgorithm, key);
				return CommonUtil.encodeBase64(encryptedData);
			}
			catch (Exception e) {
				Log.error(e);
			}
			return null;
		}
		return data;
	}
	
	public static String encrypt(String data, CipherAlgorithm cipherAlgorithm, String password) {
		return encrypt(data, cipherAlgorithm, DigestAlgorithm.MD5.digest(password));
	}
	
	/**
	 * Wraps the raw key bytes unchanged, so their length must suit the algorithm; a 16-byte
	 * MD5-derived key fits AES-128, and a length the algorithm rejects makes cipher init fail.
	 */
	private static SecretKeySpec generateKey(String algorithm, byte[] key) throws Exception {
		return new SecretKeySpec(key, algorithm);
	}
}
