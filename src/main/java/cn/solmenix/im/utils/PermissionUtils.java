/*
 * Holds the Android runtime permissions the app uses, their request codes and readable Chinese
 * names, and wraps the check-then-request steps. Each public check or request method goes through
 * checkSinglePermission or checkPermissions for the current grant state, and through
 * requestSinglePermission or requestPermissions to open the system dialog. The dialog's answer is
 * not returned here: it reaches the Activity's onRequestPermissionsResult carrying the request
 * code that was passed in, so callers match it against these constants. generateAllCombinations
 * builds permission arrays from PERMISSIONS, and getPermissionNames turns permission strings into
 * one joined Chinese phrase for display.
 */
package cn.solmenix.im.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 权限工具类
 */
public class PermissionUtils {
    /**
     * 权限常量定义
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 1;
    /**
     * The codes cover six groups (camera, location, contacts, recording, phone, storage) and every
     * non-empty mix of them: 6 singles (1-6), 15 pairs (7-21), 20 triples (22-41), 15 quadruples
     * (42-56), 6 quintuples (57-62) and all six (63), which makes 63 distinct values. Inside this
     * class only codes 1-6 are used, by the single request methods; the combination codes are for
     * callers to pass to the checkNPermissions methods.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 2;
    public static final int CONTACT_PERMISSION_REQUEST_CODE = 3;
    public static final int RECORD_PERMISSION_REQUEST_CODE = 4;
    public static final int PHONE_PERMISSION_REQUEST_CODE = 5;
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 6;
    public static final int CAMERA_AND_LOCATION_PERMISSION_REQUEST_CODE = 7;
    public static final int CAMERA_AND_CONTACT_PERMISSION_REQUEST_CODE = 8;
    public static final int CAMERA_AND_RECORD_PERMISSION_REQUEST_CODE = 9;
    public static final int CAMERA_AND_PHONE_PERMISSION_REQUEST_CODE = 10;
    public static final int CAMERA_AND_STORAGE_PERMISSION_REQUEST_CODE = 11;
    public static final int LOCATION_AND_CONTACT_PERMISSION_REQUEST_CODE = 12;
    public static final int LOCATION_AND_RECORD_PERMISSION_REQUEST_CODE = 13;
    public static final int LOCATION_AND_PHONE_PERMISSION_REQUEST_CODE = 14;
    public static final int LOCATION_AND_STORAGE_PERMISSION_REQUEST_CODE = 15;
    public static final int CONTACT_AND_RECORD_PERMISSION_REQUEST_CODE = 16;
    public static final int CONTACT_AND_PHONE_PERMISSION_REQUEST_CODE = 17;
    public static final int CONTACT_AND_STORAGE_PERMISSION_REQUEST_CODE = 18;
    public static final int RECORD_AND_PHONE_PERMISSION_REQUEST_CODE = 19;
    public static final int RECORD_AND_STORAGE_PERMISSION_REQUEST_CODE = 20;
    public static final int PHONE_AND_STORAGE_PERMISSION_REQUEST_CODE = 21;

    // 三个权限的组合代码
    public static final int CAMERA_LOCATION_CONTACT_PERMISSION_REQUEST_CODE = 22;
    public static final int CAMERA_LOCATION_RECORD_PERMISSION_REQUEST_CODE = 23;
    public static final int CAMERA_LOCATION_PHONE_PERMISSION_REQUEST_CODE = 24;
    public static final int CAMERA_LOCATION_STORAGE_PERMISSION_REQUEST_CODE = 25;
    public static final int CAMERA_CONTACT_RECORD_PERMISSION_REQUEST_CODE = 26;
    public static final int CAMERA_CONTACT_PHONE_PERMISSION_REQUEST_CODE = 27;
    public static final int CAMERA_CONTACT_STORAGE_PERMISSION_REQUEST_CODE = 28;
    public static final int CAMERA_RECORD_PHONE_PERMISSION_REQUEST_CODE = 29;
    public static final int CAMERA_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 30;
    public static final int CAMERA_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 31;
    public static final int LOCATION_CONTACT_RECORD_PERMISSION_REQUEST_CODE = 32;
    public static final int LOCATION_CONTACT_PHONE_PERMISSION_REQUEST_CODE = 33;
    public static final int LOCATION_CONTACT_STORAGE_PERMISSION_REQUEST_CODE = 34;
    public static final int LOCATION_RECORD_PHONE_PERMISSION_REQUEST_CODE = 35;
    public static final int LOCATION_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 36;
    public static final int LOCATION_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 37;
    public static final int CONTACT_RECORD_PHONE_PERMISSION_REQUEST_CODE = 38;
    public static final int CONTACT_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 39;
    public static final int CONTACT_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 40;
    public static final int RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 41;

    // 四个权限的组合代码
    public static final int CAMERA_LOCATION_CONTACT_RECORD_PERMISSION_REQUEST_CODE = 42;
    public static final int CAMERA_LOCATION_CONTACT_PHONE_PERMISSION_REQUEST_CODE = 43;
    public static final int CAMERA_LOCATION_CONTACT_STORAGE_PERMISSION_REQUEST_CODE = 44;
    public static final int CAMERA_LOCATION_RECORD_PHONE_PERMISSION_REQUEST_CODE = 45;
    public static final int CAMERA_LOCATION_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 46;
    public static final int CAMERA_LOCATION_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 47;
    public static final int CAMERA_CONTACT_RECORD_PHONE_PERMISSION_REQUEST_CODE = 48;
    public static final int CAMERA_CONTACT_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 49;
    public static final int CAMERA_CONTACT_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 50;
    public static final int CAMERA_RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 51;
    public static final int LOCATION_CONTACT_RECORD_PHONE_PERMISSION_REQUEST_CODE = 52;
    public static final int LOCATION_CONTACT_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 53;
    public static final int LOCATION_CONTACT_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 54;
    public static final int LOCATION_RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 55;
    public static final int CONTACT_RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 56;

    // 五个权限的组合代码
    public static final int CAMERA_LOCATION_CONTACT_RECORD_PHONE_PERMISSION_REQUEST_CODE = 57;
    public static final int CAMERA_LOCATION_CONTACT_RECORD_STORAGE_PERMISSION_REQUEST_CODE = 58;
    public static final int CAMERA_LOCATION_CONTACT_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 59;
    public static final int CAMERA_LOCATION_RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 60;
    public static final int CAMERA_CONTACT_RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 61;
    public static final int LOCATION_CONTACT_RECORD_PHONE_STORAGE_PERMISSION_REQUEST_CODE = 62;

    // 所有权限组合代码
    public static final int ALL_PERMISSIONS_REQUEST_CODE = 63;

    /**
     * The order here fixes the order of entries inside every array from generateAllCombinations.
     * Storage is two entries, read and write, so there are seven strings for six groups.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 权限名称到中文描述的映射
    private static final Map<String, String> PERMISSION_DESCRIPTIONS = new HashMap<>();

    static {
        // Filled once when the class loads, with 12 entries. It also names permissions that are
        // absent from PERMISSIONS, such as coarse location, contact writing, calling and SMS, so
        // getPermissionNames can translate those too.
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_EXTERNAL_STORAGE, "读取外部存储");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写入外部存储");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.CAMERA, "相机");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.RECORD_AUDIO, "录音");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.ACCESS_FINE_LOCATION, "精确位置");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.ACCESS_COARSE_LOCATION, "粗略位置");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_CONTACTS, "读取联系人");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.WRITE_CONTACTS, "写入联系人");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_PHONE_STATE, "读取电话状态");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.CALL_PHONE, "拨打电话");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.SEND_SMS, "发送短信");
        PERMISSION_DESCRIPTIONS.put(Manifest.permission.READ_SMS, "读取短信");
    }

    /**
     * 检查版本是否为Android 6.0及以上
     */
    public static boolean isMarshmallowOrAbove() {
        // Build.VERSION_CODES.M is API 23, the first level with runtime permission dialogs, and
        // both private request methods depend on this test.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 检查单个权限是否已授予
     */
    private static boolean checkSinglePermission(Activity activity, String permission) {
        // True only when the result equals PERMISSION_GRANTED; any other result counts as not
        // granted.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查多个权限是否全部已授予
     */
    private static boolean checkPermissions(Activity activity, String[] permissions) {
        // Returns false at the first permission that is not granted and skips the rest. An empty
        // array passes the loop and gives true.
        for (String permission : permissions) {
            if (!checkSinglePermission(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求单个权限
     */
    private static void requestSinglePermission(Activity activity, String permission, int requestCode) {
        if (isMarshmallowOrAbove()) {
            // Below API 23 nothing is sent, so onRequestPermissionsResult never receives this
            // request code. On newer versions the call returns at once and the answer arrives
            // later.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * 请求多个权限
     */
    private static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (isMarshmallowOrAbove()) {
            // Every string in the array is sent in one system request under the same code,
            // including ones already granted.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    // ==================== 单个权限检查和请求 ====================

    /**
     * 检查相机权限是否已授予
     */
    public static boolean checkCameraPermission(Activity activity) {
        // Same as checkSinglePermission, but with the permission name fixed for callers.
        return checkSinglePermission(activity, Manifest.permission.CAMERA);
    }

    /**
     * 请求相机权限
     */
    public static void requestCameraPermission(Activity activity) {
        // Result comes back with request code 1.
        requestSinglePermission(activity, Manifest.permission.CAMERA, CAMERA_PERMISSION_REQUEST_CODE);
    }

    /**
     * 检查位置权限是否已授予
     */
    public static boolean checkLocationPermission(Activity activity) {
        // Either fine or coarse location counts as granted; the || stops after fine if fine is
        // already held.
        return checkSinglePermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ||
                checkSinglePermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * 请求位置权限
     */
    public static void requestLocationPermission(Activity activity) {
        // Only fine location is requested, with code 2, although the check above also accepts
        // coarse.
        requestSinglePermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, LOCATION_PERMISSION_REQUEST_CODE);
    }

    /**
     * 检查联系人权限是否已授予
     */
    public static boolean checkContactPermission(Activity activity) {
        // Only reading contacts is checked; writing contacts is never checked here.
        return checkSinglePermission(activity, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 请求联系人权限
     */
    public static void requestContactPermission(Activity activity) {
        requestSinglePermission(activity, Manifest.permission.READ_CONTACTS, CONTACT_PERMISSION_REQUEST_CODE);
    }

    /**
     * 检查录音权限是否已授予
     */
    public static boolean checkRecordPermission(Activity activity) {
        return checkSinglePermission(activity, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 请求录音权限
     */
    public static void requestRecordPermission(Activity activity) {
        requestSinglePermission(activity, Manifest.permission.RECORD_AUDIO, RECORD_PERMISSION_REQUEST_CODE);
    }

    /**
     * 检查电话权限是否已授予
     */
    public static boolean checkPhonePermission(Activity activity) {
        // The phone group is represented by READ_PHONE_STATE alone.
        return checkSinglePermission(activity, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 请求电话权限
     */
    public static void requestPhonePermission(Activity activity) {
        requestSinglePermission(activity, Manifest.permission.READ_PHONE_STATE, PHONE_PERMISSION_REQUEST_CODE);
    }

    /**
     * 检查存储权限是否已授予
     */
    public static boolean checkStoragePermission(Activity activity) {
        // Storage counts as granted when both read and write are granted, and always from Android
        // 13 on, where neither can be granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || checkSinglePermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                checkSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求存储权限
     */
    public static void requestStoragePermission(Activity activity) {
        // Read and write are asked for together under code 6. The request is sent even on Android
        // 13 and above, where checkStoragePermission already reports storage as granted.
        requestPermissions(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION_REQUEST_CODE);
    }

    // ==================== 两个权限组合 ====================

    /**
     * 检查两个权限是否全部授予，如果没有则申请
     */
    public static boolean checkTwoPermissions(Activity activity, String[] permissions, int requestCode) {
        // True means every permission in the array is granted right now. False means at least one
        // is missing and, from API 23 on, a request for the whole array has been started; the
        // caller then waits for onRequestPermissionsResult with requestCode. Any array length is
        // accepted.
        if (checkPermissions(activity, permissions)) {
            return true;
        } else {
            requestPermissions(activity, permissions, requestCode);
            return false;
        }
    }

    // ==================== 三个权限组合 ====================

    /**
     * 检查三个权限是否全部授予，如果没有则申请
     */
    public static boolean checkThreePermissions(Activity activity, String[] permissions, int requestCode) {
        // Same body as checkTwoPermissions; the array length is not checked.
        if (checkPermissions(activity, permissions)) {
            return true;
        } else {
            requestPermissions(activity, permissions, requestCode);
            return false;
        }
    }

    // ==================== 四个权限组合 ====================

    /**
     * 检查四个权限是否全部授予，如果没有则申请
     */
    public static boolean checkFourPermissions(Activity activity, String[] permissions, int requestCode) {
        // Same body as checkTwoPermissions; works with an array of any length.
        if (checkPermissions(activity, permissions)) {
            return true;
        } else {
            requestPermissions(activity, permissions, requestCode);
            return false;
        }
    }

    // ==================== 五个权限组合 ====================

    /**
     * 检查五个权限是否全部授予，如果没有则申请
     */
    public static boolean checkFivePermissions(Activity activity, String[] permissions, int requestCode) {
        // Same body as checkTwoPermissions.
        if (checkPermissions(activity, permissions)) {
            return true;
        } else {
            requestPermissions(activity, permissions, requestCode);
            return false;
        }
    }

    // ==================== 六个权限组合 ====================

    /**
     * 检查六个权限是否全部授予，如果没有则申请
     */
    public static boolean checkSixPermissions(Activity activity, String[] permissions, int requestCode) {
        // Same body as checkTwoPermissions, so a six-entry array and its request code go out
        // unchanged.
        if (checkPermissions(activity, permissions)) {
            return true;
        } else {
            requestPermissions(activity, permissions, requestCode);
            return false;
        }
    }

    // ==================== 生成所有权限组合 ====================

    /**
     * 生成权限组合（2-5个权限的所有可能组合，以及全部权限）
     */
    public static List<String[]> generateAllCombinations() {
        // With the seven entries of PERMISSIONS the list gets 21 pairs, 35 triples, 35 quadruples,
        // 21 quintuples and one full set, for 113 arrays in total.
        List<String[]> combinations = new ArrayList<>();

        // 生成2个权限的组合
        for (int i = 0; i < PERMISSIONS.length; i++) {
            for (int j = i + 1; j < PERMISSIONS.length; j++) {
                // Starting j at i + 1 makes each unordered pair appear once, in PERMISSIONS order;
                // i = 0, j = 1 gives {CAMERA, ACCESS_FINE_LOCATION}.
                combinations.add(new String[]{PERMISSIONS[i], PERMISSIONS[j]});
            }
        }

        // 生成3个权限的组合
        for (int i = 0; i < PERMISSIONS.length; i++) {
            for (int j = i + 1; j < PERMISSIONS.length; j++) {
                for (int k = j + 1; k < PERMISSIONS.length; k++) {
                    // Strictly rising indices i < j < k give each set of three once, 35 in all.
                    combinations.add(new String[]{PERMISSIONS[i], PERMISSIONS[j], PERMISSIONS[k]});
                }
            }
        }

        // 生成4个权限的组合
        for (int i = 0; i < PERMISSIONS.length; i++) {
            for (int j = i + 1; j < PERMISSIONS.length; j++) {
                for (int k = j + 1; k < PERMISSIONS.length; k++) {
                    for (int l = k + 1; l < PERMISSIONS.length; l++) {
                        // Four rising indices give C(7,4) = 35 arrays.
                        combinations.add(new String[]{PERMISSIONS[i], PERMISSIONS[j], PERMISSIONS[k], PERMISSIONS[l]});
                    }
                }
            }
        }

        // 生成5个权限的组合
        for (int i = 0; i < PERMISSIONS.length; i++) {
            for (int j = i + 1; j < PERMISSIONS.length; j++) {
                for (int k = j + 1; k < PERMISSIONS.length; k++) {
                    for (int l = k + 1; l < PERMISSIONS.length; l++) {
                        for (int m = l + 1; m < PERMISSIONS.length; m++) {
                            // Five rising indices give C(7,5) = 21 arrays.
                            combinations.add(new String[]{PERMISSIONS[i], PERMISSIONS[j], PERMISSIONS[k], PERMISSIONS[l], PERMISSIONS[m]});
                        }
                    }
                }
            }
        }

        // 生成7个权限的组合（所有权限）
        combinations.add(PERMISSIONS);

        // The list is grouped by size: indices 0-20 are pairs, 21-55 triples, 56-90 quadruples,
        // 91-111 quintuples and 112 is the full set of seven.
        return combinations;
    }

    /**
     * 获取权限的中文名称
     */
    public static String getPermissionNames(List<String> permissions) {
        // Null and empty input both give an empty string, before any lookup is done.
        if (permissions == null || permissions.isEmpty()) {
            return "";
        }

        List<String> permissionNames = new ArrayList<>();
        for (String permission : permissions) {
            // HashMap.get returns null for a permission that has no entry, which selects the
            // fallback branch below.
            String name = PERMISSION_DESCRIPTIONS.get(permission);
            if (name != null) {
                permissionNames.add(name);
            } else {
                // 如果找不到对应的中文名称，使用原始权限名
                permissionNames.add(permission);
            }
        }

        // 使用中文格式拼接权限名称，使用顿号分隔
        if (permissionNames.isEmpty()) {
            return "";
        } else if (permissionNames.size() == 1) {
            // A single name is returned as it is, with no separators.
            return permissionNames.get(0);
        } else {
            StringBuilder sb = new StringBuilder();
            // Items are joined with "、", except that "和" goes before the last one; CAMERA,
            // RECORD_AUDIO and READ_CONTACTS give "相机、录音和读取联系人", and two items give "相机和录音".
            for (int i = 0; i < permissionNames.size(); i++) {
                if (i > 0) {
                    if (i == permissionNames.size() - 1) {
                        sb.append("和");  // 最后一个使用"和"连接
                    } else {
                        sb.append("、");  // 中间使用"、"分隔
                    }
                }
                sb.append(permissionNames.get(i));
            }
            return sb.toString();
        }
    }
}
