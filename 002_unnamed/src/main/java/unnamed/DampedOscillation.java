/*
 * Maps f to 1 + e^(decayRate·f)·(−cos(ωf) + phaseFactor·sin(ωf)), a decaying oscillation around 1:
 * f = 0 gives 0, and large f approaches 1.
 */
package unnamed;

public final class DampedOscillation implements FloatFunction1 {

    public final float phaseFactor;
    public final float decayRate = -7.4612823f;
    public final float angularFrequency = (float) (Math.sqrt(24.05716559930144d) / 2.0d);

    public DampedOscillation() {
        phaseFactor = -7.4612823f / angularFrequency;
    }

    @Override
    public final float evaluate(float f) {
        double d = (double) f;
        double exp = Math.exp(decayRate * d);
        float omega = angularFrequency;
        double damped = ((-Math.cos(d * omega)) + (phaseFactor * Math.sin(omega * d))) * exp;
        return (float) (1.0d + damped);
    }
}
