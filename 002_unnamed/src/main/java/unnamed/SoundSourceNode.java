/*
 * Audio node that owns one AudioGraph, built in the constructor with a callback bound to this node
 * and added as its child node. It renders by applying its current listener to the target, and it
 * reports itself as never removable and never finished.
 */
package unnamed;

public final class SoundSourceNode extends AudioNodeBase implements AudioListenerTarget {
    public final AudioGraph graph;
    public AudioListener listener;
    public AudioSource source;
    public AudioPlayer player;
    public float volume = 1.0f;

    public SoundSourceNode(AudioSource source, AudioListener listener) {
        this.source = source;
        this.listener = listener;
        SourceNodeCallback callback = new SourceNodeCallback(this, (byte) 16);
        AudioGraph g = new AudioGraph(new AudioGraphConfig(), callback);
        this.addNode(g);
        this.graph = g;
    }

    @Override
    public final boolean getRemovable() {
        return false;
    }

    @Override
    public final boolean isFinished() {
        return false;
    }

    @Override
    public final void render(SoundRenderTarget renderTarget) {
        SoundRenderer.apply(renderTarget, this.listener);
    }
}
