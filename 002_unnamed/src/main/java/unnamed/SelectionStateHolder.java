/*
 * Serves several unrelated roles, chosen by constructorId, and field, owner and bitField mean
 * something different in each. Every method casts field or owner to the type its own role needs,
 * so calling a method from another role throws ClassCastException. The roles are position lookup
 * over StreamState items, type-enhancement settings, a single selection layout, a lifecycle
 * observer link and text-field selection tracking. In that last role, updateSelection clears
 * bitField on any change, so commitSelection applies a selection only when every update matched
 * field.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectionStateHolder implements EquivalenceChecker {
    public final byte constructorId;
    public boolean bitField;
    public Object field;
    public final Object owner;

    public SelectionStateHolder(TypeEnhancementState state, ReportLevelLookup getReportLevelForAnnotation) {
        constructorId = 2;
        this.field = state;
        this.owner = getReportLevelForAnnotation;
        // bitField is true when state is strict or when the default annotation scope reports
        // IGNORE.
        bitField = state.strict || getReportLevelForAnnotation.invoke(AnnotationScope.DEFAULT) == ReportLevel.IGNORE;
    }

    public boolean isSelectedAt(long position) {
        // Linear scan that returns the selected flag of the first range whose start equals
        // position under idEquals. It returns false when nothing matches, including when the list
        // is empty.
        ArrayList items = (ArrayList) ((StreamState) owner).items;
        int size = items.size();
        int i = 0;
        Object found;
        while (true) {
            if (i >= size) {
                found = null;
                break;
            }
            found = items.get(i);
            if (BlankLineWriter.idEquals(((SelectionRange) found).start, position)) {
                break;
            }
            i++;
        }
        SelectionRange range = (SelectionRange) found;
        if (range != null) {
            return range.selected;
        }
        return false;
    }

    public CrossingState getCrossing() {
        SelectionInfo info = (SelectionInfo) owner;
        int i = info.start;
        int i2 = info.end;
        // Compares start with end: start 2 and end 5 give NOT_CROSSED, 5 and 2 give CROSSED, and
        // equal values give COLLAPSED.
        if (i < i2) {
            return CrossingState.NOT_CROSSED;
        }
        if (i > i2) {
            return CrossingState.CROSSED;
        }
        return CrossingState.COLLAPSED;
    }

    @Override
    public String toString() {
        byte b = constructorId;
        Object obj = owner;
        switch (b) {
            case 2:
                return "JavaTypeEnhancementState(jsr305=" + ((TypeEnhancementState) field) + ", getReportLevelForAnnotation=" + ((ReportLevelLookup) obj) + ")";
            case 3:
                return "SingleSelectionLayout(isStartHandle=" + bitField + ", crossed=" + getCrossing() + ", info=\n\t" + ((SelectionInfo) obj) + ")";
            default:
                return super.toString();
        }
    }

    @Override
    public boolean areEquivalent(TypeRef fqNameUnsafe, TypeRef fqNameUnsafe2) {
        boolean z = bitField;
        EquivalenceMapper first = (EquivalenceMapper) field;
        EquivalenceMapper second = (EquivalenceMapper) owner;
        // Equal references are equivalent at once. Otherwise only two type-parameter descriptors
        // are compared further, with bitField and both mappers passed on.
        if (fqNameUnsafe.equals(fqNameUnsafe2)) {
            return true;
        }
        TypeDescriptor classifier = fqNameUnsafe.getDescriptor();
        TypeDescriptor classifier2 = fqNameUnsafe2.getDescriptor();
        if ((classifier instanceof TypeParameterRef) && (classifier2 instanceof TypeParameterRef)) {
            return FastbootUsbHelper.TYPE_ENUM_CHECK.isSameTypeProjection((TypeParameterRef) classifier, (TypeParameterRef) classifier2, z, new EquivalenceCallback(first, second, (byte) 0));
        }
        return false;
    }

    public void commitSelection() {
        if (bitField) {
            ((TextFieldState) owner).applySelection((PackedTextRange) field);
        }
    }

    public long updateSelection(Session session, long j, boolean z, CopyAbortHelper abortHelper) {
        TextFieldState textFieldState = (TextFieldState) owner;
        long jSelect = textFieldState.select(session, j, z, false, abortHelper, false, null);
        // Any result that differs from the range in field clears bitField, and no method in this
        // class sets it back to true.
        if (!PackedTextRange.equalsPacked(jSelect, (PackedTextRange) field)) {
            bitField = false;
        }
        // A collapsed range means a cursor; anything else means a selection.
        textFieldState.setSelectionMode(PackedTextRange.isCollapsed(jSelect) ? SelectionMode.Cursor : SelectionMode.Selection);
        return jSelect;
    }

    public SelectionStateHolder(LifecycleDispatcher dispatcher) {
        constructorId = 4;
        this.field = dispatcher;
        owner = new SelectionObserver(this);
    }

    public SelectionStateHolder(byte b, Object obj, Object obj2, boolean z) {
        this.constructorId = b;
        bitField = z;
        this.field = obj;
        owner = obj2;
    }

    public SelectionStateHolder(Positions positions, StreamState streamState) {
        constructorId = 1;
        this.field = positions;
        owner = streamState;
    }

    public SelectionStateHolder(TextFieldState textFieldState) {
        constructorId = 5;
        owner = textFieldState;
        bitField = true;
    }
}
