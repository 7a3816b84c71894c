/*
 * Runs an in-app update: the constructor takes the activity and server version data, and
 * showDialog inflates the dialog view, binds its views and fetches the update configuration XML.
 * The first package entry supplies the APK name and MD5, which are kept in apkPath and apkMd5, and
 * the dialog appears only when both are present. Download reports the start to the server, fetches
 * the APK to a new file and tracks progress. It then reports the end and installs only if the
 * file's MD5 matches. Cancel either closes the host through MustUpdateFinishActivityListener for a
 * forced update or records the choice and dismisses.
 */
package com.beltetec.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.util.XmlDom;
import com.selvobex.reader.core.utils.Tip;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.daltavio.cn.reader.R;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.RetryPolicy;
import com.thin.downloadmanager.ThinDownloadManager;
import com.beltetec.reader.domain.setting.VersionForUpdate;
import com.beltetec.reader.support.SettingRequestHelper;
import com.beltetec.reader.support.http.DataError;
import com.beltetec.reader.support.http.IResponseCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UpdateVersionUtil {

    /**
     * Server version data; its getData() supplies the configuration URL, the serial number and the
     * force flag.
     */
    private VersionForUpdate versionForUpdate;

    private Activity context;
    private View dialogView;

    MustUpdateFinishActivityListener mustUpdateFinishActivityListener;

    private ViewHolderDialog viewHolderDialog;
    /**
     * Both are set by parsingString and read by the download button and installApk; the dialog
     * whose buttons use them is only shown after they are set.
     */
    private String apkPath;
    private String apkMd5;

    /**
     * Shared by the dialog's buttons; dispatches on the clicked view's id.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(DialogPlus dialog, View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    // A forced update cannot be skipped: cancel hands the dialog to the listener,
                    // and with no listener set nothing happens.
                    if(versionForUpdate.getData().getForceUpdate()==1){
                        if (mustUpdateFinishActivityListener !=null){
                            mustUpdateFinishActivityListener.closeActivity(dialog);
                        }
                    }else {
                        // Stores a true flag under this key via SPUtils before closing, so the
                        // decline is remembered.
                        SPUtils.put(context, "select_not_update_version", true);
                        dialog.dismiss();
                    }
                    break;
                case R.id.btn_download:
                    // Swaps the message for the progress frame and disables the button so a second
                    // download cannot start while one runs; onDownloadFailed re-enables it.
                    viewHolderDialog.tvUpdateMsg.setVisibility(View.GONE);
                    viewHolderDialog.tv_title.setVisibility(View.GONE);
                    viewHolderDialog.flDialog.setVisibility(View.VISIBLE);
                    viewHolderDialog.btnDownload.setEnabled(false);
                    // The outcome of the start report is ignored; the download begins right after
                    // this call without waiting for it.
                    SettingRequestHelper.startUpdateVersion(context, versionForUpdate.getData().getSerialNo() + "", new IResponseCallBack<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                        }

                        @Override
                        public void onErrorResponse(DataError error) {
                            // 无论成功或失败都下载
                        }
                    });
                    downloadApk(apkPath, dialog);
                    break;
            }
        }
    };

    public UpdateVersionUtil(Activity context, VersionForUpdate forUpdate) {
        this.context = context;
        versionForUpdate = forUpdate;
    }

    public void showDialog() {
        dialogView = context.getLayoutInflater().inflate(R.layout.dialog_update_version, null);
        // The holder must exist before requestXml, because parsingString writes into its views.
        viewHolderDialog = new ViewHolderDialog(dialogView);
        requestXml();
    }


    public void setMustUpdateListener(MustUpdateFinishActivityListener mustUpdateFinishActivityListener){
        this.mustUpdateFinishActivityListener = mustUpdateFinishActivityListener;
    }


    /**
     * Besides the bound views, the holder carries the DialogPlus and target file of the current
     * download for the status listener and installApk.
     */
    static class ViewHolderDialog {
        @InjectView(R.id.tv_update_msg)
        TextView tvUpdateMsg;
        @InjectView(R.id.tv_title)
        TextView tv_title;
        @InjectView(R.id.pb_download)
        ProgressBar pbDownload;
        @InjectView(R.id.fl_dialog)
        FrameLayout flDialog;
        @InjectView(R.id.btn_download)
        Button btnDownload;
        DialogPlus dialog;
        File file;

        ViewHolderDialog(View view) {
            ButterKnife.inject(this, view);
        }

    }

    public interface MustUpdateFinishActivityListener{
        void closeActivity(DialogPlus dialog);
    }

    private void installApk() {
        // Installs only when the downloaded file's MD5 matches the value from the configuration
        // XML.
        if (!matchesMd5(viewHolderDialog.file, apkMd5)) {
            Tip.show("获取安装包失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Above API 23, file URIs cannot be passed to other apps, so the APK is shared through a
        // FileProvider content URI with a read grant.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(
                    context
                    , "com.qz.reader.fileProvider"
                    , viewHolderDialog.file
            );
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(viewHolderDialog.file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    private static boolean matchesMd5(File file, String expected) {
        // A null file, a null expected value or a path that is not a regular file all count as a
        // mismatch.
        if (file == null || expected == null || !file.isFile()) {
            return false;
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks so a large APK is never held in memory at once.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits, e.g. 0x0A becomes 0a, giving 32
                // characters for the 16-byte digest; the comparison ignores case and trims
                // expected.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expected.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtils.closeStream(in);
        }
    }


    /**
     * 从网络请求xml更新的地址
     */
    private void requestXml() {
        // The XML comes from the version data's filePath, which parsingString also receives to
        // build the APK URL.
        SettingRequestHelper.requestUpdateXml(context, versionForUpdate.getData().getFilePath(), new IResponseCallBack<String>() {
            @Override
            public void onResponse(String response) {
                parsingString(response,versionForUpdate.getData().getFilePath());
            }

            @Override
            public void onErrorResponse(DataError error) {
                Tip.show("获取安装包失败");
            }
        });
    }


    private void parsingString(String response,String configurationUrl) {

        if (response != null) {
            try {
                XmlDom xml = new XmlDom(response);
                List<XmlDom> packageTagAry = xml.tags("package");
                int size = packageTagAry.size();
                String fileName, md5, increased, majorization;
                if (size >= 0) {
                    // Only the first package tag is used; if there is none, get(0) throws and the
                    // catch shows the failure tip.
                    fileName = packageTagAry.get(0).tag("name").text();
                    // A name without .apk stops here and no dialog appears.
                    if (!fileName.contains(".apk")) {
                        Tip.show("获取更新内容失败");
                    } else {
                        md5 = packageTagAry.get(0).tag("md5").text();
                        apkMd5 = md5;
                        increased = packageTagAry.get(0).tag("increased").text();
                        if (increased != null)
                            increased = increased.replaceAll("<br>", "\r\n");
                        majorization = packageTagAry.get(0).tag("majorization").text();
                        if (majorization != null)
                            majorization = majorization.replaceAll("<br>", "\r\n");

                        // The APK sits beside the configuration file: a URL ending in
                        // /up/configuration.xml with name app.apk gives one ending in /up/app.apk.
                        apkPath = configurationUrl.replace("configuration.xml", fileName);
                        if (TextUtils.isEmpty(md5) || TextUtils.isEmpty(apkPath)) {
                            Tip.show("获取更新内容失败");
                        } else {
                            // Only the majorization text is shown in the dialog.
                            viewHolderDialog.tvUpdateMsg.setText(majorization);
                            viewHolderDialog.tv_title.setVisibility(View.VISIBLE);
                            viewHolderDialog.tvUpdateMsg.setVisibility(View.VISIBLE);
                            Holder holder = new ViewHolder(dialogView);
                            // The only place the dialog is shown, after apkPath and apkMd5 are
                            // set, with clickListener handling its buttons.
                            com.orhanobut.dialogplus.DialogUtils.showNoHeaderDialog(context, holder, clickListener, DialogPlus.Gravity.CENTER);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tip.show("获取更新内容失败");
            }
        }
    }


    /**
     * 下载安装包
     *
     * @param path   apkURL
     * @param dialog dialog
     */
    private void downloadApk(String path, DialogPlus dialog) {
        // Each call builds a new manager with a four-thread pool.
        ThinDownloadManager downloadManager = new ThinDownloadManager(4);
        RetryPolicy retryPolicy = new DefaultRetryPolicy();
        // The app name is followed by the current time in milliseconds, so each download writes a
        // new file rather than overwriting an earlier one.
        File file = new File(SDCardUtils.getSDCardPath() + ".Samplereaderapk_" + File.separator + AppUtils.getAppName(context) + new Date().getTime() + ".apk");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        Uri downloadUri = Uri.parse(path);
        Uri destinationUri = Uri.parse(file.getPath());
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(retryPolicy)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new APKDownLoadStatusListener());

        downloadManager.add(downloadRequest);
        // Kept on the holder so APKDownLoadStatusListener and installApk can reach this download's
        // dialog and file.
        viewHolderDialog.dialog = dialog;
        viewHolderDialog.file = file;

    }

    class APKDownLoadStatusListener implements DownloadStatusListener {
        @Override
        public void onDownloadComplete(int id) {
            // Dismisses first, then installs after the end report, whichever way that request
            // ends.
            viewHolderDialog.dialog.dismiss();
            SettingRequestHelper.endUpdateVersion(context, versionForUpdate.getData().getSerialNo() + "", new IResponseCallBack<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    installApk();
                }

                @Override
                public void onErrorResponse(DataError error) {
                    installApk();
                }
            });


        }

        @Override
        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
            Tip.show("获取安装包失败");
            // Re-enables download so the user can retry; the progress frame stays visible.
            viewHolderDialog.btnDownload.setEnabled(true);
        }

        @Override
        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
            // Moves the dialog's progress bar to the progress value the manager reports.
            viewHolderDialog.pbDownload.setProgress(progress);
        }
    }

}
