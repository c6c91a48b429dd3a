/*
 * Packs many small two-argument functions into one class. The kind fixed at construction picks a
 * branch of invoke, and that branch casts both arguments to the types it expects. Most branches
 * turn a text-style or annotation value into saveable form. They either return one field or build
 * a list whose slots are filled in a fixed order through SaverRegistry.save, using a per-field
 * saver and the same SaverScope. Later branches fold result tags, append spans to a collector, or
 * mark a node dirty. A mismatched kind and argument pair fails with ClassCastException.
 */
package unnamed;

import android.os.Trace;

import java.util.ArrayList;
import java.util.List;

public final class SaverDispatch implements Function2 {
    /**
     * Branch selector. Kinds 0 to 22 have their own branches, and any other value reaches the
     * default branch.
     */
    public final int kind;

    public SaverDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scopeArg, Object valueArg) {
        // current starts as the first argument so kind 20 can return the accumulator unchanged for
        // tags that are not spans.
        Object current = scopeArg;
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // index serves as the loop counter in kind 2 and as a literal zero in kinds 0 and 19.
        // Those uses depend on it still being 0.
        int index = 0;
        Integer boxed = null;
        // result stays null except where kinds 1 and 20 assign it. Kind 21 returns it as its null
        // fallback.
        Object result = null;
        switch (kind) {
            case 0: {
                SaverScope scope = (SaverScope) scopeArg;
                PackedOffset packed = (PackedOffset) valueArg;
                // An offset that isUnspecified reports against the fixed sentinel is saved as
                // Boolean.FALSE. Otherwise the high and low 32 bits are reread as float bits, so
                // packed 0x3F800000_40000000 becomes the list [1.0, 2.0].
                return (packed != null ? PackedOffset.isUnspecified(packed.packed, 9205357640488583168L) ? 1 : 0 : index) != 0 ? Boolean.FALSE : SaverListFactory.listOf(new Float[]{Float.valueOf(Float.intBitsToFloat((int) (packed.packed >> 32))), Float.valueOf(Float.intBitsToFloat((int) (packed.packed & 4294967295L)))});
            }
            case 1: {
                SaverScope scope = (SaverScope) scopeArg;
                AnnotatedEntry entry = (AnnotatedEntry) valueArg;
                Object annotation = entry.item;
                AnnotationKind annotationKind;
                // The instanceof checks run in this order, so an annotation matching several types
                // takes the first match. Anything outside the seven types throws
                // UnsupportedOperationException.
                if (annotation instanceof ParagraphAnnotation) {
                    annotationKind = AnnotationKind.Paragraph;
                } else if (annotation instanceof SpanAnnotation) {
                    annotationKind = AnnotationKind.Span;
                } else if (annotation instanceof VerbatimTtsAnnotation) {
                    annotationKind = AnnotationKind.VerbatimTts;
                } else if (annotation instanceof UrlAnnotation) {
                    annotationKind = AnnotationKind.Url;
                } else if (annotation instanceof LinkAnnotation) {
                    annotationKind = AnnotationKind.Link;
                } else if (annotation instanceof ClickableAnnotation) {
                    annotationKind = AnnotationKind.Clickable;
                } else {
                    if (!(annotation instanceof StringAnnotation)) {
                        throw new UnsupportedOperationException();
                    }
                    annotationKind = AnnotationKind.String;
                }
                Object encoded;
                // Dispatches on the enum ordinal. The casts in cases 0 to 6 line up only while
                // AnnotationKind declares Paragraph, Span, VerbatimTts, Url, Link, Clickable and
                // String in that order.
                switch (annotationKind.ordinal()) {
                    case 0:
                        annotation.getClass();
                        encoded = SaverRegistry.save((ParagraphAnnotation) annotation, SaverRegistry.paragraphSaver, scope);
                        break;
                    case 1:
                        annotation.getClass();
                        encoded = SaverRegistry.save((SpanAnnotation) annotation, SaverRegistry.spanSaver, scope);
                        break;
                    case 2:
                        annotation.getClass();
                        encoded = SaverRegistry.save((VerbatimTtsAnnotation) annotation, SaverRegistry.verbatimTtsSaver, scope);
                        break;
                    case 3:
                        annotation.getClass();
                        encoded = SaverRegistry.save((UrlAnnotation) annotation, SaverRegistry.urlSaver, scope);
                        break;
                    case 4:
                        annotation.getClass();
                        encoded = SaverRegistry.save((LinkAnnotation) annotation, SaverRegistry.linkSaver, scope);
                        break;
                    case 5:
                        annotation.getClass();
                        encoded = SaverRegistry.save((ClickableAnnotation) annotation, SaverRegistry.clickableSaver, scope);
                        break;
                    case 6:
                        annotation.getClass();
                        // String annotations are stored as their raw text with no saver.
                        encoded = ((StringAnnotation) annotation).text;
                        break;
                    default:
                        // If the reporter returns rather than throwing, the method returns result,
                        // which is still null.
                        ErrorFormatter.unreachable();
                        return result;
                }
                // Saved entry layout is kind, encoded value, start, end and tag, with the kind
                // first.
                result = SaverListFactory.listOf(annotationKind, encoded, entry.start, entry.end, entry.tag);
                return result;
            }
            case 2: {
                SaverScope scope = (SaverScope) scopeArg;
                List list = ((LocaleList) valueArg).locales;
                // Preallocates to the locale count and saves each locale in list order, so the
                // output has one element per locale and is empty for an empty list.
                ArrayList list1 = new ArrayList<>(list.size());
                int size = list.size();
                for (; index < size; index++) {
                    list1.add(SaverRegistry.save((LocaleHolder) list.get(index), SaverRegistry.localeSaver, scope));
                }
                return list1;
            }
            case 3: {
                SaverScope scope = (SaverScope) scopeArg;
                // Stores the locale as its language tag string, for example "en-US" for US
                // English.
                return ((LocaleHolder) valueArg).locale.toLanguageTag();
            }
            case 4: {
                // Three slots in fixed order: weight, maxLines and minLines. Each is wrapped in
                // its own holder type so it reaches its dedicated saver.
                Object[] values = new Object[3];
                SaverScope scope = (SaverScope) scopeArg;
                SizeSpec sizeSpec = (SizeSpec) valueArg;
                float weight = sizeSpec.weight;
                values[0] = SaverRegistry.save(new FloatHolder(weight), SaverRegistry.floatHolderSaver, scope);
                int maxLines = sizeSpec.maxLines;
                values[1] = SaverRegistry.save(new IntHolder(maxLines), SaverRegistry.intHolderSaver, scope);
                int minLines = sizeSpec.minLines;
                values[2] = SaverRegistry.save(new IntHolder2(minLines), SaverRegistry.intHolder2Saver, scope);
                return SaverListFactory.listOf(values);
            }
            case 5: {
                SaverScope scope = (SaverScope) scopeArg;
                // Kinds 5 to 8, 10, 14, 15 and 17 each unwrap a single field and return it as the
                // saved form.
                return ((FloatHolder) valueArg).value;
            }
            case 6: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((IntHolder) valueArg).value;
            }
            case 7: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((IntHolder2) valueArg).value;
            }
            case 8: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((VerbatimTtsAnnotation) valueArg).text;
            }
            case 9: {
                // Nine slots in the order textAlign, textDirection, lineHeight, textIndent,
                // lineBreak, sizeSpec, hyphens, letterSpacing and lineBreakStyle. Whatever reads
                // this list depends on these positions.
                Object[] values = new Object[9];
                SaverScope scope = (SaverScope) scopeArg;
                ParagraphAnnotation paragraph = (ParagraphAnnotation) valueArg;
                int textAlign = paragraph.textAlign;
                values[0] = SaverRegistry.save(new TextAlignHolder(textAlign), SaverRegistry.textAlignSaver, scope);
                int textDirection = paragraph.textDirection;
                values[1] = SaverRegistry.save(new TextDirectionHolder(textDirection), SaverRegistry.textDirectionSaver, scope);
                long lineHeight = paragraph.lineHeight;
                values[2] = SaverRegistry.save(new LongHolder(lineHeight), SaverRegistry.longSaver, scope);
                TextIndentHolder textIndent = paragraph.textIndent;
                TextIndentHolder textIndentDefault = TextIndentHolder.DEFAULT;
                values[3] = SaverRegistry.save(textIndent, SaverRegistry.textIndentSaver, scope);
                values[4] = SaverRegistry.save(paragraph.lineBreak, SaverSet.LINE_BREAK, scope);
                SizeSpec sizeSpec = paragraph.sizeSpec;
                SizeSpec sizeSpecDefault = SizeSpec.DEFAULT;
                values[5] = SaverRegistry.save(sizeSpec, SaverRegistry.sizeSpecSaver, scope);
                int hyphens = paragraph.hyphens;
                values[6] = SaverRegistry.save(new IntValue2Holder(hyphens), SaverSet.HYPHENS, scope);
                int letterSpacing = paragraph.letterSpacing;
                values[7] = SaverRegistry.save(new IntFieldHolder(letterSpacing), SaverRegistry.letterSpacingSaver, scope);
                values[8] = SaverRegistry.save(paragraph.lineBreakStyle, SaverSet.LINE_BREAK_STYLE, scope);
                return SaverListFactory.listOf(values);
            }
            case 10: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((UrlAnnotation) valueArg).url;
            }
            case 11: {
                // Fourteen slots. The saved values are computed first and placed afterwards, so
                // list positions come from the index assignments below, not from the order of the
                // save calls.
                Object[] values = new Object[14];
                SaverScope scope = (SaverScope) scopeArg;
                SpanAnnotation span = (SpanAnnotation) valueArg;
                // fontSize is reduced to its packed long and wrapped like lineHeight, so both go
                // through the same textUnitSaver instance.
                long fontSize = span.fontSize.packedValue();
                TextUnitHolder fontSizeHolder = new TextUnitHolder(fontSize);
                SaverKey textUnitSaver = SaverRegistry.textUnitSaver;
                Object fontSizeSaved = SaverRegistry.save(fontSizeHolder, textUnitSaver, scope);
                long background = span.background;
                LongHolder backgroundHolder = new LongHolder(background);
                SaverKey longSaver = SaverRegistry.longSaver;
                Object backgroundSaved = SaverRegistry.save(backgroundHolder, longSaver, scope);
                TextStyle textStyle = span.textStyle;
                TextStyle textStyleDefault = TextStyle.DEFAULT;
                Object textStyleSaved = SaverRegistry.save(textStyle, SaverRegistry.textStyleSaver, scope);
                Object fontFamilySaved = SaverRegistry.save(span.fontFamily, SaverRegistry.fontFamilySaver, scope);
                Object fontStyleSaved = SaverRegistry.save(span.fontStyle, SaverRegistry.fontStyleSaver, scope);
                // Slot 5 always holds -1, and slot 6 stores fontFeatureSettings as the raw string
                // without a saver.
                Integer unset = -1;
                String fontFeatureSettings = span.fontFeatureSettings;
                long baselineShift = span.baselineShift;
                // baselineShift reuses the longSaver instance already used for background.
                Object baselineShiftSaved = SaverRegistry.save(new LongHolder(baselineShift), longSaver, scope);
                Object shadowSaved = SaverRegistry.save(span.shadow, SaverRegistry.shadowSaver, scope);
                Object geometricTransformSaved = SaverRegistry.save(span.textDecorationMode, SaverRegistry.decorationSaver, scope);
                LocaleList localeList = span.localeList;
                LocaleList localeListDefault = LocaleList.EMPTY;
                Object localeListSaved = SaverRegistry.save(localeList, SaverRegistry.localeListSaver, scope);
                long lineHeight = span.lineHeight;
                Object lineHeightSaved = SaverRegistry.save(new TextUnitHolder(lineHeight), textUnitSaver, scope);
                Object textDirectionSaved = SaverRegistry.save(span.textDirection, SaverRegistry.spanTextDirectionSaver, scope);
                FontFeatureHolder fontFeature = span.fontFeature;
                FontFeatureHolder fontFeatureDefault = FontFeatureHolder.DEFAULT;
                Object fontFeatureSaved = SaverRegistry.save(fontFeature, SaverRegistry.fontFeatureSaver, scope);
                values[0] = fontSizeSaved;
                values[1] = backgroundSaved;
                values[2] = textStyleSaved;
                values[3] = fontFamilySaved;
                values[4] = fontStyleSaved;
                values[5] = unset;
                values[6] = fontFeatureSettings;
                values[7] = baselineShiftSaved;
                values[8] = shadowSaved;
                values[9] = geometricTransformSaved;
                values[10] = localeListSaved;
                values[11] = lineHeightSaved;
                values[12] = textDirectionSaved;
                values[13] = fontFeatureSaved;
                return SaverListFactory.listOf(values);
            }
            case 12: {
                // Four slots (head, body, tail and footer), each saved with the single spanSaver
                // instance.
                Object[] values = new Object[4];
                SaverScope scope = (SaverScope) scopeArg;
                GroupAnnotation group = (GroupAnnotation) valueArg;
                SpanAnnotation headSpan = group.headSpan;
                Saver spanSaver = SaverRegistry.spanSaver;
                values[0] = SaverRegistry.save(headSpan, spanSaver, scope);
                values[1] = SaverRegistry.save(group.bodySpan, spanSaver, scope);
                values[2] = SaverRegistry.save(group.tailSpan, spanSaver, scope);
                values[3] = SaverRegistry.save(group.footerSpan, spanSaver, scope);
                return SaverListFactory.listOf(values);
            }
            case 13: {
                // The first value is stored as it is, and only the second is wrapped and sent
                // through SaverSet.INT_VALUE.
                Object[] values = new Object[2];
                SaverScope scope = (SaverScope) scopeArg;
                PairHolder pair = (PairHolder) valueArg;
                values[0] = pair.first;
                Saver defaultSaver = SaverRegistry.defaultSaver;
                int second = pair.second;
                values[1] = SaverRegistry.save(new IntValueHolder(second), SaverSet.INT_VALUE, scope);
                return SaverListFactory.listOf(values);
            }
            case 14: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((IntValueHolder) valueArg).value;
            }
            case 15: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((IntValue2Holder) valueArg).value;
            }
            case 16: {
                // Kind 13's layout with the treatment swapped: start goes through
                // SaverSet.INT_RANGE and end is stored unwrapped.
                Object[] values = new Object[2];
                SaverScope scope = (SaverScope) scopeArg;
                RangeHolder range = (RangeHolder) valueArg;
                int start = range.start;
                values[0] = SaverRegistry.save(new IntRangeHolder(start), SaverSet.INT_RANGE, scope);
                values[1] = range.end;
                return SaverListFactory.listOf(values);
            }
            case 17: {
                SaverScope scope = (SaverScope) scopeArg;
                return ((IntRangeHolder) valueArg).value;
            }
            case 18: {
                SaverScope scope = (SaverScope) scopeArg;
                // Only the animation's current value is saved, not its target or progress.
                return ((ScrollAnimationState) valueArg).value.current();
            }
            case 19: {
                SaverScope scope = (SaverScope) scopeArg;
                VerticalState verticalState = (VerticalState) valueArg;
                // Saves the scroll offset and a flag that is true only for Vertical orientation.
                // Otherwise index, still 0, makes the flag false.
                return SaverListFactory.listOfTwo(verticalState.scrollState.offset(), (Orientation) verticalState.orientation.getValue() == Orientation.Vertical ? true : index != 0);
            }
            case 20: {
                ResultTag tag = (ResultTag) valueArg;
                // Folds over tags using the first argument as accumulator. For a span, an Integer
                // accumulator n becomes n + 1 and a non-Integer one becomes 2, but an accumulator
                // of 0 is replaced by the span itself. For example, 3 gives 4 and 0 gives the tag.
                if (tag instanceof ResultSpan) {
                    if (scopeArg instanceof Integer) {
                        boxed = (Integer) scopeArg;
                        result = boxed;
                    }
                    int intValue;
                    if (result != null) {
                        intValue = boxed;
                    } else {
                        intValue = 1;
                    }
                    current = intValue == 0 ? tag : Integer.valueOf(intValue + 1);
                }
                return current;
            }
            case 21: {
                // Returns the span already found when there is one, otherwise the tag when it is a
                // ResultSpan and null otherwise, since result is still null here.
                ResultSpan span = (ResultSpan) scopeArg;
                ResultTag tag = (ResultTag) valueArg;
                return span != null ? span : tag instanceof ResultSpan ? (ResultSpan) tag : result;
            }
            case 22: {
                ResultCollector collector = (ResultCollector) scopeArg;
                ResultTag tag = (ResultTag) valueArg;
                // Writes Unit into values and the span into spans at slot count, then increments
                // count, keeping the two arrays parallel. Both arrays need a free slot at count,
                // or the store throws ArrayIndexOutOfBoundsException.
                if (tag instanceof ResultSpan) {
                    ResultSpan span = (ResultSpan) tag;
                    CoroutineScope3 coroutineScope = collector.context;
                    Trace.beginSection(null);
                    Object[] values = collector.values;
                    int size = collector.count;
                    values[size] = unit;
                    ResultSpan[] spanArray = collector.spans;
                    collector.count = size + 1;
                    spanArray[size] = span;
                }
                return collector;
            }
            default: {
                // Any other kind expects a Unit value and a ModifierNode scope. It sets the node's
                // dirty flag and returns Unit.
                Unit unitArg = (Unit) valueArg;
                ((ModifierNode) scopeArg).dirty = true;
                return unit;
            }
        }
    }
}
