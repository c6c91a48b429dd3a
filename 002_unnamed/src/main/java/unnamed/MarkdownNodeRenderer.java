/*
 * Renders one kind of Markdown AST node into a SpannableStringBuilder, the kind chosen by the type
 * byte: blank lines, code text, headings, list items, paragraphs, or by default a horizontal rule.
 * Each branch appends text at the builder's end and attaches spans only over the range it
 * appended. The heading and paragraph branches push a block onto the visitor's BlockStack while
 * their children render. List items read the list state held on that stack.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.swmansion.enriched.markdown.parser.MarkdownASTNode;

import java.util.Iterator;
import java.util.List;

public final class MarkdownNodeRenderer implements MarkdownRenderer {
    public final byte type;
    public final StyleHolder styleHolder;

    public MarkdownNodeRenderer(StyleHolder styleHolder, byte type) {
        this.type = type;
        this.styleHolder = styleHolder;
    }

    @Override
    public final void render(MarkdownASTNode node, SpannableStringBuilder builder, OutputListener statePush, OutputListener statePop, RenderVisitor visitor) {
        int spanStart;
        StyleHolder styleHolder = this.styleHolder;
        switch (this.type) {
            case 0:
                builder.getClass();
                String countAttribute = node.getAttribute("count");
                Integer parsedCount;
                int count;
                // A missing or non-numeric count becomes 0, and a count of 0 or less appends
                // nothing.
                if (countAttribute != null && (parsedCount = StringReplacer.toIntOrNull(countAttribute)) != null) {
                    count = parsedCount;
                } else {
                    count = 0;
                }
                if (count <= 0) {
                    break;
                }
                // Makes the blank lines start on a fresh line instead of ending the current one.
                if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                    builder.append('\n');
                }
                int start = builder.length();
                builder.append(StringReplacer.repeat(count, "\n"));
                // The inserted newlines take the paragraph font size, so each blank line is as
                // tall as a line of body text.
                DelayUtils.applyTextSize(builder, start, builder.length(), styleHolder.style.paragraph().fontSize);
                break;
            case 1:
                builder.getClass();
                if (node.getChildren().isEmpty()) {
                    break;
                }
                // Marks where the code text begins, so the spans cover only the appended children.
                int length2 = builder.length();
                List<MarkdownASTNode> children = node.getChildren();
                if (children == null || !children.isEmpty()) {
                    Iterator it = children.iterator();
                    // Children are appended only if at least one has non-empty content; when all
                    // are empty, no text or span is added.
                    while (it.hasNext()) {
                        if (((MarkdownASTNode) it.next()).getContent().length() != 0) {
                            Iterator it2 = node.getChildren().iterator();
                            while (it2.hasNext()) {
                                builder.append(((MarkdownASTNode) it2.next()).getContent());
                            }
                            int length3 = builder.length();
                            // Spans are set only when text was actually appended.
                            if (length3 > length2) {
                                BlockStyle blockStyle = visitor.blocks.current();
                                builder.setSpan(new CodeSpan(visitor.effects, blockStyle), length2, length3, 33);
                                builder.setSpan(new RoundedBackgroundSpan(styleHolder.style), length2, length3, 33);
                            }
                            break;
                        }
                    }
                }
                break;
            case 2:
                MarkdownStyle style = styleHolder.style;
                builder.getClass();
                String levelAttribute = node.getAttribute("level");
                Integer parsedLevel;
                int level;
                if (levelAttribute != null && (parsedLevel = StringReplacer.toIntOrNull(levelAttribute)) != null) {
                    level = parsedLevel;
                } else {
                    // A missing or non-numeric level defaults to 1. The level indexes
                    // style.headings directly, so a value outside that array throws
                    // ArrayIndexOutOfBoundsException.
                    level = 1;
                }
                spanStart = builder.length();
                HeadingStyle headingStyle = style.headings[level];
                BlockStack result = visitor.blocks;
                result.push(BlockType.HEADING, headingStyle, level);
                try {
                    visitor.renderChildren(node, builder, statePush, statePop);
                } finally {
                    result.pop();
                }
                int spanEnd = builder.length();
                int contentLength = spanEnd - spanStart;
                // A heading with no rendered text gets no spans or margins.
                if (contentLength <= 0) {
                    break;
                }
                builder.setSpan(new HeadingSpan(level, style), spanStart, spanEnd, 16711713);
                builder.setSpan(new FontSizeSpan(headingStyle.fontSize), spanStart, spanEnd, 33);
                Resources resources = visitor.context.getResources();
                FontStyleSpans.apply(builder, spanStart, spanEnd, headingStyle.fontStyle, ResourceUtils.isRtl(resources));
                DelayUtils.applySpacingBefore(builder, spanStart, headingStyle.marginTop);
                DelayUtils.applySpacingAfter(builder, headingStyle.marginBottom);
                break;
            case 3:
                MarkdownStyle style2 = styleHolder.style;
                builder.getClass();
                EffectConfig effectConfig = visitor.effects;
                Context context = visitor.context;
                BlockStack result2 = visitor.blocks;
                int spanStart1 = builder.length();
                ListType listKind = result2.listType;
                // A list item with no list type on the stack renders nothing, not even its
                // children.
                if (listKind == null) {
                    break;
                }
                boolean isTask = EqualityUtils.objectEquals(node.getAttributes().get("isTask"), "true");
                boolean isChecked = isTask && EqualityUtils.objectEquals(node.getAttributes().get("taskChecked"), "true");
                // The ordered counter rises before the children render, so each item sees its own
                // position in the list.
                if (listKind == ListType.ORDERED) {
                    result2.orderedIndex++;
                }
                int taskIndex = -1;
                if (isTask) {
                    // Post-increment: this item takes the current task index and the next task
                    // item gets the one after it; starting from 0, two task items get 0 and 1.
                    taskIndex = result2.taskIndex;
                    result2.taskIndex = taskIndex + 1;
                }
                visitor.renderChildren(node, builder, statePush, statePop);
                // An item whose rendered text is empty or blank gets no span and no closing
                // newline.
                if (builder.length() != spanStart1 && !StringTruncator.isBlank(builder.subSequence(spanStart1, builder.length()).toString())) {
                    // Drop trailing newlines left by the children before closing the item
                    while (builder.length() > spanStart1 && StringTruncator.lastChar(builder) == '\n') {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    // Exactly one newline ends the item, however many the children left behind.
                    builder.append("\n");
                    int spanEnd1 = builder.length();
                    // The spans take a zero-based depth, one less than the stack's list depth.
                    int nestingDepth = result2.listDepth;
                    ListStyle markdownListStyle = style2.listStyle;
                    ListItemSpan span;
                    if (isTask) {
                        span = new CheckboxSpan(
                                style2.taskStyle,
                                markdownListStyle,
                                nestingDepth - 1,
                                context,
                                effectConfig,
                                taskIndex,
                                isChecked);
                    } else {
                        // Ordinal 0 gets a bullet and 1 a number; the number is read from the
                        // counter after the children have rendered.
                        int ordinal = listKind.ordinal();
                        if (ordinal == 0) {
                            span = new BulletListSpan(markdownListStyle, nestingDepth - 1, context, effectConfig);
                        } else if (ordinal == 1) {
                            OrderedListSpan spanObj =
                                    new OrderedListSpan(markdownListStyle, nestingDepth - 1, context, effectConfig);
                            spanObj.number = result2.orderedIndex;
                            span = spanObj;
                        } else {
                            WhenBranches.noMatch();
                            return;
                        }
                    }
                    builder.setSpan(
                            span,
                            spanStart1,
                            spanEnd1,
                            65569);
                    if (isChecked) {
                        style2.taskStyle.getClass();
                    }
                    break;
                }
                break;
            case 4:
                MarkdownStyle style3 = styleHolder.style;
                builder.getClass();
                BlockStack contextStack = visitor.blocks;
                // Full paragraph styling applies only at top level; inside a quote or a list the
                // children are rendered plainly and followed by one newline.
                if (contextStack.quoteDepth <= 0 && contextStack.listDepth <= 0) {
                    spanStart = builder.length();
                    BodyStyle bodyStyle = style3.paragraph();
                    contextStack.push(BlockType.PARAGRAPH, bodyStyle, 0);
                    try {
                        visitor.renderChildren(node, builder, statePush, statePop);
                    } finally {
                        contextStack.pop();
                    }
                    if (builder.length() <= spanStart) {
                        break;
                    }
                    Resources paragraphResources = visitor.context.getResources();
                    boolean rtl = ResourceUtils.isRtl(paragraphResources);
                    int paragraphEnd = builder.length();
                    DelayUtils.applyTextSize(builder, spanStart, paragraphEnd, bodyStyle.fontSize);
                    FontStyleSpans.apply(builder, spanStart, paragraphEnd, bodyStyle.fontStyle, rtl);
                    // Nested nodes take their margins from style.nested instead of from the
                    // paragraph style.
                    DelayUtils.applySpacingBefore(builder, spanStart, NodeChecks.isNested(node) ? style3.nested.marginTop : bodyStyle.marginTop);
                    DelayUtils.applySpacingAfter(builder, NodeChecks.isNested(node) ? style3.nested.marginBottom : bodyStyle.marginBottom);
                    break;
                }
                visitor.renderChildren(node, builder, statePush, statePop);
                builder.append("\n");
                break;
            default:
                builder.getClass();
                if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                    builder.append('\n');
                }
                int spanStart2 = builder.length();
                // A single space before the newline gives the rule span a non-empty line to draw
                // over.
                builder.append(" \n");
                int spanEnd2 = builder.length();
                RuleStyle markdownRule = styleHolder.style.rule;
                builder.setSpan(new RuleSpan(markdownRule.color, markdownRule.thickness, markdownRule.marginTop, markdownRule.marginBottom), spanStart2, spanEnd2, 33);
                break;
        }
    }
}
