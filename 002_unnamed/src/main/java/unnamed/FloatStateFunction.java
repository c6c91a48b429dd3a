/*
 * Runs a delta through the holder's onDelta callback and records the sign of the result in its
 * movedForward and movedBackward flags.
 */
package unnamed;

public final class FloatStateFunction implements FloatFunction {

    public final StateHolder2 stateHolder;

    public FloatStateFunction(StateHolder2 stateHolder) {
        this.stateHolder = stateHolder;
    }

    @Override
    public float apply(float input) {
        // NaN returns 0 and leaves both flags unchanged.
        if (Float.isNaN(input)) {
            return 0.0f;
        }
        StateHolder2 holder = this.stateHolder;
        float result = ((Number) holder.onDelta.invoke((Number) input)).floatValue();
        holder.movedForward.setValue(result > 0.0f);
        holder.movedBackward.setValue(result < 0.0f);
        return result;
    }
}
