/*
 * Static format checks for sign-up input; each returns false on null instead of throwing.
 */
package com.welrilio.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 输入校验
 */
public final class InputValidator {

    /**
     * One weight for each of the first 17 digits; their weighted sum mod 11 picks the expected
     * last character.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 expects '1', 2 expects 'X', and 10 expects '2'.
     */
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * 用户名：4-50位字母或数字
     */
    public static boolean isValidUsername(String username) {
        return username != null && username.matches("[A-Za-z0-9]{4,50}");
    }

    /**
     * 密码：至少8位，字母与数字都要有
     */
    public static boolean isValidPassword(String password) {
        // The first pattern fixes the charset and the minimum length; the other two require at
        // least one letter and one digit. So "abcdefgh" and "12345678" fail, while "abc12345"
        // passes.
        return password != null && password.matches("[A-Za-z0-9]{8,}")
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    /**
     * 真实姓名：2-6个汉字
     */
    public static boolean isValidRealName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5]{2,6}");
    }

    /**
     * 身份证：18位，前17位数字，末位数字或X，出生日期有效且校验码正确
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("[0-9]{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            // Characters 6 to 13 hold the birth date as yyyyMMdd; a date after today also fails.
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters, all digits by the regex, enter the sum; a lowercase x
            // in the last place is upper-cased before the comparison.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES.charAt(sum % 11);
    }
}
