/*
 * Plays a stream pulled from a P2PSClient. A play thread fetches demuxed items and routes them by
 * type to an audio and a video track player, each of which decodes on its own thread. The class is
 * also the tracks' controller: it returns items to the client, takes the sync clock from the audio
 * SoundPlayer, and turns track notifications into Handler messages. start always stops any earlier
 * session first. stop joins the play thread before closing the tracks, so nothing is pushed into a
 * closed track.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import java.util.LinkedList;
import java.util.List;

import p2pproxy.P2PSClient;
import p2pproxy.P2PSClient.DataItem;

@SuppressLint("NewApi")
public class P2PSMediaPlayer implements IAVPlayerCtl {
	
	private P2PSClient _client;
	private VideoTrackPlayer _vPlayer;
	private AudioTrackPlayer _aPlayer;
	private Thread _playThread;
	private volatile boolean _quit;
	private volatile boolean _paused;
	private volatile boolean _bufferring;
	private boolean _justStart;
	private Handler _handler;
	private static final int MSG_BUFFER_UPDATE = 101;
	public static final int MSG_AUDIO_INFO = 102;
	public static final int MSG_VIDEO_SIZE = 100;
	private Surface _surface;
	/**
	 * Returns a comma-separated list of alias names for the video MIME types that some decoder
	 * supports, or "" below API 16. A type supported by several decoders is appended once per
	 * decoder, so two AVC decoders give "h264,avc ,avc1,h264,avc ,avc1".
	 */
	public static String getSupportedVideoCodecList(boolean noGoogle) {
		if ( Build.VERSION.SDK_INT < 16 )
			return "";
		boolean modernCodec = false;
		if ( Build.VERSION.SDK_INT >= 21 )
			modernCodec = true;
		String codecList = "";
		MediaCodecInfo[] codecinfos = null;
		int cnt = 0;
		if ( modernCodec ) {
			MediaCodecList mcl = new MediaCodecList( MediaCodecList.ALL_CODECS );
			codecinfos = mcl.getCodecInfos();
			cnt = codecinfos.length;
		}
		else
			cnt = MediaCodecList.getCodecCount();
		for ( int i = 0; i < cnt; ++i ) {
			MediaCodecInfo ci = null;
			if ( modernCodec )
				ci = codecinfos[i];
			else
				ci = MediaCodecList.getCodecInfoAt(i);
			Log.v("P2PSService", "codec name: " + ci.getName() );
			String[] supportTypes = ci.getSupportedTypes();
			String ct = "";
			for ( int j = 0; supportTypes != null && j < supportTypes.length; ++j ) {
				ct += supportTypes[j];
				ct += ",";
			}
			// With noGoogle set, the decoder with this exact name is skipped entirely.
			if ( noGoogle && ci.getName().equals("OMX.google.hevc.decoder") ) {
				continue;
			}
			if ( ci.isEncoder() ) {
				Log.v("P2PSService", "encoder types: " + ct );
			} else {
				Log.v("P2PSService", "decoder types: " + ct );
				if ( supportTypes == null || supportTypes.length == 0 )
					continue;
				for ( int j = 0; j < supportTypes.length; ++j ) {
					if ( !supportTypes[j].startsWith("video/") )
						continue;
					if ( supportTypes[j].endsWith("/avc") ) {
						if ( codecList.length() != 0 )
							codecList += ",";
						codecList += "h264,avc ,avc1";
					} else if ( supportTypes[j].endsWith("/hevc") ) {
						if ( codecList.length() != 0 )
							codecList += ",";
						codecList += "h265,hevc";
					} else if ( supportTypes[j].endsWith("/mp4v-es") ) {
						if ( codecList.length() != 0 )
							codecList += ",";
						codecList += "mp4v";
					} else if ( supportTypes[j].endsWith("/3gpp") ) {
						if ( codecList.length() != 0 )
							codecList += ",";
						codecList += "h263 ";
					}
				}
			}
		}
		return codecList;
	}
	public P2PSMediaPlayer(Context ctx, P2PSClient client, Surface srf, Handler h) {
		_client = client;
		_handler = h;
		_surface = srf;
	}
	public int getWidth() {
		return _vPlayer.getWidth();
	}

	public int getHeight() {
		return _vPlayer.getHeight();
	}

	public void start() {
		stop();
		_justStart = true;
		_quit = false;
		_paused = false;
		_bufferring = true;
		_aPlayer = new AudioTrackPlayer(this);
		_aPlayer.start();
		_vPlayer = new VideoTrackPlayer(this);
		_vPlayer.setSurface( _surface );
		_vPlayer.start();
		_playThread = new PlayThread(this);
		_playThread.start();
	}
	/**
	 * The items list persists across passes, so a pass that is still buffering continues with the
	 * same list and passes it to getRaw again.
	 */
	protected void _doRun() {
		List<DataItem> items = new LinkedList<DataItem>();
		boolean stopped = false;
		int sleepInterval = -1;
		for (;;) {
			// Waits while paused, or while the client is neither ready nor stopped.
			for (; ( _paused || !_client.ready() && !_client.stopped()) && !_quit; ) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					
				}
				continue;
			}
			if ( _quit ) {
				return;
			}
			if ( !stopped ) {
				_client.getRaw( items, sleepInterval );
				// A stopped client with nothing left to return signals end of stream to both
				// tracks.
				if ( items.isEmpty() && _client.stopped() ) {
					_vPlayer.pushFrame( null );
					_aPlayer.pushFrame( null );
				}
				// During initial buffering, delivery is held back until at least 50 items are
				// present or the client has stopped.
				if ( _justStart && items.size() < 50 && !_client.stopped() ) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						
					}
					_handler.sendEmptyMessage( MSG_BUFFER_UPDATE );
					continue;
				}
				if ( _justStart ) {
					_handler.sendEmptyMessage( MSG_BUFFER_UPDATE );
				}
				_bufferring = false;
				_justStart = false;
			}
			boolean sigEmpty = items.isEmpty();
			for ( ; !items.isEmpty() && !_quit; ) {
				DataItem it = items.get(0);
				items.remove( 0 );
				deliverFrame( it );
			}
			long time = this.getBufferLength();
			// fetch again only while less than 30 seconds are buffered
			stopped = true;
			sleepInterval = 1000;
			// A buffer under 100000 (0.1 s on the same scale as 30000000) puts the player back
			// into buffering and notifies the handler.
			if ( time < 100000 && !_client.stopped() ) {
				_justStart = false;
				_bufferring = true;
				_handler.sendEmptyMessage( MSG_BUFFER_UPDATE );
			}
			if ( time < 30000000 ) {
				// For example, 10000000 buffered gives an interval of 20000 for the next getRaw
				// call. From 30000000 upward, fetching is skipped and the interval stays 1000.
				int interval = (int)( ( 30000000 - time ) / 1000 );
				if ( interval > 0 )
					sleepInterval = interval;
				stopped = false;
			}
			if ( sigEmpty ) {
				if ( !_quit ) {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						
					}
				}
			}
		}
	}
	public void setSurface( Surface srf ) {
		synchronized ( this ) {
			_surface = srf;
			if ( _vPlayer != null )
				_vPlayer.setSurface( srf );
		}
	}
	public boolean bufferring() {
		return _bufferring;
	}
	public void pause() {
		if (_vPlayer != null) {
			_vPlayer.pause(true);
			_aPlayer.pause(true);
		}
		_paused = true;
	}
	/**
	 * Returns the later of the two track clocks. When both report -1, as before start, the result
	 * is 0.
	 */
	public long getTime() {
		if ( _vPlayer == null )
			return 0;
		long v0 = _vPlayer.getTime();
		long a0 = _aPlayer.getTime();
		if ( a0 > v0 )
			v0 = a0;
		if ( v0 == -1 )
			v0 = 0;
		return v0;
	}
	/**
	 * Track lengths are scaled by 1000 and the larger one is returned, so the fetch thresholds in
	 * _doRun use this scale.
	 */
	public long getBufferLength() {
		long v0 = _vPlayer.getBufferLength() * 1000L;
		long a0 = _aPlayer.getBufferLength() * 1000L;
		if ( v0 > a0 )
			return v0;
		return a0;
	}
	public void resume() {
		_paused = false;
		if ( _vPlayer != null ) {
			_vPlayer.pause(false);
			_aPlayer.pause(false);
		} else {
			start();
		}
	}
	/**
	 * Playback ends only when both tracks have ended.
	 */
	public boolean eof() {
		if ( _vPlayer == null )
			return false;
		boolean v0 = _vPlayer.eof();
		boolean a0 = _aPlayer.eof();
		return v0 && a0;
	}
	public void stop() {
		// _quit is set before the join so that the play loop exits its wait and fetch loops.
		_quit = true;
		if ( _playThread != null ) {
			_playThread.interrupt();
			try {
				_playThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			_playThread = null;
		}
		if ( _vPlayer != null )
			_vPlayer.close();
		if ( _aPlayer != null )
			_aPlayer.close();
		_vPlayer = null;
		_aPlayer = null;
		_bufferring = false;
	}

	@SuppressLint("NewApi")
	private void deliverFrame(DataItem it) {
		// video frames
		if ( it.type == 0 ||
			it.type == 2 ||
			it.type == 4 ) {
			_vPlayer.pushFrame( it );
		// audio frames
		} else if ( it.type == 1 ||
			it.type == 3 ||
			it.type == 5 ) {
			_aPlayer.pushFrame( it );
		} else {
			// end of stream
			if ( it.type == 8 ) {
				_aPlayer.pushFrame( null );
				_vPlayer.pushFrame( null );
			}
			_client.releaseDataItem( it );
		}
	}
	@Override
	public long getSyncTime() {
		// The audio SoundPlayer's timestamp is the shared clock that the tracks use for
		// synchronisation.
		return _aPlayer.getSoundPlayer().getTimeStamp();
	}
	@Override
	public boolean setSyncTime(long ts) {
		return _aPlayer.getSoundPlayer().setTimeStamp(ts);
	}

	@Override
	public void freeFrame(DataItem frm) {
		_client.releaseDataItem(frm);
	}

	@Override
	public void notifyVideoInfo(int width, int height, int num, int den) {
		_handler.sendEmptyMessage( MSG_VIDEO_SIZE );
	}
	@Override
	public void notifyAudioInfo(int sampleRate, int channels) {
		_handler.sendEmptyMessage( MSG_AUDIO_INFO );
	}

	@Override
	public void notifySyncTimeChanged() {
		_vPlayer.notifySyncTimeChanged();
	}
	
	/**
	 * Runs the fetch-and-route loop and drops the player reference when that loop returns.
	 */
	static class PlayThread extends Thread {
		private P2PSMediaPlayer _player;
		PlayThread( P2PSMediaPlayer player) {
			_player = player;
		}
		@Override
		public void run() {
			_player._doRun();
			_player = null;
			super.run();
			try {
				this.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
