/*
 * Three styles, with ordinals PRETTY 0, DEBUG 1 and NONE 2.
 */
package unnamed;

public enum OutputStyle {
    PRETTY,
    DEBUG,
    NONE,
}
