package welbetor.aidl;

interface OnHttpResponse {
    void onData(boolean ok, boolean eof, in byte[] data);
}
