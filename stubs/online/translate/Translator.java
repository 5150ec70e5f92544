// Stand-in for the online translation service, which can't be reached here: it marks the text
// with the target language's code instead of translating it.
package online.translate;

public class Translator {

    public static String translate(String text, String fromCode, String toCode) {
        return "[" + toCode + "] " + text;
    }
}
