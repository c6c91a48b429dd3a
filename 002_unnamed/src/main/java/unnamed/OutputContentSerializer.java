/*
 * Singleton whose serializer() builds a new wt5 on every call, named
 * ai.koog.prompt.executor.clients.openai.models.OutputContent. It is built over base rt4, with
 * subclasses nt4 and NamedList listed alongside lt4.a and ot4.a, and one dm2 annotation.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class OutputContentSerializer {
    public static final OutputContentSerializer INSTANCE = new OutputContentSerializer();

    public final ChunkSink serializer() {
        ig5 i = hg5.a;
        ArchiveSource base = i.b(rt4.class);
        ArchiveSource subpartB = i.b(nt4.class);
        ArchiveSource subpartC2 = i.b(NamedList.class);
        ChunkSink[] k = {lt4.a, ot4.a};
        Annotation[] serialInfo = {new dm2()};

        return new wt5("ai.koog.prompt.executor.clients.openai.models.OutputContent", base, new ArchiveSource[]{subpartB, subpartC2}, k, serialInfo);
    }
}
