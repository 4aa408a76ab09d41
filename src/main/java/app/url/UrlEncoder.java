/*
 * Percent-encodes strings into form-style text and joins name/value pairs into a query string,
 * using ASCII character sets that the static initializer builds once. encode walks the
 * charset-encoded bytes and keeps as-is only the bytes in defaultEncodeChars, and buildQuery calls
 * encode on every name and value. The other public sets are built alongside, but encode reads none
 * of them.
 */
package app.url;

import cz.msebera.android.httpclient.NameValuePair;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.List;

public final class UrlEncoder {
    public static final BitSet reservedSubDelims = new BitSet(256);
    public static final BitSet pathChars = new BitSet(256);
    public static final BitSet queryChars = new BitSet(256);
    public static final BitSet genDelimChars = new BitSet(256);
    /**
     * Holds only letters, digits and _ - . *, because it is copied from unreservedChars before ! ~
     * ' ( ) are added; encode therefore escapes those five, so '~' becomes %7E.
     */
    public static final BitSet defaultEncodeChars = new BitSet(256);
    public static final BitSet userinfoChars = new BitSet(256);
    public static final BitSet unreservedChars = new BitSet(256);

    // Percent-encodes the value in the given charset, writing spaces as '+'.
    public static String encode(String value, String charsetName) {
        BitSet safeChars;
        if (value == null) {
            return null;
        }
        // An unknown charset name makes Charset.forName throw, and a null name falls back to
        // UTF-8.
        Charset charset = charsetName != null ? Charset.forName(charsetName) : cz.msebera.android.httpclient.Consts.UTF_8;
        safeChars = defaultEncodeChars;
        StringBuilder sb = new StringBuilder();
        ByteBuffer buffer = charset.encode(value);
        while (buffer.hasRemaining()) {
            // Masking turns the signed byte into 0–255, so it can index the set and be split into
            // two hex digits.
            int i = buffer.get() & 255;
            if (safeChars.get(i)) {
                sb.append((char) i);
            } else if (i == 32) {
                sb.append('+');
            } else {
                // Shifting takes the high nibble and masking keeps the low one, in upper-case hex:
                // '/' (47) gives 2 and 15, so %2F, and UTF-8 'é' gives %C3%A9.
                char upperCase = Character.toUpperCase(Character.forDigit((i >> 4) & 15, 16));
                char lowerNibble = Character.toUpperCase(Character.forDigit((i >> 0) & 15, 16));
                sb.append("%");
                sb.append(upperCase);
                sb.append(lowerNibble);
            }
        }
        return sb.toString();
    }

    public static String buildQuery(List<? extends NameValuePair> list, String charsetName) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : list) {
            String encodedName = encode(pair.getName(), charsetName);
            String encodedValue = encode(pair.getValue(), charsetName);
            // The separator comes before each pair once something has been written, so [("q","a
            // b"),("flag",null)] gives q=a+b&flag, and an empty list gives an empty string.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encodedName);
            // A null value writes the bare name with no '='.
            if (encodedValue != null) {
                sb.append("=");
                sb.append(encodedValue);
            }
        }
        return sb.toString();
    }

    static {
        new String(new char[]{'&', ';'});
        for (int i = 97; i <= 122; i++) {
            unreservedChars.set(i);
        }
        for (int i = 65; i <= 90; i++) {
            unreservedChars.set(i);
        }
        for (int i = 48; i <= 57; i++) {
            unreservedChars.set(i);
        }
        BitSet unreserved = unreservedChars;
        unreserved.set(95);
        unreserved.set(45);
        unreserved.set(46);
        unreserved.set(42);
        // Order matters here: this copy is taken before the five marks below join unreservedChars.
        defaultEncodeChars.or(unreserved);
        unreserved.set(33);
        unreserved.set(126);
        unreserved.set(39);
        unreserved.set(40);
        unreserved.set(41);
        // The sub-delimiters , ; : $ & + = are joined with the full unreserved set to form
        // userinfoChars.
        BitSet subDelims = reservedSubDelims;
        subDelims.set(44);
        subDelims.set(59);
        subDelims.set(58);
        subDelims.set(36);
        subDelims.set(38);
        subDelims.set(43);
        subDelims.set(61);
        BitSet userinfo = userinfoChars;
        userinfo.or(unreserved);
        userinfo.or(subDelims);
        BitSet path = pathChars;
        path.or(unreserved);
        path.set(47);
        path.set(59);
        path.set(58);
        path.set(64);
        path.set(38);
        path.set(61);
        path.set(43);
        path.set(36);
        path.set(44);
        BitSet genDelims = genDelimChars;
        genDelims.set(59);
        genDelims.set(47);
        genDelims.set(63);
        genDelims.set(58);
        genDelims.set(64);
        genDelims.set(38);
        genDelims.set(61);
        genDelims.set(43);
        genDelims.set(36);
        genDelims.set(44);
        genDelims.set(91);
        genDelims.set(93);
        // queryChars is the union of these delimiters, including ? [ ], and the full unreserved
        // set.
        BitSet query = queryChars;
        query.or(genDelims);
        query.or(unreserved);
    }
}
