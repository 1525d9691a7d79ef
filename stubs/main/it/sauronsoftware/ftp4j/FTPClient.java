/*
 * Replacement for ftp4j's FTP client (ftp4j is not served by any registry), with only the members
 * that the app's FTPToolkit calls. It hands the work on to commons-net's FTPClient: binary,
 * passive transfers; a failed reply becomes an IOException carrying the server's answer.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FTPClient {
    private final org.apache.commons.net.ftp.FTPClient mFtp = new org.apache.commons.net.ftp.FTPClient();
    private volatile boolean mDisconnecting;
    private volatile OutputStream mUploading;

    /**
     * This returns nothing, where ftp4j's connect returns the server's welcome lines. Failures
     * here are IOExceptions, not ftp4j's FTPException.
     */
    public void connect(String host, int port) throws IOException {
        mDisconnecting = false;
        mFtp.connect(host, port);
        check(FTPReply.isPositiveCompletion(mFtp.getReplyCode()));
    }

    public void login(String username, String password) throws IOException {
        check(mFtp.login(username, password));
        mFtp.enterLocalPassiveMode();
        // Transfers are always binary, where ftp4j's default type picks text or binary from the
        // file's extension.
        check(mFtp.setFileType(FTP.BINARY_FILE_TYPE));
    }

    public boolean isConnected() {
        return mFtp.isConnected();
    }

    /** Ends the session; an upload running in another thread is aborted (the connections close, no QUIT). */
    public void disconnect(boolean sendQuitCommand) throws IOException {
        mDisconnecting = true;
        OutputStream uploading = mUploading;
        try {
            if (sendQuitCommand && uploading == null) {
                mFtp.logout();
            }
        } finally {
            mFtp.disconnect();
            if (uploading != null) {
                try {
                    uploading.close();
                } catch (IOException e) {
                    // the server has dropped the transfer with the session
                }
            }
        }
    }

    public void changeDirectory(String path) throws IOException {
        check(mFtp.changeWorkingDirectory(path));
    }

    public void createDirectory(String name) throws IOException {
        check(mFtp.makeDirectory(name));
    }

    /** The size of a remote file; IOException when there is none. */
    public long fileSize(String path) throws IOException {
        String size = mFtp.getSize(path);
        check(size != null);
        return Long.parseLong(size.trim());
    }

    public void rename(String oldPath, String newPath) throws IOException {
        check(mFtp.rename(oldPath, newPath));
    }

    /** Stores the file under its own name in the current directory, from restartAt on. */
    public void upload(File file, long restartAt, FTPDataTransferListener listener) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            mFtp.setRestartOffset(restartAt);
            OutputStream out = mFtp.storeFileStream(file.getName());
            check(out != null);
            mUploading = out;
            if (listener != null) {
                listener.started();
            }
            in.seek(restartAt);
            byte[] buffer = new byte[16 * 1024];
            int n;
            try {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    if (listener != null) {
                        listener.transferred(n);
                    }
                }
                out.close();
                check(mFtp.completePendingCommand());
            } catch (IOException e) {
                if (listener != null) {
                    if (mDisconnecting) {
                        listener.aborted();
                    } else {
                        listener.failed();
                    }
                }
                throw e;
            }
            if (listener != null) {
                listener.completed();
            }
        } finally {
            mUploading = null;
            in.close();
        }
    }

    private void check(boolean ok) throws IOException {
        if (!ok) {
            throw new IOException("FTP: " + mFtp.getReplyString());
        }
    }
}
