package welbetor.aidl;

interface OnFileDownloadCreatedListener {
    void onCreated(String vsid);
}
