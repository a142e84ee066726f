import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords kept in the logon history, as Base64 text that fits in the XML file.
 */
public class PwdUtil {
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"JdbcKit-History!".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, KEY);
		return Base64.getEncoder().encodeToString(
				cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, KEY);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)),
				StandardCharsets.UTF_8);
	}
}
