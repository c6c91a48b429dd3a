/*
 * When kind is 0, provides message schema info for MessageBase subclasses by asking the class's
 * default instance through dynamicCall(3) and casting the result. A class outside MessageBase is
 * reported through ErrorLog.fail, and any exception from the lookup goes to ErrorFormatter.fail
 * together with the exception. Both paths return null if those calls come back. Any other kind
 * supports no class and throws IllegalStateException when asked for info.
 */
package unnamed;

public final class q11 implements MessageInfoProvider {
    /**
     * DEFAULT_INSTANCE uses kind 0, the only kind that serves info.
     */
    public static final q11 DEFAULT_INSTANCE = new q11(0);
    public final int kind;

    public q11(int i) {
        this.kind = i;
    }

    @Override // unnamed.MessageInfoProvider
    public final MessageSchemaInfo messageInfoFor(Class cls) {
        switch (this.kind) {
            case 0:
                MessageSchemaInfo objectMessageInfo;
                if (!MessageBase.class.isAssignableFrom(cls)) {
                    ErrorLog.fail("Unsupported message type: ".concat(cls.getName()));
                    return null;
                }
                try {
                    objectMessageInfo = (MessageSchemaInfo) MessageBase.defaultInstance(cls.asSubclass(MessageBase.class)).dynamicCall(3);
                    return objectMessageInfo;
                } catch (Exception e) {
                    ErrorFormatter.fail("Unable to get message info for ".concat(cls.getName()), e);
                    objectMessageInfo = null;
                    return objectMessageInfo;
                }
            default:
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override // unnamed.MessageInfoProvider
    public final boolean isSupported(Class cls) {
        switch (this.kind) {
            case 0:
                return MessageBase.class.isAssignableFrom(cls);
            default:
                return false;
        }
    }
}
