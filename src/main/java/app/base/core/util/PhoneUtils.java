package app.base.core.util;

import android.text.TextUtils;

/**
 * Missing own helper (written for the build): checks a mainland-China mobile number, 11 digits
 * starting 13–19. Called as PhoneUtils.isValidPhone (RegisterActivity) and, under the second name
 * PhoneUtil.isPhoneNumber, by LoginActivity (pointed here).
 */
public class PhoneUtils {

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
