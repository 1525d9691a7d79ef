package welbetor;

/** A chunk of decoded PCM for SoundPlayer, or (buffer null) a change of the output format. */
class SoundPlayerBuffer {
    byte[] buffer;
    long timeStamp;
    NewTrackInfo trackInfo;

    SoundPlayerBuffer(byte[] buffer, long timeStamp) {
        this.buffer = buffer;
        this.timeStamp = timeStamp;
    }
}
