/*
 * Static helpers that read app and device information. getUID makes an id from ANDROID_ID or at
 * random and stores it through SPUtils, so later calls return the stored value. getDeviceId and
 * getImsi read telephony values only when READ_PHONE_STATE is granted; they catch failures and
 * fall back to ANDROID_ID or "". Version and name lookups fall back to BuildConfig values or "".
 * checkAudioPermission requests RECORD_AUDIO with REQUEST_CODE_AUDIO.
 */
package com.beltetec.reader.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.daltavio.cn.reader.BuildConfig;

import java.util.UUID;

/**
 * 应用与设备信息
 */
public class AppUtils {

    /** SPUtils 中保存设备 uuid 的 key */
    private static final String KEY_UUID = "uuid";
    /** 部分旧设备共用的 ANDROID_ID，不能用来区分设备 */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";
    /** 录音权限请求码，ChatActivity.onRequestPermissionsResult 处理 1002 */
    public static final int REQUEST_CODE_AUDIO = 1002;

    private AppUtils() {
    }

    /**
     * 设备唯一标识：第一次由 ANDROID_ID 生成（取不到时随机生成），之后一直使用保存的值
     */
    public static synchronized String getUID(Context context) {
        // The method is synchronized on the class, so two threads cannot both miss the stored
        // value and save different ids.
        String uuid = (String) SPUtils.get(context, KEY_UUID, "");
        if (!StringUtils.isNullOrEmpty(uuid)) {
            return uuid;
        }
        String androidId = getAndroidId(context);
        try {
            if (!StringUtils.isNullOrEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
                // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields the
                // same UUID, even after the stored value is lost. getBytes with a charset name
                // declares UnsupportedEncodingException, which is why the call sits in a try
                // block.
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A random UUID can't be recreated, so only the stored copy keeps it stable across calls.
        if (StringUtils.isNullOrEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        SPUtils.put(context, KEY_UUID, uuid);
        return uuid;
    }

    /**
     * 渠道号
     */
    public static String getChannelId(Context context) {
        // The channel is the Gradle product flavor fixed at build time.
        return BuildConfig.FLAVOR;
    }

    /**
     * IMEI。没有 READ_PHONE_STATE 权限或系统不允许读取时，用 ANDROID_ID 代替；从不返回 null
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (hasPhoneStatePermission(context)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Android 10 起普通应用读取会抛 SecurityException
                e.printStackTrace();
            }
        }
        // A null or empty IMEI falls back to ANDROID_ID. The final null check remains because
        // getAndroidId can also return null.
        if (StringUtils.isNullOrEmpty(deviceId)) {
            deviceId = getAndroidId(context);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * IMSI。没有权限、没有 SIM 卡或系统不允许读取时返回 ""
     */
    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        String imsi = null;
        if (hasPhoneStatePermission(context)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    imsi = tm.getSubscriberId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Covers every failure path: no permission, no telephony service, an exception or a null
        // subscriber id.
        return imsi == null ? "" : imsi;
    }

    /**
     * 版本名，读取失败时用编译时的版本名
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the package defines none, and then the build-time name
            // is used.
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 版本号，读取失败时用编译时的版本号
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is deprecated on newer APIs, hence the suppression; it still returns the
            // installed value.
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_CODE;
    }

    /**
     * 应用名称，读取失败时返回 ""
     */
    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = pm.getApplicationLabel(info);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 没有录音权限时申请，结果回调到 activity 的 onRequestPermissionsResult（请求码 1002）
     */
    public static void checkAudioPermission(Activity activity) {
        // Below API 23 permissions are granted at install, so there is nothing to request; a null
        // activity is also ignored.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO);
        }
    }

    /**
     * Any exception counts as not granted, so callers skip the telephony reads.
     */
    private static boolean hasPhoneStatePermission(Context context) {
        try {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    @SuppressWarnings("HardwareIds")
    private static String getAndroidId(Context context) {
        try {
            // A failure returns null instead of throwing; every caller here checks for null or
            // empty.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
