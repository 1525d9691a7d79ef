/* Replacement for fir.im's SDK (not served by any registry): the callback of FIR's version check. */
package im.fir.sdk;

public abstract class VersionCheckCallback {
    public void onSuccess(String versionJson) {
    }

    public void onFail(Exception exception) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
