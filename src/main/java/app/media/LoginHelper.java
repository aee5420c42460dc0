/*
 * Resolves the signed-in member from the in-memory login result held by InitApplication, falling
 * back to the member preferences file when none is set; clearLogin resets both. Values read from
 * preferences are not stored back in memory, so each call repeats the read until a result is set.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.a9hifi.InitApplication;
import com.example.a9hifi.model.LoginResultBean;

public class LoginHelper {

    public static LoginResultBean loadLoginBean(Context context) {

        LoginResultBean bean = InitApplication.getLoginResult();
        if (bean == null) {

            bean = new LoginResultBean();
            SharedPreferences sp = context.getSharedPreferences("9hifimember",
                    Context.MODE_PRIVATE);
            bean.token = sp.getString("token", "");
            // uid is stored as a string; a non-numeric value makes parseInt throw
            // NumberFormatException.
            bean.uid = Integer.parseInt(sp.getString("uid", "0"));
            bean.sj = sp.getInt("sj", 0);
            bean.sjname = sp.getString("sjname", "");
            bean.headerImg = sp.getString("headerImg", "");
            bean.proNum = sp.getInt("pro1", 0);
            bean.proNum3 = sp.getInt("pro3", 0);
            bean.messageCount = sp.getInt("messageCount", 0);
        }

        return bean;
    }

    public static String getUserId(Context context) {

        String uid = "0";
        LoginResultBean bean = InitApplication.getLoginResult();

        if (bean == null) {
            SharedPreferences sp = context.getSharedPreferences("9hifimember",
                    Context.MODE_PRIVATE);
            uid = sp.getString("uid", "0");
        } else {
            uid = String.valueOf(bean.uid);
        }
        return uid;
    }

    public static void clearLogin(Context context) {

        InitApplication.setLoginResult(null);
        SharedPreferences sp = context.getSharedPreferences("9hifimember",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only uid, pro1, pro3 and token are reset; sj, sjname, headerImg and messageCount keep
        // their stored values. apply writes in the background.
        editor.putString("uid", "0");
        editor.putInt("pro1", 0);
        editor.putInt("pro3", 0);
        editor.putString("token", "");
        editor.apply();

    }

}
