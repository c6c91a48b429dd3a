/*
 * Wraps a regex that recognizes Markdown-style task-list items and offers whole-input, positioned
 * and find-all matching over it.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TaskListPattern implements Serializable {
    public final Pattern PATTERN;

    public TaskListPattern() {
        // The pattern takes optional spaces or tabs, a -, * or + bullet, at least one blank, then
        // [ ], [x] or [X]. Flag 8 is Pattern.MULTILINE, so ^ matches at every line start.
        Pattern compile = Pattern.compile("^[ \\t]*[-*+][ \\t]+\\[[ xX]]", 8);
        compile.getClass();
        this.PATTERN = compile;
    }

    public static rs1 findAll(TaskListPattern pattern, CharSequence input) {
        if (input.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + input.length());
        }
        xu2 firstMatch = new xu2(pattern, input, (byte) 15);
        ng5 nextMatch = ng5.T;
        return new rs1(firstMatch, nextMatch);
    }

    public pp3 matchAt(int i, String str) {
        // With anchoring bounds off and transparent bounds on, ^ matches at i only when i is a
        // real line start. lookingAt requires the match to begin exactly at i, and null means no
        // item starts there.
        Matcher region = this.PATTERN.matcher(str).useAnchoringBounds(false).useTransparentBounds(true).region(i, str.length());
        if (region.lookingAt()) {
            return new pp3(region, str);
        }
        return null;
    }

    public boolean matchesWhole(CharSequence charSequence) {
        charSequence.getClass();
        // The entire input must match, so a bullet followed by item text returns false.
        return this.PATTERN.matcher(charSequence).matches();
    }

    public String toString() {
        String pattern = this.PATTERN.toString();
        pattern.getClass();
        return pattern;
    }

    public TaskListPattern(String str) {
        Pattern compile = Pattern.compile(str);
        compile.getClass();
        this.PATTERN = compile;
    }
}
