/*
 * Describes a class that could not be found, answering every class query with a fixed, empty
 * result. The constructor creates one invariant type parameter per value in the range from 0 to
 * the requested count. It then builds a type constructor from those parameters, with the module's
 * built-in Any type as the only supertype. Apart from isInner, which is taken from the caller, the
 * descriptor reports a final, non-data, non-inline class with no constructors, no annotations and
 * empty member and static scopes. toString marks it as not found.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class PlaceholderClassDescriptor extends BaseClassModel {
   public final TypeConstructorModel typeConstructor;
   public final ArrayList typeParameters;
   public final boolean isInner;

   public PlaceholderClassDescriptor(StorageContext containingDeclaration, DeclarationContainer name, Identifier source, boolean isInner, int typeParametersCount) {
      super(containingDeclaration, Objects.requireNonNull(name), source, Clock.NONE);
      this.isInner = isInner;
      // Each value k in this range becomes a parameter named "T" plus k with index k, so k = 0
      // gives T0 and k = 1 gives T1.
      IntSpan range = RangeUtils.range(0, typeParametersCount);
      ArrayList parameters = new ArrayList(CollectionSizes.sizeOrDefault(range, 10));
      Iterator iterator = range.iterator();

      while(true) {
         IntSpanIterator rangeIterator = (IntSpanIterator)iterator;
         if (!rangeIterator.hasMore) {
            break;
         }

         int k = rangeIterator.nextInt();
         Identifier parameterName = Identifier.of("T" + k);
         // Parameters are owned by this descriptor and are all invariant, whatever variance the
         // class actually has.
         parameters.add(TypeParameterModel.create(this, VarianceKind.INVARIANT, parameterName, k, containingDeclaration));
      }

      // The list is stored before collectTypeParameters(this) runs below, and the constructor
      // parameter list is taken from that call.
      this.typeParameters = parameters;
      List constructorParameters = DeclarationUtils.collectTypeParameters(this);
      int flag = ModuleFlags.value;
      ModuleModel module = ModuleLookup.moduleOf(this);
      // Any is used as the only supertype.
      Collection supertypes = (Collection)ResultHolder.singleton(module.getBuiltIns().getAnyType());
      this.typeConstructor = new TypeConstructorModel(this, constructorParameters, supertypes, containingDeclaration);
   }

   @Override
   public ConflatedChannel getPrimaryConstructor() {
      // No primary constructor exists, which matches the empty list from getConstructors.
      return null;
   }

   @Override
   public Job2 getAnnotations() {
      return AdbEnvironment.EMPTY_ITEM;
   }

   @Override
   public boolean isCompanionObject() {
      return false;
   }

   @Override
   public boolean isActual() {
      return false;
   }

   @Override
   public TypeConstructorApi getTypeConstructor() {
      return this.typeConstructor;
   }

   @Override
   public Collection getConstructors() {
      return EmptyCollection.INSTANCE;
   }

   @Override
   public ModalityKind getModality() {
      return ModalityKind.FINAL;
   }

   @Override
   public VisibilityModel getVisibility() {
      return VisibilityConstants.DEFAULT;
   }

   @Override
   public List getDeclaredTypeParameters() {
      return this.typeParameters;
   }

   @Override
   public boolean isInner() {
      return this.isInner;
   }

   @Override
   public MemberScopeModel getMemberScope(TypeRefiner kotlinTypeRefiner) {
      // Member lookups always see an empty scope, whatever refiner is passed.
      return EmptyScope.INSTANCE;
   }

   @Override
   public boolean isInline() {
      return false;
   }

   @Override
   public boolean isValueClass() {
      return false;
   }

   @Override
   public MemberScopeModel getStaticScope() {
      return EmptyScope.INSTANCE;
   }

   @Override
   public boolean isDataClass() {
      return false;
   }

   @Override
   public boolean isExternal() {
      return false;
   }

   @Override
   public ClassKindType getKind() {
      return ClassKindType.CLASS;
   }

   @Override
   public boolean isFunInterface() {
      return false;
   }

   @Override
   public String toString() {
      // Appends "(not found)" so the descriptor can be told apart from a resolved class in output.
      return "class " + this.getName() + " (not found)";
   }

   @Override
   public ValueClassInfo getValueClassRepresentation() {
      return null;
   }

   @Override
   public boolean isExpect() {
      return false;
   }
}
