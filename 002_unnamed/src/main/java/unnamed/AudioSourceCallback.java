/*
 * Callback for an AudioSource whose kind picks the job. Kind 0 passes a decoder format's sample
 * rate and channel count to configure; any other kind stops the source.
 */
package unnamed;

import android.media.MediaFormat;

public final class AudioSourceCallback implements MapperFunction {
    public final AudioSource owner;
    public final byte kind;

    public AudioSourceCallback(AudioSource audioSource, byte b) {
        this.kind = b;
        this.owner = audioSource;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
            MediaFormat mediaFormat = (MediaFormat) obj;
            owner.configure(mediaFormat.getInteger("sample-rate"), mediaFormat.getInteger("channel-count"));
            return Unit.INSTANCE;
            default:
            // running is cleared before the stream is closed, and a failing close is ignored.
            owner.running = false;
            try {
                owner.stream.close();
            } catch (Throwable e) {
                return Unit.INSTANCE;
            }
            return Unit.INSTANCE;
        }
    }
}
