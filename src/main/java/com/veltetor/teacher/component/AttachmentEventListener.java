/*
 * Declares eleven void callbacks for attachment events: show, hide, open with a local path,
 * refresh, clear, cancel, select, byte-count progress, add, download completion with file details,
 * and removal by id.
 */
package com.veltetor.teacher.component;

public interface AttachmentEventListener {
    void onShow();
    void onHide();

    void onOpen(String localPath);

    void onRefresh();

    void onClear();
    void onCancel();
    void onSelect();
    void onProgress(String name, String thumbnail, long progressBytes, long totalBytes, long targetBytes);
    void onAdd(String name, String thumbnail, String attachmentId);
    void onDownloadComplete(String name, String fileName, String mimeType, String fileSize, long id, long length);
    void onRemove(String attachmentId);
}
