/*
 * Key bytes with a length check against the parameter set, and a one-time destruction that wipes
 * them.
 */
package unnamed;

import javax.security.auth.Destroyable;

public final class DestroyableKey extends AbstractKey implements Destroyable {
    public final byte[] key;
    public volatile boolean destroyed;

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    public DestroyableKey(KeyParameters parameterSpec, byte[] key) {
        super(parameterSpec, true);
        int expectedLength = key.length;
        parameterSpec.getClass();
        short bitLength = parameterSpec.bitLength;
        int fixedPart = 12800 + parameterSpec.dimension * 2;
        // The required length is bitLength / 8 + 12800 + 2 * dimension + 40; for bitLength 256 and
        // dimension 4 that is 32 + 12808 + 40 = 12880.
        if (expectedLength != bitLength / 8 + fixedPart + 40) {
            Checks.throwIllegalArgument("'privateKey' has invalid length");
            throw null;
        }
        this.key = Interpolators.copyOf(key);
    }

    @Override
    public synchronized void destroy() {
        // The flag is set before wiping. synchronized makes concurrent destroy calls wipe only
        // once, and volatile lets isDestroyed read the flag without the lock.
        if (!this.destroyed) {
            this.destroyed = true;
            Interpolators.wipe(this.key);
        }
    }
}
