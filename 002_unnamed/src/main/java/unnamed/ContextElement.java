package unnamed;

public interface ContextElement {
    Object fold(Function2 function, Object value);
    ContextElement wrap(Wrapper wrapper);
    ContextElement then(ContextElement element);
    MeasureResult measure(Wrapper measurable);
}
