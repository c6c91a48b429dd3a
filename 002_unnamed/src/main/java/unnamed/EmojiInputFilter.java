/*
 * Passes newly typed text through emoji processing once the loader reports state 1, and otherwise
 * returns the text unchanged. For load states 0 and 3 it registers a watcher.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;
    /**
     * Created when first needed and then reused, so every registration passes the same callback
     * object.
     */
    public EmojiSpanWatcher watcher;

    public EmojiInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (this.textView.isInEditMode()) {
            return source;
        }
        int loadState = EmojiCompat.get().getLoadState();
        if (loadState != 0) {
            if (loadState == 1) {
                // Text that replaces an empty field with the view's own text is left untouched.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == this.textView.getText() || source == null) {
                    return source;
                }
                // A null source has already been returned above. Only the inserted range
                // start..end is processed, so the processing sees positions starting at 0.
                if (start != 0 || end != source.length()) {
                    source = source.subSequence(start, end);
                }
                return EmojiCompat.get().g(0, source.length(), 0, source);
            } else if (loadState != 3) {
                return source;
            }
        }
        EmojiCompat emojiCompat = EmojiCompat.get();
        if (this.watcher == null) {
            this.watcher = new EmojiSpanWatcher(this.textView, this);
        }
        emojiCompat.registerInitCallback(this.watcher);
        return source;
    }
}
