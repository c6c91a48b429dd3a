/*
 * Float value held in a chain of snapshot records; reads and writes go through Snapshots to find
 * the record that is valid for the current snapshot. A write that changes the value obtains a
 * writable record under Snapshots.LOCK and then reports the write. The value can also be written
 * to a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MutableFloatState extends StateObjectBase
        implements Parcelable, SnapshotStateObject, FloatValueHolder, ValueHolder {
    public FloatStateRecord state;

    public MutableFloatState(float f) {
        Snapshot snapshot;
        FloatStateRecord state = new FloatStateRecord(
                f, (snapshot = Snapshots.currentSnapshot())
                .getId());
        // Outside a RootSnapshot, a second record with id 1 and the same value is linked after the
        // first.
        if (!(snapshot
                instanceof RootSnapshot)) {
            state
                    .next = new FloatStateRecord(f, 1L);
        }

        this.state = state;
    }


    @Override
    public final MutationPolicy getPolicy() {
        return MutationPolicies.DEFAULT;
    }

    @Override
    public final StateRecord getFirstStateRecord() {
        return this.state;
    }

    @Override
    public final void assign(final StateRecord value) {
        this.state = (FloatStateRecord) value;
    }

    @Override
    public final StateRecord mergeRecords(final StateRecord previous,
                                  final StateRecord current, final StateRecord merged) {
        FloatStateRecord currentRecord;
        FloatStateRecord mergedRecord;
        // Conflicting writes merge only when both sides hold the same float; otherwise null is
        // returned. Because == is used, NaN never matches and 0.0 matches -0.0.
        if ((currentRecord = (FloatStateRecord) current).value == (mergedRecord = (FloatStateRecord) merged).value) {
            return current;
        }
        return null;
    }

    @Override
    public void setValue(Object value) {
        // Any Number is accepted and narrowed to float; anything else throws ClassCastException.
        setFloatValue(((Number) value).floatValue());
    }

    public final float getFloatValue() {
        return ((FloatStateRecord)
                Snapshots.readable(state, (SnapshotStateObject) this)).value;
    }

    @Override
    public Object getValue() {
        return Float.valueOf(getFloatValue());
    }

    public final void setFloatValue(float f) {
        Snapshot snapshot;
        final FloatStateRecord current = (FloatStateRecord) Snapshots.current(this.state);
        // Writing the value already present changes nothing and sends no notification.
        if (current.value == f)
            return;

        final FloatStateRecord record = this.state;
        synchronized (Snapshots.LOCK) {
            snapshot = Snapshots.currentSnapshot();
            ((FloatStateRecord) Snapshots
                    .writableRecord(record, this, snapshot, current)).value = f;
        }

        // The notification happens after the lock is released.
        Snapshots.notifyWrite(snapshot, this);
    }


    @Override
    public final String toString() {
        return "MutableFloatState(value=" + ((FloatStateRecord) Snapshots
                .current(this.state)).value + ")@" + this.hashCode();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel out, final int n) {
        // Only the current readable value is written.
        out.writeFloat(getFloatValue());
    }

    public static final Parcelable.Creator<MutableFloatState> CREATOR = new ParcelCreators((byte) 11);
}
