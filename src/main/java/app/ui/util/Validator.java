/*
 * A lazily created singleton with two regex checks that must match the whole string. isPhoneNumber
 * wants a 1 followed by exactly ten digits. isValidName wants one or more ASCII letters, digits,
 * underscores or CJK ideographs in U+4E00 to U+9FA5.
 */
package app.ui.util;

import java.util.regex.Pattern;

public class Validator {

    public volatile static Validator instance;

    public static Validator getInstance() {
        if (instance == null) {
            synchronized (Validator.class) {
                if (instance == null) {
                    instance = new Validator();
                }
            }
        }
        return instance;
    }

    public boolean isPhoneNumber(String number) {

        // matches() requires the entire input to fit, so a 12-digit string fails; the pattern is
        // compiled again on each call.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        return pattern.matcher(number).matches();
    }

    public boolean isValidName(String name) {
        Pattern pattern = Pattern.compile("[0-9a-zA-Z\\u4e00-\\u9fa5_]+");
        return pattern.matcher(name).matches();
    }
}
