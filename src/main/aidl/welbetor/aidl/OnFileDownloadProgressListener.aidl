package welbetor.aidl;

interface OnFileDownloadProgressListener {
    void onProgress(String vsid, int percent);
}
