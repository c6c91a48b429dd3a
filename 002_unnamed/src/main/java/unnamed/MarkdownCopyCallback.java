/*
 * Adds "Copy as Markdown" and image-URL items to a text selection's action mode and carries out
 * those actions and the system copy action. onPrepareActionMode rebuilds the custom items every
 * time the menu is prepared. onActionItemClicked dispatches on the item id. Id 1000 turns the
 * selected spans into Markdown, walking span transitions while a MarkdownCopyState and a
 * HeadingBuffer carry block context from one chunk to the next. The system copy id puts plain text
 * on the clipboard, plus HTML from buildHtml when an ancestor MarkdownContainer supplies a style.
 * Id 1001 copies image URLs, and every handled action finishes the mode.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The item ids 1000 and 1001 appear both where the items are added in onPrepareActionMode and
 * where they are dispatched in onActionItemClicked, so the two places must agree on them.
 */
public final class MarkdownCopyCallback implements ActionMode.Callback {
    /**
     * Asked for labels on every prepare; an empty Markdown label falls back to the default "Copy
     * as Markdown" text.
     */
    public final ActionLabelProvider labelProvider;
    /**
     * The one view whose selection, text, parent chain and context every action reads.
     */
    public final SelectableTextView editor;

    /**
     * Both references are stored without checks, so a null only fails later, when the menu is
     * prepared or an item is clicked.
     */
    public MarkdownCopyCallback(ActionLabelProvider labelProvider, SelectableTextView selectableTextView) {
        this.labelProvider = labelProvider;
        this.editor = selectableTextView;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        if (menuItem != null) {
            int itemId = menuItem.getItemId();
            if (itemId == 1000) {
                SelectableTextView textView = this.editor;
                // The selection is read once, up front; every later offset in this branch is
                // relative to the full text, not to the selection.
                int selectionStart = textView.getSelectionStart();
                int selectionEnd = textView.getSelectionEnd();
                String markdown;

                // The labeled block lets the whole-text shortcut leave with markdown already set,
                // skipping the span conversion below.
                resolve:
                {
                    // A missing selection (negative offsets) or an empty or reversed one leaves
                    // markdown null. Nothing is copied, but the mode is still finished below.
                    if (selectionStart >= 0 && selectionEnd >= 0 && selectionStart < selectionEnd) {
                        CharSequence charSequence = textView.getText();
                        // Plain, non-spannable text has no spans to convert, so it also yields
                        // null.
                        Spannable spannable = charSequence instanceof Spannable ? (Spannable) charSequence : null;
                        if (spannable != null) {
                            // Selecting (nearly) the whole text copies the container's original markdown source
                            if (selectionStart == 0 && selectionEnd >= textView.getText().length() - 1) {
                                // The shortcut also accepts a selection that stops one character
                                // short of the end. For example, text of length 20 selected from 0
                                // to 19 still counts as the whole text.
                                ViewParent parent = textView.getParent();
                                MarkdownContainer container = parent instanceof MarkdownContainer ? (MarkdownContainer) parent : null;
                                // The container's stored Markdown is used only when this view is
                                // its single child; otherwise that source could describe more than
                                // this view shows.
                                if (container == null || container.getChildCount() != 1 || container.getChildAt(0) != textView) {
                                    container = null;
                                }
                                // A container with no Markdown, or with an empty one, drops
                                // through to the span-based conversion.
                                markdown = container != null ? container.getCurrentMarkdown() : null;
                                if (markdown != null && markdown.length() != 0) {
                                    break resolve;
                                }
                            }

                            StringBuilder builder = new StringBuilder();
                            // A quoteDepth or listLevel of -1 means the output is not inside a
                            // blockquote or list, so the first chunk never inherits a prefix
                            // context.
                            MarkdownCopyState state = new MarkdownCopyState();
                            state.quoteDepth = -1;
                            state.listLevel = -1;
                            state.pendingBreak = false;
                            // Collects the text of consecutive heading chunks with the same level,
                            // so that one heading split by inline spans is written as one line.
                            HeadingBuffer headingBuffer = new HeadingBuffer((byte) 6);

                            int chunkEnd;
                            // Each pass handles one run over which the set of spans is constant,
                            // or one whole code block. Position then jumps to chunkEnd, and every
                            // continue below also advances it there.
                            for (int position = selectionStart; position < selectionEnd; position = chunkEnd) {
                                // A code block covering the current position is copied as one chunk
                                CodeBlockSpan[] coveringSpans = spannable.getSpans(position, position + 1, CodeBlockSpan.class);
                                CodeBlockSpan codeBlock = null;
                                for (CodeBlockSpan candidate : coveringSpans) {
                                    if (spannable.getSpanStart(candidate) <= position && spannable.getSpanEnd(candidate) > position) {
                                        codeBlock = candidate;
                                        break;
                                    }
                                }
                                if (codeBlock == null) {
                                    // Outside code blocks, a chunk ends at the next point where
                                    // any span starts or ends, clipped to selectionEnd.
                                    chunkEnd = spannable.nextSpanTransition(position, selectionEnd, Object.class);
                                } else {
                                    // A code block becomes a single chunk so that its inline spans
                                    // do not split it. For example, a block spanning 10..50 with a
                                    // selection of 20..40 gives one chunk, 20..40.
                                    chunkEnd = Math.min(selectionEnd, spannable.getSpanEnd(codeBlock));
                                }

                                // A lone object-replacement character that carries an
                                // UncopyableSpan aborts the whole copy: false is returned and the
                                // clipboard is left alone.
                                if (chunkEnd - position == 1 && spannable.charAt(position) == '\ufffc') {
                                    UncopyableSpan[] uncopyableSpans = spannable.getSpans(position, chunkEnd, UncopyableSpan.class);
                                    if (ArrayOps.firstOrNull(uncopyableSpans) != null) {
                                        CopyAbortHelper.abort();
                                        return false;
                                    }
                                }

                                String chunk = spannable.subSequence(position, chunkEnd).toString();

                                // A thematic break writes "---" as its own paragraph and drops the
                                // chunk's text. Resetting the quote and list context makes the
                                // next block start with fresh prefixes.
                                ThematicBreakSpan[] ruleSpans = spannable.getSpans(position, chunkEnd, ThematicBreakSpan.class);
                                if (ruleSpans.length != 0) {
                                    headingBuffer.flush(builder, state);
                                    MarkdownText.ensureParagraphBreak(builder);
                                    builder.append("---\n");
                                    state.pendingBreak = true;
                                    state.quoteDepth = -1;
                                    state.listLevel = -1;
                                    continue;
                                }

                                // A callout writes only its header line; the chunk's own text is
                                // not copied.
                                CalloutSpan[] calloutSpans = spannable.getSpans(position, chunkEnd, CalloutSpan.class);
                                if (calloutSpans.length != 0) {
                                    CalloutSpan callout = calloutSpans[0];
                                    headingBuffer.flush(builder, state);
                                    // A break deferred by an earlier block is paid before the
                                    // header, but only when something was already written.
                                    if (state.pendingBreak && builder.length() > 0) {
                                        MarkdownText.ensureParagraphBreak(builder);
                                        state.pendingBreak = false;
                                    }
                                    if (builder.length() != 0 && !StringOps.endsWith(builder, "\n")) {
                                        builder.append("\n");
                                    }
                                    // The callout header is nested one level deeper than the
                                    // deepest blockquote around it, with depth 0 when there is
                                    // none.
                                    BlockquoteSpan[] quoteSpans = spannable.getSpans(position, chunkEnd, BlockquoteSpan.class);
                                    Integer maxDepth = null;
                                    if (quoteSpans.length != 0) {
                                        maxDepth = quoteSpans[0].depth;
                                        for (int k = 1; k < quoteSpans.length; k++) {
                                            Integer candidate = quoteSpans[k].depth;
                                            if (maxDepth.compareTo(candidate) < 0) {
                                                maxDepth = candidate;
                                            }
                                        }
                                    }
                                    // For example, a "warning" callout inside a depth-1 blockquote
                                    // gets two markers and becomes "> > [!WARNING]". Locale.ROOT
                                    // keeps the upper-casing independent of the device language.
                                    int calloutDepth = maxDepth != null ? maxDepth : 0;
                                    builder.append(StringReplacer.repeat(calloutDepth + 1, "> "));
                                    builder.append("[!");
                                    builder.append(callout.type.toUpperCase(Locale.ROOT));
                                    builder.append("]\n");
                                    // Recording the depth lets the newline handling below know
                                    // that a quote is open and must be closed by a paragraph
                                    // break.
                                    state.quoteDepth = calloutDepth;
                                    continue;
                                }

                                // An image appears in the text as a single placeholder character,
                                // either the object-replacement character or a zero-width space,
                                // that carries a MarkdownImageSpan.
                                if (CopyDiff.areEqual(chunk, "\ufffc") || CopyDiff.areEqual(chunk, "\u200b")) {
                                    MarkdownImageSpan[] imageSpans = spannable.getSpans(position, chunkEnd, MarkdownImageSpan.class);
                                    if (imageSpans.length != 0) {
                                        MarkdownImageSpan image = imageSpans[0];
                                        boolean inline = image.inline;
                                        String url = image.url;
                                        // Inline images are written in place within the current
                                        // line. Block images get their own paragraph, and the
                                        // quote and list context is reset after them.
                                        if (inline) {
                                            builder.append("![image](" + url + ")");
                                            continue;
                                        }
                                        headingBuffer.flush(builder, state);
                                        MarkdownText.ensureParagraphBreak(builder);
                                        builder.append("![image](" + url + ")\n");
                                        state.pendingBreak = true;
                                        state.quoteDepth = -1;
                                        state.listLevel = -1;
                                        continue;
                                    }
                                }

                                // An empty chunk has nothing to write, so the loop just moves on.
                                if (chunk.length() == 0) {
                                    continue;
                                }

                                // How a newline is written depends on context. Leaving a quote,
                                // leaving a list, or ending ordinary text outside both gives a
                                // paragraph break. Inside a quote or list only a single newline is
                                // ensured, so list items stay on consecutive lines.
                                if (chunk.equals("\n") || chunk.equals("\n\n")) {
                                    boolean outsideQuote = spannable.getSpans(position, chunkEnd, BlockquoteSpan.class).length == 0;
                                    boolean inList = spannable.getSpans(position, chunkEnd, OrderedListItemSpan.class).length != 0
                                            || spannable.getSpans(position, chunkEnd, BulletListItemSpan.class).length != 0
                                            || spannable.getSpans(position, chunkEnd, TaskListItemSpan.class).length != 0;
                                    // The checks run in a fixed order: a quote closing takes
                                    // priority over a list closing, and each resets only its own
                                    // level to -1.
                                    if (outsideQuote && state.quoteDepth >= 0) {
                                        MarkdownText.ensureParagraphBreak(builder);
                                        state.quoteDepth = -1;
                                    } else if (!inList && state.listLevel >= 0) {
                                        MarkdownText.ensureParagraphBreak(builder);
                                        state.listLevel = -1;
                                    } else if (outsideQuote && !inList) {
                                        MarkdownText.ensureParagraphBreak(builder);
                                    } else if (!StringOps.endsWith(builder, "\n")) {
                                        builder.append("\n");
                                    }
                                    continue;
                                }

                                // Heading chunks are buffered rather than written; a different
                                // level first writes the pending heading and starts a new one.
                                HeadingSpan[] headingSpans = spannable.getSpans(position, chunkEnd, HeadingSpan.class);
                                if (headingSpans.length != 0) {
                                    // Consecutive chunks of the same heading are collected before writing
                                    int headingLevel = headingSpans[0].level;
                                    Integer pendingLevel = (Integer) headingBuffer.level;
                                    if (pendingLevel == null || pendingLevel.intValue() != headingLevel) {
                                        headingBuffer.flush(builder, state);
                                        headingBuffer.level = headingLevel;
                                    }
                                    ((StringBuilder) headingBuffer.text).append(StringOps.trimEndChars(chunk, '\n'));
                                    continue;
                                }

                                // Any non-heading chunk writes the pending heading first, so the
                                // heading comes before the text that follows it.
                                headingBuffer.flush(builder, state);

                                // The opening fence is written only at the very start of the
                                // output or after a blank line. A chunk ending in a newline closes
                                // the fence and defers a paragraph break to the next block.
                                CodeBlockSpan[] blockSpans = spannable.getSpans(position, chunkEnd, CodeBlockSpan.class);
                                if (blockSpans.length != 0) {
                                    if (state.pendingBreak) {
                                        MarkdownText.ensureParagraphBreak(builder);
                                        state.pendingBreak = false;
                                    }
                                    if (builder.length() == 0 || StringOps.endsWith(builder, "\n\n")) {
                                        builder.append("```\n");
                                    }
                                    builder.append(chunk);
                                    if (StringReplacer.endsWith(chunk, "\n", false)) {
                                        builder.append("```\n");
                                        state.pendingBreak = true;
                                    }
                                    continue;
                                }

                                // The deepest blockquote over the chunk decides the prefix. Depth
                                // 0 gives "> " and depth 2 gives "> > > ".
                                BlockquoteSpan[] quoteSpans = spannable.getSpans(position, chunkEnd, BlockquoteSpan.class);
                                Integer maxDepth = null;
                                if (quoteSpans.length != 0) {
                                    maxDepth = quoteSpans[0].depth;
                                    for (int k = 1; k < quoteSpans.length; k++) {
                                        Integer candidate = quoteSpans[k].depth;
                                        if (maxDepth.compareTo(candidate) < 0) {
                                            maxDepth = candidate;
                                        }
                                    }
                                }
                                int quoteDepth = maxDepth != null ? maxDepth : -1;
                                String quotePrefix;
                                if (quoteDepth >= 0) {
                                    state.quoteDepth = quoteDepth;
                                    quotePrefix = StringReplacer.repeat(quoteDepth + 1, "> ");
                                } else {
                                    // Outside any quote the recorded depth is cleared, so a later
                                    // newline is not treated as leaving a quote.
                                    if (state.quoteDepth >= 0) {
                                        state.quoteDepth = -1;
                                    }
                                    quotePrefix = null;
                                }

                                // The deepest list item over the chunk decides the marker, because
                                // the outer items of a nested list also cover it.
                                ListItemSpan[] itemSpans = spannable.getSpans(position, chunkEnd, ListItemSpan.class);
                                ListItemSpan listSpan = null;
                                if (itemSpans.length != 0) {
                                    listSpan = itemSpans[0];
                                    int maxLevel = listSpan.level;
                                    for (int k = 1; k < itemSpans.length; k++) {
                                        if (maxLevel < itemSpans[k].level) {
                                            maxLevel = itemSpans[k].level;
                                            listSpan = itemSpans[k];
                                        }
                                    }
                                }
                                String listPrefix;
                                if (listSpan == null) {
                                    if (state.listLevel >= 0) {
                                        state.listLevel = -1;
                                    }
                                    listPrefix = null;
                                } else {
                                    // The indent is two spaces per level. For example, an ordered
                                    // item at level 1 numbered 3 gives "  3. ", and a checked task
                                    // item at level 0 gives "- [x] ".
                                    state.listLevel = listSpan.level;
                                    String indent = StringReplacer.repeat(listSpan.level, "  ");
                                    if (listSpan instanceof TaskListItemSpan) {
                                        listPrefix = indent + "- " + (((TaskListItemSpan) listSpan).checked ? "[x]" : "[ ]") + " ";
                                    } else if (listSpan instanceof OrderedListItemSpan) {
                                        listPrefix = indent + ((OrderedListItemSpan) listSpan).number + ". ";
                                    } else {
                                        listPrefix = indent + "- ";
                                    }
                                }

                                // Each inline style counts as present if any span of that type
                                // overlaps the chunk. Chunk boundaries fall at span transitions,
                                // so a style covers either the whole chunk or none of it.
                                boolean bold = spannable.getSpans(position, chunkEnd, StrongSpan.class).length != 0;
                                boolean italic = spannable.getSpans(position, chunkEnd, EmphasisSpan.class).length != 0;
                                boolean inlineCode = spannable.getSpans(position, chunkEnd, InlineCodeSpan.class).length != 0;
                                boolean underline = spannable.getSpans(position, chunkEnd, UnderlineSpan.class).length != 0;
                                boolean strikethrough = spannable.getSpans(position, chunkEnd, StrikethroughSpan.class).length != 0;
                                ScriptSpan[] scriptSpans = spannable.getSpans(position, chunkEnd, ScriptSpan.class);
                                boolean superscript = false;
                                for (ScriptSpan scriptSpan : scriptSpans) {
                                    if (scriptSpan.position == ScriptPosition.SUPERSCRIPT) {
                                        superscript = true;
                                        break;
                                    }
                                }
                                boolean subscript = false;
                                for (ScriptSpan scriptSpan : scriptSpans) {
                                    if (scriptSpan.position == ScriptPosition.SUBSCRIPT) {
                                        subscript = true;
                                        break;
                                    }
                                }
                                LinkSpan[] linkSpans = spannable.getSpans(position, chunkEnd, LinkSpan.class);
                                boolean highlighted = spannable.getSpans(position, chunkEnd, HighlightSpan.class).length != 0;
                                boolean spoiler = spannable.getSpans(position, chunkEnd, SpoilerSpan.class).length != 0;

                                // The wrappers nest in a fixed order: code innermost, then
                                // subscript, superscript, underline, strikethrough, italic, bold,
                                // link, highlight and spoiler outermost. For example, bold italic
                                // "hi" becomes "***hi***", and a bold link becomes "[**a**](url)".
                                String text = chunk;
                                // Inside a link, the inline code and underline markers are left
                                // out.
                                if (inlineCode && linkSpans.length == 0) {
                                    text = Strings.concat3("`", chunk, "`");
                                }
                                if (subscript) {
                                    text = Strings.concat3("~", text, "~");
                                }
                                if (superscript) {
                                    text = Strings.concat3("^", text, "^");
                                }
                                if (underline && linkSpans.length == 0) {
                                    text = Strings.concat3("<u>", text, "</u>");
                                }
                                if (strikethrough) {
                                    text = Strings.concat3("~~", text, "~~");
                                }
                                if (italic) {
                                    text = Strings.concat3("*", text, "*");
                                }
                                if (bold) {
                                    text = Strings.concat3("**", text, "**");
                                }
                                if (linkSpans.length != 0) {
                                    // Only the first link span's URL is used when several overlap
                                    // the chunk.
                                    text = Strings.concat5("[", text, "](", linkSpans[0].url, ")");
                                }
                                if (highlighted) {
                                    text = Strings.concat3("==", text, "==");
                                }
                                if (spoiler) {
                                    text = Strings.concat3("||", text, "||");
                                }

                                // Quote and list markers only go at the start of a line
                                if ((builder.length() == 0 || StringOps.endsWith(builder, "\n"))
                                        && !StringReplacer.startsWith(chunk, "\n", false)) {
                                    StringBuilder prefix = new StringBuilder();
                                    if (quotePrefix != null) {
                                        prefix.append(quotePrefix);
                                    }
                                    if (listPrefix != null) {
                                        prefix.append(listPrefix);
                                    }
                                    text = prefix.toString().concat(text);
                                }
                                // A deferred paragraph break is written before this text. It is
                                // never written at the very start of the output, so the copy does
                                // not begin with blank lines.
                                if (state.pendingBreak && builder.length() > 0) {
                                    MarkdownText.ensureParagraphBreak(builder);
                                    state.pendingBreak = false;
                                }
                                builder.append(text);
                            }

                            // The final flush writes a heading that ends the selection, which
                            // would otherwise be left in the buffer.
                            headingBuffer.flush(builder, state);
                            markdown = builder.toString();
                        } else {
                            markdown = null;
                        }
                    } else {
                        markdown = null;
                    }
                }

                if (markdown != null) {
                    // The text goes on the clipboard as plain text labelled "Markdown".
                    ClipboardManager clipboardManager = (ClipboardManager) textView.getContext().getSystemService("clipboard");
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Markdown", markdown));
                }
                // The mode is finished whether or not anything was copied; a null mode simply
                // skips that step.
                if (mode == null) {
                    return true;
                }
                mode.finish();
                return true;
            }

            // The system copy is handled here instead of by the view, so that styled text can also
            // be offered as HTML.
            if (itemId == android.R.id.copy) {
                SelectableTextView textView2 = this.editor;
                int a = textView2.getSelectionStart();
                int a1 = textView2.getSelectionEnd();

                if (a >= 0 && a1 >= 0 && a < a1) {
                    CharSequence charSequence = textView2.getText();
                    CharSequence fullText = charSequence instanceof Spannable ? (Spannable) charSequence : null;
                    if (fullText != null) {
                        CharSequence charSequence2 = fullText.subSequence(a, a1);
                        Spanned spanned2 = charSequence2 instanceof Spanned ? (Spanned) charSequence2 : null;
                        String str;
                        if (spanned2 != null) {
                            // Text without UncopyableSpans is copied as it is. Otherwise the spans
                            // that pass SpanFilter are checked, and the first one found aborts the
                            // copy with false.
                            UncopyableSpan[] uncopyableSpans = spanned2.getSpans(0, spanned2.length(), UncopyableSpan.class);
                            if (uncopyableSpans.length == 0) {
                                str = spanned2.toString();
                            } else {
                                StringBuilder stripped = new StringBuilder(spanned2);
                                Iterator iterator = ArrayOps.filter(uncopyableSpans, new SpanFilter(spanned2, (byte) 0)).iterator();
                                if (iterator.hasNext()) {
                                    if (iterator.next() == null) {
                                        spanned2.getSpanStart(null);
                                        spanned2.getSpanEnd(null);
                                        throw null;
                                    }
                                    CopyAbortHelper.abort();
                                    return false;
                                }
                                str = stripped.toString();
                            }
                            if (str == null) {
                                str = charSequence2.toString();
                            }
                        } else {
                            str = charSequence2.toString();
                        }

                        // The search climbs ancestors of any depth to the nearest
                        // MarkdownContainer for its style. The Markdown shortcut above, by
                        // contrast, looks only at the direct parent.
                        ViewParent find = textView2.getParent();
                        MarkdownStyle markdownStyle = null;
                        while (find != null) {
                            if (find instanceof MarkdownContainer) {
                                markdownStyle = ((MarkdownContainer) find).getMarkdownStyle();
                                break;
                            }
                            find = find.getParent();
                        }

                        ClipboardManager clipboardManager = (ClipboardManager) textView2.getContext().getSystemService("clipboard");

                        // HTML is offered only when a style was found and the selected text is
                        // spannable. Otherwise the clipboard gets plain text labelled "Text".
                        if (markdownStyle != null && (charSequence2 instanceof Spannable)) {
                            DisplayMetrics displayMetrics = textView2.getContext().getResources().getDisplayMetrics();
                            Resources resources = textView2.getContext().getResources();
                            // The layout direction and both display densities go into the HTML
                            // rendering together with the container's style.
                            boolean isRtl = LayoutDirectionUtils.isRtl(resources);
                            Spannable spannable = (Spannable) charSequence2;
                            float scaledDensity = displayMetrics.scaledDensity;
                            float density = displayMetrics.density;
                            String html;
                            if (spannable.length() != 0) {
                                html = buildHtml(spannable, new HtmlRenderConfig(markdownStyle, scaledDensity, density), isRtl);
                            } else {
                                // An empty selection gets a bare HTML document without any
                                // rendering.
                                html = "<html></html>";
                            }
                            // The clip carries the plain text together with the HTML, so a paste
                            // target can take either one.
                            clipboardManager.setPrimaryClip(ClipData.newHtmlText("EnrichedMarkdown", str, html));
                        } else {
                            clipboardManager.setPrimaryClip(ClipData.newPlainText("Text", str));
                        }
                    }
                }
                if (mode == null) {
                    return true;
                }
                mode.finish();
                return true;
            }

            if (itemId == 1001) {
                SelectableTextView textView2 = this.editor;
                // The URLs are collected from the view itself, the same call onPrepareActionMode
                // uses to decide whether this item exists. They are joined with newlines.
                List<String> linkText2 = SharedHelpers.collectImageUrls(textView2);
                // With no URLs the clipboard is left unchanged, but the mode is still finished.
                if (!linkText2.isEmpty()) {
                    Object systemService = textView2.getContext().getSystemService("clipboard");
                    ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("Image URLs", ListUtil.joinToString(linkText2, "\n", null, null, null, 62)));
                }
                if (mode == null) {
                    return true;
                }
                mode.finish();
                return true;
            }
        }
        return false;
    }

    // Renders the styled selection as an HTML document for rich-text paste targets
    private static String buildHtml(Spannable spannable, HtmlRenderConfig config, boolean isRtl) {
        HtmlRenderState renderState = new HtmlRenderState();
        // The initial capacity is twice the text length, to cut down on regrowth while tags are
        // appended.
        StringBuilder builder = new StringBuilder(spannable.length() * 2);
        if (isRtl) {
            // Right-to-left output adds a wrapping div, which is closed just before the final html
            // tag.
            builder.append("<html dir=\"rtl\"><div dir=\"rtl\" style=\"direction: rtl; text-align: right;\">");
        } else {
            builder.append("<html>");
        }

        // Line kinds: 0 paragraph, 1-6 heading level, 7 code block, 8 blockquote, 9 ordered, 10 bullet, 11 task item
        String source = spannable.toString();
        // The list capacity assumes roughly 40 characters per line and is at least 1.
        List<HtmlLine> lines = new ArrayList<>(source.length() / 40 + 1);
        int lineEnd;
        for (int lineStart = 0; lineStart < source.length(); lineStart = lineEnd) {
            int newline = StringOps.indexOf(source, '\n', lineStart, 4);
            // A line includes its newline, and the last line ends at the text length. For example,
            // "ab\ncd" gives the lines [0,3) and [3,5).
            lineEnd = newline == -1 ? source.length() : newline + 1;
            // Classification looks only at the first character of each line; clampedEnd keeps that
            // one-character probe within the text.
            int probeEnd = lineStart + 1;
            int clampedEnd = Math.min(probeEnd, spannable.length());

            // When list items are nested, the deepest one over the first character decides the
            // line's list type and level.
            ListItemSpan[] itemSpans = spannable.getSpans(lineStart, clampedEnd, ListItemSpan.class);
            ListItemSpan listSpan = null;
            if (itemSpans.length != 0) {
                listSpan = itemSpans[0];
                int maxLevel = listSpan.level;
                for (int k = 1; k < itemSpans.length; k++) {
                    if (maxLevel < itemSpans[k].level) {
                        maxLevel = itemSpans[k].level;
                        listSpan = itemSpans[k];
                    }
                }
            }

            // The kinds are tested in order of precedence: a code block wins over a heading, a
            // heading over a blockquote, and a blockquote over any list. Heading levels are
            // clamped to 1..6.
            int kind;
            if (spannable.getSpans(lineStart, clampedEnd, CodeBlockSpan.class).length != 0) {
                kind = 7;
            } else {
                HeadingSpan[] headingSpans = spannable.getSpans(lineStart, clampedEnd, HeadingSpan.class);
                if (headingSpans.length != 0) {
                    kind = RangeUtils.coerceIn(headingSpans[0].level, 1, 6);
                } else if (spannable.getSpans(lineStart, clampedEnd, BlockquoteSpan.class).length != 0) {
                    kind = 8;
                } else if (listSpan instanceof TaskListItemSpan) {
                    kind = 11;
                } else if (listSpan instanceof OrderedListItemSpan) {
                    kind = 9;
                } else if (listSpan instanceof BulletListItemSpan) {
                    kind = 10;
                } else {
                    kind = 0;
                }
            }

            int level;
            switch (kind) {
                // A quote line's level is its deepest blockquote depth, or 0 when none is found.
                case 8: {
                    BlockquoteSpan[] quoteSpans = spannable.getSpans(lineStart, probeEnd, BlockquoteSpan.class);
                    Integer maxDepth = null;
                    if (quoteSpans.length != 0) {
                        maxDepth = quoteSpans[0].depth;
                        for (int k = 1; k < quoteSpans.length; k++) {
                            Integer candidate = quoteSpans[k].depth;
                            if (maxDepth.compareTo(candidate) < 0) {
                                maxDepth = candidate;
                            }
                        }
                    }
                    level = maxDepth != null ? maxDepth : 0;
                    break;
                }
                case 9:
                case 10:
                case 11:
                    // A list line's level is the chosen item's nesting level; all other kinds use
                    // level 0.
                    level = listSpan != null ? listSpan.level : 0;
                    break;
                default:
                    level = 0;
                    break;
            }

            CalloutSpan callout = (CalloutSpan) ArrayOps.firstOrNull(spannable.getSpans(lineStart, clampedEnd, CalloutSpan.class));
            String calloutType = callout != null ? callout.type : null;
            // Only task lines can be marked checked.
            boolean checked = kind == 11 && listSpan instanceof TaskListItemSpan && ((TaskListItemSpan) listSpan).checked;
            lines.add(new HtmlLine(lineStart, lineEnd, kind, level, calloutType, checked));
        }

        for (HtmlLine line : lines) {
            int start = line.start;
            int level = line.level;
            int kind = line.kind;
            int end = line.end;
            // A blank paragraph line closes any open blockquotes and clears lastWasQuote, so a
            // following quote opens a new blockquote. Open lists and buffered code are left as
            // they are.
            if (StringOps.trimChars(spannable.subSequence(start, end).toString(), '\n').length() == 0 && kind == 0) {
                HtmlWriter.closeBlockquotes(builder, renderState);
                renderState.lastWasQuote = false;
                continue;
            }
            // The line's trailing newline is dropped before the inline content is rendered.
            if (end > start && spannable.charAt(end - 1) == '\n') {
                end = end - 1;
            }
            String content = HtmlWriter.renderInline(spannable, start, end, config, kind == 7);

            // Code lines are only buffered here, trimmed. The block is written when the next
            // non-code line calls flushCodeBlock, or at the end.
            if (kind == 7) {
                if (!renderState.inCodeBlock) {
                    renderState.inCodeBlock = true;
                    renderState.codeLines.clear();
                }
                renderState.codeLines.add(StringOps.trim(content).toString());
                renderState.lastWasQuote = false;
                continue;
            }

            // A quote line first writes any buffered code. If the previous line was not a quote,
            // the open blockquotes are closed so this one starts fresh; otherwise deeper levels
            // are closed down to this line's level.
            if (kind == 8) {
                HtmlWriter.flushCodeBlock(builder, renderState, config);
                String calloutType = line.calloutType;
                if (!renderState.lastWasQuote && renderState.quoteOpen) {
                    HtmlWriter.closeBlockquotes(builder, renderState);
                }
                while (renderState.quoteDepth > level) {
                    builder.append("</blockquote>");
                    renderState.quoteDepth--;
                }
                String borderColor;
                Map calloutStyles;
                // Blockquotes are opened one at a time until the current depth reaches the line's
                // level. For example, moving from depth 0 to level 2 opens two nested blockquotes,
                // at depths 1 and 2.
                while (true) {
                    int depth = renderState.quoteDepth;
                    borderColor = config.blockquoteBorderColor;
                    calloutStyles = config.calloutStyles;
                    if (depth >= level) {
                        break;
                    }
                    depth++;
                    renderState.quoteDepth = depth;
                    renderState.quoteOpen = true;
                    // The innermost level of a callout takes the callout's color
                    String innermostCallout = calloutType != null && depth == level ? calloutType : null;
                    if (innermostCallout != null) {
                        CalloutStyle style = (CalloutStyle) calloutStyles.get(innermostCallout);
                        String calloutColor = style != null ? ColorUtils.toCssColor(style.color) : borderColor;
                        if (calloutColor != null) {
                            borderColor = calloutColor;
                        }
                    }
                    int newDepth = renderState.quoteDepth;
                    int padding = config.blockquotePadding;
                    int borderWidth = config.blockquoteBorderWidth;
                    // The outermost blockquote gets the background, the rounded end corners and
                    // the bottom margin. Nested ones get only a border, a start padding and a top
                    // margin.
                    if (newDepth == 0) {
                        builder.append("<blockquote style=\"background-color: ");
                        String background;
                        // An outermost callout has a transparent background instead of the
                        // blockquote background.
                        if (innermostCallout != null) {
                            background = "transparent";
                        } else {
                            background = config.blockquoteBackgroundColor;
                        }
                        builder.append(background);
                        builder.append("; border-inline-start: ");
                        builder.append(borderWidth);
                        builder.append("px solid ");
                        StringBuilderUtils.appendAll(builder, borderColor, "; padding: ", "8px", " ");
                        builder.append(padding);
                        builder.append("px; margin: 0 0 ");
                        builder.append(config.blockquoteMarginBottom);
                        builder.append("px 0; ");
                        builder.append("border-start-end-radius: 8px; border-end-end-radius: 8px");
                        builder.append(";\">");
                    } else {
                        builder.append("<blockquote style=\"border-inline-start: ");
                        builder.append(borderWidth);
                        builder.append("px solid ");
                        builder.append(borderColor);
                        builder.append("; padding-inline-start: ");
                        builder.append(padding);
                        builder.append("px; margin: ");
                        builder.append("8px 0 0 0");
                        builder.append(";\">");
                    }
                }
                int quoteFontSize = config.blockquoteFontSize;
                // A callout line writes a bold title in the callout color instead of its own
                // content. After the loop's last pass borderColor holds the configured blockquote
                // color, so that color is used when the type has no style.
                if (calloutType != null) {
                    builder.append("<p style=\"margin: ");
                    builder.append("0 0 4px 0");
                    builder.append("; color: ");
                    CalloutStyle style = (CalloutStyle) calloutStyles.get(calloutType);
                    if (style != null) {
                        borderColor = ColorUtils.toCssColor(style.color);
                    }
                    builder.append(borderColor);
                    builder.append("; font-size: ");
                    builder.append(quoteFontSize);
                    builder.append("px; font-weight: 700;\">");
                    // The displayed name is escaped before it goes into the HTML.
                    HtmlWriter.appendEscaped(builder, CalloutLabels.displayName(calloutType));
                    builder.append("</p>");
                    renderState.lastWasQuote = true;
                    continue;
                }
                // An ordinary quote line becomes a paragraph in the blockquote text color and font
                // size.
                builder.append("<p style=\"margin: ");
                builder.append("0 0 4px 0");
                builder.append("; color: ");
                builder.append(config.blockquoteTextColor);
                builder.append("; font-size: ");
                builder.append(quoteFontSize);
                builder.append("px;\">");
                builder.append(content);
                builder.append("</p>");
                renderState.lastWasQuote = true;
                continue;
            }

            int paragraphMargin = config.paragraphMarginBottom;
            // A list line writes any buffered code and closes open blockquotes. listTypes acts as
            // a stack of the open lists, with true for ol and false for ul; task items and bullets
            // both use ul.
            if (kind == 9 || kind == 10 || kind == 11) {
                HtmlWriter.flushCodeBlock(builder, renderState, config);
                HtmlWriter.closeBlockquotes(builder, renderState);
                boolean ordered = kind == 9;
                boolean task = kind == 11;
                int depth;
                ArrayList<Boolean> listTypes;
                // Lists deeper than this line's level are closed from the innermost outward.
                while (true) {
                    depth = renderState.listDepth;
                    listTypes = renderState.listTypes;
                    if (depth <= level) {
                        break;
                    }
                    builder.append(CopyDiff.areEqual(ListUtil.lastOrNull(listTypes), Boolean.TRUE) ? "</ol>" : "</ul>");
                    if (!listTypes.isEmpty()) {
                        listTypes.remove(listTypes.size() - 1);
                    }
                    renderState.listDepth--;
                }
                // A list of the other type at the same depth is closed first
                if (depth == level && !listTypes.isEmpty()
                        && ((Boolean) ListUtil.last(listTypes)).booleanValue() != ordered) {
                    builder.append(((Boolean) ListUtil.last(listTypes)).booleanValue() ? "</ol>" : "</ul>");
                    listTypes.remove(listTypes.size() - 1);
                    renderState.listDepth--;
                }
                // Missing levels are opened one by one. Only the outermost list gets the paragraph
                // bottom margin; nested lists get no margin.
                while (renderState.listDepth < level) {
                    int newDepth = ++renderState.listDepth;
                    String margin;
                    if (newDepth == 0) {
                        margin = Strings.concatWithInt("margin: 0 0 ", paragraphMargin, "px 0; ");
                    } else {
                        margin = "margin: 0; ";
                    }
                    int paddingStart = config.listPaddingStart;
                    if (ordered) {
                        builder.append("<ol style=\"");
                        builder.append(margin);
                        builder.append("padding-inline-start: ");
                        builder.append(paddingStart);
                        builder.append("px;\">");
                        listTypes.add(Boolean.TRUE);
                    } else {
                        builder.append("<ul style=\"");
                        builder.append(margin);
                        builder.append("padding-inline-start: ");
                        builder.append(paddingStart);
                        builder.append("px; list-style-type: disc;\">");
                        listTypes.add(Boolean.FALSE);
                    }
                }
                builder.append("<li style=\"margin-bottom: ");
                builder.append(config.listItemMarginBottom);
                builder.append("px; color: ");
                builder.append(config.listItemColor);
                builder.append("; font-size: ");
                builder.append(config.listItemFontSize);
                builder.append("px;");
                // Task items hide the list bullet and draw their own box in front of the content.
                if (task) {
                    builder.append(" list-style-type: none;");
                }
                builder.append("\">");
                if (task) {
                    boolean checked = line.checked;
                    builder.append("<span style=\"display: inline-block; width: ");
                    int boxSize = config.checkboxSize;
                    builder.append(boxSize);
                    builder.append("px; height: ");
                    builder.append(boxSize);
                    builder.append("px; border-radius: ");
                    builder.append(config.checkboxRadius);
                    builder.append("px; ");
                    // A checked box is filled and shows a check mark sized two pixels smaller than
                    // the box. For example, a 16px box gives a 14px mark with a 16px line height;
                    // an unchecked box is drawn as a border only.
                    if (checked) {
                        builder.append("background-color: ");
                        builder.append(config.checkboxCheckedBackground);
                        builder.append("; color: ");
                        builder.append(config.checkmarkColor);
                        builder.append("; font-size: ");
                        builder.append(boxSize - 2);
                        builder.append("px; line-height: ");
                        builder.append(boxSize);
                        builder.append("px; text-align: center; vertical-align: middle; margin-inline-end: 4px;\">&#10003;</span> ");
                    } else {
                        builder.append("border: 1.5px solid ");
                        builder.append(config.checkboxBorderColor);
                        builder.append("; vertical-align: middle; margin-inline-end: 4px;\"></span> ");
                    }
                }
                builder.append(content);
                builder.append("</li>");
                renderState.lastWasQuote = false;
                continue;
            }

            // A heading closes any open code, quotes and lists, then reads its style from arrays
            // indexed by level minus one. For example, kind 2 uses index 1 and writes an h2.
            if (1 <= kind && kind < 7) {
                HtmlWriter.flushCodeBlock(builder, renderState, config);
                HtmlWriter.closeBlockquotes(builder, renderState);
                HtmlWriter.closeLists(builder, renderState);
                int index = kind - 1;
                builder.append("<h");
                builder.append(kind);
                builder.append(" style=\"font-size: ");
                builder.append(config.headingFontSizes[index]);
                builder.append("px; font-weight: ");
                builder.append(config.headingFontWeights[index]);
                builder.append("; color: ");
                builder.append(config.headingColors[index]);
                builder.append("; margin: 0 0 ");
                builder.append(config.headingMarginsBottom[index]);
                builder.append("px 0;\">");
                builder.append(content);
                builder.append("</h");
                builder.append(kind);
                builder.append('>');
                renderState.lastWasQuote = false;
            } else {
                HtmlWriter.flushCodeBlock(builder, renderState, config);
                HtmlWriter.closeBlockquotes(builder, renderState);
                HtmlWriter.closeLists(builder, renderState);
                builder.append("<p style=\"margin: 0 0 ");
                builder.append(paragraphMargin);
                builder.append("px 0; color: ");
                builder.append(config.paragraphColor);
                builder.append("; font-size: ");
                builder.append(config.paragraphFontSize);
                builder.append("px;\">");
                builder.append(content);
                builder.append("</p>");
                renderState.lastWasQuote = false;
            }
        }

        // Buffered code, open blockquotes and open lists are all closed at the end, in the same
        // order used before each block.
        HtmlWriter.flushCodeBlock(builder, renderState, config);
        HtmlWriter.closeBlockquotes(builder, renderState);
        HtmlWriter.closeLists(builder, renderState);
        if (isRtl) {
            builder.append("</div>");
        }
        return builder.append("</html>").toString();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

        if (menu == null) return false;

        menu.removeItem(1000);
        menu.removeItem(1001);

        // The label is fetched on every prepare, so a changed label shows the next time the menu
        // is prepared.
        ActionLabel actionLabel = (ActionLabel) this.labelProvider.provide();

        SelectableTextView textView = this.editor;

        int selectionStart = textView.getSelectionStart();
        int selectionEnd = textView.getSelectionEnd();

        // The Markdown item needs a non-empty forward selection, matching the check made when it
        // is clicked.
        if (selectionStart >= 0 && selectionEnd > selectionStart) {

            String markdownLabel = actionLabel.markdownLabel;
            menu.add(0, 1000, 0, markdownLabel.length() == 0 ? "Copy as Markdown" : markdownLabel);
        }

        List<String> imageUrls = SharedHelpers.collectImageUrls(textView);

        // The item appears only when the view has image URLs, and its text includes the count. For
        // example, three URLs give "Copy 3 Image URLs", and one URL gives "Copy Image URL".
        if (!imageUrls.isEmpty()) {
            menu.add(0, 1001, 0, imageUrls.size() == 1 ? "Copy Image URL" : "Copy " + imageUrls.size() + " Image URLs");
        }

        return true;
    }

}
