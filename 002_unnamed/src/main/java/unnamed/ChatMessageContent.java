/*
 * Draws the chat entry at the given index of messages, using the scope, index, composer and change
 * mask it is passed. Custom items go straight to SkyAdbUtils.D. Message items get a layout node
 * whose alignment depends on the role. Assistant messages take the longest path: character
 * boundaries are kept incrementally per message, a StreamingTextEffect is attached, and a line
 * break is added before any Markdown table header before DelayUtils.f gets the text. User messages
 * build a bubble with attachments or a summary plus the content, and any other role shows plain
 * text.
 */
package unnamed;

import android.icu.text.BreakIterator;

import java.util.ArrayList;
import java.util.List;

public final class ChatMessageContent implements l02 {
    public final yj listener;
    public final List messages;
    /**
     * Together with activeMessageId and stateHolder, this decides whether an assistant message
     * counts as streaming; all six fields are set only in the constructor.
     */
    public final boolean isLatest;
    public final String activeMessageId;
    public final jp3 actions;
    public final b04 stateHolder;

    public ChatMessageContent(List messages, boolean isLatest, String activeMessageId, jp3 actions, yj listener, b04 stateHolder) {
        this.stateHolder = stateHolder;
        this.messages = messages;
        this.isLatest = isLatest;
        this.activeMessageId = activeMessageId;
        this.actions = actions;
        this.listener = listener;
    }

    /**
     * Always returns aw6.a; the real work is the calls on composer. Every d0 group is closed by a
     * q(false) on the same path, so any new branch must keep that pairing.
     */
    @Override
    public final Object r(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        wa3 scope = (wa3) scopeArg;
        int index = ((Number) indexArg).intValue();
        b22 composer = (b22) composerArg;
        int changed = ((Number) changedArg).intValue();
        g10 startAlignment = AdbEnvironment.TOP_BIAS;
        int dirty;
        // Bits the caller left unset are filled in from composer checks. For example, with changed
        // = 128 and both f(scope) and d(index) false, dirty becomes 2 | 128, then 146, and 146 &
        // 0x93 == 146 passes false as U's second argument.
        if ((changed & 6) == 0) {
            dirty = (composer.f(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.d(index) ? 32 : 16;
        }
        // When U returns false, the body is not built and only X is called.
        if (!composer.U(dirty & 1, (dirty & 0x93) != 146)) {
            composer.X();
        } else {
            // Any item that is not a CustomChatItem is cast to MessageChatItem, so any other type
            // throws ClassCastException.
            ChatItem item = (ChatItem) this.messages.get(index);
            composer.d0(1611864422);
            if (item instanceof CustomChatItem) {
                composer.d0(1611805366);
                SkyAdbUtils.D(((CustomChatItem) item).content, composer, 0);
                composer.q(false);
            } else {
                composer.d0(1611983585);
                ChatMessage message = ((MessageChatItem) item).message;
                String role = message.role;
                xs1 fillWidth = t26.a;
                String content = message.content;
                String id = message.id;
                // Only the "user" role gets BOTTOM_BIAS; every other role, including unknown ones,
                // uses startAlignment.
                g10 alignment = SkyAdbUtils.J(role, "user") ? AdbEnvironment.BOTTOM_BIAS : startAlignment;
                ei0 measurePolicy = ci0.a(zs6.d, alignment, composer, 0);
                int keyHash = Long.hashCode(composer.T);
                iy4 locals = composer.l();
                bx3 modifier = ContextsKt.Z(composer, fillWidth);
                // g0 starts a node. While composer.S is true it is created through factory,
                // otherwise p0 is called. The q(true) near the end of this branch closes it.
                composer.g0();
                boolean inserting = composer.S;
                p73 factory = w93.L0;
                if (inserting) {
                    composer.k(factory);
                } else {
                    composer.p0();
                }
                // Measure policy, locals and key hash are applied, then mm6.m, and only after that
                // the modifier; the user bubble below repeats the same order.
                al0 setMeasurePolicy = AdbEnvironment.u0;
                mm6.p(setMeasurePolicy, composer, measurePolicy);
                al0 setLocals = AdbEnvironment.t0;
                mm6.p(setLocals, composer, locals);
                Integer boxedKeyHash = keyHash;
                al0 setKeyHash = AdbEnvironment.v0;
                mm6.p(setKeyHash, composer, boxedKeyHash);
                mm6.m(composer);
                al0 setModifier = AdbEnvironment.s0;
                mm6.p(setModifier, composer, modifier);
                boolean isAssistant = SkyAdbUtils.J(role, "assistant");
                fs empty = xl0.a;
                if (isAssistant) {
                    composer.d0(-401022461);
                    boolean streaming;
                    // Streaming holds only for the latest list, while the stage is Answering, and
                    // when this message's id equals activeMessageId.
                    if (this.isLatest && ((ChatUiState) this.stateHolder.getValue()).stage == ChatStage.Answering && SkyAdbUtils.J(id, this.activeMessageId)) {
                        streaming = true;
                    } else {
                        streaming = false;
                    }
                    // Each slot read with P() is replaced through m0 only when its key reports a
                    // change or the slot still holds the empty marker, so a new id resets the
                    // displayed text state.
                    Object displayedSlot = composer.P();
                    if (composer.f(id) || displayedSlot == empty) {
                        displayedSlot = SharedHelpers.V(content);
                        composer.m0(displayedSlot);
                    }
                    b04 displayedText = (b04) displayedSlot;
                    b04 contentState = SharedHelpers.d0(content, composer);
                    Object cacheSlot = composer.P();
                    // The cache belongs to one message id and starts as text "" with offsets {0}.
                    // Every offsets array therefore begins with 0, which makes offsets[0] a safe
                    // start when nothing is reused.
                    if (composer.f(id) || cacheSlot == empty) {
                        GraphemeCache newCache = new GraphemeCache();
                        newCache.text = "";
                        newCache.offsets = new int[]{0};
                        cacheSlot = newCache;
                        composer.m0(cacheSlot);
                    }
                    GraphemeCache cache = (GraphemeCache) cacheSlot;
                    Object offsetsSlot = composer.P();
                    // Boundaries are recomputed only when content changes, and an unchanged text
                    // is answered from the cache without scanning.
                    if (composer.f(content) || offsetsSlot == empty) {
                        int[] offsets;
                        if (content.equals(cache.text)) {
                            offsets = cache.offsets;
                        } else {
                            // Character boundaries of a previously seen prefix are reused, all but the last one.
                            int reused;
                            // With cached "hi" at {0,1,2} and new content "hi!" accepted by
                            // kb6.J0, reused is 1 and start is 1. {0} is copied, and scanning "i!"
                            // yields 0,1,2, shifted to 1,2,3, giving {0,1,2,3}. Cached offsets
                            // shorter than two force a full rescan.
                            if (!kb6.J0(content, cache.text, false) || (reused = cache.offsets.length - 2) < 0) {
                                reused = 0;
                            }
                            int start = cache.offsets[reused];
                            BreakIterator characterInstance = BreakIterator.getCharacterInstance();
                            characterInstance.setText(content.substring(start));
                            ArrayList<Integer> boundaries = new ArrayList<>(reused + 16);
                            for (int k = 0; k < reused; k++) {
                                boundaries.add(Integer.valueOf(cache.offsets[k]));
                            }
                            // first() yields 0 and next() returns -1 when done, so the result
                            // holds both start and content.length().
                            for (int boundary = characterInstance.first(); boundary != -1; boundary = characterInstance.next()) {
                                boundaries.add(Integer.valueOf(boundary + start));
                            }
                            cache.text = content;
                            offsets = ListUtil.a2(boundaries);
                            cache.offsets = offsets;
                        }
                        offsetsSlot = offsets;
                        composer.m0(offsetsSlot);
                    }
                    b04 offsetsState = SharedHelpers.d0((int[]) offsetsSlot, composer);
                    mf3 lifecycle = ((uf3) composer.j(gk3.a)).getLifecycle();
                    Boolean streamingKey = streaming;
                    // The effect object is rebuilt whenever streaming, either state holder, the
                    // lifecycle or the offsets state changes. SkyAdbUtils.q receives it keyed by
                    // id and streaming.
                    boolean effectChanged = composer.g(streaming) | composer.f(displayedText) | composer.f(contentState) | composer.h(lifecycle) | composer.f(offsetsState);
                    Object effectSlot = composer.P();
                    if (effectChanged || effectSlot == empty) {
                        effectSlot = new StreamingTextEffect(streaming, lifecycle, contentState, displayedText, offsetsState, null);
                        composer.m0(effectSlot);
                    }
                    SkyAdbUtils.q(id, streamingKey, (j02) effectSlot, composer);
                    // While streaming, the text shown is what displayedText holds, not the full
                    // content.
                    if (streaming) {
                        content = (String) displayedText.getValue();
                    }
                    Object normalizedSlot = composer.P();
                    // The result is cached against the text actually shown. Text without both '|'
                    // and '-' is stored unchanged.
                    if (composer.f(content) || normalizedSlot == empty) {
                        og5 delimiterRow = MarkdownTables.DELIMITER_ROW;
                        // A table header right below a paragraph line gets a line break in front of it,
                        // outside of fenced code blocks.
                        if (StringUtil.N0(content, '|') && StringUtil.N0(content, '-')) {
                            ArrayList<Integer> insertions = new ArrayList<>();
                            char fence = '\0';
                            int fenceLength = 0;
                            int position = 0;
                            int previousLineStart = -1;
                            String lineBeforePrevious = "";
                            String previousLine = "";
                            // The loop walks line by line and tracks the current fence, the start
                            // of the previous line and the two lines before the current one.
                            while (position < content.length()) {
                                int lineEnd = StringUtil.U0(content, '\n', position, 4);
                                if (lineEnd < 0) {
                                    lineEnd = content.length();
                                }
                                // The '\r' is dropped and indent counts the characters B1 removed,
                                // so lines ending in CRLF compare like LF lines.
                                String line = StringUtil.g1(content.substring(position, lineEnd), "\r");
                                String trimmed = StringUtil.B1(line, ' ');
                                int indent = line.length() - trimmed.length();
                                Character first;
                                if (trimmed.length() == 0) {
                                    first = null;
                                } else {
                                    first = trimmed.charAt(0);
                                }
                                int markerLength;
                                // Only lines starting with '`' or '~' get a marker length, which
                                // is the run of that character.
                                if ((first == null || first.charValue() != '`') && (first == null || first.charValue() != '~')) {
                                    markerLength = 0;
                                } else {
                                    int run = 0;
                                    while (run < trimmed.length() && trimmed.charAt(run) == first.charValue()) {
                                        run++;
                                    }
                                    markerLength = run;
                                }
                                // A run of three or more with indent up to 3 opens a fence. It
                                // closes only with the same character, a run at least as long, and
                                // a remainder that passes X0. Table checks are skipped while a
                                // fence is open.
                                if (indent <= 3 && markerLength >= 3) {
                                    if (fence == '\0') {
                                        fence = first;
                                        fenceLength = markerLength;
                                    } else if (first != null && first.charValue() == fence && markerLength >= fenceLength
                                            && StringUtil.X0(StringUtil.O0(markerLength, trimmed))) {
                                        fence = '\0';
                                    }
                                } else if (fence == '\0' && previousLineStart >= 0 && !StringUtil.X0(lineBeforePrevious)
                                        && !StringUtil.m1(StringUtil.A1(lineBeforePrevious).toString(), '>')
                                        && !StringUtil.m1(StringUtil.A1(lineBeforePrevious).toString(), '|')
                                        && StringUtil.N0(line, '|') && MarkdownTables.DELIMITER_ROW.c(line)
                                        && MarkdownTables.columnCount(previousLine) == MarkdownTables.columnCount(line)
                                        && MarkdownTables.columnCount(line) >= 1) {
                                    // For "Text\nA|B\n-|-" on line "-|-", if DELIMITER_ROW matches
                                    // and both rows count the same columns, offset 5 (the start of
                                    // "A|B") is recorded, so "Text" is split from the header.
                                    insertions.add(Integer.valueOf(previousLineStart));
                                }
                                // Skipping the '\n' means a trailing newline ends the loop without
                                // producing an extra empty line.
                                int next = lineEnd == content.length() ? content.length() : lineEnd + 1;
                                previousLineStart = position;
                                lineBeforePrevious = previousLine;
                                position = next;
                                previousLine = line;
                            }
                            // Insertions are already in ascending order, so one pass copies each
                            // gap and adds '\n' before each offset. Capacity is the length plus
                            // one per insertion.
                            if (!insertions.isEmpty()) {
                                int length = content.length();
                                int capacity = insertions.size() + length;
                                StringBuilder builder = new StringBuilder(capacity);
                                int copied = 0;
                                for (Integer insertion : insertions) {
                                    int offset = insertion.intValue();
                                    builder.append(content, copied, offset);
                                    builder.append('\n');
                                    copied = offset;
                                }
                                content = builder.append(content, copied, content.length()).toString();
                            }
                        }
                        composer.m0(content);
                        normalizedSlot = content;
                    }
                    String normalized = (String) normalizedSlot;
                    yj listener = this.listener;
                    boolean listenerChanged = composer.h(listener);
                    Object callbackSlot = composer.P();
                    // The callback is rebuilt only when the listener changes, so DelayUtils.f
                    // keeps getting the same instance between listener changes.
                    if (listenerChanged || callbackSlot == empty) {
                        callbackSlot = new ChatItemLambda(listener, (byte) 7);
                        composer.m0(callbackSlot);
                    }
                    f02 callback = (f02) callbackSlot;
                    DelayUtils.f(normalized, null, this.actions, null, false, null, null, callback, null, null, null, false, null, null, null, composer, 0);
                    composer.q(false);
                } else if (SkyAdbUtils.J(role, "user")) {
                    composer.d0(-400385969);
                    yw3 modifierBase = yw3.a;
                    bx3 clipped = ContextsKt.v(t26.l(modifierBase, 320.0F, 1), bn5.a(18.0F));
                    qe1 colorsLocal = bi0.a;
                    bx3 bubble = e30.B(fg.s(clipped, qh0.b(0.1F, ((ai0) composer.j(colorsLocal)).i()), zs6.M), 14.0F, 10.0F);
                    ei0 bubblePolicy = ci0.a(new gs(6.0F, true, new Logger2((byte) 4)), startAlignment, composer, 6);
                    int bubbleKeyHash = Long.hashCode(composer.T);
                    iy4 bubbleLocals = composer.l();
                    bx3 bubbleModifier = ContextsKt.Z(composer, bubble);
                    composer.g0();
                    if (composer.S) {
                        composer.k(factory);
                    } else {
                        composer.p0();
                    }
                    mm6.p(setMeasurePolicy, composer, bubblePolicy);
                    mm6.p(setLocals, composer, bubbleLocals);
                    StringFormat.p(bubbleKeyHash, composer, setKeyHash, composer);
                    mm6.p(setModifier, composer, bubbleModifier);
                    // Attachments take priority: when present, the summary is not shown, and the
                    // row lambda is rebuilt only when message changes.
                    if (!message.attachments.isEmpty()) {
                        composer.d0(1354314190);
                        bx3 rowModifier = t26.l(modifierBase, 292.0F, 1);
                        gs spacing = new gs(8.0F, true, new Logger2((byte) 4));
                        boolean messageChanged = composer.h(message);
                        Object rowSlot = composer.P();
                        if (messageChanged || rowSlot == empty) {
                            rowSlot = new ChatItemLambda(message, (byte) 8);
                            composer.m0(rowSlot);
                        }
                        ua3.b(rowModifier, null, null, spacing, null, null, false, null, (f02) rowSlot, composer, 6, 494);
                        composer.q(false);
                    } else {
                        // Both summary branches open a group, so the q(false) after them always
                        // has a match.
                        if (!StringUtil.X0(message.summary)) {
                            composer.d0(1355298347);
                            BlankLineWriter.f(message.summary, null, ((ai0) composer.j(colorsLocal)).h(), 0L, null, null, 0L, null, 0L, 2, false, 2, 0, null,
                                    ((ol6) composer.j(pl6.a)).b(), composer, 0, 24960, 110586);
                        } else {
                            composer.d0(1355464600);
                        }
                        composer.q(false);
                    }
                    // content still equals message.content in this branch, because only the
                    // assistant path reassigns it.
                    if (!StringUtil.X0(content)) {
                        composer.d0(1706294972);
                        BlankLineWriter.f(message.content, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                    } else {
                        composer.d0(1355553880);
                    }
                    composer.q(false);
                    // q(true) closes the bubble node and the following q(false) closes the group
                    // opened for the user role.
                    composer.q(true);
                    composer.q(false);
                } else {
                    // Roles other than assistant and user show message.content with default
                    // parameters.
                    composer.d0(-567044155);
                    BlankLineWriter.f(message.content, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                    composer.q(false);
                }
                // Closes the outer layout node begun at g0, then the group opened for message
                // items.
                composer.q(true);
                composer.q(false);
            }
            composer.q(false);
        }
        return aw6.a;
    }
}
