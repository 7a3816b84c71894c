/*
 * Groups small string helpers: an emptiness test, password rules with messages for the user,
 * MD5-based signatures, nickname display and timestamp formatting. Both signatures go through the
 * private md5, which hashes the text in the charset named by Constants.ENCODING.
 */
package com.beltetec.reader.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.reader.config.Constants;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串相关工具类
 */
public class StringUtils {

    /** 密码长度范围 */
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    /** 昵称编辑框允许的最大字数，与修改昵称对话框里的限制一致 */
    private static final int NICKNAME_MAX_LENGTH = 14;

    private StringUtils() {
    }

    /**
     * null 或长度为 0 时返回 true
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 校验密码：6-16 位字母或数字。
     *
     * @return 合法时返回 ""，否则返回要提示给用户的信息
     */
    public static String checkPassword(String password) {
        if (isNullOrEmpty(password)) {
            return "密码不能为空！";
        }
        // The length is checked before the character rule, so "abc!" reports the length message,
        // not the character message.
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            return "密码长度应为" + PASSWORD_MIN_LENGTH + "-" + PASSWORD_MAX_LENGTH + "位！";
        }
        // matches needs the whole string to fit the pattern: "abc12345" passes, but one space or a
        // non-Latin letter fails, as in "abc 12345".
        if (!password.matches("[A-Za-z0-9]+")) {
            return "密码只能由字母和数字组成！";
        }
        return "";
    }

    /**
     * 提交给服务器的密码摘要（nickpassword）：密码文本的 MD5，小写十六进制
     */
    public static String createSign(String password) {
        // A null password gives "" instead of a digest.
        if (password == null) {
            return "";
        }
        return md5(password);
    }

    /**
     * 分享书籍链接的签名：MD5(bookId + 用户ID + SIGN_KEY)
     */
    public static String getShareBookSign(Context context, String bookId) {
        int uid = CommonUtil.getUID(context);
        // The parts are joined as plain text with no separator: bookId "12" and uid 5 give "125"
        // followed by the key. A null bookId contributes "".
        return md5((bookId == null ? "" : bookId) + uid + Constants.SIGN_KEY);
    }

    /**
     * 显示昵称。编辑框里的昵称截到编辑允许的最大字数，并把光标移到末尾。
     */
    public static void setNickname(TextView textView, String nickname) {
        if (textView == null) {
            return;
        }
        String name = nickname == null ? "" : nickname;
        if (textView instanceof EditText) {
            // Only the editable field is cut, so a 20-character name keeps its first 14 there,
            // while a plain TextView shows it whole.
            if (name.length() > NICKNAME_MAX_LENGTH) {
                name = name.substring(0, NICKNAME_MAX_LENGTH);
            }
            EditText editText = (EditText) textView;
            editText.setText(name);
            // Places the cursor after the last character of the possibly shortened text.
            editText.setSelection(editText.getText().length());
        } else {
            textView.setText(name);
        }
    }

    /**
     * 把秒级时间戳字符串（如 MediaStore 的 date_modified）按 pattern 格式化，
     * 无法解析时返回 ""
     */
    public static String getDateFormatStr(String seconds, String pattern) {
        if (isNullOrEmpty(seconds)) {
            return "";
        }
        try {
            // Seconds become milliseconds, so "1000" becomes 1000000 ms. Surrounding spaces are
            // trimmed, and a non-number or a bad pattern ends in the catch.
            long time = Long.parseLong(seconds.trim()) * 1000L;
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Constants.ENCODING));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff maps a negative byte to 0-255 so each byte prints as exactly two hex
                // digits; -1 prints "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 与 UTF-8 在 Android 上始终可用
            throw new IllegalStateException(e);
        }
    }
}
