/*
 * Gives octet content from one of two sources chosen at construction. Kind 0 reads a StreamParser
 * through a chunked stream. Kind 1 reads a DefiniteLengthStream held in the public source field,
 * which the no-argument constructor leaves unset.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ContentSource implements OctetSource {
    public final int kind;
    public Object source;

    public ContentSource (StreamParser source) {
        this.kind = 0;
        this.source = source;
    }

    public ContentSource () {
        this.kind = 1;
    }

    /**
     * Gives the same result as readContent, except that an IOException is logged and turned into
     * null.
     */
    @Override
    public final EncodedObject readContentSafe() {
        switch (this.kind) {
            case 0:
                try {
                    return new OctetValue(ViewUtilsKt.readAll(openStream()), null);
                } catch (IOException e) {
                    ErrorLog.parseFailure("IOException converting stream to byte array: ",e.getMessage(), e);
                    return null;
                }
            default:
                try {
                    return readContent();
                }catch (IOException e){
                    ErrorLog.parseFailure("IOException converting stream to byte array: ",e.getMessage(), e);
                    return null;
                }
        }
    }

    @Override
    public final InputStream openStream() {
        switch (this.kind) {
            case 0:
                // Each call builds a new chunked stream over the same parser.
                return new ChunkedOctetStream((StreamParser)this.source);
            default:
                return (DefiniteLengthStream) this.source;
        }

    }

    @Override
    public final EncodedObject readContent () throws IOException {
        return switch (this.kind) {
            case 0 -> new OctetValue(ViewUtilsKt.readAll(openStream()), null);
            // The definite stream is turned straight into bytes instead of being read through
            // openStream.
            default -> new DefiniteOctetValue(((DefiniteLengthStream)this.source).toByteArray(), 0);
        };
    }
}
