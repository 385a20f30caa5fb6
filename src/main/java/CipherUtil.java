/*
 * Computes SHA-256 digests of UTF-8 text, as raw bytes for other classes in the package and as
 * lowercase hex text.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

// Digests for the usage reports
public class CipherUtil{
	public static int loopGuard=0;

	// the SHA-256 digest of s, in hex
	public static String hash(String s) {
		return HexFormat.of().formatHex(digest(s));
	}
	static byte[] digest(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException nsae) {
			// Every Java platform must support SHA-256, so this branch only rethrows the checked
			// exception unchecked.
			throw new IllegalStateException(nsae);
		}
	}
}
