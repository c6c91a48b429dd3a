package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The type that DefaultValueFactory takes for its download-directory case and whose entries its
 * HTTP-client case reads. Nothing in the files says more of it: its entries are none so far.
 */
public final class ChatViewModel {
    public static final List entries = Collections.emptyList();

    private ChatViewModel() {
    }
}
