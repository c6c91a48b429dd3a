/*
 * ExtractionException variant that passes its message and cause straight to the superclass.
 */
package unnamed;

public final class ConfigurationException extends ExtractionException {
    public ConfigurationException(final String s, final Throwable t) {
        super(s, t);
    }
}
