/**
 * Static helpers that turn doubles and ints into display strings. They round to a number of
 * decimals and switch to mantissa-and-exponent form outside a magnitude range. They also pad to
 * fixed decimals, split digits into groups of three and expand exponent notation into plain
 * digits. toRoundedStringInRange and roundToPrecision call each other: one re-rounds a carried
 * mantissa, the other searches decimal counts through toRoundedString. Most methods read the
 * shared loopGuard on each call; when it is nonzero, their loops stop after one pass.
 * formatFixedDecimals can then flip ControlFlags.toggle, which AppletSubmitter.setupCipher reads.
 */
public class NumberFormatter{
	/**
	 * Zero gives normal behaviour; any other value puts most methods into single-pass mode for the
	 * length of that call.
	 */
	public static int loopGuard=0;
	/**
	 * Five fixed strings: a padding prefix used by expandExponent, its no-exponent result, and the
	 * pieces of the roundToPrecision failure message.
	 */
	private static final String[] strings;
	static {
		// each entry is decoded by XOR with a repeating five-value key
		final String[] table=new String[5];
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
					(pos%5 != 3)? 0x6B : 0x1D) : 0x18) : 0x72) : 0x7D);
					pos++;
				}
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
					(pos%5 != 3)? 0x6B : 0x1D) : 0x18) : 0x72) : 0x7D);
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
					(pos%5 != 3)? 0x6B : 0x1D) : 0x18) : 0x72) : 0x7D);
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
					(pos%5 != 3)? 0x6B : 0x1D) : 0x18) : 0x72) : 0x7D);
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
					(pos%5 != 3)? 0x6B : 0x1D) : 0x18) : 0x72) : 0x7D);
					pos++;
				}
	String decoded=new String(chars).intern();
			table[4]=decoded;
		}
	strings=table;
	}
	public static String toRoundedString(double d, int i) {
		// With the default range 4 and -4, a nonzero value is normalized only when its magnitude
		// exceeds 10^4 or falls below 10^-4.
		return toRoundedStringInRange(d,i,4,-4);
	}
	public static String toRoundedStringInRange(double d, int i,
			                                    int upper, int lower) {
					boolean singlePass=loopGuard!=0;
		// With zero decimals the result is Math.round as a long, so 2.6 gives "3". This also keeps
		// the digit loops below from running when i is 0.
		if (i==0) return ""+Math.round(d);
		// there are circumstances where this can fail (infinite loops).
		// 1) if i==0 since the loop knocks down sig. digits one at a time
		// 2) If d==0
		// in both cases, the loops should never be run.
		int pwr=0;
		String tmp=d+"";
		//strip off scientific notation, remember exponent
		int index = tmp.indexOf("");
		if (index == -1) index = tmp.indexOf("");
		// Splits an exponent form into a mantissa d and a power pwr.
		if (index != -1) {
			pwr=Integer.parseInt(tmp.substring(index+1));
			d=Double.parseDouble(tmp.substring(0,index));
		}
		// Without an exponent, or in single-pass mode, the power is reset and the whole string is
		// parsed as d.
		if (index == -1 || singlePass) {
			pwr=0;
			d=Double.parseDouble(tmp);			
		}
		// Scales d into [1,10) and keeps pwr in step: 12345.678 with pwr 0 goes through four
		// divisions and becomes 1.2345678 with pwr 4. The d!=0 check stops the multiply loop from
		// spinning forever on zero.
		if (Math.abs(d) > Math.pow(10,upper) 
		         || (Math.abs(d) < Math.pow(10,lower) && d!=0)) {
			while (Math.abs(d)<1) {
				d*=10;
				pwr--;
				if (singlePass)break;
			}
			while (Math.abs(d)>=10) {
				d/=10;
				pwr++;
				if (singlePass)break;
			}
		}
		// round to eliminate excess digits
		if (d!=0) d=Math.round(d*Math.pow(10,i))/Math.pow(10,i);
		tmp=d+"";
		if (pwr!=0) {
			tmp+=""+pwr;
		}
		
		// Division can leave binary tails such as "1.2300000000000002"; with i=2 this cuts the
		// text to "1.23".
		if (indexOfExponent(tmp)==-1 && tmp.indexOf('.') != -1
				&& (tmp.length()-tmp.indexOf('.')-1)>i) {
			// delete all remaining digits so we don't have (e.g.,) 5.00000
			tmp=tmp.substring(0,tmp.indexOf('.')+i+1);
		}
		//if all decimals are zeros, cut them and pad to the requested count
		index = tmp.indexOf('.');
		// A value whose decimals are all zero, such as "5.0" with i=3, is cut back to "5." and
		// then padded i times.
		if (indexOfExponent(tmp) == -1 && index != -1
				&& index < tmp.length()-1) {
			boolean add=true;
			for (int j=index+1;j<tmp.length();j++) {
				if (tmp.charAt(j)!='0') add=false;
				if (singlePass)break;
			}
			if (add) {
				tmp=tmp.substring(0,index+1);
				for (int j=0;j<i;j++) {
					tmp+="";
					if (singlePass)break;
				}
			}
		}
		
		// If the mantissa or exponent text fails to parse, the string built so far is returned as
		// it is.
		index=indexOfExponent(tmp);
		if (index != -1) {
			double num=0;
			int pow=0;
			try {
				num = Double.parseDouble(tmp.substring(0,index));
				pow = Integer.parseInt(tmp.substring(index + 1,tmp.length()));
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				return tmp;
			}
			// Rounding can carry a mantissa up to 10, as in 10.0 with pow 3. Dividing gives 1.0
			// with pow 4, and roundToPrecision trims any division tail.
			if (Math.abs(num)>9.9999) { // attempt to push number up to next power of 10
				while (Math.abs(num)>=9.9999) {
					num/=10;
					pow++;
					if (singlePass)break;
				}
				tmp = roundToPrecision(num) + "" + pow;
			}
		}
		return tmp;
	}
	public static double roundToPrecision(double d) {
		boolean singlePass=loopGuard!=0;
		double retVal=0;
		String numericTest=d+"";
		int i=0;
		// Values with fewer than six digits after the point are returned as they are. Others are
		// tried at 0, 1, 2… decimals until the result is within 1e-5: 0.1234567 stops at five
		// decimals, giving 0.12346.
		if ((numericTest.length()-numericTest.indexOf('.')-1)<6) retVal=d;
		else do {
			try {
				retVal=Double.parseDouble(toRoundedString(d,i));
			} catch (NumberFormatException nfe) {
				System.out.println(strings[3] + d + strings[4] + i + strings[2]);
				// A parse failure ends the search unless in single-pass mode, in which case i
				// still advances.
				if (!singlePass)break;
			}
	  		i++;
	  	} while (Math.abs(d-retVal)>.00001);
		return retVal;
	}
	public static String groupDigits(int num) {
		boolean singlePass=loopGuard!=0;
		String inNum = num+"";
		String outNum = "";
		int start=inNum.length();
		// Takes chunks of three from the right: 1234567 gives "567", "234" and "1". A literal is
		// prepended before each chunk except the leftmost. A minus sign counts as a character, so
		// -123456 ends with "-" as its own chunk.
		while (start>0) {
			int tmpStart=Math.max(0,start-3);
			outNum=inNum.substring(tmpStart,start) + outNum;
			start=Math.max(0,start-3);
			if (start==0) continue;
			outNum=""+outNum;
			if (singlePass) break;
		}
		return outNum;
	}

	public static String formatFixedDecimals(double d, int i) {
		boolean singlePass=loopGuard!=0;
		if (i==0) {
			// Zero decimals returns the rounded whole number with no point.
			int rounded=(int)Math.round(d);
			return rounded+"";
		}
		d=Math.round(d*Math.pow(10,i))/Math.pow(10,i);
		String retVal = d+"";
		int index = retVal.indexOf('.');
		if (index != -1 && index < retVal.length()-1) {
			String decimals=retVal.substring(index + 1);
			// Pads when Double.toString shows fewer decimals than asked: 2.5 with i=3 has one
			// decimal, so the loop appends two literals.
			if (decimals.length() < i) {
				for (int j=0;j<i-decimals.length();j++) {
					retVal+="";
					if (singlePass)break;
				}
				if (singlePass) ControlFlags.toggle=!ControlFlags.toggle;
			}
		}
		return retVal;
	}

	public static String expandExponent(String prop) {
		boolean singlePass=loopGuard!=0;
		// A leading minus is peeled off and the rest expanded by recursion, with a literal put in
		// front.
		if (prop.charAt(0) == '-') {
			return "" + expandExponent(prop.substring(1,prop.length()));
		}
		int expIndex = prop.indexOf('e');
		if (expIndex==-1) { expIndex = prop.indexOf('E');}
		// Without an e or E the result is strings[1], not the input. An exponent of zero returns
		// the mantissa alone.
		if (expIndex==-1) return strings[1];
		String mantissa = prop.substring(0,expIndex);
		int decimalIndex = mantissa.indexOf('.');
		int exp = Integer.parseInt(prop.substring(expIndex + 1));
		if (exp==0) return mantissa;
		if (decimalIndex==-1) {
			String expanded="";
			if (exp<0) {
				// With no point and a negative exponent, a mantissa no longer than |exp| is padded
				// on the left. Otherwise a literal is inserted |exp| digits from the right:
				// "12e-1" becomes "1", the literal, then "2".
				if (mantissa.length()<=Math.abs(exp)) {
					String padding=strings[0];
					for (int i=mantissa.length();i<Math.abs(exp);i++) {
						padding=padding+"";
						if (singlePass) break;
					}
					expanded=padding+mantissa;
					if (!singlePass) return expanded;
				}
				expanded=mantissa.substring(0,mantissa.length()-Math.abs(exp));
				expanded=expanded+"";
				expanded=expanded+mantissa.substring(
						mantissa.length()-Math.abs(exp),mantissa.length());
				if (!singlePass) return expanded;
			}
			expanded = mantissa;
			for (int i=0;i<exp;i++) {
				expanded=expanded+"";
				if (singlePass) break;
			}
			return expanded;
		} else if (exp>0) {
			// spaces is the exponent minus the digits after the point. "1.5e3" gives 3-1=2, so the
			// point is dropped and two literals appended. "1.2345e2" gives -2, so a literal is
			// inserted after "123".
			int spaces = exp-(mantissa.length()-(decimalIndex+1));
			if (spaces >= 0) {
				mantissa=mantissa.substring(0,decimalIndex)
				        +mantissa.substring(decimalIndex+1);
				for (int i = 0; i < spaces; i++) {
					mantissa+="";
					if (singlePass) break;
				}
				if (!singlePass || spaces==0) return mantissa;
			}
			mantissa = mantissa.substring(0,decimalIndex)
			          +mantissa.substring(decimalIndex+1,decimalIndex + exp + 1)
			          +"" + mantissa.substring(decimalIndex + exp + 1);
			return mantissa;
		} else {
			int spacesLeft;
			// exp is negative in this branch, so adj is -1 and counter walks left from the point,
			// one step per remaining place.
			int adj=exp>0?1:-1;
			spacesLeft=Math.abs(exp);
			int len=-1,counter=decimalIndex;
			do {
				counter+=adj;
				int pointIndex=mantissa.indexOf('.');
				if (counter==(mantissa.length()-1)) { //need to bring decimal point to end of string by adding zeros
					mantissa=mantissa.substring(0,pointIndex)
					        +mantissa.substring(pointIndex + 1);
					spacesLeft--;
					for (int i = 0; i < spacesLeft; i++) {
						mantissa+="";
						if (singlePass) break;
					}
					spacesLeft=0;
					if (!singlePass) continue;
				}
				// Reaching the first character pads on the left: "1.5e-2" has spacesLeft 2, which
				// drops to 1, so the padding gets one literal and is followed by "1" and "5".
				if (counter==0) {//bring decimal point to start of string
					String padding = strings[0];
					spacesLeft--;
					for (int i = 0; i < spacesLeft; i++) {
						padding+="";
						if (singlePass) break;
					}
					mantissa=padding+mantissa.charAt(0)
					        +mantissa.substring(2);
					spacesLeft=0;
					if (!singlePass) continue;
				}
				if (counter<decimalIndex) { //move decimal insertion point
					mantissa=mantissa.substring(0,counter-1)
					        +""+mantissa.charAt(counter)
					        +mantissa.substring(pointIndex + 1);
					if (!singlePass) continue;
				}
				mantissa=mantissa.substring(0,pointIndex-1)
				        +mantissa.charAt(counter)
				        +""+mantissa.substring(counter + 1);
				if (singlePass) break;
			} while (spacesLeft>0);
			return mantissa;
		}
	}
	public static boolean isDigitChar(char c) {
		// Only ASCII 0 to 9 count, not other Unicode digits.
		return c>='0'&&c<='9';
	}
	
	/**
	 * True when every character is a '-', a '/' or a digit, so an empty string is true. In
	 * single-pass mode only the first character is checked.
	 */
	public static boolean isNumericLike(String s) {
		boolean singlePass=loopGuard!=0;
		boolean retVal=true;
		for (int i=0;i<s.length();i++) {
			char c = s.charAt(i);
			if (c!='-'&&c!='/'&&!NumberFormatter.isDigitChar(c)) {
				retVal=false;
				break;
			}
			if (singlePass) break;
		}
		return retVal;
	}
	public static int indexOfExponent(String tmp) {
		// look for both upper case and lower case exponents.
		int index = tmp.indexOf('e');
		if (index==-1) index = tmp.indexOf('E');
		return index;
	}

}
