/*
 * Fills in the accessibility node info for one virtual node drawn inside a host view. It takes the
 * base delegate's output, marks the node invisible when the owner's semantics state is hidden, and
 * sets its parent. It then adds traversal-before and traversal-after links from the maps in
 * SemanticsState.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class SemanticsNodeDelegate extends VirtualViewHelper {
    public final OwnerView owner;
    public final SemanticsNode node;
    public final OwnerView parentView;

    public SemanticsNodeDelegate(OwnerView owner, SemanticsNode semanticsNode, OwnerView parentView) {
        super();
        this.owner = owner;
        this.node = semanticsNode;
        this.parentView = parentView;
    }

    @Override // unnamed.VirtualViewHelper
    public final void populateNodeInfo(View virtualView, NodeInfoCompat nodeInfo) {
        AccessibilityNodeInfo accessibilityNodeInfo = nodeInfo.nodeInfo;
        // The base delegate runs first, so the settings made below override its values.
        originalDelegate.onInitializeAccessibilityNodeInfo(virtualView, accessibilityNodeInfo);
        OwnerView ownerView = this.owner;
        SemanticsState semanticsState = ownerView.semanticsState;
        if (semanticsState.isHidden()) {
            accessibilityNodeInfo.setVisibleToUser(false);
        }
        SemanticsNode semanticsNode = this.node;
        SemanticsNode parent = semanticsNode.parent();
        SemanticsNode lastParentWithSemantics = null;
        // Walks up to the nearest ancestor whose config has key 8; ancestors without it are
        // skipped.
        while (true) {
            if (parent == null) {
                break;
            }
            if (parent.config.has(8)) {
                lastParentWithSemantics = parent;
                break;
            }
            parent = parent.parent();
        }
        Integer parentId = lastParentWithSemantics != null ? lastParentWithSemantics.id : null;
        if (parentId != null) {
            // Both the root node and having no such ancestor map to -1, which makes the host view
            // itself the accessibility parent.
            if (parentId.intValue() == ownerView.getSemanticsOwner().getRootNode().id) {
                parentId = -1;
            }
        } else {
            parentId = -1;
        }
        // The chosen id is also kept on the wrapper's parentVirtualId, so it matches the parent
        // set on the platform node.
        int parentInfoId = nodeInfo.parentVirtualId = parentId;
        accessibilityNodeInfo.setParent(this.parentView, parentInfoId);
        int nodeId = semanticsNode.id;
        int layoutNodeId = semanticsState.traversalBeforeMap.get(nodeId);
        // -1 means the node has no traversal-before link.
        if (layoutNodeId != -1) {
            // A real child Android view is used when one matches the id; otherwise the link points
            // at the virtual id inside parentView.
            ConnectParams traversalBeforeView = MathUtils.findChildView(this.owner.getAndroidViewsHandler$ui(), layoutNodeId);
            if (traversalBeforeView != null) {
                accessibilityNodeInfo.setTraversalBefore(traversalBeforeView);
            } else {
                accessibilityNodeInfo.setTraversalBefore(this.parentView, layoutNodeId);
            }
            // The link is also recorded in traversalBeforeRelations through the owner.
            ownerView.addTraversalLink(nodeId, accessibilityNodeInfo, semanticsState.traversalBeforeRelations);
        }
        int layoutNodeId2 = semanticsState.traversalAfterMap.get(nodeId);
        // Same handling as above for traversal-after, recorded in traversalAfterRelations.
        if (layoutNodeId2 != -1) {
            ConnectParams traversalAfterView = MathUtils.findChildView(this.owner.getAndroidViewsHandler$ui(), layoutNodeId2);
            if (traversalAfterView != null) {
                accessibilityNodeInfo.setTraversalAfter(traversalAfterView);
            } else {
                accessibilityNodeInfo.setTraversalAfter(this.parentView, layoutNodeId2);
            }
            ownerView.addTraversalLink(nodeId, accessibilityNodeInfo, semanticsState.traversalAfterRelations);
        }
    }
}
