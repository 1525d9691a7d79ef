package welbetor.aidl;

interface OnFileListChangedListener {
    void onChanged(String vsid);
}
