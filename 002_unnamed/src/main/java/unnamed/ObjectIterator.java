package unnamed;

import java.util.Iterator;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.internal.ReaderJsonLexer;
import kotlinx.serialization.json.internal.StreamingJsonDecoder;
import kotlinx.serialization.json.internal.WriteMode;

/**
 * The values of a JSON array whose '[' the lexer has already read: comma-separated up to the ']',
 * after which only the end of the stream may follow.
 */
public final class ObjectIterator<T> implements Iterator<T> {
    private static final byte END_LIST = 9;

    private final Json json;
    private final ReaderJsonLexer lexer;
    private final DeserializationStrategy<T> deserializer;
    private boolean first = true;
    private boolean finished;

    public ObjectIterator(Json json, ReaderJsonLexer lexer, DeserializationStrategy<T> deserializer) {
        this.json = json;
        this.lexer = lexer;
        this.deserializer = deserializer;
    }

    @Override
    public boolean hasNext() {
        if (finished) {
            return false;
        }
        if (lexer.peekNextToken() == END_LIST) {
            finished = true;
            lexer.consumeNextToken(END_LIST);
            lexer.expectEof();
            return false;
        }
        // A stream that ends inside the array fails here with the lexer's "expected ']'" error.
        if (!lexer.isNotEof()) {
            lexer.consumeNextToken(END_LIST);
        }
        return true;
    }

    @Override
    public T next() {
        if (first) {
            first = false;
        } else {
            lexer.consumeNextToken(',');
        }
        return new StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.getDescriptor(), null).decodeSerializableValue(deserializer);
    }
}
