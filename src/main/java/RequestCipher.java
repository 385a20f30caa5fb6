/*
 * Joins the applet's class name, the address and a class name into one text and takes its SHA-256
 * digest. An AES key and IV come from that digest, and messages are encrypted in CBC mode and
 * returned as Base64. The same three inputs always give the same key and IV, so equal messages
 * give equal ciphertext.
 */
import java.applet.Applet;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Encrypts usage reports with AES, keyed from the applet's class, the report
// address and the core class name
public class RequestCipher{
	private final String keyText;
	private final SecretKeySpec key;
	private final IvParameterSpec iv;

	public RequestCipher(Applet applet, String url, String coreClassName) {
		keyText=applet.getClass().getName() + url + coreClassName;
		byte[] digest=CipherUtil.digest(keyText);
		// The 32-byte digest is split in half: the first 16 bytes form the AES-128 key and the
		// last 16 the IV.
		key=new SecretKeySpec(digest,0,16,"AES");
		iv=new IvParameterSpec(digest,16,16);
	}
	// the message encrypted, in Base64
	public String encrypt(String msg) {
		try {
			// A new Cipher is made on each call, so calls share no cipher state.
			Cipher cipher=Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,key,iv);
			return Base64.getEncoder().encodeToString(cipher.doFinal(msg.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException gse) {
			throw new IllegalStateException(gse);
		}
	}
	// the encrypted message bound to the key, so that its hash tells who sent it
	public String toHashInput(String msg) {
		// No separator is put between keyText and msg.
		return keyText + msg;
	}
}
