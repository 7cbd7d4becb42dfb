package com.rentevex.mking.common;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class StringUtil {

	/**
	 * RSA-encrypts the UTF-8 text with the Base64 X.509 public key and returns Base64 text. Text
	 * longer than one RSA block is encrypted block by block and the blocks are joined; a null text
	 * is sent as empty.
	 */
	public static String EncryptRSA(String data, String publicKey) {
		try {
			RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] plain = (data == null ? "" : data).getBytes("UTF-8");
			// PKCS#1 padding takes 11 bytes of each block.
			int block = key.getModulus().bitLength() / 8 - 11;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int i = 0;
			do {
				out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
				i += block;
			} while (i < plain.length);
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
