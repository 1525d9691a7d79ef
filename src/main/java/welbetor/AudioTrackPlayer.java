/*
 * Decodes one audio track on its own thread: a controller pushes demuxed items into a queue, and
 * the run loop feeds them to a platform decoder and hands the decoded PCM to a SoundPlayer. A JSON
 * format item builds the decoder's format, a header item becomes codec config, and data items are
 * decoded with their timestamps. Each pass of the run loop, under the object lock, queues at most
 * one input item, moves at most one output buffer, and then checks for end of stream. Every item
 * taken from the queue is returned to the controller through freeFrame.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import p2pproxy.P2PSClient.DataItem;

/**
 * Input items are returned to the controller once they are consumed or dropped, so ownership
 * passes here on pushFrame.
 */
@SuppressLint("NewApi")
class AudioTrackPlayer extends Thread implements IMediaTrackPlayer, SoundPlayer.OnAudioFeed {
	private MediaCodec _dec;
	private boolean _headerSent;
	private boolean _eofSent;
	/**
	 * Holds an output buffer index whose data could not yet be posted because the SoundPlayer was
	 * full. It is -1 when no buffer is held.
	 */
	private int _avlOutputBuf = -1;
	private MediaFormat _outFormat;

	private List<DataItem> _frames = new LinkedList<DataItem>();
	private DataItem _header;
	private BufferInfo _audioInfo = new BufferInfo();
	private MediaFormat _format;
	private volatile boolean _quit;
	private boolean _srcEof;
	private volatile boolean _pause;
	private IAVPlayerCtl _ctl;
	private boolean _eof;
	private SoundPlayer _audPlayer;
	private int _sampleRate;
	private int _channels;
	
	public AudioTrackPlayer(IAVPlayerCtl ctl) {
		_ctl = ctl;
	}
	
	/**
	 * Compares type, size and the first size bytes. A repeated identical header therefore does not
	 * flush and rebuild the decoder.
	 */
	private static boolean sameDataItem(DataItem di0, DataItem di1) {
		if ( di0 == di1 )
			return true;
		if ( di0 == null )
			return false;
		if ( di1 == null )
			return false;
		if ( di0.type != di1.type )
			return false;
		if ( di0.size != di1.size )
			return false;
		for ( int i = 0; i < di0.size; ++i )
			if ( di0.data[i] != di1.data[i] )
				return false;
		return true;
	}
	/**
	 * Clears _headerSent so that the stored header is sent again as codec config to the next
	 * decoder created.
	 */
	private void releaseDec() {
		if ( _dec != null ) {
			try {
				_dec.stop();
			} catch ( Throwable e ) {
				e.printStackTrace();
			}
			try {
				_dec.release();
			} catch ( Throwable e ) {
				e.printStackTrace();
			}
			_dec = null;
		}
		_avlOutputBuf = -1;
		_headerSent = false;
		_audPlayer.setAudioEnd();
	}
	private boolean sendEofToDec() {
		if ( _dec == null )
			return false;
		try {
			int nbi = _dec.dequeueInputBuffer(0);
			if ( nbi >= 0 ) {
				_dec.queueInputBuffer(nbi, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				return true;
			}
		} catch ( Throwable e ) {
			e.printStackTrace();
			releaseDec();
		}
		return false;
	}
	/**
	 * End of stream is reached only when all of these hold: the source has ended, the queue is
	 * empty, end of stream was sent to the decoder, and no output buffer is held.
	 */
	private void checkEof() {
		if ( _eof ) {
			return;
		}
		if ( !_srcEof ) {
			return;
		}
		if ( !_frames.isEmpty() )
			return;
		if ( !_eofSent )
			return;
		if ( _avlOutputBuf != -1 )
			return;
		_eof = true;
	}
	/**
	 * Tries to drain the decoder before a format or header change. It returns false while an
	 * output buffer is still held, so the caller leaves the item queued and retries on a later
	 * pass.
	 */
	private boolean flushDec() {
		if ( _dec == null )
			return true;
		sendEofToDec();
		dequeueFrame();
		if ( _avlOutputBuf == -1 ) {
			releaseDec();
			return true;
		}
		return false;
	}
	private boolean deliverFrame(DataItem frm) {
		if ( _dec == null )
			return false;
		try {
			int nbi = _dec.dequeueInputBuffer(0);
			if ( nbi < 0 )
				return false;
			ByteBuffer b = null;
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
				b = _dec.getInputBuffer(nbi);
			else {
				b = _dec.getInputBuffers()[nbi];
			}
			b.put(frm.data, 0, frm.size);
			long ts = 0;
			// data frames carry a timestamp, headers are passed as codec config
			if ( frm.type == 4 ||
				frm.type == 5 ) {
				// pts is multiplied by 1000 to give the microseconds the codec expects, so a pts
				// of 40 becomes 40000.
				ts = frm.pts * 1000L;
				_dec.queueInputBuffer(nbi, 0, frm.size, ts, 0x0);
			} else if ( frm.type == 2
				|| frm.type == 3 ) {
				ts = 0;
				_dec.queueInputBuffer(nbi, 0, frm.size, ts, MediaCodec.BUFFER_FLAG_CODEC_CONFIG );
			}
		} catch ( Throwable e ) {
			e.printStackTrace();
			releaseDec();
			return false;
		}
		return true;
	}
	/**
	 * Returns true only when a buffer was posted to the SoundPlayer. A held index stays in
	 * _avlOutputBuf until the player has room, so output is never dropped.
	 */
	private boolean dequeueFrame() {
		if ( _dec == null )
			return false;
		
		if ( _avlOutputBuf == -1 ) { 
			int idx = -1;
			try {
				idx = _dec.dequeueOutputBuffer(_audioInfo, 0);
				// A format change triggers a rebuild of the SoundPlayer and reports the new rate
				// and channel count. The returned index is negative, so no buffer is taken on that
				// call.
				if ( idx == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED ) {
					_outFormat = _dec.getOutputFormat();
					_sampleRate = _outFormat.getInteger("sample-rate");
					_channels = _outFormat.getInteger("channel-count");
					_audPlayer.rebuild(_outFormat);
					_ctl.notifyAudioInfo(_sampleRate,_channels);
				}
			} catch ( Throwable e ) {
				e.printStackTrace();
				releaseDec();
			}
			if ( idx >= 0 )
				_avlOutputBuf = idx;
		}
		if ( _avlOutputBuf == -1 )
			return false;
		if ( _audPlayer.full() ) {
			return false;
		}
		try {
			ByteBuffer b = _dec.getOutputBuffers()[_avlOutputBuf];
			byte[] data = new byte[_audioInfo.size];
			b.get(data, 0, _audioInfo.size);
			long ts = _audioInfo.presentationTimeUs;
			SoundPlayerBuffer buf = new SoundPlayerBuffer( data, ts );
			_audPlayer.postBuffer(buf);
			_dec.releaseOutputBuffer(_avlOutputBuf, true);
		} catch ( Throwable e ) {
			releaseDec();
		} finally {
			_avlOutputBuf = -1;
		}
		return true;
	}
	/**
	 * Returns true when it made progress. The run loop sleeps only when neither this method nor
	 * dequeueFrame made progress.
	 */
	private boolean enqueueFrame() {
		if ( _frames.isEmpty() ) {
			if ( _eof )
				return false;
			// If there is no decoder, end of stream counts as sent, so checkEof can still
			// complete.
			if ( _srcEof && !_eofSent ) {
				if ( _dec != null ) {
					if ( sendEofToDec() )
						_eofSent = true;
				}
				if ( _dec == null ) {
					_eofSent = true;
				}
			}
			if ( _srcEof )
				return dequeueFrame();
			return false;
		}
		
		DataItem frm = _frames.get(0);
		switch ( frm.type ) {
		case 5: // audio data
			// Data or header items that arrive before any JSON format are discarded.
			if ( _format == null ) {
				_frames.remove(0);
				_ctl.freeFrame(frm);
				return false;
			}
			if ( _dec == null ) {
				try {
					// The decoder is created lazily on the first data item after a format arrives
					// or after a flush.
					_dec = MediaCodec.createDecoderByType( _format.getString("mime") );
					if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
						Log.v("P2PSMediaPlayer", "Using audio decoder: " + _dec.getName() );
					}
					_dec.configure(_format, null, null, 0x0);
					_dec.start();
				} catch ( Throwable e ) {
					e.printStackTrace();
					releaseDec();
				}
			}
			if ( _dec == null ) {
				_ctl.freeFrame(frm);
				_frames.remove(0);
				return false;
			}
			// With no header received, data is decoded without codec config.
			if ( !_headerSent && _header == null )
				_headerSent = true;
			if ( !_headerSent ) {
				// If the header cannot be queued, the data item stays at the head of the queue to
				// be retried.
				if ( !deliverFrame( _header ) )
					return false;
				_headerSent = true;
			}
			if ( !deliverFrame( frm ) )
				return false;
			else {
				_ctl.freeFrame(frm);
				_frames.remove(0);
				return true;
			}
		case 3: // audio header
			if ( _format == null ) {
				_frames.remove(0);
				_ctl.freeFrame(frm);
				return false;
			}
			if ( !sameDataItem(_header,frm )) {
				if ( !flushDec() )
					return false;
				if ( _header != null )
					_ctl.freeFrame(_header);
				_frames.remove(0);
				_header = frm;
				return true;
			}
			_ctl.freeFrame(frm);
			_frames.remove(0);
			return true;
		case 1: // audio format as JSON
			if ( !flushDec() )
				return false;
			String fmtstr = new String( frm.data, 0, frm.size );
			String mime = "";
			int sampleRate = 0;
			int channelCount = 0;
			try {
				JSONObject jo = new JSONObject(fmtstr);
				mime = jo.getString("mime");
				sampleRate = jo.getInt("sampleRate");
				channelCount = jo.getInt("channels");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A missing or unparsable field keeps its default. With empty JSON the result is mime
			// "", 48000 Hz and 2 channels.
			if ( sampleRate == 0 ) {
				sampleRate = 48000;
			}
			if ( channelCount == 0 ) {
				channelCount = 2;
			}
			if ( mime.equals("audio/aac") )
				mime = "audio/mp4a-latm";
			else if ( mime.equals("audio/mp3") )
				mime = "audio/mpeg";
			try {
				_format = new MediaFormat();
				_format.setString(MediaFormat.KEY_MIME, mime);
				// For 2 channels at 48000 Hz this is 2*48000*4*8 = 3072000 bytes.
				_format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, channelCount * sampleRate * 4 * 8);
				_format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
				_format.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
			} catch ( Throwable e ) {
				e.printStackTrace();
				releaseDec();
			}
			_frames.remove(0);
			_ctl.freeFrame(frm);
			return true;
		default:
			_ctl.freeFrame(frm);
			_frames.remove( 0 );
			return true;
		}
		
	
	}
	
	SoundPlayer getSoundPlayer() {
		return _audPlayer;
	}
	@Override
	public void run() {
		for (;;) {
			// While paused, the loop only sleeps in 5 ms steps; close still ends it because _quit
			// is checked.
			if ( _pause && !_quit ) {
				try {
					sleep( 5 );
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			if ( _quit ) {
				super.run();
				return;
			}
			boolean s0 = false;
			{
			synchronized ( this ) {
			s0 = enqueueFrame();
			boolean s1 = dequeueFrame();
			s0 |= s1;
			checkEof();
			}}
			if ( !s0 ) {
				try {
					sleep( 1 );
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public int getBufferLength() {
		synchronized ( this ) {
		// The result is the player's pending duration plus the dts span of the queued items. For
		// example, a first dts of 1000 and a last dts of 1400 add 400. A negative span adds
		// nothing.
		int rel = _audPlayer.getPendingDuration();
		if ( _frames.size() < 1 )
			return rel;
		int dur = _frames.get( _frames.size()-1 ).dts - _frames.get(0).dts;
		if ( dur < 0 )
			return rel;
		return rel + dur;
		}
	}
	@Override
	public void pause(boolean b) {
		// The flag is set before taking the lock so that the run loop stops feeding at once.
		_pause = b;
		synchronized ( this ) {
			if ( _quit ) {
				return;
			}
		if ( _pause ) {//pause audio player
			_audPlayer.pause();
		} else {//resume audio player
			_audPlayer.resume();
		}}
	}

	@Override
	public void pushFrame(DataItem v0) {
		synchronized ( this ) {
			// After close or end of stream, incoming items are returned immediately instead of
			// being queued.
			if ( _quit || _eof ) {
				if ( v0 != null && _ctl != null )
					_ctl.freeFrame(v0);
				return;
			}
			
			if ( _srcEof && v0 != null ) {
				_ctl.freeFrame(v0);
				return;
			}
			// A null item marks the end of the source. Later items are freed by the check above.
			if ( v0 == null ) {
				_srcEof = true;
				return;
			}
			_frames.add(v0);
		}
	}

	@Override
	public boolean eof() {
		return _eof;
	}

	@Override
	public void start() {
		// The SoundPlayer must exist before the thread runs, because the run loop and releaseDec
		// use it.
		_audPlayer = new SoundPlayer(this);
		super.start();
	}

	@Override
	public void close() {
		synchronized ( this ) {
			if ( _quit )
				return;
			_quit = true;
		}
		// interrupt wakes any sleep, and join waits for the loop to exit before the decoder and
		// queue are torn down outside its lock.
		interrupt();
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		synchronized ( this ) {
			if ( _header != null ) {
				_ctl.freeFrame( _header );
				_header = null;
			}
			for ( ;!_frames.isEmpty(); ) {
				_ctl.freeFrame( _frames.get(0) );
				_frames.remove(0);
			}
			releaseDec();
			_audPlayer.release();
			// Once _ctl is cleared, pushFrame on a quit player no longer frees items.
			_ctl = null;
		}
	}

	@Override
	public void setSurface(Surface srf) {
		
	}

	@Override
	public void onAudioFeed() {
		_ctl.notifySyncTimeChanged();
	}

	@Override
	public long getTime() {
		synchronized(this) {
			// Returns -1 before start has created the SoundPlayer.
			if ( _audPlayer == null )
				return -1;
			return _audPlayer.getFrameTimeStamp();
		}
	}

	@Override
	public void notifySyncTimeChanged() {
		
	}
}
