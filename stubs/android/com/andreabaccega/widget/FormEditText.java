// Working replacement of FormEditText's FormEditText for this app: only the members the app calls.
package com.andreabaccega.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * An EditText that checks its own text. The checks come from these app attributes of the
 * layout:
 * <ul>
 * <li>testType: nocheck (default), regexp, numeric, phone, email, alphaNumeric</li>
 * <li>customRegexp: the pattern for testType="regexp"; the whole text must match</li>
 * <li>emptyAllowed: whether an empty field is valid (default false)</li>
 * <li>emptyErrorString, testErrorString: the error messages (text or @string reference)</li>
 * </ul>
 */
public class FormEditText extends EditText {

    private static final String NS_APP = "http://schemas.android.com/apk/res-auto";
    private static final Pattern ALPHA_NUMERIC = Pattern.compile("[a-zA-Z0-9]+");
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    private final String testType;
    private final Pattern customPattern;
    private final boolean emptyAllowed;
    private final String emptyError;
    private final String testError;

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        String type = readString(context, attrs, "testType");
        testType = type == null ? "nocheck" : type.trim();
        String regexp = readString(context, attrs, "customRegexp");
        Pattern pattern = null;
        if (regexp != null) {
            try {
                pattern = Pattern.compile(regexp);
            } catch (PatternSyntaxException e) {
                throw new IllegalArgumentException("Bad customRegexp: " + regexp, e);
            }
        }
        customPattern = pattern;
        if ("regexp".equals(testType) && customPattern == null) {
            throw new IllegalArgumentException("testType=\"regexp\" needs a customRegexp");
        }
        emptyAllowed = readBoolean(attrs, "emptyAllowed", false);
        String empty = readString(context, attrs, "emptyErrorString");
        emptyError = empty != null ? empty : "此项不能为空";
        String test = readString(context, attrs, "testErrorString");
        testError = test != null ? test : defaultTestError(testType);
    }

    /**
     * Checks the current text. On failure shows the matching error on the field and returns
     * false; on success clears any shown error and returns true.
     */
    public boolean testValidity() {
        CharSequence text = getText();
        String value = text == null ? "" : text.toString();
        if (value.length() == 0) {
            if (emptyAllowed) {
                setError(null);
                return true;
            }
            setError(emptyError);
            return false;
        }
        if (!passesTest(value)) {
            setError(testError);
            return false;
        }
        setError(null);
        return true;
    }

    private boolean passesTest(String value) {
        if ("regexp".equals(testType)) {
            return customPattern.matcher(value).matches();
        } else if ("numeric".equals(testType)) {
            return NUMERIC.matcher(value).matches();
        } else if ("phone".equals(testType)) {
            return Patterns.PHONE.matcher(value).matches();
        } else if ("email".equals(testType)) {
            return Patterns.EMAIL_ADDRESS.matcher(value).matches();
        } else if ("alphaNumeric".equals(testType)) {
            return ALPHA_NUMERIC.matcher(value).matches();
        }
        // Any other testType passes unchecked in this stub, including alpha, creditCard,
        // domainName, ipAddress and webUrl, which the FormEditText library does check.
        return true;
    }

    private static String defaultTestError(String testType) {
        if ("numeric".equals(testType)) {
            return "只能输入数字";
        } else if ("phone".equals(testType)) {
            return "请输入正确的手机号";
        } else if ("email".equals(testType)) {
            return "请输入正确的邮箱地址";
        } else if ("alphaNumeric".equals(testType)) {
            return "只能输入字母和数字";
        }
        return "格式不正确";
    }

    /** Index of the app attribute called name, or -1. */
    private static int indexOf(AttributeSet attrs, String name) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    private static String readString(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(NS_APP, name, 0);
        String value = attrs.getAttributeValue(NS_APP, name);
        if (value == null) {
            int index = indexOf(attrs, name);
            if (index >= 0) {
                resId = attrs.getAttributeResourceValue(index, 0);
                value = attrs.getAttributeValue(index);
            }
        }
        if (resId != 0) {
            return context.getString(resId);
        }
        return TextUtils.isEmpty(value) ? null : value;
    }

    private static boolean readBoolean(AttributeSet attrs, String name, boolean defaultValue) {
        if (attrs == null) {
            return defaultValue;
        }
        if (attrs.getAttributeValue(NS_APP, name) != null) {
            return attrs.getAttributeBooleanValue(NS_APP, name, defaultValue);
        }
        int index = indexOf(attrs, name);
        return index >= 0 ? attrs.getAttributeBooleanValue(index, defaultValue) : defaultValue;
    }
}
