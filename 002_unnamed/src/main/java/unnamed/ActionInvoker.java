/*
 * Adapts an ActionHandler to j02: invoke passes both arguments to handle and returns aw6.a, while
 * getTarget returns that same handler.
 */
package unnamed;

public final class ActionInvoker extends ActionBase implements j02 {

    public final ActionHandler handler;

    public ActionInvoker(ActionHandler actionHandler) {
        this.handler = actionHandler;
    }

    @Override
    public final ActionTarget getTarget() {
        return handler;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        handler.handle(first, second);
        return aw6.a;
    }
}
