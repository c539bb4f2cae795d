package app.model;

/**
 * Base of the list models filtered by the initial consonant of their name. setBaseValue keeps the
 * consonant of the name's first syllable, double initials folded (ㄲ to ㄱ and so on); a name that
 * is null, empty or not led by a Hangul syllable gives "".
 */
public class BaseItem {

    private static final String INITIALS = "ㄱㄱㄴㄷㄷㄹㅁㅂㅂㅅㅅㅇㅈㅈㅊㅋㅌㅍㅎ";

    private String consonant = "";

    protected void setBaseValue(String value) {
        consonant = "";
        if (value != null && value.length() > 0 && value.charAt(0) >= 0xAC00 && value.charAt(0) <= 0xD7A3) {
            consonant = String.valueOf(INITIALS.charAt((value.charAt(0) - 0xAC00) / 588));
        }
    }

    public String getConsonant() {
        return consonant;
    }
}
