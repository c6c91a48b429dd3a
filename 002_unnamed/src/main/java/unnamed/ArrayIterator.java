/*
 * Reads a JSON stream that holds values one after another: hasNext asks the shared lexer whether
 * input is left, and each next builds a fresh decoder over that same lexer.
 */
package unnamed;

import java.util.Iterator;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.internal.ReaderJsonLexer;
import kotlinx.serialization.json.internal.StreamingJsonDecoder;
import kotlinx.serialization.json.internal.WriteMode;

/**
 * The values of a JSON stream that holds them one after another, separated by whitespace.
 */
public final class ArrayIterator<T> implements Iterator<T> {
    private final Json json;
    private final ReaderJsonLexer lexer;
    private final DeserializationStrategy<T> deserializer;

    public ArrayIterator(Json json, ReaderJsonLexer lexer, DeserializationStrategy<T> deserializer) {
        this.json = json;
        this.lexer = lexer;
        this.deserializer = deserializer;
    }

    @Override
    public boolean hasNext() {
        return lexer.isNotEof();
    }

    @Override
    public T next() {
        // Each call decodes one value with the given deserializer and leaves the lexer just past
        // it, where the next hasNext and next pick up.
        return new StreamingJsonDecoder(json, WriteMode.OBJ, lexer, deserializer.getDescriptor(), null).decodeSerializableValue(deserializer);
    }
}
