/*
 * A logger that forwards every jl3 call to whatever getDelegate currently resolves. That is the
 * explicit delegate once set, t04.T when disabled, and otherwise a zm1 created on first use that
 * holds this instance and the shared event queue. Identity follows the name alone. Call sites can
 * keep one instance while its target changes.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements jl3 {
    /**
     * Volatile so that a delegate set on one thread is seen by calls on another; while it is null,
     * calls go to the disabled or fallback target.
     */
    public volatile jl3 delegate;
    public final boolean disabled;
    /**
     * Created only once and then reused until a delegate is set.
     */
    public zm1 fallbackLogger;
    public final LinkedBlockingQueue eventQueue;
    public Method logMethod;
    public Boolean logMethodAvailable;
    public final String name;

    public DelegatingLogger(String name, LinkedBlockingQueue eventQueue, boolean disabled) {
        this.name = name;
        this.eventQueue = eventQueue;
        this.disabled = disabled;
    }

    @Override
    public final boolean a(t00 marker) {
        return getDelegate().a(marker);
    }

    @Override
    public final boolean b() {
        return getDelegate().b();
    }

    @Override
    public final boolean c() {
        return getDelegate().c();
    }

    @Override
    public final void d(t00 marker, String message, Throwable throwable) {
        getDelegate().d(marker, message, throwable);
    }

    @Override
    public final boolean e(t00 marker) {
        return getDelegate().e(marker);
    }

    /**
     * Two instances with the same name are equal even if their delegates differ, which matches
     * hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DelegatingLogger.class != obj.getClass()) {
            return false;
        }
        return this.name.equals(((DelegatingLogger) obj).name);
    }

    @Override
    public final boolean f(t00 marker) {
        return getDelegate().f(marker);
    }

    @Override
    public final void g(t00 marker, String message, Throwable throwable) {
        getDelegate().g(marker, message, throwable);
    }

    @Override
    public final void h(String message, Throwable throwable) {
        getDelegate().h(message, throwable);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final void i(t00 marker, String message, Throwable throwable) {
        getDelegate().i(marker, message, throwable);
    }

    @Override
    public final void j(String message) {
        getDelegate().j(message);
    }

    @Override
    public final void k(t00 marker, String message, Throwable throwable) {
        getDelegate().k(marker, message, throwable);
    }

    @Override
    public final boolean l(t00 marker) {
        return getDelegate().l(marker);
    }

    @Override
    public final void m(String message) {
        getDelegate().m(message);
    }

    @Override
    public final boolean n() {
        return getDelegate().n();
    }

    @Override
    public final boolean o(int level) {
        return getDelegate().o(level);
    }

    @Override
    public final boolean p() {
        return getDelegate().p();
    }

    @Override
    public final boolean q() {
        return getDelegate().q();
    }

    @Override
    public final void r(t00 marker, String message, Throwable throwable) {
        getDelegate().r(marker, message, throwable);
    }

    @Override
    public final boolean s(t00 marker) {
        return getDelegate().s(marker);
    }

    /**
     * A set delegate always wins, even over disabled. The fallback is built only when neither
     * applies.
     */
    public final jl3 getDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        }
        if (this.disabled) {
            return t04.T;
        }
        zm1 fallback = this.fallbackLogger;
        if (fallback == null) {
            LinkedBlockingQueue queue = this.eventQueue;
            fallback = new zm1();
            fallback.U = this;
            fallback.V = queue;
            this.fallbackLogger = fallback;
        }
        return fallback;
    }

    /**
     * Needs delegate to be non-null, because getClass on null throws NullPointerException. The
     * answer and the found Method are kept after the first call and never recomputed.
     */
    public final boolean isLogMethodAvailable() {
        Boolean bool = this.logMethodAvailable;
        if (bool != null) {
            return bool;
        }
        try {
            this.logMethod = this.delegate.getClass().getMethod("log", tc6.class);
            bool = Boolean.TRUE;
            this.logMethodAvailable = bool;
        } catch (NoSuchMethodException e) {
            bool = Boolean.FALSE;
            this.logMethodAvailable = bool;
        }
        return bool;
    }
}
