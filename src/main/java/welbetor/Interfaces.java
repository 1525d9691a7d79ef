/*
 * Groups the callback interfaces as nested types under one holder class. Each has one method
 * except the progressive HTTP callback, which has three. They cover playback events (buffering
 * percent, completion, errors, preparation, seek completion and video size), file downloads keyed
 * by path, file list changes and service readiness. HTTP results are delivered either whole or as
 * a response header, data chunks and an end signal.
 */
package welbetor;

import java.util.Map;

public class Interfaces {
	public interface OnBufferingUpdateListener { void onBufferingUpdate(int percent); }

	public interface OnCompletionListener { void onCompletion(); }

	public interface OnErrorListener { void onError(Exception e, String func); }

	public interface OnFileDownloadCreatedListener { void onCreated(String filePath); }
	public interface OnFileDownloadProgressListener { void onProgress(String filePath, int percent); }
	public interface OnFileDownloadFinishedListener { void onDownloadFinished(String filePath); }
	public interface OnFileDownloadFailedListener { void onFailed(String filePath); }

	public interface OnFileListChangedListener { void onChanged(String url); }

	public interface OnHttpProgressResponse {
		void onResponseHeader(int respCode, boolean chunked, Map<String, String> header, long total);
		void onProgress(byte[] data, int reallen);
		void onResponseEnd(boolean io_error);
	}
	public interface OnHttpResponse { void onData(boolean success, boolean io_error, byte data[]); }
	public interface OnPreparedListener { void onPrepared(); }
	public interface OnSeekCompleteListener { void onSeekComplete(); }

	public interface OnServiceReadyListener { void onServiceReady(); }
	public interface OnVideoSizeChangedListener { void onVideoSizeChanged(int width, int height); }

}
