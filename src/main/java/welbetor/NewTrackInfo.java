package welbetor;

/** The PCM format that SoundPlayer opens its AudioTrack with. */
class NewTrackInfo {
    /**
     * Plain package-private fields with no checks. Any field left unset stays 0.
     */
    int sampleRate;
    int chnlCfg;
    int chnls;
}
