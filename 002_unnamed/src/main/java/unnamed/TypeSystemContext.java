/*
 * Query interface over type nodes. It covers classifying a type (nullable, marked nullable, error,
 * stub or primitive), converting between general, simple and flexible forms, and moving among
 * constructors, parameters, arguments, variance and supertypes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public interface TypeSystemContext {
    ArgumentNode projectionOf(CapturedConstructorNode constructor);

    Collection relatedTypes(SimpleTypeNode type);

    boolean isSameSimpleType(SimpleTypeNode a, SimpleTypeNode b);

    boolean isNullableType(TypeNode type);

    ParameterNode parameterAt(ConstructorNode constructor, int index);

    boolean isFinalClassConstructor(ConstructorNode constructor);

    boolean isSameConstructor(ConstructorNode a, ConstructorNode b);

    boolean isStubType(SimpleTypeNode type);

    boolean isMarkedNullable(SimpleTypeNode type);

    boolean isPrimitiveType(SimpleTypeNode type);

    boolean isInvariantVariable(VariableConstructorNode constructor);

    /**
     * index counts into the given simple type's argument list.
     */
    ArgumentNode argumentAt(SimpleTypeNode type, int index);

    VarianceKind varianceOf(ParameterNode parameter);

    boolean isErrorType(TypeNode type);

    /**
     * Returns nothing, so it can only report a failed check by throwing.
     */
    void assertSimpleType(SimpleTypeNode type);

    FlexibleTypeNode asFlexibleType(TypeNode type);

    SimpleTypeNode asSimpleType(TypeNode type);

    TypeNode lowerTypeOf(CapturedTypeNode type);

    ConstructorNode constructorOf(TypeNode type);

    Collection supertypes(ConstructorNode constructor);

    boolean isAnyConstructor(ConstructorNode constructor);

    SimpleTypeNode.Kind dummy();
}
