package com.rentevex.mking.common;

/**
 * The app's RSA public key (Base64 X.509). Every form field is encrypted with it; only the server
 * holds the matching private key.
 */
public class RSACoder {
	public static final String Public_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC32N+Ja1Po569aP1CFLTY664JvAuloSBxGDKKbBflFEFa7fA/za+UOZi63daTFxbbirBCe7YoAXNY3N74lbbC7WYccGgPNI7wD23XTbPuCVetodmAJT5HC0jZ2N/KeogBj/uEKYIJDtnJAB2TNMeR+wf9X/tfMy8oYKpaL2cyQVwIDAQAB";
}
