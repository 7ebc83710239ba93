// Stand-in for the UpdateAppUtils library (package util): compares the server's version with the
// installed one and, when the server's is newer, asks the user to update and hands the apk url to
// the browser.
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class UpdateAppUtils {

    public static final int CHECK_BY_VERSION_NAME = 1001;
    public static final int CHECK_BY_VERSION_CODE = 1002;
    public static final int DOWNLOAD_BY_APP = 1003;
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    private final Activity activity;
    private int checkBy = CHECK_BY_VERSION_CODE;
    private int serverVersionCode;
    private String serverVersionName;
    private String apkPath;
    private boolean needFitAndroidN;
    private boolean showNotification;
    private int downloadBy = DOWNLOAD_BY_APP;
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    /** Only matters for a download inside the app; the browser download needs no FileProvider. */
    public UpdateAppUtils needFitAndroidN(boolean needFitAndroidN) {
        this.needFitAndroidN = needFitAndroidN;
        return this;
    }

    /** Only matters for a download inside the app; the browser shows its own progress. */
    public UpdateAppUtils showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    /** A forced update offers no way to decline. */
    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * Prompts only when the server's version is newer than the installed one, by version code
     * (1002) or by version name (1001).
     */
    public void update() {
        PackageInfo info;
        try {
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        boolean newer;
        if (checkBy == CHECK_BY_VERSION_NAME) {
            newer = compareVersionName(serverVersionName, info.versionName) > 0;
        } else {
            newer = serverVersionCode > info.versionCode;
        }
        if (newer) {
            showUpdateDialog();
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage("新版本：" + (serverVersionName == null ? "" : serverVersionName) + "\n是否立即更新？")
                .setCancelable(!isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                });
        if (!isForce) {
            builder.setNegativeButton("暂不更新", null);
        }
        builder.show();
    }

    /**
     * The app only downloads by browser (1004): the apk url is opened with ACTION_VIEW.
     */
    private void download() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
        activity.startActivity(intent);
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9"); a
     * missing part counts as 0. Returns a positive number when the first is newer.
     */
    private static int compareVersionName(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parsePart(pa[i]) : 0;
            int vb = i < pb.length ? parsePart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }
}
