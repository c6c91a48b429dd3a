/*
 * Builds accessibility virtual views over the text of an AccessibleTextView, one per visible line
 * segment, heading, link, image and alert span, so screen readers and keyboard focus can move
 * through the text piece by piece. refreshNodes turns the text's spans and the current Layout into
 * an ordered list of TextNode values and caches it until the layout changes or onLayoutChanged
 * marks it dirty. The framework-facing methods (node creation, event creation, focus movement and
 * action handling) all read that list by virtual id, and an id is the node's index in the list.
 * Keyboard and accessibility focus are tracked as virtual ids, with Integer.MIN_VALUE meaning
 * none, and every focus change is reported through sendEventForVirtualView.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zenvovia.skyadb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SpannedTextAccessibilityHelper extends VirtualViewHelper {
    public final AccessibleTextView hostView;
    public final AccessibleTextView textView;
    public final AccessibilityManager accessibilityManager;
    /**
     * Nodes in text order. Each node's id equals its index here, because lookups such as
     * ListUtil.getOrNull(virtualViewId, nodes) index the list by id; refreshNodes renumbers after
     * sorting to keep that true.
     */
    public List nodes;
    /**
     * The cache is rebuilt when this flag is set or when the Layout's hashCode differs from
     * lastLayoutHash; both are reset at the end of refreshNodes.
     */
    public boolean layoutDirty;
    public int lastLayoutHash;
    /**
     * Created and registered at most once, and only while the text view has no Layout yet.
     */
    public LayoutListener layoutListener;
    public NodeProviderImpl nodeProvider;
    /**
     * Integer.MIN_VALUE in these focus ids means no virtual view holds that kind of focus.
     */
    public int accessibilityFocusedId = Integer.MIN_VALUE;
    public int keyboardFocusedId = Integer.MIN_VALUE;
    public int pendingFocusId = Integer.MIN_VALUE;
    /**
     * Scratch rectangles and location array reused by createNodeForVirtualView, so each call
     * overwrites what the previous one left in them.
     */
    public final Rect screenBounds = new Rect();
    public final Rect parentBounds = new Rect();
    public final Rect visibleBounds = new Rect();
    public final int[] locationOnScreen = new int[2];
    /**
     * Sentinel bounds with left and top greater than right and bottom; createNodeForVirtualView
     * sets this first and treats it afterwards as "bounds not set by the populate callback".
     */
    public static final Rect INVALID_RECT = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
    public static final RectOrderComparator rectOrder = new RectOrderComparator((byte) 23);
    public static final ArrangementSpec focusOrder = new ArrangementSpec((byte) 24);


    // ========================================================
    // 初始化
    // ========================================================
    public SpannedTextAccessibilityHelper(AccessibleTextView hostView) {
        super();
        this.hostView = hostView;
        this.accessibilityManager = (AccessibilityManager) hostView.getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The host must be focusable, or requestKeyboardFocus cannot give it focus and keyboard
        // navigation into virtual views fails.
        hostView.setFocusable(true);
        WeakHashMap tags = ViewCompat.tags;
        // AUTO is promoted to YES; an explicit YES, NO or NO_HIDE_DESCENDANTS setting is left
        // alone.
        if (hostView.getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            hostView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        this.textView = hostView;
        // Starts with no nodes until refreshNodes runs with a non-null Layout.
        this.nodes = MessageStatus.EMPTY;
    }

    // 为一行（或一段）普通文本创建节点，并记录去掉首尾空白后的范围
    public static TextNode createTextNode(int id, String text, int start, int end, String source, Spanned spanned) {
        // Scans forward to the first non-whitespace character; if the whole range is whitespace it
        // falls back to start. For "  foo  " with start 0 and end 7, trimStart becomes 2.
        int trimStart = start;
        while (true) {
            if (trimStart >= end) {
                trimStart = start;
                break;
            }
            if (!CharUtils.isWhitespace(source.charAt(trimStart))) {
                break;
            }
            trimStart++;
        }
        int trimEnd = end;
        // Scans backward for the last non-whitespace character and sets trimEnd one past it; in
        // the "  foo  " example that gives 5, and an all-whitespace range keeps trimEnd at end.
        for (int pos = end - 1; pos >= start; pos--) {
            if (!CharUtils.isWhitespace(source.charAt(pos))) {
                trimEnd = pos + 1;
                break;
            }
        }
        // Only text right at the start of a list item gets list info, because requireAtStart is
        // true here.
        ListInfo listInfo = findListInfo(spanned, start, true);
        return new TextNode(id, text, start, end, trimStart, trimEnd, 0, null, listInfo, null, null, 1728);
    }

    // 节点类别：链接、图片、标题、列表项、普通文本
    public static int nodeKind(TextNode node) {
        // Returns 0 for link, 1 for image, 2 for heading, 3 for list item and 4 otherwise, checked
        // in that order, so a node that has both a link and list info counts as a link.
        if (node.link != null) {
            return 0;
        }
        if (node.imageSource != null) {
            return 1;
        }
        if (node.headingLevel > 0) {
            return 2;
        }
        if (node.listInfo != null) {
            return 3;
        }
        return 4;
    }

    public static String describeListInfo(ListInfo listInfo) {
        String prefix;
        // Builds the spoken list role. A level-1 ordered item with index 3 gives "nested list item
        // 3", and a top-level task item with checked false gives "task, not checked"; task state
        // wins over ordered numbering.
        if (listInfo.level > 0) {
            prefix = "nested ";
        } else {
            prefix = "";
        }
        Boolean checked = listInfo.checked;
        if (checked != null) {
            return TextConcat.concat(prefix, "task, ", checked.booleanValue() ? "checked" : "not checked");
        }
        if (listInfo.ordered) {
            int index = listInfo.index;
            return new StringBuilder(prefix).append("list item ").append(index).toString();
        }
        return prefix.concat("bullet point");
    }

    // 取 offset 处嵌套最深的列表项；requireAtStart 为真时只认列表项开头处的文本
    public static ListInfo findListInfo(Spanned spanned, int offset, boolean requireAtStart) {
        // Among all list item spans covering the character at offset, keeps the one with the
        // highest level; on equal levels the first one returned by getSpans stays.
        Object[] spans = spanned.getSpans(offset, offset + 1, ListItemSpan.class);
        ListItemSpan deepest;
        if (spans.length == 0) {
            deepest = null;
        } else {
            deepest = (ListItemSpan) spans[0];
            int lastIndex = spans.length - 1;
            if (lastIndex != 0) {
                int maxLevel = deepest.level;
                for (int idx = 1; idx <= lastIndex; idx++) {
                    ListItemSpan candidate = (ListItemSpan) spans[idx];
                    int level = candidate.level;
                    if (maxLevel < level) {
                        deepest = candidate;
                        maxLevel = level;
                    }
                }
            }
        }
        if (deepest == null) {
            return null;
        }
        // Finds the first non-whitespace character in at most the first 10 characters of the span,
        // using the span start if all of them are whitespace, and rejects offsets more than one
        // character past it.
        if (requireAtStart) {
            int spanStart = spanned.getSpanStart(deepest);
            Iterator iterator = MathUtils.until(spanStart, Math.min(spanStart + 10, spanned.length())).iterator();
            Object firstNonSpace;
            do {
                IntRangeIterator rangeIterator = (IntRangeIterator) iterator;
                if (!rangeIterator.hasNext) {
                    firstNonSpace = null;
                    break;
                }
                firstNonSpace = rangeIterator.next();
            } while (CharUtils.isWhitespace(spanned.charAt(((Number) firstNonSpace).intValue())));
            Integer contentStart = (Integer) firstNonSpace;
            // For example, with the span at 10, spaces at 10 and 11 and content at 12, offset 13
            // still gets list info while offset 14 returns null.
            if (offset > (contentStart != null ? contentStart.intValue() : spanStart) + 1) {
                return null;
            }
        }
        boolean ordered = deepest instanceof OrderedListSpan;
        int number = 0;
        if (ordered) {
            number = ((OrderedListSpan) deepest).number;
        }
        int level = deepest.level;
        // checked is null for anything that is not a TaskListSpan, which describeListInfo uses to
        // choose between task wording and list wording.
        Boolean checked = deepest instanceof TaskListSpan ? Boolean.valueOf(((TaskListSpan) deepest).checked) : null;
        return new ListInfo(ordered, number, level, checked);
    }

    // ========================================================
    // VirtualViewHelper 覆写
    // ========================================================
    @Override public final ContextHolder getAccessibilityNodeProvider(View host) {
        // One provider is created lazily and reused for every later call.
        NodeProviderImpl provider = nodeProvider;
        if (provider == null) {
            provider = new NodeProviderImpl(this, (byte) 1);
            nodeProvider = provider;
        }
        return provider;
    }

    @Override public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat nic) {
        AccessibilityNodeInfo node = nic.info;
        // The original delegate fills the host node first; refreshNodes then makes sure the node
        // list matches the current layout before deciding how to present the host.
        originalDelegate.onInitializeAccessibilityNodeInfo(host, node);
        refreshNodes();
        // When virtual nodes exist the host drops its own text and focusability, so screen readers
        // move through the children instead of reading the whole text as one block.
        if (!nodes.isEmpty()) {
            nic.setScreenReaderFocusable(false);
            node.setFocusable(false);
            node.setText(null);
            node.setContentDescription(null);
        }
    }

    public final boolean clearKeyboardFocusForVirtualView(int virtualViewId) {
        int current = keyboardFocusedId;
        // Only clears focus when the given id is the one holding it, then reports the change with
        // event type 8 (TYPE_VIEW_FOCUSED) for that id.
        if (current != virtualViewId) return false;
        keyboardFocusedId = Integer.MIN_VALUE;
        sendEventForVirtualView(virtualViewId, 8);
        return true;
    }

    public final AccessibilityEvent createEventForVirtualView(int virtualViewId, int eventType) {
        // View.NO_ID builds the event for the host itself; any other id builds it from that
        // virtual view's node info.
        if (virtualViewId != View.NO_ID) {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            NodeInfoCompat nic = createNodeInfo(virtualViewId);
            event.getText().add(nic.getText());
            AccessibilityNodeInfo ni = nic.info;
            CharSequence desc = ni.getContentDescription();
            event.setContentDescription(desc);
            event.setScrollable(ni.isScrollable());
            event.setPassword(ni.isPassword());
            event.setEnabled(ni.isEnabled());
            event.setChecked(ni.isChecked());
            // The event copies text, description and state from the node; a node with neither text
            // nor description is rejected with an exception rather than sent.
            if (!event.getText().isEmpty() || event.getContentDescription() != null) {
                event.setClassName(ni.getClassName());
                event.setSource(hostView, virtualViewId);
                event.setPackageName(hostView.getContext().getPackageName());
                return event;
            }
            throw new RuntimeException("Callbacks must add text or a content description in populateEventForVirtualViewId()");
        } else {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            hostView.onInitializeAccessibilityEvent(event);
            return event;
        }
    }

    public final NodeInfoCompat createNodeForVirtualView(int virtualViewId) {
        AccessibilityNodeInfo framework = AccessibilityNodeInfo.obtain();
        NodeInfoCompat nic = new NodeInfoCompat(framework);
        // Defaults applied before the populate callback: enabled, focusable, View class name,
        // sentinel bounds and the host as parent.
        framework.setEnabled(true);
        framework.setFocusable(true);
        nic.setClassName(View.class.getName());
        Rect invalidRect = SpannedTextAccessibilityHelper.INVALID_RECT;
        framework.setBoundsInParent(invalidRect);
        framework.setBoundsInScreen(invalidRect);
        // -1 (View.NO_ID) means the parent is the host view itself, not another virtual view.
        nic.parentVirtualDescendantId = -1;
        View host = this.hostView;
        framework.setParent(host);
        // onPopulateNodeForVirtualView must set text or a description and bounds in parent; the
        // checks below throw if it did not.
        onPopulateNodeForVirtualView(virtualViewId, nic);
        if (nic.getText() == null && framework.getContentDescription() == null) {
            throw new RuntimeException("Callbacks must add text or a content description in populateNodeForVirtualViewId()");
        }
        Rect parentBounds = this.parentBounds;
        nic.getBoundsInParent(parentBounds);
        if (parentBounds.equals(invalidRect)) {
            throw new RuntimeException("Callbacks must set parent bounds in populateNodeForVirtualViewId()");
        }
        // Accessibility focus actions are added by this method from accessibilityFocusedId, so a
        // callback adding them itself is rejected.
        int actions = framework.getActions();
        if ((actions & AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) != 0) {
            throw new RuntimeException("Callbacks must not add ACTION_ACCESSIBILITY_FOCUS in populateNodeForVirtualViewId()");
        }
        if ((actions & AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS) != 0) {
            throw new RuntimeException("Callbacks must not add ACTION_CLEAR_ACCESSIBILITY_FOCUS in populateNodeForVirtualViewId()");
        }
        framework.setPackageName(host.getContext().getPackageName());
        nic.virtualDescendantId = virtualViewId;
        framework.setSource(host, virtualViewId);
        // The focused view gets action 128 (ACTION_CLEAR_ACCESSIBILITY_FOCUS); every other view
        // gets 64 (ACTION_ACCESSIBILITY_FOCUS).
        if (accessibilityFocusedId == virtualViewId) {
            framework.setAccessibilityFocused(true);
            nic.addAction(128);
        } else {
            framework.setAccessibilityFocused(false);
            nic.addAction(64);
        }
        // The keyboard-focused view gets action 2 (ACTION_CLEAR_FOCUS); other focusable views get
        // action 1 (ACTION_FOCUS).
        boolean keyboardFocused = (keyboardFocusedId == virtualViewId);
        if (keyboardFocused) {
            nic.addAction(2);
        } else if (framework.isFocusable()) {
            nic.addAction(1);
        }
        framework.setFocused(keyboardFocused);
        int[] loc = locationOnScreen;
        host.getLocationOnScreen(loc);
        Rect screenBounds = this.screenBounds;
        framework.getBoundsInScreen(screenBounds);
        // Screen bounds still at the sentinel are derived from bounds in parent, shifted by any
        // virtual ancestors and then by the host's screen location.
        if (screenBounds.equals(invalidRect)) {
            nic.getBoundsInParent(screenBounds);
            int parentId = nic.parentVirtualDescendantId;
            if (parentId != View.NO_ID) {
                AccessibilityNodeInfo parentFw = AccessibilityNodeInfo.obtain();
                NodeInfoCompat parentNic = new NodeInfoCompat(parentFw);
                // Walks up virtual parents, adding each ancestor's bounds-in-parent offset; it
                // runs only when the populate callback set a virtual parent id other than -1.
                for (int ancestorId = parentId; ancestorId != View.NO_ID; ancestorId = parentNic.parentVirtualDescendantId) {
                    parentNic.parentVirtualDescendantId = -1;
                    AccessibilityNodeInfo pfw = parentNic.info;
                    pfw.setParent(host, -1);
                    pfw.setBoundsInParent(invalidRect);
                    onPopulateNodeForVirtualView(ancestorId, parentNic);
                    parentNic.getBoundsInParent(parentBounds);
                    screenBounds.offset(parentBounds.left, parentBounds.top);
                }
            }
            // The host scroll is subtracted because bounds in parent are in content coordinates.
            // For example, bounds (10,20,110,40) with the host at screen (100,300) and no scroll
            // become (110,320,210,340).
            screenBounds.offset(loc[0] - host.getScrollX(), loc[1] - host.getScrollY());
        }
        Rect visibleBounds = this.visibleBounds;
        // The screen bounds are cut down to the host's visible area; a node outside it keeps no
        // visible-to-user flag.
        boolean visible = host.getLocalVisibleRect(visibleBounds);
        if (visible) {
            visibleBounds.offset(loc[0] - host.getScrollX(), loc[1] - host.getScrollY());
            boolean intersects = screenBounds.intersect(visibleBounds);
            if (intersects) {
                framework.setBoundsInScreen(screenBounds);
                if (!screenBounds.isEmpty()) {
                    if (host.getWindowVisibility() == View.VISIBLE) {
                        ViewParent p = host.getParent();
                        // Any ancestor view that is fully transparent or not VISIBLE ends the walk
                        // early, leaving the node marked not visible to the user.
                        while (p instanceof View) {
                            View pv = (View) p;
                            if (pv.getAlpha() <= 0.0f) return nic;
                            if (pv.getVisibility() != View.VISIBLE) return nic;
                            p = pv.getParent();
                        }
                        // A chain that ends in a non-View parent means the host is attached to a
                        // window, which is required before the node is marked visible.
                        if (p != null) {
                            framework.setVisibleToUser(true);
                        }
                    }
                }
            }
        }
        return nic;
    }

    public final void getVisibleVirtualViews(ArrayList virtualViewIds) {
        // Refreshes first so the ids returned match the current layout; ids come out in list
        // order, which is text order.
        refreshNodes();
        Iterator it = nodes.iterator();
        while (it.hasNext()) {
            TextNode node = (TextNode) it.next();
            virtualViewIds.add(Integer.valueOf(node.id));
        }
    }

    public final void onLayoutChanged() {
        // Set before anything else so the next refreshNodes rebuilds even when the Layout object's
        // hashCode is unchanged.
        layoutDirty = true;
        AccessibleTextView tv = textView;
        android.text.Layout layout = tv.getLayout();
        if (layout != null) {
            refreshNodes();
            sendWindowContentChanged();
        } else {
            LayoutListener l = layoutListener;
            // Without a Layout nothing can be measured, so a global layout listener is registered
            // once on a live ViewTreeObserver instead.
            if (l == null) {
                ViewTreeObserver vto = tv.getViewTreeObserver();
                boolean alive = vto.isAlive();
                if (alive) {
                    LayoutListener newL = new LayoutListener(this);
                    layoutListener = newL;
                    vto.addOnGlobalLayoutListener(newL);
                }
            }
        }
    }

    public final void sendWindowContentChanged() {
        AccessibilityManager am = accessibilityManager;
        // Sends nothing when accessibility is off or the host is detached; otherwise posts event
        // type 2048 (TYPE_WINDOW_CONTENT_CHANGED) with change type 1 (subtree) for the host.
        boolean enabled = am.isEnabled();
        if (enabled) {
            View host = hostView;
            ViewParent parent = host.getParent();
            if (parent != null) {
                AccessibilityEvent event = createEventForVirtualView(View.NO_ID, 2048);
                event.setContentChangeTypes(1);
                parent.requestSendAccessibilityEvent(host, event);
            }
        }
    }

    public final boolean moveFocus(int direction, Rect previouslyFocusedRect) {
        // Every node is built with full bounds up front, since both ordering strategies below
        // compare all candidates.
        ArrayList virtualViewIds = new ArrayList();
        getVisibleVirtualViews(virtualViewIds);
        IntSparseArray nodeMap = new IntSparseArray(0);
        for (int i = 0; i < virtualViewIds.size(); i++) {
            // Keys are list positions, which are also the virtual ids because refreshNodes
            // renumbers nodes by position.
            nodeMap.put(i, createNodeForVirtualView(i));
        }
        int focusedId = keyboardFocusedId;
        NodeInfoCompat currentNode = (focusedId == Integer.MIN_VALUE) ? null : (NodeInfoCompat) SparseArrays.get(nodeMap, focusedId);
        RectOrderComparator rectComparator = SpannedTextAccessibilityHelper.rectOrder;
        NodeInfoCompat nextNode;
        View host = hostView;
        // Forward and backward order come from sorting all nodes by their rectangles, with the
        // comparator taking the host's right-to-left layout direction into account.
        if (direction == View.FOCUS_BACKWARD || direction == View.FOCUS_FORWARD) {
            WeakHashMap tags = ViewCompat.tags;
            int layoutDir = host.getLayoutDirection();
            boolean isRtl = (layoutDir == View.LAYOUT_DIRECTION_RTL);
            int size = nodeMap.size;
            ArrayList list = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                Object v = nodeMap.valueAt(i);
                list.add(v);
            }
            Collections.sort(list, new LayoutDirectionComparator(isRtl, rectComparator));
            if (direction == View.FOCUS_BACKWARD) {
                // With no current node, backward starts past the end and lands on the last node;
                // from position 0 it yields null.
                int startPos = currentNode == null ? list.size() : list.indexOf(currentNode);
                int nextPos = startPos - 1;
                nextNode = nextPos < 0 ? null : (NodeInfoCompat) list.get(nextPos);
            } else if (direction == View.FOCUS_FORWARD) {
                // With no current node, forward starts at -1 and lands on the first node; past the
                // last node it yields null.
                int startPos = currentNode == null ? -1 : list.lastIndexOf(currentNode);
                int nextPos = startPos + 1;
                int fsize = list.size();
                nextNode = nextPos >= fsize ? null : (NodeInfoCompat) list.get(nextPos);
            } else {
                Logger2.error("direction must be one of {FOCUS_FORWARD, FOCUS_BACKWARD}.");
                return false;
            }
        } else if (direction == View.FOCUS_LEFT
                || direction == View.FOCUS_UP
                || direction == View.FOCUS_RIGHT
                || direction == View.FOCUS_DOWN) {
            Rect source = new Rect();
            int currentFocusId = keyboardFocusedId;
            // The search origin is the focused node's bounds, else the rectangle passed in, else a
            // zero-width line just outside the host on the side the search comes from.
            if (currentFocusId != Integer.MIN_VALUE) {
                createNodeInfo(currentFocusId).getBoundsInParent(source);
            } else if (previouslyFocusedRect != null) {
                source.set(previouslyFocusedRect);
            } else {
                int width = host.getWidth();
                int height = host.getHeight();
                // For FOCUS_LEFT the origin is the host's right edge so every node lies to its
                // left; the other three directions mirror this.
                if (direction == View.FOCUS_LEFT) source.set(width, 0, width, height);
                else if (direction == View.FOCUS_UP) source.set(0, height, width, height);
                else if (direction == View.FOCUS_RIGHT) source.set(-1, 0, -1, height);
                else if (direction == View.FOCUS_DOWN) source.set(0, -1, width, -1);
                else {
                    Logger2.error("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    return false;
                }
            }
            // The first best-so-far is the origin moved one full size plus one pixel in the
            // opposite direction, so the first node that lies in the search direction always
            // replaces it.
            Rect dest = new Rect(source);
            int offset;
            if (direction == View.FOCUS_LEFT) offset = source.width() + 1;
            else if (direction == View.FOCUS_UP) offset = source.height() + 1;
            else if (direction == View.FOCUS_RIGHT) offset = -(source.width() + 1);
            else if (direction == View.FOCUS_DOWN) offset = -(source.height() + 1);
            else {
                Logger2.error("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                return false;
            }
            int hOffset;
            int vOffset;
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                hOffset = offset; vOffset = 0;
            } else {
                hOffset = 0; vOffset = offset;
            }
            dest.offset(hOffset, vOffset);
            int size = nodeMap.size;
            Rect other = new Rect();
            NodeInfoCompat closest = null;
            // A node is skipped if it is the current one or not in the direction; it replaces the
            // best so far outright when the best is not in the direction or when the isBeyond
            // check favours the node, and otherwise must score lower.
            for (int i = 0; i < size; i++) {
                NodeInfoCompat node = (NodeInfoCompat) nodeMap.valueAt(i);
                if (node != currentNode) {
                    node.getBoundsInParent(other);
                    if (ContextsKt.isInDirection(direction, source, other)) {
                        if (ContextsKt.isInDirection(direction, source, dest)
                                && !ContextsKt.isBeyond(direction, source, other, dest)) {
                            if (ContextsKt.isBeyond(direction, source, dest, other)) {
                                continue;
                            }
                            int major = ContextsKt.majorAxisDistance(direction, source, other);
                            int minor = ContextsKt.minorAxisDistance(direction, source, other);
                            int closestMajor = ContextsKt.majorAxisDistance(direction, source, dest);
                            int closestMinor = ContextsKt.minorAxisDistance(direction, source, dest);
                            // Score is 13 times the squared major-axis distance plus the squared
                            // minor-axis distance. A node 10 ahead and 5 aside scores 1300+25=1325
                            // and loses to one 5 ahead and 20 aside scoring 325+400=725.
                            if (minor * minor + major * 13 * major >= closestMinor * closestMinor + closestMajor * 13 * closestMajor) {
                                continue;
                            }
                        }
                        dest.set(other);
                        closest = node;
                    }
                }
            }
            nextNode = closest;
        } else {
            Logger2.error("direction must be one of {FOCUS_FORWARD, FOCUS_BACKWARD, FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            return false;
        }
        int newFocusId;
        int k;
        // Maps the chosen node back to its key by identity; no match gives Integer.MIN_VALUE,
        // which requestKeyboardFocus treats as a new id and stores.
        if (nextNode == null) {
            newFocusId = Integer.MIN_VALUE;
        } else {
            k = -1;
            int i = 0;
            int isize = nodeMap.size;
            while (true) {
                if (i >= isize) break;
                Object vi = nodeMap.values[i];
                if (vi == nextNode) {
                    k = i;
                    break;
                }
                i++;
            }
            newFocusId = nodeMap.keys[k];
        }
        // Returns true only when the focused id actually changed.
        return requestKeyboardFocus(newFocusId);
    }

    public final NodeInfoCompat createNodeInfo(int virtualViewId) {
        // Any id other than View.NO_ID is a virtual view; View.NO_ID builds the host node and
        // lists all virtual ids as its children.
        if (virtualViewId != View.NO_ID) {
            return createNodeForVirtualView(virtualViewId);
        }
        View host = hostView;
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain(host);
        NodeInfoCompat compat = new NodeInfoCompat(node);
        WeakHashMap tags = ViewCompat.tags;
        host.onInitializeAccessibilityNodeInfo(node);
        ArrayList virtualChildIds = new ArrayList();
        getVisibleVirtualViews(virtualChildIds);
        // A host cannot expose real child views and virtual children at the same time, so that
        // combination throws.
        if (node.getChildCount() > 0 && virtualChildIds.size() > 0) {
            throw new RuntimeException("Views cannot have both real and virtual children");
        }
        for (int i = 0; i < virtualChildIds.size(); i++) {
            int childId = ((Number) virtualChildIds.get(i)).intValue();
            compat.info.addChild(host, childId);
        }
        return compat;
    }

    public final boolean onPerformActionForVirtualView(int virtualViewId, int action) {
        // Ids index directly into nodes; an out-of-range id returns false.
        TextNode node = (TextNode) ListUtil.getOrNull(virtualViewId, nodes);
        if (node == null) return false;
        // Only action 16 (ACTION_CLICK) on a node that carries a link is handled; it invokes the
        // first LinkSpan found in the node's text range.
        if (action == 16) {
            String link = node.link;
            if (link != null) {
                AccessibleTextView tv = textView;
                CharSequence text = tv.getText();
                Spanned spanned = text instanceof Spanned ? (Spanned) text : null;
                if (spanned != null) {
                    int start = node.start;
                    int end = node.end;
                    LinkSpan[] spans = (LinkSpan[]) spanned.getSpans(start, end, LinkSpan.class);
                    Object span = ArrayOps.firstOrNull(spans);
                    if (span != null) {
                        ((LinkSpan) span).onClick(tv);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void onPopulateNodeForVirtualView(int virtualViewId, NodeInfoCompat nic) {
        AccessibilityNodeInfo node = nic.info;
        TextNode textNode = (TextNode) ListUtil.getOrNull(virtualViewId, nodes);
        // An unknown id still gets an empty description and empty bounds, so the checks in
        // createNodeForVirtualView do not throw for it.
        if (textNode == null) {
            node.setContentDescription("");
            node.setBoundsInParent(new Rect());
            return;
        }
        int headingLevel = textNode.headingLevel;
        ListInfo listInfo = textNode.listInfo;
        LinkInfo linkInfo = textNode.linkInfo;
        String text = textNode.text;
        // Text and description start the same; the heading branch below replaces the description
        // with a spoken heading level.
        node.setText(text);
        node.setContentDescription(text);
        node.setFocusable(true);
        nic.setScreenReaderFocusable(true);
        Rect bounds = null;
        // Alert nodes carry precomputed bounds in linkInfo; every other node is measured from the
        // current Layout.
        if (linkInfo != null) {
            bounds = linkInfo.bounds;
        } else {
            Layout layout = textView.getLayout();
            if (layout == null) {
                bounds = new Rect();
            } else if (layout.getLineCount() == 0) {
                bounds = new Rect();
            } else {
                // Finds the last line the view can show. With maxLines 2 and a 5-line layout, line
                // index 1 is used; maxLines below 1 is treated as 1.
                int maxLines = textView.getMaxLines();
                if (maxLines < 1) maxLines = 1;
                int lineIdx = maxLines;
                lineIdx = Math.min(layout.getLineCount(), lineIdx);
                lineIdx = MathUtils.clamp(lineIdx - 1, 0, layout.getLineCount() - 1);
                int lineEnd = layout.getLineEnd(lineIdx);
                int ellipsisCount = layout.getEllipsisCount(lineIdx);
                // If the ellipsis reaches the end of that line, the visible text ends where the
                // ellipsis starts, so hidden characters are never measured.
                if (ellipsisCount != 0) {
                    int lineStart = layout.getLineStart(lineIdx);
                    int ellipsisStart = layout.getEllipsisStart(lineIdx);
                    int ellipsisEnd = lineStart + ellipsisStart + ellipsisCount;
                    if (ellipsisEnd >= lineEnd) {
                        lineEnd = lineStart + ellipsisStart;
                    }
                }
                int effectiveEnd = lineEnd;
                // The node's trimmed range is clamped into the visible text, and the end never
                // goes before the start.
                int clampedStart = MathUtils.clamp(textNode.trimStart, 0, effectiveEnd);
                int clampedEnd = MathUtils.clamp(textNode.trimEnd, clampedStart, effectiveEnd);
                int startLine = layout.getLineForOffset(clampedStart);
                int endLine = layout.getLineForOffset(Math.max(clampedStart, clampedEnd - 1));
                // One line: left and right come from the horizontal positions of the range ends,
                // with padding added to convert to view coordinates.
                if (startLine == endLine) {
                    Layout layoutInfo = textView.getLayout();
                    int l = (int) layoutInfo.getPrimaryHorizontal(clampedStart) + textView.getPaddingLeft();
                    int r = (int) layoutInfo.getPrimaryHorizontal(clampedEnd) + textView.getPaddingLeft();
                    // When the end position is not right of the start, such as an end sitting at a
                    // line break, the line's right edge is used instead.
                    if (r <= l) {
                        r = (int) layoutInfo.getLineRight(startLine) + textView.getPaddingLeft();
                    }
                    int t = layoutInfo.getLineTop(startLine) + textView.getPaddingTop();
                    int bb = layoutInfo.getLineBottom(startLine) + textView.getPaddingTop();
                    bounds = new Rect(l, t, r, bb);
                } else {
                    // Several lines: the box spans the top of the first line to the bottom of the
                    // last, and the widest left and right extents of all lines in between.
                    Layout layoutInfo = textView.getLayout();
                    int paddingLeft = textView.getPaddingLeft();
                    int minLeft = (int) layoutInfo.getPrimaryHorizontal(clampedStart) + paddingLeft;
                    int maxRight = (int) layoutInfo.getLineRight(startLine) + paddingLeft;
                    if (startLine + 1 <= endLine) {
                        int loopCur = startLine + 1;
                        while (true) {
                            int lineLeft = (int) layoutInfo.getLineLeft(loopCur) + paddingLeft;
                            minLeft = Math.min(minLeft, lineLeft);
                            int lineRight = (int) layoutInfo.getLineRight(loopCur) + paddingLeft;
                            maxRight = Math.max(maxRight, lineRight);
                            if (loopCur == endLine) break;
                            loopCur++;
                        }
                    }
                    int left = Math.min((int) layoutInfo.getPrimaryHorizontal(clampedStart) + paddingLeft, minLeft);
                    int t = layoutInfo.getLineTop(startLine) + textView.getPaddingTop();
                    int bb = layoutInfo.getLineBottom(endLine) + textView.getPaddingTop();
                    bounds = new Rect(left, t, maxRight, bb);
                }
            }
        }
        node.setBoundsInParent(bounds);
        // List items report collection-item info with row equal to the item's index minus one, so
        // ordered number 1 becomes row 0.
        if (listInfo != null) {
            int rowIndex = listInfo.index - 1;
            node.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, 1, 0, 1, false, false));
        }
        // Roles are chosen in a fixed priority: alert, then heading, image, link and list item;
        // only link nodes become clickable.
        if (linkInfo != null) {
            nic.setRoleDescription("alert");
        } else if (headingLevel > 0) {
            nic.setHeading(true);
            node.setContentDescription(text + ", heading level " + headingLevel);
        } else if (textNode.imageSource != null) {
            nic.setRoleDescription("image");
        } else if (textNode.link != null) {
            node.setClickable(true);
            nic.addAction(AccessibilityActions.CLICK);
            nic.setRoleDescription(listInfo != null ? "link, " + describeListInfo(listInfo) : "link");
        } else if (listInfo != null) {
            nic.setRoleDescription(describeListInfo(listInfo));
        }
    }

    // 按行切分可见文本，为普通文本、标题、链接、图片和提示块生成虚拟节点；布局未变时复用缓存
    public final void refreshNodes() {
        AccessibleTextView tv = this.textView;
        Layout layout = tv.getLayout();
        // Reuses the cached nodes when no rebuild is requested and the Layout object is the same;
        // without a Layout nothing is rebuilt.
        if (layout == null || !layoutDirty && lastLayoutHash == layout.hashCode()) {
            return;
        }
        CharSequence text = tv.getText();
        Spanned spanned;
        if (text instanceof Spanned) {
            spanned = (Spanned) text;
        } else {
            spanned = null;
        }
        List result = MessageStatus.EMPTY;
        // Empty or non-Spanned text leaves the result as the empty list.
        if (spanned != null && spanned.length() != 0) {
            String plain = spanned.toString();
            int visibleLength = plain.length();
            Layout visibleLayout = tv.getLayout();
            if (visibleLayout != null && visibleLayout.getLineCount() != 0) {
                // Limits work to text the view can display, using the same last-visible-line and
                // ellipsis rules as onPopulateNodeForVirtualView.
                int maxLines = tv.getMaxLines();
                int lines = maxLines < 1 ? 1 : maxLines;
                int lastLine = MathUtils.clamp(Math.min(visibleLayout.getLineCount(), lines) - 1, 0, visibleLayout.getLineCount() - 1);
                int lineEnd = visibleLayout.getLineEnd(lastLine);
                int ellipsisCount = visibleLayout.getEllipsisCount(lastLine);
                if (ellipsisCount != 0) {
                    int lineStart = visibleLayout.getLineStart(lastLine);
                    int ellipsisStart = visibleLayout.getEllipsisStart(lastLine) + lineStart;
                    if (ellipsisCount + ellipsisStart >= lineEnd) {
                        lineEnd = ellipsisStart;
                    }
                }
                visibleLength = Math.min(visibleLength, Math.max(0, lineEnd));
            }
            ArrayList collected = new ArrayList<>();
            // Heading, link and image spans are turned into SpanRange entries and then sorted with
            // the comparator built on byte value 1.
            Object[] headingSpans = spanned.getSpans(0, spanned.length(), HeadingSpan.class);
            ArrayList headingRanges = new ArrayList<>(headingSpans.length);
            for (int i = 0; i < headingSpans.length; i++) {
                HeadingSpan heading = (HeadingSpan) headingSpans[i];
                int spanStart = spanned.getSpanStart(heading);
                int spanEnd = spanned.getSpanEnd(heading);
                int level = heading.level;
                headingRanges.add(new SpanRange(spanStart, spanEnd, level, 24, null, null));
            }
            Object[] linkSpans = spanned.getSpans(0, spanned.length(), LinkSpan.class);
            ArrayList linkRanges = new ArrayList<>(linkSpans.length);
            for (int i = 0; i < linkSpans.length; i++) {
                LinkSpan linkSpan = (LinkSpan) linkSpans[i];
                int spanStart = spanned.getSpanStart(linkSpan);
                int spanEnd = spanned.getSpanEnd(linkSpan);
                String url = linkSpan.url;
                linkRanges.add(new SpanRange(spanStart, spanEnd, 0, 20, url, null));
            }
            ArrayList headingAndLinkRanges = ListUtil.plus(headingRanges, linkRanges);
            Object[] imageSpans = spanned.getSpans(0, spanned.length(), ImageAltSpan.class);
            ArrayList imageRanges = new ArrayList<>(imageSpans.length);
            for (int i = 0; i < imageSpans.length; i++) {
                ImageAltSpan image = (ImageAltSpan) imageSpans[i];
                int spanStart = spanned.getSpanStart(image);
                int spanEnd = spanned.getSpanEnd(image);
                String altText = image.altText;
                imageRanges.add(new SpanRange(spanStart, spanEnd, 0, 12, null, altText));
            }
            Iterable sortedRanges = ListUtil.sortedWith(ListUtil.plus(headingAndLinkRanges, imageRanges), new NodeComparator((byte) 1));
            int nextId = 0;
            int lineEnd;
            // Walks the visible text one line at a time. For "ab\ncd" the lines are [0,3)
            // including the newline and [3,5).
            for (int cursor = 0; cursor < visibleLength; cursor = lineEnd) {
                int newline = StringUtils.indexOf(plain, '\n', cursor, 4);
                if (newline == -1) {
                    newline = plain.length();
                } else {
                    newline++;
                }
                lineEnd = Math.min(newline, visibleLength);
                String lineText = StringUtils.trim(plain.substring(cursor, lineEnd)).toString();
                // Lines that are blank after trimming yield no nodes.
                if (lineText.length() > 0) {
                    ArrayList lineRanges = new ArrayList<>();
                    for (Object o : sortedRanges) {
                        SpanRange range = (SpanRange) o;
                        // Keeps ranges that overlap this line, then cuts their ends at the visible
                        // length so hidden text is not read.
                        if (range.start < lineEnd && range.end > cursor) {
                            lineRanges.add(range);
                        }
                    }
                    ArrayList clipped = new ArrayList<>(CollectionUtils.sizeOrDefault(lineRanges, 10));
                    for (Object o : lineRanges) {
                        SpanRange range = (SpanRange) o;
                        int clippedEnd = Math.min(range.end, visibleLength);
                        clipped.add(new SpanRange(range.start, clippedEnd, range.headingLevel, range.link, range.altText));
                    }
                    // A line without spans becomes one plain text node.
                    if (clipped.isEmpty()) {
                        collected.add(createTextNode(nextId, lineText, cursor, lineEnd, plain, spanned));
                        nextId++;
                    } else {
                        for (Object o : clipped) {
                            SpanRange range = (SpanRange) o;
                            int start = range.start;
                            int end = range.end;
                            String altText = range.altText;
                            // Ranges starting before the cursor, such as one continuing from an
                            // earlier line, are skipped.
                            if (start >= cursor) {
                                if (cursor < start) {
                                    String before = StringUtils.trim(plain.substring(cursor, start)).toString();
                                    if (before.length() > 0) {
                                        // Text before a span becomes a node only if it contains a
                                        // letter or digit, so bullet marks or stray punctuation
                                        // alone are not read as separate nodes.
                                        for (int c = 0; c < before.length(); c++) {
                                            if (Character.isLetterOrDigit(before.charAt(c))) {
                                                collected.add(createTextNode(nextId, before, cursor, range.start, plain, spanned));
                                                nextId++;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Images read their alt text, or "Image" when the alt text is
                                // empty; other spans read their own trimmed text.
                                String label = altText != null ? altText.length() == 0 ? "Image" : altText
                                        : StringUtils.trim(spanned.subSequence(start, end).toString()).toString();
                                if (label.length() > 0) {
                                    // Headings and images get no list info; links may sit anywhere
                                    // in a list item, while other spans must be at its start.
                                    ListInfo listInfo = range.headingLevel <= 0 && altText == null ? findListInfo(spanned, start, range.link == null) : null;
                                    collected.add(new TextNode(nextId, label, range.start, range.end, 0, 0, range.headingLevel, range.link, listInfo, range.altText, null, 1072));
                                    nextId++;
                                }
                                // The cursor moves past the span so the remainder of the line is
                                // read only once, after the last span.
                                cursor = end;
                            }
                        }
                        // Trailing text after the last span follows the same letter-or-digit rule
                        // as leading text.
                        if (cursor < lineEnd) {
                            String rest = StringUtils.trim(plain.substring(cursor, lineEnd)).toString();
                            if (rest.length() > 0) {
                                for (int c = 0; c < rest.length(); c++) {
                                    if (Character.isLetterOrDigit(rest.charAt(c))) {
                                        collected.add(createTextNode(nextId, rest, cursor, lineEnd, plain, spanned));
                                        nextId++;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Layout alertLayout = tv.getLayout();
            if (alertLayout != null) {
                // Each alert span whose start is visible becomes a node bounded by the full width
                // of the line where it starts.
                Object[] alertSpans = spanned.getSpans(0, spanned.length(), AlertSpan.class);
                for (AlertSpan alert : (AlertSpan[]) alertSpans) {
                    int spanStart = spanned.getSpanStart(alert);
                    if (spanStart >= 0 && spanStart < visibleLength) {
                        int line = alertLayout.getLineForOffset(spanStart);
                        String type = alert.type;
                        Map labels = AlertLabels.labels;
                        String label = AlertLabels.labelFor(type);
                        int spanEnd = spanned.getSpanEnd(alert);
                        int left = (int) alertLayout.getLineLeft(line) + tv.getPaddingLeft();
                        int top = alertLayout.getLineTop(line) + tv.getPaddingTop();
                        int right = (int) alertLayout.getLineRight(line) + tv.getPaddingLeft();
                        int bottom = alertLayout.getLineBottom(line) + tv.getPaddingTop();
                        Rect rect = new Rect(left, top, right, bottom);
                        LinkInfo info = new LinkInfo(rect, type);
                        // Alert nodes are added with id 0 and receive their real ids in the
                        // renumbering below.
                        collected.add(new TextNode(0, label, spanStart, spanEnd, 0, 0, 0, null, null, null, info, 1008));
                    }
                }
            }
            // If nothing qualified, for example text of only punctuation, all visible text becomes
            // a single node unless it is blank.
            if (collected.isEmpty()) {
                String whole = StringUtils.trim(plain.substring(0, visibleLength)).toString();
                if (whole.length() != 0) {
                    result = ListFactory.listOf(new TextNode(0, whole, 0, visibleLength, 0, 0, 0, null, null, null, null, 2032));
                }
            } else {
                // 排序后按位置重新编号
                Iterable sortedNodes = ListUtil.sortedWith(collected, new NodeComparator((byte) 0));
                // Nodes are sorted with the comparator built on byte value 0 and rebuilt so each
                // id equals its new position, the rule every id lookup relies on.
                ArrayList renumbered = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedNodes, 10));
                result = renumbered;
                int index = 0;
                for (Object o : sortedNodes) {
                    TextNode node = (TextNode) o;
                    renumbered.add(new TextNode(index, node.text, node.start, node.end, node.trimStart, node.trimEnd,
                            node.headingLevel, node.link, node.listInfo, node.imageSource, node.linkInfo));
                    index++;
                }
            }
        }
        nodes = result;
        layoutDirty = false;
        lastLayoutHash = layout.hashCode();
        int empty = nodes.isEmpty() ? 1 : 0;
        WeakHashMap tags = ViewCompat.tags;
        // The host is marked screen-reader focusable only when there are no virtual nodes, so a
        // text view without nodes stays reachable on its own.
        new TagAccessor(R.id.tag_screen_reader_focusable, Boolean.class, 0, 28, (byte) 0).set(tv, empty != 0);
        // No nodes gives 0 (IMPORTANT_FOR_ACCESSIBILITY_AUTO); one or more gives 1
        // (IMPORTANT_FOR_ACCESSIBILITY_YES).
        tv.setImportantForAccessibility(empty ^ 1);
    }

    public final boolean requestKeyboardFocus(int virtualViewId) {
        View host = hostView;
        // The host must already have or gain real focus before a virtual view can hold keyboard
        // focus.
        if (host.isFocused() || host.requestFocus()) {
            int current = keyboardFocusedId;
            // Asking for the id that is already focused changes nothing and returns false;
            // otherwise the old id is cleared before the new one is stored and announced.
            if (current != virtualViewId) {
                int m = Integer.MIN_VALUE;
                if (current != m) {
                    clearKeyboardFocusForVirtualView(current);
                }
                keyboardFocusedId = virtualViewId;
                sendEventForVirtualView(virtualViewId, 8);
                return true;
            }
        }
        return false;
    }

    public final void sendEventForVirtualView(int virtualViewId, int eventType) {
        boolean enabled;
        int m = Integer.MIN_VALUE;
        // Integer.MIN_VALUE means no view, so nothing is sent; events are also dropped when
        // accessibility is off or the host has no parent.
        if (virtualViewId != m) {
            AccessibilityManager am = accessibilityManager;
            enabled = am.isEnabled();
            if (enabled) {
                View host = hostView;
                ViewParent parent = host.getParent();
                if (parent != null) {
                    AccessibilityEvent event = createEventForVirtualView(virtualViewId, eventType);
                    parent.requestSendAccessibilityEvent(host, event);
                }
            }
        }
    }

}
