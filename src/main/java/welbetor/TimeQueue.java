package welbetor;

import java.util.PriorityQueue;

/**
 * Presentation times of the frames handed to the video decoder, in the order they come out
 * (smallest first, as a decoder reorders frames), for outputs that carry no time of their own.
 */
class TimeQueue {
    static final long INVALID_TIME = Long.MIN_VALUE;

    private PriorityQueue<Long> _times = new PriorityQueue<Long>();
    private long _lastOutputTime = INVALID_TIME;

    synchronized void enqueue(long time) {
        _times.add(time);
    }

    /** An output came with its own time: the frames up to it are out. */
    synchronized void dequeueFrom(long time) {
        while (!_times.isEmpty() && _times.peek() <= time) {
            _times.poll();
        }
        _lastOutputTime = time;
    }

    synchronized long dequeue() {
        Long time = _times.poll();
        if (time == null) {
            return INVALID_TIME;
        }
        _lastOutputTime = time;
        return time;
    }

    synchronized long getLastOutputTime() {
        return _lastOutputTime;
    }

    synchronized void reset() {
        _times.clear();
        _lastOutputTime = INVALID_TIME;
    }
}
