package welbetor.aidl;

interface OnFileDownloadFinishedListener {
    void onDownloadFinished(String vsid);
}
