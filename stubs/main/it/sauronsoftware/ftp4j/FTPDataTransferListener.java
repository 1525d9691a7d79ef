/*
 * Replacement for ftp4j's transfer listener (ftp4j is not served by any registry): the calls an
 * upload makes while it runs, with the members that the app's FtpListener implements.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
