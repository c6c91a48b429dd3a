/*
 * Tracks one exchange on a call. The fields are untyped, and the constructor used decides what
 * they hold. The methods cast connection to CallState and carrier to CodecHandle, so they need
 * objects built with the second constructor. finishedExchange records failures on the carrier and
 * then reports a finished body to the call; detachForUpgrade hands the connection over for raw
 * socket use.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;

public final class Exchange {
    public final Object connection;
    public Object finder;
    public Object carrier;
    /**
     * Set true by the first and third constructors and by carrierRelease; the second constructor
     * leaves it false.
     */
    public boolean hasFailure;

    public Exchange() {
        this.connection = new Object();
        this.finder = new ArrayList<>();
        this.carrier = new ArrayList<>();
        this.hasFailure = true;
    }

    public Exchange(CallState connection, CallListener finder, CodecHandle carrier) {
        this.connection = connection;
        this.finder = finder;
        this.carrier = carrier;
    }

    public Exchange(OwnerHandle owner, StateHolder state, ResultSink sink) {
        this.connection = owner;
        this.finder = state;
        this.carrier = sink;
        this.hasFailure = true;
    }

    public static IOException finishedExchange(Exchange exchange, boolean forResponse, IOException ioException, int mask) {
        // Bits 4 and 8 of the mask switch off the request and response flags.
        int requestFlag;
        if ((mask & 4) != 0) {
            requestFlag = 0;
        } else {
            requestFlag = 1;
        }
        int responseFlag;
        if ((mask & 8) != 0) {
            responseFlag = 0;
        } else {
            responseFlag = 1;
        }
        if (ioException != null) {
            // The failure is recorded on the carrier before the call is told that the message is
            // done.
            exchange.carrierRelease(ioException);
        }
        // Each flag reaches only the side that forResponse selects. For example, mask 4 with
        // forResponse true gives false, false, false, true.
        return ((CallState) exchange.connection).messageDone(exchange, responseFlag != 0 && !forResponse, requestFlag != 0 && !forResponse, requestFlag != 0 && forResponse, responseFlag != 0 && forResponse, ioException);
    }

    public PooledConnection requireRealConnection() {
        ExchangeCarrier exchangeCarrier = ((CodecHandle) carrier).carrier();
        PooledConnection realConnection;
        if (exchangeCarrier instanceof PooledConnection) {
            realConnection = (PooledConnection) exchangeCarrier;
        } else {
            realConnection = null;
        }
        if (realConnection != null) {
            return realConnection;
        }
        // Reached when the carrier is not a PooledConnection; null is returned only if fail
        // returns.
        ErrorLog.fail("no connection for CONNECT tunnels");
        return null;
    }

    public void carrierRelease(IOException ioException) {
        this.hasFailure = true;
        ((CodecHandle) this.carrier).carrier().trackFailure((CallState) this.connection, ioException);
    }

    public SocketUpgrade detachForUpgrade() throws SocketException {
        CallState call = (CallState) this.connection;
        // Only the first call gets through; any later call reaches the check failure at the end.
        if (!call.timeoutEarlyExit) {
            call.timeoutEarlyExit = true;
            call.timeout.exit();
            synchronized (call) {
                if (call.activeExchange == null) {
                    throw new IllegalStateException("Check failed.");
                }
                if (call.requestBodyOpen || call.responseBodyOpen) {
                    throw new IllegalStateException("Check failed.");
                }
                if (call.canceled) {
                    throw new IllegalStateException("Check failed.");
                }
                if (!call.expectMoreExchanges) {
                    throw new IllegalStateException("Check failed.");
                }
                // These updates are made under the call's lock together with the checks above, so
                // no other thread can change the call between the checks and the updates.
                call.expectMoreExchanges = false;
                call.requestBodyOpen = true;
                call.responseBodyOpen = true;
            }
            ExchangeCarrier exchangeCarrier = ((CodecHandle) carrier).carrier();
            PooledConnection rConnection = (PooledConnection) exchangeCarrier;
            // A timeout of 0 makes socket reads wait with no limit.
            rConnection.socket.setSoTimeout(0);
            rConnection.useAsSocket();
            return new SocketUpgrade(this);
        }
        ErrorLog.fail("Check failed.");
        return null;
    }
}
