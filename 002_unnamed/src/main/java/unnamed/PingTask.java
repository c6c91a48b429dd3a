/*
 * Sends a ping frame with two int payloads over the captured connection's writer, passing true as
 * the third argument, and returns Unit.
 */
package unnamed;

import java.io.IOException;

public final class PingTask implements ActionLabelProvider {
    public final Http2Connection connection;
    public final int payload1;
    public final int payload2;

    public PingTask(Http2Connection connection, int i, int i2) {
        this.connection = connection;
        this.payload1 = i;
        this.payload2 = i2;
    }

    @Override
    public final Object invoke() {
        Http2Connection connection = this.connection;
        int i = this.payload1;
        int i2 = this.payload2;
        try {
            connection.writer.ping(i, i2, true);
        } catch (IOException e) {
            // A failed write closes the connection with PROTOCOL_ERROR for both error codes and
            // passes the IOException along as the cause.
            ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
            connection.close(errorCode, errorCode, e);
        }
        return Unit.INSTANCE;
    }
}
