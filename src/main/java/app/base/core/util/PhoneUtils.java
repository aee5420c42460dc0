package app.base.core.util;

import android.text.TextUtils;

/**
 * Checks a mainland-China mobile number, 11 digits
 * starting 13–19. Called by RegisterActivity and LoginActivity.
 */
public class PhoneUtils {

    public static boolean isValidPhone(String phone) {
        // Null or empty gives false; matches() must fit the whole string, so extra characters
        // fail.
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
