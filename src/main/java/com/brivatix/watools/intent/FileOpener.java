package com.brivatix.watools.intent;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;
import java.util.Locale;

public class FileOpener {

    /**
     * Picks a MIME type from substrings of the URI's lowercased file name and opens it in another
     * app. The checks run in order and the first match wins.
     */
    public static void openFile(Context context, Uri localUri) {

        // Lowercasing with Locale.ROOT lets ".PDF" match ".pdf" whatever the device language is.
        // For example, "Photo.PNG" becomes "photo.png" and ends up as image/jpeg.
        String fileOutput = localUri.getLastPathSegment().toLowerCase(Locale.ROOT);

        Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
        String str;
        // These are substring tests, not suffix tests, so earlier branches win. For example,
        // "notes.doc.pdf" contains ".doc" and is opened as application/msword.
        if (!fileOutput.contains(".doc") && !fileOutput.contains(".docx")) {
            if (fileOutput.contains(".pdf")) {
                str = "application/pdf";
            } else if ((fileOutput.contains(".ppt")) || (fileOutput.contains(".pptx"))) {
                str = "application/vnd.ms-powerpoint";
            } else if ((fileOutput.contains(".xls")) || (fileOutput.contains(".xlsx"))) {
                str = "application/vnd.ms-excel";
            } else if ((fileOutput.contains(".zip")) || (fileOutput.contains(".rar"))) {
                str = "application/zip";
            } else if (fileOutput.contains(".rtf")) {
                str = "application/rtf";
            } else if ((fileOutput.contains(".wav")) || (fileOutput.contains(".mp3")) || (fileOutput.contains(".amr"))) {
                str = "audio/*";
            } else if (fileOutput.contains(".gif")) {
                str = "image/gif";
            } else if ((fileOutput.contains(".jpg")) || (fileOutput.contains(".jpeg")) || (fileOutput.contains(".png"))) {
                str = "image/jpeg";
            } else if (fileOutput.contains(".txt")) {
                str = "text/plain";
            } else if (fileOutput.contains(".apk")) {
                str = "application/vnd.android.package-archive";
            } else if (!fileOutput.contains(".3gp") && !fileOutput.contains(".mpg")
                    && !fileOutput.contains(".mpeg") && !fileOutput.contains(".mpe")
                    && !fileOutput.contains(".mp4") && !fileOutput.contains(".avi")) {
                str = "*/*";
            } else {
                // Reached only when the name contains one of the six video extensions tested
                // above.
                str = "video/*";
            }
        } else {
            str = "application/msword";
        }
        tmpIntent.setDataAndType(localUri, str);

        // Apps are queried once data and type are set, so only the apps that view this file get
        // read access to it.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(tmpIntent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each resolved activity's package gets its own read grant on the URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, localUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // This flag lets startActivity work when the Context is not an Activity, for example an
        // application context.
        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This flag passes read permission on the URI to whichever app finally handles the intent.
        tmpIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(tmpIntent);
    }
}
