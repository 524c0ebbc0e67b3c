/*
 * Checks the server for the latest Android release data, records newer city and tip data versions
 * in SPHelper, and then offers a forced update, an optional update or an up-to-date notice.
 * doInBackground fetches and parses the check response. onPostExecute runs on the UI thread,
 * closes the spinner, stores the flags and picks a dialog. Choosing download calls downloadStart,
 * which streams the APK into the external cache in a nested task, checks that its package name and
 * signatures match the installed app, and then hands the file to the system installer. The
 * isShowHttpAndOK flag controls the spinner, the error toasts and the up-to-date dialog, so a
 * silent check shows only update prompts.
 */
package com.dravilio.hotel.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.litesuits.android.async.AsyncTask;
import com.dravilio.hotel.common.SPHelper;
import com.dravilio.hotel.common.SysoManager;
import com.dravilio.hotel.common.ToastManager;
import com.dravilio.hotel.entity.ViennaAppCheck;
import com.dravilio.hotel.net.HttpHelper;
import com.dravilio.hotel.net.RequestHelper;
import com.dravilio.hotel.net.ResponseHelper;
import com.dravilio.hotel.util.APPUtil;
import com.dravilio.hotel.util.NumberUtil;
import com.dravilio.hotel.widget.HttpingDialog;
import com.dravilio.hotel.widget.ViennaDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class AsyncUpdateVersion extends AsyncTask<Void, Void, ViennaAppCheck> {

    private Context context;
    /**
     * When false, the check runs silently: there is no spinner, no network or server error toast
     * and no up-to-date dialog, but the update dialogs still appear.
     */
    private boolean isShowHttpAndOK;
    /**
     * Created only when isShowHttpAndOK is true and otherwise left null, which onPostExecute
     * checks before cancelling it.
     */
    private HttpingDialog dialogHttp;

    /**
     * 异步版本更新
     *
     * @param context
     * @param isShowHttpAndOK 是否显示菊花图和最新提示
     */
    public AsyncUpdateVersion(Context context, boolean isShowHttpAndOK) {
        this.isShowHttpAndOK = isShowHttpAndOK;
        this.context = context;
        if (isShowHttpAndOK) {
            // The spinner is shown at construction, before execute is called, so it covers the
            // whole request; dismissing it does not cancel this task.
            dialogHttp = new HttpingDialog(context, false);
            dialogHttp.show();
            dialogHttp.setCancelable(true);
            dialogHttp.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected ViennaAppCheck doInBackground(Void... params) {
        // Runs off the UI thread with the platform name as the request argument; a null parse
        // result is treated as a network failure in onPostExecute.
        return ResponseHelper
                .ViennaAppCheck(HttpHelper.httpGet(RequestHelper
                        .ViennaAppCheck("android")));
    }

    @Override
    protected void onPostExecute(ViennaAppCheck result) {
        if (dialogHttp != null)
            dialogHttp.cancel();

        if (result == null) {
            if (isShowHttpAndOK) {
                ToastManager.showNetError(context);
            }
        } else {
            // A server-reported error is shown only on a user-started check, and nothing is stored
            // in that case.
            if ("true".equals(result.IsError)) {
                if (isShowHttpAndOK)
                    ToastManager.showMsg(context, result.ErrMsg);
            } else {

                /** 城市更新 */
                SPHelper sp = SPHelper.getInstance(context);
                // City and tip versions are recorded before any dialog is chosen, so they update
                // even when an app update is pending. The stored version is raised together with
                // the flags, so a later check sets the flags again only for a newer server
                // version.
                if (sp.getCityVersion() < NumberUtil.parseInt(result.CityVersion)) {
                    sp.setCityUpdate(true);
                    sp.setCitySQUpdate(true);// 标记城市更新启动哨兵
                    sp.setCityVersion(NumberUtil.parseInt(result.CityVersion));
                }

                /** 提示更新 */
                if (sp.getTipVersion() < NumberUtil.parseInt(result.TipVersion)) {
                    // AsyncViennaAppTipGet clears this flag after it fetches the tips
                    // successfully.
                    sp.setTipUpdate(true); // 标记提示更新
                    sp.setTipVersion(NumberUtil.parseInt(result.TipVersion));
                }

                int nowVersion = APPUtil.getVersionCode(context);// 当前版本号
                int forceVersion = NumberUtil.parseInt(result.ForceCode);// 强制更新版本号

                // Dots are stripped so the version string can be compared with the integer
                // versionCode; for example, "2.1.3" becomes 213, and a current versionCode of 212
                // then gets the optional update dialog.
                int newVersion = NumberUtil.parseInt(result.Version.replace(".",
                        ""));// 最新版本号（去掉点后按整数比较）

                // A forced update takes priority over an optional one: with versionCode 210,
                // ForceCode 211 and Version "2.1.3", only the forced dialog is shown.
                if (nowVersion < forceVersion) {
                    showDialogForce(result);
                } else if (nowVersion < newVersion) {
                    showDialogNew(result);
                } else { /* 已是最新版本 */
                    if (isShowHttpAndOK) {
                        showDialogOK();
                    }
                }
            }
        }
    }

    /**
     * Tip uses '|' as its line separator and is rewritten in place on the response object. Back
     * presses and outside taps cannot cancel this dialog, and the negative handler only shows a
     * toast without dismissing the dialog itself.
     */
    private void showDialogForce(final ViennaAppCheck va) {
        va.Tip = va.Tip.replace("|", "\n");

        ViennaDialog dialog = new ViennaDialog.Builder(context)
                .setTitle("升级内容")
                .setContent(va.Tip)
                .setPositiveButton("马上下载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                        downloadStart(va);
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastManager.showMsg(context, "当前版本过旧,请升级后使用APP");
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Optional update dialog with default cancel behaviour; its negative button only closes the
     * dialog.
     */
    private void showDialogNew(final ViennaAppCheck va) {
        va.Tip = va.Tip.replace("|", "\n");

        ViennaDialog dialog = new ViennaDialog.Builder(context)
                .setTitle("升级内容")
                .setContent(va.Tip)
                .setPositiveButton("马上下载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        downloadStart(va);
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Reached only on a user-started check when neither update condition holds.
     */
    private void showDialogOK() {

        ViennaDialog dialog = new ViennaDialog.Builder(context)
                .setTitle("升级提示")
                .setContent("当前已是最新版本")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).create();
        dialog.show();
    }

    /**
     * Public, so it can start a download directly. The progress dialog cannot be cancelled, and
     * its max of 100 matches the percentage published below. The file name is fixed, so each
     * download overwrites the previous APK in the external cache directory.
     */
    public void downloadStart(final ViennaAppCheck va) {

        final ProgressDialog pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载...");
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setMax(100);
        final File apkFile = new File(context.getExternalCacheDir(),
                "wy88.apk");
        new AsyncTask<Void, Integer, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    /** 连接服务器 */
                    URL url = new URL(va.Url);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Connect and read both time out after 60 seconds; a timeout throws and ends
                    // in the failure toast.
                    conn.setConnectTimeout(60 * 1000);
                    conn.setReadTimeout(60 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    int length = conn.getContentLength(); // 获取文件大小

                    /** 输入流 */
                    BufferedInputStream is = new BufferedInputStream(
                            conn.getInputStream());

                    /** 输出流 */
                    BufferedOutputStream fos = new BufferedOutputStream(
                            new FileOutputStream(apkFile));

                    int currentLength = 0;
                    byte[] buf = new byte[1024];// 缓冲区
                    int count;

                    // read returns -1 at end of stream and may return fewer than 1024 bytes, so
                    // only count bytes are written and added to the total.
                    while (true) {

                        count = is.read(buf);
                        if (count == -1)
                            break;
                        fos.write(buf, 0, count);

                        currentLength += count;
                        // The percentage is taken against the Content-Length header; for example,
                        // with length 2048, after 1024 bytes this publishes (1024 / 2048) * 100 =
                        // 50.
                        publishProgress((int) (((float) currentLength / length) * 100));
                    }

                    // The streams are closed before the signature check so the whole archive is on
                    // disk when PackageManager reads it.
                    fos.close();
                    is.close();
                    // A file whose package or signatures differ from the installed app is deleted
                    // and reported as a failed download.
                    if (!matchesAppSignature(apkFile)) {
                        apkFile.delete();
                        return null;
                    }
                    return apkFile.getAbsolutePath();

                } catch (Exception e) {
                    // Any exception, such as a bad URL, an I/O error or a timeout, is logged and
                    // falls through to null, which onPostExecute reports as failure.
                    SysoManager.printStackTrace(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (pd != null)
                    pd.cancel();
                // A non-null result means the file passed the signature check. The installer is
                // opened with a file Uri and the APK MIME type, and NEW_TASK is added because
                // context is only typed as Context.
                if (result != null) {
                    ToastManager.showMsg(context, "下载完成，请覆盖安装");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    context.startActivity(intent);
                } else {
                    ToastManager.showMsg(context, "下载失败，请稍后重试");
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                // Runs on the UI thread with the value passed to publishProgress.
                pd.setProgress(values[0]);
            }
        }.execute();
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, has at least
     * one signature, and its signature array equals the installed one element by element in the
     * same order. NameNotFoundException from getPackageInfo is logged and treated as a mismatch.
     */
    private boolean matchesAppSignature(File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName))
                return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            SysoManager.printStackTrace(e);
            return false;
        }
    }
}
