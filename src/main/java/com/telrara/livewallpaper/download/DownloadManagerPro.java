package com.telrara.livewallpaper.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one download's row from the system DownloadManager.
 */
public class DownloadManagerPro {

    private final DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * The download's DownloadManager.STATUS_*, or -1 when there is no such download.
     */
    public int getStatusById(long downloadId) {
        Cursor cursor = query(downloadId);
        try {
            // -1 is not one of the STATUS_* values, so a missing row can be told apart from any
            // status.
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            // Closed on every path, including when the column is missing.
            cursor.close();
        }
    }

    /**
     * The local path of the download's file, or null when it has none yet.
     */
    public String getFileName(long downloadId) {
        Cursor cursor = query(downloadId);
        try {
            String uri = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)) : null;
            return uri == null ? null : Uri.parse(uri).getPath();
        } finally {
            cursor.close();
        }
    }

    private Cursor query(long downloadId) {
        return downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
    }
}
