/*
 * Change operation whose execute reads three object slots. It extracts content from slots 0 and 2
 * through ContentExtractor, using the slot editor, and passes the result to the ParentContext in
 * slot 1 for release into the output applier.
 */
package unnamed;

public final class ExpressionEvaluator extends ChangeOperation {
    @Override
    public final void execute(ValueReader args, NodeApplier output, SlotEditor time, RememberTracker trace, ErrorContext context) {
        CompositionRef property = (CompositionRef) args.readAt(0);
        ContentReference frame = (ContentReference) args.readAt(2);
        ParentContext transform = (ParentContext) args.readAt(1);

        transform.releaseContent(frame, ContentExtractor.extract(property, frame, time, null), output);
    }

    public static final ExpressionEvaluator DEFAULT = new ExpressionEvaluator(0, 3, 1);

    public ExpressionEvaluator(int intCount, int objectCount, int mode) {
        super(intCount, objectCount, mode);
    }
}
