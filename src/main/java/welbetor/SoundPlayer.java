/*
 * Plays 16-bit PCM audio by draining a queue of buffers into an Android AudioTrack on a dedicated
 * thread, and keeps a playback clock. Producers call rebuild with a MediaFormat to queue a format
 * marker, then postBuffer with sample chunks. The thread recreates the track whenever it dequeues
 * a marker, and writes data in steps the size of the track's minimum buffer. Each step is recorded
 * in a TimePosQueue, so after every write the head position can be mapped back to a timestamp for
 * getTimeStamp and the OnAudioFeed callback. The _buffers lock guards the queue and byte count,
 * and the object lock guards the track and position queue that pause, resume and the notification
 * handler share.
 */
package welbetor;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("NewApi")
class SoundPlayer implements AudioTrack.OnPlaybackPositionUpdateListener{
	/**
	 * Runs the player loop on its own thread and drops the player reference once the loop returns.
	 */
	static class PlayThread extends Thread {
		private SoundPlayer _player;
		PlayThread(SoundPlayer player)
		{
			_player=player;
		}
		@Override
		public void run()
		{
			_player._doRun();
			_player=null;
			super.run();
			try {
				this.finalize();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	private int _minSize;
	/**
	 * Volatile because caller threads set these and the play thread polls them in its loop.
	 */
	private volatile boolean _quit,_paused;
	private AudioTrack _audioTrack;
	private TimePosQueue _times;

	private boolean _usingTrack;
	/**
	 * Media time in microseconds at the last sampled head position, and the System.nanoTime when
	 * it was taken; -1 means not yet known.
	 */
	private long _timeStamp=-1,_timeStampSetTime=-1;
	NewTrackInfo _currentInputInfo;
	/**
	 * _maxSize starts at 512 KiB and becomes 50 minimum buffers once a track is built; full()
	 * compares the queued byte count against it.
	 */
	private int _queueBytes=0,_maxSize=512*1024;
	private OnAudioFeed _onAudioFeed;
	private List<SoundPlayerBuffer> _buffers=new LinkedList<SoundPlayerBuffer>();

	private Thread _playThread;
	public static interface OnAudioFeed
	{
		void onAudioFeed();
	}
	public SoundPlayer(OnAudioFeed onAudioFeed)
	{
		_onAudioFeed=onAudioFeed;
		// The thread starts polling the empty queue at once, so release must be called to stop it.
		_playThread=new PlayThread(this);
		_playThread.start();
	}
	void release()
	{
		// _quit is set before the interrupt so the loop sees it when its sleep is broken; join
		// then waits for the thread to release its AudioTrack.
		_quit=true;
		try {
			_playThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			_playThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		synchronized(this){
			_playThread=null;
		}
		_buffers.clear();
		_audioTrack=null;
		_onAudioFeed=null;
	}
	
	// Maps playback head positions (in samples) to the timestamps of the written chunks
	static class TimePosQueue
	{
		static class TimePosNode
		{
			public int pos;
			public int end;
			public long timestamp;
		}
		/**
		 * _pos is the running total of samples added for this track, so each node covers the
		 * sample range from pos to end.
		 */
		private int _sampleRate,_pos;
		private List<TimePosNode> _times=new LinkedList<TimePosNode>();
		TimePosQueue(int sampleRate)
		{
			_sampleRate=sampleRate;
		}
		static int cmp(int a,int b)
		{
			return a-b;
		}
		public void add(long timestamp,int samples)
		{
			TimePosNode node=new TimePosNode();
			node.timestamp=timestamp;
			node.pos=_pos;
			_pos+=samples;
			node.end=_pos;
			_times.add(node);
		}
		/**
		 * Walks the nodes in order, discarding those that end before position. Example: a node
		 * with pos 0, end 1024 and timestamp 500000 at 48000 Hz, with position 480, gives
		 * 500000+480*1000000/48000 = 510000. A position before the first node returns -1 and
		 * removes nothing; one past every node removes them all and returns -1.
		 */
		public long pop(int position)
		{
			int remove=-1;
			long time=-1;
			for(TimePosNode node:_times)
			{
				if(cmp(position,node.pos)>=0){
					if(cmp(position,node.end)<=0)
					{
						time=node.timestamp+((position-node.pos))*1000000L/_sampleRate;
						break;
					}
					++remove;
				}else {
					break;
				}
			}
			for(;remove>=0;--remove)
				_times.remove(0);
			return time;
		}
	}
	void rebuild(MediaFormat info) {
			int sampleRate=info.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			int chnls=info.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			int chnlCfg=0;
			try{
			if(info.containsKey(MediaFormat.KEY_CHANNEL_MASK))
			{
				chnlCfg= info.getInteger(MediaFormat.KEY_CHANNEL_MASK);
			}
			}catch(Error e)
			{
				e.printStackTrace();
			}
			// A mask of 0 means the format carried none, so one is derived from the channel count;
			// 7, or any count outside 1 to 8, falls back to CHANNEL_OUT_DEFAULT.
			if(chnlCfg==0)
			{
				if(chnls == 1){
				chnlCfg = AudioFormat.CHANNEL_OUT_MONO;
				} else if(chnls == 2){
				chnlCfg = AudioFormat.CHANNEL_OUT_STEREO;
				} else if(chnls == 3){
				chnlCfg = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
				} else if(chnls == 4){
				chnlCfg = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT;
				} else if(chnls == 5){
				chnlCfg= AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT | AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
				} else if(chnls == 6){
				chnlCfg = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT | AudioFormat.CHANNEL_OUT_FRONT_CENTER |
				AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
				} else if(chnls == 8){
				chnlCfg = AudioFormat.CHANNEL_OUT_STEREO | AudioFormat.CHANNEL_OUT_FRONT_LEFT_OF_CENTER | AudioFormat.CHANNEL_OUT_FRONT_RIGHT_OF_CENTER |
				AudioFormat.CHANNEL_OUT_BACK_LEFT | AudioFormat.CHANNEL_OUT_BACK_RIGHT | AudioFormat.CHANNEL_OUT_FRONT_CENTER |
				AudioFormat.CHANNEL_OUT_LOW_FREQUENCY;
				}
				else
				{
					chnlCfg =  AudioFormat.CHANNEL_OUT_DEFAULT;
				}
			}
			NewTrackInfo trackInfo=new NewTrackInfo();
			trackInfo.sampleRate=sampleRate;
			trackInfo.chnlCfg=chnlCfg;
			trackInfo.chnls=chnls;
			// A buffer with null data and a trackInfo is a marker. The play thread rebuilds the
			// track when it reaches it, so samples queued earlier still play in the old format.
			SoundPlayerBuffer buffer=new SoundPlayerBuffer(null,0);
			buffer.trackInfo=trackInfo;
			
			// While _usingTrack is true, setTimeStamp refuses external stamps until setAudioEnd is
			// called.
			_usingTrack=true;
			synchronized (_buffers)
			{
				_currentInputInfo=trackInfo;
				_buffers.add(buffer);
			}
	}
	void postBuffer(SoundPlayerBuffer buffer)
	{
			synchronized (_buffers)
			{
				_buffers.add(buffer);
				// buffer.buffer must be non-null, since its length is added to the byte count.
				_queueBytes+=buffer.buffer.length;
			}
	}
	int getPendingBytes()
	{
		return _queueBytes;
	}
	int getPendingDuration ()
	{
		synchronized (_buffers)
		{
			if(_currentInputInfo==null)
				return 0;
			// Assumes 2 bytes per sample per channel: 192000 bytes of stereo at 48000 Hz gives
			// 192000*1000/2/2/48000 = 1000 ms. It uses the latest rebuild's format even for data
			// queued before it.
			return (int)((long)_queueBytes*1000L/_currentInputInfo.chnls/2/_currentInputInfo.sampleRate);
		}
	}
	boolean setTimeStamp(long timeStamp)
	{
		if(_usingTrack)
			return false;
		_timeStamp=timeStamp;
		_timeStampSetTime=System.nanoTime();
		return true;
	}
	void setAudioEnd()
	{
		_usingTrack=false;
	}
	long getFrameTimeStamp()
	{
		return _timeStamp;
	}
	long getTimeStamp()
	{
		synchronized (_buffers) {
			if(_timeStamp==-1)
				return -1;
			if(_timeStampSetTime==-1)
				return -1;
			// Extrapolates from the last stamp by the microseconds elapsed since it was taken.
			return (System.nanoTime()-_timeStampSetTime)/1000L+_timeStamp;
		}
	}
	boolean full() {
		synchronized (_buffers)
		{
			return _queueBytes>_maxSize;
		}
	}
	void pause() {
		synchronized (this)
		{
			// The interrupt wakes the play thread from its 5 ms sleep so it reaches the pause wait
			// promptly.
			_paused=true;
			if(_playThread!=null)
				_playThread.interrupt();
			if(_audioTrack!=null){
				try{
					_audioTrack.pause();
				}catch(Error e)
				{
					e.printStackTrace();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	void resume() {
		synchronized (this)
		{
			_paused=false;
			if(_playThread!=null)
				_playThread.interrupt();
			if(_audioTrack!=null){
				try{
					_audioTrack.play();
				}catch(Error e)
				{
					e.printStackTrace();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	boolean empty()
	{
		synchronized (_buffers) {
			return _buffers.isEmpty();
		}
	}
	private void _doRun()
	{
		try{
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		NewTrackInfo currentTrack=null;
		AudioTrack audioTrack=null;
		TimePosQueue times=null;
		while(!_quit)
		{
			SoundPlayerBuffer buffer = null;
			synchronized (_buffers) {
				if(!_buffers.isEmpty()){
					buffer=_buffers.get(0);
					_buffers.remove(0);
					if(buffer.buffer!=null)
						_queueBytes-=buffer.buffer.length;
				}
			}
			// The old track is flushed, stopped and released before the new one is created.
			if(buffer!=null&&buffer.buffer==null&&buffer.trackInfo!=null)
			{
				if(audioTrack != null)
				{
					try{
					audioTrack.flush();
					audioTrack.stop();
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					try{
					audioTrack.release();
					}catch(Error e)
					{
						e.printStackTrace();
					}
					audioTrack=null;
				}
				currentTrack=buffer.trackInfo;
				int minBufferSize=AudioTrack.getMinBufferSize(buffer.trackInfo.sampleRate, buffer.trackInfo.chnlCfg, AudioFormat.ENCODING_PCM_16BIT);
				_minSize=minBufferSize;
				Log.v("SoundPlayer","minsize="+_minSize);
				try {
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,buffer.trackInfo.sampleRate,buffer.trackInfo.chnlCfg,AudioFormat.ENCODING_PCM_16BIT,minBufferSize,AudioTrack.MODE_STREAM);
				audioTrack.play();
				// Caps the queue at 50 minimum buffers, so producers see full() relative to the
				// track size.
				_maxSize=minBufferSize*50;
				times=new TimePosQueue(buffer.trackInfo.sampleRate);
				_usingTrack=true;
				} catch(Error e)
				{
					e.printStackTrace();
				} catch(Exception e)
				{
					e.printStackTrace();
					if(audioTrack!=null)
					{
						audioTrack.release();
						audioTrack=null;
					}
				}
				// Published under the object lock so pause, resume and onPeriodicNotification see
				// the new track and position queue.
				synchronized (this)
				{
					_audioTrack=audioTrack;
					_times=times;
				}
				if(audioTrack==null){
					_usingTrack=false;
				}
			}
			if(audioTrack != null&&buffer!=null&&buffer.buffer!=null)
			{
					int len=buffer.buffer.length;
					// align is one frame in bytes, and step is _minSize rounded down to whole
					// frames. Example: stereo gives align 4, so a minimum size of 7682 gives a
					// step of 1920 frames, or 7680 bytes.
					int align=currentTrack.chnls*2;
					int step=_minSize/align;
					int rdPos=0,ri=0;
					step*=align;
					int round=len/step;
					long timeStampStart=buffer.timeStamp;
					int startPos=0;
					while(ri<round&&!_quit)
					{
						synchronized (this) 
						{
							// Recorded before the write so that positions reached during a
							// blocking write can already be mapped.
							_times.add(timeStampStart, step/align);
						}
						audioTrack.write(buffer.buffer, rdPos, step);
						rdPos+=step;
						startPos+=step/align;
						// Derived from frames written since the buffer start, not by adding step
						// durations, so rounding does not accumulate.
						timeStampStart=buffer.timeStamp+startPos*1000000L/currentTrack.sampleRate;
						++ri;
						onPeriodicNotification(audioTrack);
					}
					// Bytes left after the whole steps, converted to frames; a trailing partial
					// frame is not written.
					step=(len-rdPos);
					step/=align;
					if(step!=0&&
					!_quit)
					{
						synchronized (this) 
						{
							_times.add(timeStampStart, step);
						}
						audioTrack.write(buffer.buffer, rdPos, step*align);
						onPeriodicNotification(audioTrack);
					}
			}
			// Holds the loop while paused; resume clears the flag and interrupts the sleep.
			while(_paused&&!_quit)
			{
				try{
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
			// Sleeps only when the queue was empty, to avoid spinning.
			if(buffer==null&&!_quit)
			{
				try{
					Thread.sleep(5);
				} catch (InterruptedException e) {
				}
			}
		}
				// Cleared before the track is released so onPeriodicNotification ignores the dying
				// track.
				synchronized (this) {
				_audioTrack=null;
				}
		if(audioTrack != null)
		{
			try{
			audioTrack.flush();
			audioTrack.stop();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			try{
			audioTrack.release();
			}catch(Error e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onMarkerReached(AudioTrack track) {
	}
	@Override
	public void onPeriodicNotification(AudioTrack track) {
		boolean timeupdated=false;
		synchronized (this) {
			// Ignores calls for any track other than the current one.
			if(track!=_audioTrack)
				return;
			if(_times==null)
				return;
			long ts=_times.pop(track.getPlaybackHeadPosition());
			if(ts!=-1)
			{
				long time=System.nanoTime();
				// The clock is resampled at most every 5 ms; between samples, getTimeStamp
				// extrapolates.
				if((_timeStampSetTime==-1||time-_timeStampSetTime>=1000000L*5))
				{
					_timeStamp=ts;
					_timeStampSetTime=time;
				}
				timeupdated=true;
			}
		}
		if(timeupdated){
			// Copied to a local because release may null the field; the callback runs outside the
			// lock on the calling thread.
			OnAudioFeed onAudioFeed=_onAudioFeed;
			if(onAudioFeed!=null)
				onAudioFeed.onAudioFeed();
		}
	}
}
