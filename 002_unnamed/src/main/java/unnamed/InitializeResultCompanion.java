/*
 * Returns the shared serializer instance ng4.a from serializer().
 */
package unnamed;

public final class InitializeResultCompanion {
    public d03 serializer() {
        return ng4.a;
    }
}
