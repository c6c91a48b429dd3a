/*
 * Collects map entries one node at a time and turns them into an ObjectNode backed by the
 * builder's LinkedHashMap content. putEntry switches between two states: a primitive key node is
 * held in pendingTag, then the next node is stored under that key.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class MapNodeBuilder extends ObjectNodeBuilder {
    public String pendingTag;

    public boolean expectingKey = true;

    public MapNodeBuilder(final TreeFormat format, final NodeCallback callback, final byte b) {
        super(format, callback, b);
    }

    @Override
    public final TreeNode createNode() {
        // LinkedHashMap keeps keys in first-insertion order; a repeated key replaces its value
        // without moving the key.
        return new ObjectNode((LinkedHashMap) this.content);
    }

    // Entries arrive alternately as key and value; a key must be a primitive node.
    @Override
    public final void putEntry(final TreeNode node, final String str) {
        // getClass on each argument throws NullPointerException for null before any state changes.
        str.getClass();
        node.getClass();
        if (!this.expectingKey) {
            final String tag = this.pendingTag;
            if (tag == null) {
                SkyAdbUtils.throwUninitialized("tag");
                throw null;
            }
            ((LinkedHashMap) this.content).put(tag, node);
            this.expectingKey = true;
            return;
        }
        if (!(node instanceof PrimitiveNode)) {
            if (node instanceof ObjectNode) {
                throw CloseUtils.keyKindError(ObjectNodeSerializer.descriptor);
            }
            if (!(node instanceof ArrayNode)) {
                ErrorReporter.noMatchingBranch();
                return;
            }
            throw CloseUtils.keyKindError(ArrayNodeSerializer.descriptor);
        }
        this.pendingTag = ((PrimitiveNode) node).getContent();
        this.expectingKey = false;
    }
}
