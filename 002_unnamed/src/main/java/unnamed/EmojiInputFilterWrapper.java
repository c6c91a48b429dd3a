/*
 * Routes a TextView's emoji settings and input filters through an EmojiHelper, but only once
 * EmojiSupport reports it is configured. Before that, filters pass through unchanged and enable
 * requests are either ignored or just stored.
 */
package unnamed;

import android.text.InputFilter;
import android.widget.TextView;

public final class EmojiInputFilterWrapper extends StreamUtils {
    public final EmojiHelper helper;

    public EmojiInputFilterWrapper(TextView textView) {
        this.helper = new EmojiHelper(textView);
    }

    @Override
    public final void setEnabled(boolean z) {
        if (!EmojiSupport.isConfigured()) {
            return;
        }
        this.helper.setEnabled(z);
    }

    @Override
    public final void setEmojiEnabled(boolean emojiState) {
        boolean emojiCompatInited = EmojiSupport.isConfigured();
        EmojiHelper helper = this.helper;
        if (!emojiCompatInited) {
            // When emoji support is not configured, the flag is stored on the helper directly so
            // the choice is kept. setEnabled, by contrast, simply drops the request.
            helper.enabled = emojiState;
            return;
        }
        helper.setEmojiEnabled(emojiState);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        boolean emojiCompatInited = EmojiSupport.isConfigured();
        if (!emojiCompatInited) {
            return inputFilterArr;
        }
        return this.helper.getFilters(inputFilterArr);
    }
}
