/*
 * Estimates the speed of one axis from the last 20 timed positions, which are kept in a ring
 * buffer. addSample writes into the next slot. calculateVelocity walks backward from the newest
 * sample, storing each position with its time offset before the newest. It then fits them by least
 * squares or by summing segment energies, depending on the strategy, scales the result by 1000 and
 * clamps it to ±maxVelocity. In differential mode each stored position is used as a change since
 * the previous sample, not an absolute position.
 */
package unnamed;

public final class VelocityTracker {

    public final boolean differential;
    public final float[] durations;
    public final float[] velocities;
    /**
     * Fewest samples a result needs: 3 for strategy ordinal 0 and 2 for ordinal 1; fewer gives
     * velocity 0.
     */
    public final int minPoints;
    public final Sample[] samples;
    public int writeIndex;
    public final Strategy mode;
    /**
     * Output buffer of three coefficients reused by every least-squares call.
     */
    public final float[] solverCoefficients;

    public VelocityTracker() {
        this(false, Strategy.Lsq2);
    }

    public VelocityTracker(boolean differential, Strategy mode) {
        this.differential = differential;
        this.mode = mode;
        // Differential axes are rejected with the Lsq2 strategy.
        if (differential && mode.equals(Strategy.Lsq2)) {
            ErrorLog.fail("Lsq2 not (yet) supported for differential axes");
            throw null;
        }
        int minPoints;
        switch (mode.ordinal()) {
            case 0:
                minPoints = 3;
                break;
            case 1:
                minPoints = 2;
                break;
            default:
                ErrorFormatter.unknown();
                throw null;
        }
        this.minPoints = minPoints;
        this.samples = new Sample[20];
        this.velocities = new float[20];
        this.durations = new float[20];
        this.solverCoefficients = new float[3];
    }

    /**
     * The argument is ignored; this builds a differential Impulse tracker.
     */
    public VelocityTracker(int dummy) {
        this(true, Strategy.Impulse);
    }

    public void addSample(float position, long time) {
        // writeIndex moves before writing, so it always points at the newest sample; the first
        // sample lands in slot 1, and slot 0 is filled by the twentieth.
        int nextIndex = (this.writeIndex + 1) % 20;
        this.writeIndex = nextIndex;
        Sample sample = this.samples[nextIndex];
        // Reuses the Sample already in the slot rather than allocating once the ring has wrapped.
        if (sample != null) {
            sample.time = time;
            sample.position = position;
        } else {
            Sample newSample = new Sample();
            newSample.time = time;
            newSample.position = position;
            this.samples[nextIndex] = newSample;
        }
    }

    public float calculateVelocity(float maxVelocity) {
        // A non-positive or NaN maxVelocity is handed to Validation.check; the clamp at the end
        // uses the value as given.
        if (!(maxVelocity > 0.0f)) {
            Validation.check("maximumVelocity should be a positive value. You specified=" + maxVelocity);
        }
        int latestIndex = this.writeIndex;
        Sample[] allSamples = this.samples;
        Sample sample = allSamples[latestIndex];
        float velocity = 0.0f;
        // A null newest slot means no sample was ever added.
        if (sample == null) {
            return 0.0f;
        }
        Sample oldestSample = sample;
        int numSamplesUsed = 0;
        int index = latestIndex;
        boolean differential;
        Strategy strategy;
        float[] position;
        float[] time;
        do {
            Sample olderSample = allSamples[index];
            differential = this.differential;
            strategy = this.mode;
            position = this.velocities;
            time = this.durations;
            if (olderSample == null) {
                break;
            }
            // dt is the distance from the newest sample and is capped at 100; age compares with
            // the previously accepted sample for Lsq2 or differential trackers, but with the
            // newest sample otherwise, so a non-differential Impulse tracker keeps only samples
            // within 40 of the newest.
            float dt = sample.time - olderSample.time;
            float age = Math.abs(olderSample.time - oldestSample.time);
            if (strategy == Strategy.Lsq2 || differential) {
                oldestSample = olderSample;
            }
            if (dt <= 100.0f && age <= 40.0f) {
                position[numSamplesUsed] = olderSample.position;
                // Times are stored as negative offsets, so the newest sample sits at time 0.
                time[numSamplesUsed] = -dt;
                // Wraps from slot 0 to slot 19; the walk ends at an empty slot, at a sample
                // outside the limits, or after 20 samples.
                index = index == 0 ? 20 : index;
                numSamplesUsed++;
                index--;
            } else {
                break;
            }
        } while (numSamplesUsed < 20);
        if (numSamplesUsed >= this.minPoints) {
            switch (strategy.ordinal()) {
                case 0:
                    try {
                        float[] result = this.solverCoefficients;
                        // A failing fit throws IllegalArgumentException and gives velocity 0;
                        // otherwise coefficient 1 of the fit is taken.
                        LeastSquares.solve(time, position, numSamplesUsed, result);
                        velocity = result[1];
                        break;
                    } catch (IllegalArgumentException e) {
                        velocity = 0.0f;
                        break;
                    }
                case 1:
                    // Walks from the oldest kept sample toward the newest, adding each segment's
                    // energy, with the first segment counting half; positions 0 at -10 and 10 at 0
                    // give a segment speed of 1, energy 0.5 and a result of sqrt(2·0.5) = 1, or
                    // 1000 after scaling.
                    int pointIndex = numSamplesUsed - 1;
                    float currentTime = time[pointIndex];
                    float totalEnergy = 0.0f;
                    int idx = pointIndex;
                    while (idx > 0) {
                        int prevIdx = idx - 1;
                        float prevTime = time[prevIdx];
                        // Segments with equal timestamps are skipped, which avoids dividing by
                        // zero.
                        if (currentTime != prevTime) {
                            float velocityBetween = (differential ? -position[prevIdx] : position[idx] - position[prevIdx]) / (currentTime - prevTime);
                            float effectiveKE = velocityBetween - (((float) Math.sqrt(2.0f * Math.abs(totalEnergy))) * Math.signum(totalEnergy));
                            totalEnergy += Math.abs(velocityBetween) * effectiveKE;
                            if (idx == pointIndex) {
                                totalEnergy *= 0.5f;
                            }
                        }
                        idx--;
                        currentTime = prevTime;
                    }
                    velocity = ((float) Math.sqrt(2.0f * Math.abs(totalEnergy))) * Math.signum(totalEnergy);
                    break;
                default:
                    ErrorFormatter.unknown();
                    return 0.0f;
            }
            // Multiplies by 1000, turning a per-millisecond rate into a per-second one when sample
            // times are in milliseconds.
            velocity *= 1000.0f;
        } else {
            velocity = 0.0f;
        }
        // NaN and zero both return 0; any other value is clamped to ±maxVelocity.
        if (velocity == 0.0f || Float.isNaN(velocity)) {
            return 0.0f;
        }
        return velocity > 0.0f ? velocity > maxVelocity ? maxVelocity : velocity : velocity < (-maxVelocity) ? -maxVelocity : velocity;
    }
}
