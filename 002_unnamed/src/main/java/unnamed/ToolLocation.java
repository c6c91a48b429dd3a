/*
 * Declares two plain enum constants, Local and Remote, with no extra state.
 */
package unnamed;

public enum ToolLocation {
    Local,

    Remote
}
