/*
 * Two unrelated string helpers: a hex SHA-256 digest of text, and formatting of compact yyyyMMdd
 * dates, including today's date from the device clock.
 */
package app.log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Password hashing and yyyyMMdd date helpers.
 */
public class HashUtils {

    /**
     * SHA-256 of the UTF-8 bytes, as 64 lower-case hex characters.
     */
    public static String sha256Hex(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // %02x on a negative byte prints its unsigned value, so -1 becomes "ff", and each of
            // the 32 digest bytes gives exactly two characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Turns yyyyMMdd into yyyy{sep}MM{sep}dd. Any other value is returned as it is.
     */
    public static String insertSeparators(String date, String sep) {
        // Example: "12345678" with "." becomes "1234.56.78". Null, "" or a seven-character value
        // comes back unchanged.
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + sep + date.substring(4, 6) + sep + date.substring(6);
    }

    /**
     * Today as yyyyMMdd.
     */
    public static String currentDate() {
        // The formatter uses the default time zone, so the day rolls over at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Date());
    }
}
