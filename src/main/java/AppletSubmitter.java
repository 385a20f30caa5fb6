/*
 * Sends an encrypted report over HTTP. setupCipher builds a RequestCipher from the applet, the URL
 * from buildUrl(true) and a class name. sendEncoded then builds a message with buildMessage,
 * encrypts it and hashes the ciphertext with CipherUtil.hash. It URL-encodes both, then sends them
 * and echoes them to the console. setupCipher must run before sendEncoded, which dereferences rc
 * on every call. Host, log text and request-parameter pieces come from the static strings table,
 * built once when the class loads.
 */
import java.applet.Applet;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppletSubmitter extends HttpReportClient{
	/**
	 * Cipher shared by both steps: assigned only in setupCipher, then used by sendEncoded to
	 * encrypt the message and to produce the hash input.
	 */
	private RequestCipher rc;
	/**
	 * Ten fixed strings, indexed 0 to 9, used as console messages, the default host, the charset
	 * name and the pieces that join the request parameters.
	 */
	private static final String[] strings;
	static {
		// each entry is decoded by XOR with a repeating five-value key
		final String[] table=new String[10];
		{
			// toCharArray returns a fresh array, so the in-place XOR below changes only this copy.
			// pos%5 picks the key value for each position, and the key repeats every five
			// characters.
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	// Interning makes each table entry the canonical instance of its text.
	String decoded=new String(chars).intern();
			table[0]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[1]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[2]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[3]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[4]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[5]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[6]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[7]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[8]=decoded;
		}
		{
			char[] chars="".toCharArray();
			int count=chars.length;
			int pos=0;
			while ( count>pos)
				{
					chars[pos] ^=
					(char)((pos%5 != 0)? (
					(pos%5 != 1)? (
					(pos%5 != 2)? (
					(pos%5 != 3)? 0x52 : 0x6E) : 0x1D) : 0x19) : 0x3E);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[9]=decoded;
		}
	// The final field is assigned only after all ten entries are filled, so no reader sees a
	// partly built table.
	strings=table;
	}
	public AppletSubmitter(String URLString,int port, String url, int maxPerDay,
			               int maxPerMonth) {
		// Uses strings[9] as the host, then delegates to the full constructor.
		this(strings[9],URLString,port,url,maxPerDay,maxPerMonth);
	}

	public AppletSubmitter(String host, String URLString, int port, String url, int maxPerDay, int maxPerMonth) {
		// strings[8] fills the last HttpReportClient constructor argument; the other arguments
		// pass through unchanged.
		super(host, URLString, port, url, maxPerDay, maxPerMonth, strings[8]);
		
	}
	public void setupCipher(Applet applet,String coreClassName) {
		int guard = CipherUtil.loopGuard;
		// Gives the cipher the full URL from buildUrl(true), so the cipher is tied to the endpoint
		// the request goes to.
		rc = new RequestCipher(applet,buildUrl(true).toString(),coreClassName);
		// CipherUtil.loopGuard is bumped only while ControlFlags.toggle is set.
		// NumberFormatter.formatFixedDecimals can flip that toggle.
		if (ControlFlags.toggle) {
			guard++;
			CipherUtil.loopGuard = guard;
		}
	}
	public void sendEncoded(int ndecays, boolean hasLM, int mult) {
		if (rc==null) System.out.println(strings[0]);
		// The plain message is built from the decay count, the hasLM flag and the multiplier
		// before encryption.
		String msg=buildMessage(ndecays,hasLM,mult);
		msg=rc.encrypt(msg);	
		String encodedHash="";
		String hashVal="",timestamp=""; // just initialized to something.
		// The hash covers the encrypted message, taken before URL-encoding, so the receiver must
		// decode first and then check the hash.
		String input=rc.toHashInput(msg);
		hashVal=CipherUtil.hash(input);
		
		try {
			// strings[6] is passed as the charset name for both encodings. If that charset is
			// unsupported, nothing is sent.
			msg=URLEncoder.encode(msg,strings[6]);
			encodedHash=URLEncoder.encode(hashVal,strings[6]);
		} catch (UnsupportedEncodingException uee) {
			System.out.println(strings[4]);
			uee.printStackTrace();
			return;
		}
		// The body is strings[5], the encoded message, strings[7], the encoded hash, strings[1]
		// and then getExtraParams(), in that order. The same text is logged just after.
		sendRequest(openConnection(),strings[5] + msg + 
                strings[7] + encodedHash + strings[1]+getExtraParams());
		System.out.println(strings[3] + msg + 
			        strings[7] + encodedHash + strings[1]+getExtraParams());
		System.out.println(strings[2]);
	}
}
