/*
 * Holds a named Falcon parameter set whose degree is 2^logN; two presets cover degrees 512 (2^9)
 * and 1024 (2^10).
 */
package unnamed;

/**
 * A Falcon parameter set: its name and the log2 of its degree.
 */
public final class FalconVariant {
    public static final FalconVariant FALCON_512 = new FalconVariant("falcon-512", 9);
    public static final FalconVariant FALCON_1024 = new FalconVariant("falcon-1024", 10);

    public final String name;
    public final byte logN;

    public FalconVariant(String name, int logN) {
        // Only 1 to 10 gets through, so the value always fits the byte field below.
        if (logN < 1 || logN > 10) {
            ErrorLog.report("Log N degree should be between 1 and 10");
            throw null;
        }

        this.name = name;
        this.logN = (byte) logN;
    }
}
