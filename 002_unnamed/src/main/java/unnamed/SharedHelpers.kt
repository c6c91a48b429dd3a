/*
 * Gathers unrelated static helpers in the companion of an abstract base class. They cover
 * fixed-width arithmetic on 192-bit numbers held as six 32-bit limbs (least significant first),
 * type and annotation conversion, Compose helpers that keep state in the composer's remembered
 * slots, list-scroll animation, and text, icon, theme and formatting utilities. The limb routines
 * share one layout and work in place on caller-owned arrays of 6, 12 or more limbs, with
 * toFieldElements and toBigInteger converting at the edges. resolveLeaf and collapseUnion recurse
 * into each other, as do buildValueNode and buildFormattedSpan, and readAnnotationArguments
 * recurses into itself. Every composable helper ends each restart group it starts, on every return
 * path.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import java.math.BigInteger
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.logging.Logger

/**
 * Subclasses override produce and accepts as needed; the helpers below live in the companion and
 * need no instance.
 */
abstract class SharedHelpers {

    /**
     * Default with no value to give: any subclass that is asked to produce without overriding this
     * throws IllegalStateException.
     */
    open fun produce(): Any {
        throw IllegalStateException("")
    }

    /**
     * Default rejects every candidate, so a subclass matches nothing unless it overrides this.
     */
    open fun accepts(candidate: MatchCandidate): Boolean {
        return false
    }

    companion object {
        @JvmField
        var primaryIcon: VectorIcon? = null

        /**
         * Lazily filled cache for buildSearchIcon: it is null until the first build, then holds
         * the built icon, which later calls return unchanged.
         */
        @JvmField
        var searchIcon: VectorIcon? = null

        @JvmField
        var secondaryIcon: VectorIcon? = null

        /**
         * Splits a non-negative value of at most 192 bits into six 32-bit limbs, least significant first.
         */
        @JvmStatic
        fun toFieldElements(bigInteger: BigInteger): IntArray? {
            // Rejects negatives and anything wider than six limbs. For example, 2^192 has
            // bitLength 193 and is refused, while 2^192 - 1 has bitLength 192 and fills every limb
            // with all ones.
            if (bigInteger.signum() < 0 || bigInteger.bitLength() > 192) {
                InputErrors.failInput()
                return null
            }

            val limbs = IntArray(6)
            var rest = bigInteger
            // Each pass keeps the low 32 bits through toInt, so limbs may read as negative Ints
            // but hold unsigned bits. For example, 2^32 + 5 yields [5, 1, 0, 0, 0, 0].
            // toBigInteger performs the reverse.
            for (i in 0..5) {
                limbs[i] = rest.toInt()
                rest = rest.shiftRight(32)
            }
            return limbs
        }

        @JvmStatic
        fun isOdd(limbs: IntArray): Int {
            // Parity of the whole value depends only on bit 0 of the least significant limb, so
            // the result is 1 for odd and 0 for even.
            return limbs[0] and 1
        }

        @JvmStatic
        fun format(resolver: NameResolver, index: Int): String {
            // Local names get a leading dot so they can be told apart from top-level qualified
            // names in the same string form. buildValueNode uses this for class and enum
            // references.
            val name = resolver.qualifiedName(index)
            return if (resolver.isLocalName(index)) ".$name" else name
        }

        @JvmStatic
        fun describeClass(value: Any?): String {
            // Gives the runtime class name, or the literal "null" when there is no value. Error
            // messages can therefore always be built without a null check.
            return value?.javaClass?.name ?: "null"
        }

        @JvmStatic
        fun extractHttpLinks(htmlText: EditableText): List<String> {
            val start = htmlText.selectionStart
            val end = htmlText.selectionEnd
            // Needs a non-empty forward selection. A caret (start == end), a missing selection
            // (negative index) or reversed bounds all yield an empty list.
            if (start < 0 || end < 0 || start >= end) return emptyList()

            val text = htmlText.text
            if (text !is Spannable) return emptyList()

            // Only spans overlapping the selection are read. Sources that are null are dropped,
            // and only absolute http or https addresses are kept.
            return text.getSpans(start, end, LocalImageSpan::class.java)
                .mapNotNull { it.source as String? }
                .filter { it.startsWith("http://") || it.startsWith("https://") }
        }

        @JvmStatic
        fun buildSearchIcon(): VectorIcon {
            // Returns the cached icon when one exists, so the path data below is built at most
            // once per cached instance.
            searchIcon?.let { return it }
            val builder = VectorIconBuilder("Search.Regular", 24.0f, 24.0f, 1204.8f, 1204.8f, 0L, 0, false, 224)
            builder.addGroup("", 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1204.8f, emptyList<Any>())
            // Two closed subpaths make up the shape: the first is an outer outline, and the second
            // starts at 188.9, 702.4 and traces a ring inside it. Both use the coordinate units of
            // the 1204.8 values given to the builder.
            val nodes = arrayOf<PathNode>(
                MoveToNode(726.9f, 366.4f),
                CurveToNode(746.9f, 378.4f, 754.9f, 377.9f),
                CurveToNode(762.9f, 377.4f, 776.9f, 363.4f),
                LineToNode(1027.9f, 112.4f),
                CurveToNode(1038.9f, 101.4f, 1049.4f, 100.9f),
                CurveToNode(1059.9f, 100.4f, 1071.9f, 112.4f),
                LineToNode(1088.9f, 129.4f),
                CurveToNode(1100.9f, 141.4f, 1100.9f, 150.9f),
                CurveToNode(1100.9f, 160.4f, 1088.9f, 172.4f),
                LineToNode(834.9f, 427.4f),
                CurveToNode(822.9f, 439.4f, 823.4f, 446.9f),
                CurveToNode(823.9f, 454.4f, 836.9f, 473.4f),
                CurveToNode(870.9f, 522.4f, 889.4f, 580.9f),
                CurveToNode(907.9f, 639.4f, 907.9f, 702.4f),
                CurveToNode(907.9f, 811.4f, 853.9f, 903.9f),
                CurveToNode(799.9f, 996.4f, 707.4f, 1050.4f),
                CurveToNode(614.9f, 1104.4f, 505.9f, 1104.4f),
                CurveToNode(396.9f, 1104.4f, 304.4f, 1050.4f),
                CurveToNode(211.9f, 996.4f, 157.9f, 903.9f),
                CurveToNode(103.9f, 811.4f, 103.9f, 702.4f),
                CurveToNode(103.9f, 593.4f, 157.9f, 500.9f),
                CurveToNode(211.9f, 408.4f, 304.4f, 354.4f),
                CurveToNode(396.9f, 300.4f, 505.9f, 300.4f),
                CurveToNode(565.9f, 300.4f, 622.4f, 317.4f),
                CurveToNode(678.9f, 334.4f, 726.9f, 366.4f),
                CloseNode.instance,
                MoveToNode(188.9f, 702.4f),
                CurveToNode(188.9f, 788.4f, 231.4f, 861.4f),
                CurveToNode(273.9f, 934.4f, 346.9f, 976.9f),
                CurveToNode(419.9f, 1019.4f, 505.9f, 1019.4f),
                CurveToNode(591.9f, 1019.4f, 664.4f, 976.9f),
                CurveToNode(736.9f, 934.4f, 779.4f, 861.4f),
                CurveToNode(821.9f, 788.4f, 821.9f, 702.4f),
                CurveToNode(821.9f, 616.4f, 779.4f, 543.4f),
                CurveToNode(736.9f, 470.4f, 664.4f, 427.9f),
                CurveToNode(591.9f, 385.4f, 505.9f, 385.4f),
                CurveToNode(419.9f, 385.4f, 346.9f, 427.9f),
                CurveToNode(273.9f, 470.4f, 231.4f, 543.4f),
                CurveToNode(188.9f, 616.4f, 188.9f, 702.4f),
                CloseNode.instance
            )
            VectorIconBuilder.addPathWithDefaults(
                builder, CommonUtils.toList(nodes), 0, SolidFill(ArgbColor.defaultColor), null, 0.0f, 0, 0, 16356
            )
            // The group opened by addGroup must be closed before build, so the path ends up inside
            // that group.
            builder.closeGroup()
            val icon = builder.build()
            // The result is stored before returning so that the next call takes the early-return
            // path.
            searchIcon = icon
            return icon
        }

        /** Unsigned comparison of two 6-limb values: true when [x] >= [y]. */
        @JvmStatic
        fun greaterOrEqual(x: IntArray, y: IntArray): Boolean {
            // Walks from the most significant limb down, and the first limb that differs decides
            // the result. When every limb is equal the loop finishes and the result is true.
            for (i in 5 downTo 0) {
                // Adding Int.MIN_VALUE flips the sign bit, so a signed comparison orders the limbs
                // as unsigned. For example, limb 0xFFFFFFFF (-1) becomes Int.MAX_VALUE, and limb 0
                // becomes Int.MIN_VALUE.
                val xi = x[i] + Int.MIN_VALUE
                val yi = y[i] + Int.MIN_VALUE
                if (xi < yi) return false
                if (xi > yi) break
            }
            return true
        }

        @JvmStatic
        fun isPureIcon(widget: Widget): Boolean {
            // Sees through any chain of wrappers: a WrapperWidget counts as an icon only when its
            // innermost non-wrapper child is an IconWidget.
            return when (widget) {
                is IconWidget -> true
                is WrapperWidget -> isPureIcon(widget.child)
                else -> false
            }
        }

        @JvmStatic
        fun isIndexInRange(result: LazyScrollHelper, index: Int): Boolean {
            // Both ends are inclusive. With items 3 to 7 visible, indexes 3 and 7 return true,
            // while 2 and 8 return false.
            val first = result.firstVisibleIndex(); return index <= result.lastVisibleIndex() && first <= index
        }

        @JvmStatic
        fun isOne(limbs: IntArray): Boolean {
            // Value one means the lowest limb is exactly 1 and the five higher limbs are zero. Any
            // bit anywhere else makes the result false.
            if (limbs[0] != 1) return false
            for (i in 1..5) {
                if (limbs[i] != 0) return false
            }
            return true
        }

        @JvmStatic
        fun hasContent(node: TreeNode): Boolean =
            node.content != null && (node.parent()?.content == null || node.status.flag)

        @JvmStatic
        fun isValueInside(layoutCoordinates: SelectionManager, flag: Boolean): Boolean {
            // Returns false when layout is not attached yet: either no holder exists or the holder
            // has no coordinates.
            val holder = layoutCoordinates.layoutHolder ?: return false
            val coordinates = holder.coordinates() ?: return false
            val bounds = MiscUtils.boundsInWindow(coordinates)
            val position = layoutCoordinates.handlePosition(flag)
            // The handle position packs two floats into one Long: the high 32 bits carry x and the
            // low 32 bits carry y, and each is rebuilt from its raw bits.
            val x = Float.fromBits((position shr 32).toInt())
            // Bounds are inclusive on all four sides, so a handle lying exactly on the
            // window-space edge still counts as inside.
            if (bounds.left <= x && x <= bounds.right) {
                val y = Float.fromBits((position and 4294967295L).toInt())
                if (bounds.top <= y && y <= bounds.bottom) return true
            }
            return false
        }

        @JvmStatic
        fun isUniform(rect: CornerRect): Boolean {
            val radius = rect.topLeftRadius
            // The radius packs x in the high half and y in the low half. The rect is uniform only
            // when x and y match bit for bit and all four corners hold the same packed value.
            // Because raw bits are compared, 0.0 and -0.0 count as different.
            return (radius ushr 32) == (radius and 4294967295L) && radius == rect.topRightRadius &&
                radius == rect.bottomRightRadius && radius == rect.bottomLeftRadius
        }

        @JvmStatic
        fun isZero(limbs: IntArray): Boolean {
            // True only when every one of the six limbs is zero. The array must hold at least six
            // limbs.
            for (i in 0..5) {
                if (limbs[i] != 0) return false
            }
            return true
        }

        @JvmStatic
        fun isZeroLongs(limbs: LongArray): Boolean {
            // The same test as isZero but for three 64-bit limbs, which together also span 192
            // bits.
            for (i in 0..2) {
                if (limbs[i] != 0L) return false
            }
            return true
        }

        @JvmStatic
        fun logRequest(log: Logger, response: LoggedTask, state: TaskRunnerQueue, label: String) {
            // The label is left-justified and padded to 22 characters, so the task names line up
            // in the log output. The line is logged at FINE level.
            log.fine("${state.name} ${String.format("%-22s", label)}: ${response.name}")
        }

        @JvmStatic
        fun resolveLeaf(graph: UnwrappedType): UnwrappedType {
            // Tries three ways in order and takes the first non-null result: a direct not-null
            // form, then a rebuilt intersection via collapseUnion, then the same type with
            // nullability cleared.
            return BaseObject.makeNotNullType(graph, false)
                ?: collapseUnion(graph)
                ?: graph.withNullability(false)
        }

        @JvmStatic
        fun collapseUnion(contentLine: UnwrappedType): SimpleTypeNode? {
            // Only types whose constructor is an intersection are handled. For any other type this
            // returns null, so resolveLeaf moves on to its last fallback.
            val intersection = contentLine.constructor() as? IntersectionConstructor ?: return null
            var changed = false
            val types = (intersection.types as Iterable<TypeRef>).map {
                if (TypeChecks.isNullable(it)) {
                    changed = true
                    // Each nullable member is made not-null through resolveLeaf, which may recurse
                    // back here when that member is itself an intersection.
                    resolveLeaf(it.unwrap())
                } else {
                    it
                }
            }
            // Returning null when no member was nullable lets the caller keep its cheaper fallback
            // instead of building an identical intersection.
            if (!changed) return null
            // The alternative type receives the same not-null treatment as the members, so the
            // rebuilt intersection stays consistent with it.
            var alternative: TypeRef? = intersection.alternative
            if (alternative != null && TypeChecks.isNullable(alternative)) {
                alternative = resolveLeaf(alternative.unwrap())
            }
            // LinkedHashSet keeps the members in their original order and drops any member that
            // became equal to another after conversion.
            val updated = IntersectionConstructor(LinkedHashSet(types))
            updated.alternative = alternative
            return updated.createType()
        }

        /** Full 6x6-limb product written to the 12 limbs of [result]. */
        @JvmStatic
        fun multiplyInto(a: IntArray, b: IntArray, result: IntArray) {
            // Each limb is widened and masked to its unsigned value. A product of two 32-bit
            // values plus two 32-bit addends is at most 2^64 - 1, so the unsigned shifts below
            // never lose a carry.
            val b0 = b[0].toLong() and 4294967295L
            val b1 = b[1].toLong() and 4294967295L
            val b2 = b[2].toLong() and 4294967295L
            val b3 = b[3].toLong() and 4294967295L
            val b4 = b[4].toLong() and 4294967295L
            val b5 = b[5].toLong() and 4294967295L
            // The first row multiplies a[0] by every limb of b and writes result[0..6] directly.
            // Any old content of result is therefore ignored rather than added to.
            var acc = a[0].toLong() and 4294967295L
            acc *= b0; result[0] = acc.toInt(); acc = acc ushr 32
            acc += (a[0].toLong() and 4294967295L) * b1; result[1] = acc.toInt(); acc = acc ushr 32
            acc += (a[0].toLong() and 4294967295L) * b2; result[2] = acc.toInt(); acc = acc ushr 32
            acc += (a[0].toLong() and 4294967295L) * b3; result[3] = acc.toInt(); acc = acc ushr 32
            acc += (a[0].toLong() and 4294967295L) * b4; result[4] = acc.toInt(); acc = acc ushr 32
            acc += (a[0].toLong() and 4294967295L) * b5; result[5] = acc.toInt(); acc = acc ushr 32
            result[6] = acc.toInt()
            // Each later row i adds a[i] times b into result[i..i+5] on top of the earlier rows,
            // then writes its final carry to result[i+6]. This fills the 12 product limbs.
            for (i in 1..5) {
                val ai = a[i].toLong() and 4294967295L
                acc = ai * b0 + (result[i].toLong() and 4294967295L); result[i] = acc.toInt(); acc = acc ushr 32
                acc += ai * b1 + (result[i + 1].toLong() and 4294967295L); result[i + 1] = acc.toInt(); acc = acc ushr 32
                acc += ai * b2 + (result[i + 2].toLong() and 4294967295L); result[i + 2] = acc.toInt(); acc = acc ushr 32
                acc += ai * b3 + (result[i + 3].toLong() and 4294967295L); result[i + 3] = acc.toInt(); acc = acc ushr 32
                acc += ai * b4 + (result[i + 4].toLong() and 4294967295L); result[i + 4] = acc.toInt(); acc = acc ushr 32
                acc += ai * b5 + (result[i + 5].toLong() and 4294967295L); result[i + 5] = acc.toInt(); acc = acc ushr 32
                result[i + 6] = acc.toInt()
            }
        }

        /** Adds the 6x6-limb product to the 12 limbs of [result] and returns the final carry. */
        @JvmStatic
        fun multiplyAccumulate(a: IntArray, b: IntArray, result: IntArray): Int {
            val b0 = b[0].toLong() and 4294967295L
            val b1 = b[1].toLong() and 4294967295L
            val b2 = b[2].toLong() and 4294967295L
            val b3 = b[3].toLong() and 4294967295L
            val b4 = b[4].toLong() and 4294967295L
            val b5 = b[5].toLong() and 4294967295L
            // acc holds the carry out of limb i+6 from the previous row, so no overflow is dropped
            // between rows.
            var acc = 0L
            for (i in 0..5) {
                val ai = a[i].toLong() and 4294967295L
                var sum = (result[i].toLong() and 4294967295L) + ai * b0; result[i] = sum.toInt(); sum = sum ushr 32
                sum += (result[i + 1].toLong() and 4294967295L) + ai * b1; result[i + 1] = sum.toInt(); sum = sum ushr 32
                sum += (result[i + 2].toLong() and 4294967295L) + ai * b2; result[i + 2] = sum.toInt(); sum = sum ushr 32
                sum += (result[i + 3].toLong() and 4294967295L) + ai * b3; result[i + 3] = sum.toInt(); sum = sum ushr 32
                sum += (result[i + 4].toLong() and 4294967295L) + ai * b4; result[i + 4] = sum.toInt(); sum = sum ushr 32
                sum += (result[i + 5].toLong() and 4294967295L) + ai * b5; result[i + 5] = sum.toInt(); sum = sum ushr 32
                // Unlike multiplyInto, every row adds into limb i+6, which already holds the
                // caller's data or the previous row's carry.
                sum += (result[i + 6].toLong() and 4294967295L) + acc; result[i + 6] = sum.toInt(); sum = sum ushr 32
                acc = sum
            }
            // The returned carry is the bit above limb 11. It is non-zero only when the existing
            // contents plus the product exceed 384 bits.
            return acc.toInt()
        }

        @JvmStatic
        fun wrapValue(v: Any?): SnapshotValue = SnapshotValue(v, EqualityPolicies.structural)

        /** Packs 64 groups of four 10-bit coefficients into 5 bytes each, per polynomial. */
        @JvmStatic
        fun packBytes(rawData: PolyVector, format: ParamSet): ByteArray {
            // The output is sized from encodedLength minus 32 bytes. It must have room for
            // polyCount blocks of 320 bytes, or arraycopy throws.
            val packed = ByteArray(format.encodedLength - 32)
            for (blockIdx in 0 until format.polyCount) {
                val block = (rawData.polys as Array<Poly>)[blockIdx]
                val blockBytes = ByteArray(320)
                // Each of the 64 rows packs coefficients 4*row to 4*row+3, so one polynomial
                // supplies 256 coefficients and 4 times 10 bits fits exactly into 5 bytes.
                for (row in 0 until 64) {
                    val base = row * 5
                    val coeffs = block.coeffs as IntArray
                    val off = row * 4
                    val c0 = coeffs[off]
                    blockBytes[base] = c0.toByte()
                    val c1 = coeffs[off + 1]
                    // Bytes hold bit ranges in order: byte 0 takes c0 bits 0-7, and byte 1 takes
                    // c0 bits 8-9 plus c1 bits 0-5. Coefficients must fit in 10 bits. For example,
                    // c0 = 1023 gives byte 0 = 0xFF and puts 3 in the low two bits of byte 1.
                    blockBytes[base + 1] = ((c0 shr 8) or (c1 shl 2)).toByte()
                    val c2 = coeffs[off + 2]
                    blockBytes[base + 2] = ((c1 shr 6) or (c2 shl 4)).toByte()
                    val c3 = coeffs[off + 3]
                    // Byte 3 takes c2 bits 4-9 in its low six bits and c3 bits 0-1 in its top two.
                    // Byte 4 then takes c3 bits 2-9, which completes the 40 bits.
                    blockBytes[base + 3] = ((c3 shl 6) or (c2 shr 4)).toByte()
                    blockBytes[base + 4] = (c3 shr 2).toByte()
                }
                System.arraycopy(blockBytes, 0, packed, blockIdx * 320, 320)
            }
            return packed
        }

        @JvmStatic
        fun addAnnotation(visitor: AnnotationVisitor, annotation: Annotation) {
            val annotationClass = annotation.annotationClass.java
            // The annotation is reported by its class id. Its arguments are read only when the
            // visitor returns a sub-visitor, so a null result skips the whole annotation.
            val argumentVisitor = visitor.visitAnnotation(ReflectClassIds.classId(annotationClass), ReflectSource(annotation))
            if (argumentVisitor != null) {
                readAnnotationArguments(argumentVisitor, annotation, annotationClass)
            }
        }

        @JvmStatic
        fun readAnnotationArguments(visitor: ArgumentVisitor, annotation: Annotation, c: Class<*>) {
            // Each declared method of the annotation type is one argument. Invoking it on the
            // instance gives the argument value, and a method that cannot be accessed is skipped.
            for (method in c.declaredMethods) {
                val argument: Any = try {
                    method.invoke(annotation)
                } catch (e: IllegalAccessException) {
                    continue
                }

                val name = NameId.identifier(method.name)

                val argumentClass: Class<*> = argument.javaClass
                // The checks run in order: class literal, plain constant, enum, nested annotation,
                // then array. Any other value type throws UnsupportedOperationException, and the
                // remaining arguments are not visited.
                when {
                    argumentClass == Class::class.java -> {
                        visitor.visitClassLiteral(name, toClassLiteral(argument as Class<*>))
                    }
                    argumentClass in ConstantTypes.types -> {
                        visitor.visit(name, argument)
                    }
                    Enum::class.java.isAssignableFrom(argumentClass) -> {
                        // An enum entry with its own body has a subclass as its runtime class, so
                        // the enclosing class is used to find the declared enum type.
                        val enumClass: Class<*> = if (argumentClass.isEnum) argumentClass else argumentClass.enclosingClass
                        val enumClassId = ReflectClassIds.classId(enumClass)
                        val entryName = NameId.identifier((argument as Enum<*>).name)
                        visitor.visitEnum(name, enumClassId, entryName)
                    }
                    Annotation::class.java.isAssignableFrom(argumentClass) -> {
                        // A runtime annotation instance is a proxy that implements exactly one
                        // interface, its annotation type. single() throws if that is not the case.
                        val annotationType: Class<*> = argumentClass.interfaces.single()
                        val nested = visitor.visitAnnotation(ReflectClassIds.classId(annotationType), name)

                        if (nested != null) {
                            readAnnotationArguments(nested, argument as Annotation, annotationType)
                        }
                    }
                    // Arrays are handled by component type: enum entries, class literals, nested
                    // annotations, and otherwise plain values passed through as they are.
                    argumentClass.isArray -> {
                        val arrayVisitor = visitor.visitArray(name)
                        if (arrayVisitor != null) {
                            val componentType: Class<*> = argumentClass.componentType
                            when {
                                componentType.isEnum -> {
                                    val componentEnumClassId = ReflectClassIds.classId(componentType)
                                    for (entry in (argument as Array<*>)) {
                                        val entryName = NameId.identifier((entry as Enum<*>).name)
                                        arrayVisitor.visitEnum(componentEnumClassId, entryName)
                                    }
                                }
                                componentType == Class::class.java -> {
                                    for (klass in (argument as Array<*>)) {
                                        arrayVisitor.visitClassLiteral(toClassLiteral(klass as Class<*>))
                                    }
                                }
                                Annotation::class.java.isAssignableFrom(componentType) -> {
                                    for (annotationValue in (argument as Array<*>)) {
                                        val nested = arrayVisitor.visitAnnotation(ReflectClassIds.classId(componentType))
                                        if (nested != null) {
                                            readAnnotationArguments(nested, annotationValue as Annotation, componentType)
                                        }
                                    }
                                }
                                else -> {
                                    for (element in (argument as Array<*>)) {
                                        arrayVisitor.visit(element)
                                    }
                                }
                            }
                            // visitEnd runs only when an array visitor was returned, which matches
                            // the visitor's own start.
                            arrayVisitor.visitEnd()
                        }
                    }
                    else -> {
                        throw UnsupportedOperationException(
                            "Unsupported annotation argument value ($argumentClass): $argument"
                        )
                    }
                }
            }

            // Closes this visitor after all arguments. Nested annotations reach this line through
            // the recursive call, so each visitor is closed exactly once.
            visitor.visitEnd()
        }

        @JvmStatic
        fun readVersionColor(composer: ComposerRef): SurfaceColors {
            val colorsKey = ThemeLocals.colors
            // The same theme colors are read three times. The first gives the primary color
            // through its accessor, and the other two unwrap stored ArgbColor values.
            val primary = (composer.consume(colorsKey) as ThemeColors).primaryColor()
            val secondary = ((composer.consume(colorsKey) as ThemeColors).secondaryColor.value as ArgbColor).value
            val tertiary = ((composer.consume(colorsKey) as ThemeColors).tertiaryColor.value as ArgbColor).value
            // Uses a non-short-circuiting or, so all three changedLong calls always run and each
            // records its slot in the composer, whatever the earlier results were.
            val changed = composer.changedLong(primary) or composer.changedLong(secondary) or composer.changedLong(tertiary)
            var remembered = composer.rememberedValue()

            // The colors object is rebuilt only when a color changed or nothing has been
            // remembered yet. Otherwise the earlier instance is reused across recompositions.
            if (changed || remembered == ComposerSentinel.empty) {
                val colors = SurfaceColors(primary, secondary, tertiary)
                composer.updateRememberedValue(colors)
                remembered = colors
            }

            return remembered as SurfaceColors
        }

        @JvmStatic
        fun rotateBackground(changed: Int, composer: ComposerRef) {
            composer.startRestartGroup(-364204017)
            // The body runs unless the composer allows skipping. With changed == 0 and no forced
            // recomposition, the group is skipped.
            if (composer.shouldExecute(changed and 1, changed != 0)) {
                // Below API level 37 the body does nothing. The restart group is still ended, and
                // a restarter is registered before the early return, so the start and end of the
                // group stay balanced.
                if (Build.VERSION.SDK_INT < 37) {
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.updateBlock = ComposableRestarter(4.toByte(), changed)
                    }
                    return
                }
                val context = composer.consume(AndroidLocals.context) as Context
                val contract = ContractFactory(4.toByte())
                // The callback is created once and kept in a remembered slot, so the launcher
                // below receives the same callback instance on every recomposition.
                var callback = composer.rememberedValue()
                val empty = ComposerSentinel.empty
                if (callback == empty) {
                    callback = CallbackLambda(19.toByte())
                    composer.updateRememberedValue(callback)
                }
                val launcher = LauncherUtils.rememberLauncher(contract, callback as Callback1, composer, 48)
                // The effect block is recreated only when the context or the launcher instance
                // changes. launchedEffect is keyed on Unit, so it is not restarted by its key
                // changing.
                val changedAny = composer.changedInstance(context) or composer.changedInstance(launcher)
                var effect = composer.rememberedValue()
                if (changedAny || effect == empty) {
                    effect = LaunchEffectBlock(context, launcher, null, 24.toByte())
                    composer.updateRememberedValue(effect)
                }
                EffectUtils.launchedEffect(effect as SuspendBlock2, composer, Unit)
            } else {
                composer.skipToGroupEnd()
            }
            // When a restart scope exists, the restarter recorded here lets the composer call this
            // function again with the same changed flags.
            val scope = composer.endRestartGroup() ?: return
            scope.updateBlock = ComposableRestarter(5.toByte(), changed)
        }

        @JvmStatic
        fun buildFormattedSpan(annotation: ProtoAnnotation, nameResolver: NameResolver): AnnotationData {
            return AnnotationData(
                format(nameResolver, annotation.id),
                (annotation.arguments as Iterable<ProtoArgument>)
                    .mapNotNull { argument ->
                        val value = buildValueNode(argument.value, nameResolver)
                        value?.let { Pair(nameResolver.getString(argument.nameId), it) }
                    }
                    .toMap()
            )
        }

        @JvmStatic
        fun makeColor(
            left: Float,
            top: Float,
            right: Float,
            bottom: Float,
            code: Long,
        ): CornerRect {
            // The code packs x in its high 32 bits and y in its low 32 bits. The rebuilt radius
            // carries the same bit patterns and is used for all four corners.
            val x = Float.fromBits((code shr 32).toInt()); val y = Float.fromBits((code and 4294967295L).toInt())
            val radius = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 4294967295L)
            return CornerRect(left, top, right, bottom, radius, radius, radius, radius)
        }

        @JvmStatic
        fun buildValueNode(value: ProtoValue, nameResolver: NameResolver): ConstantValue? {
            val type = value.type
            // The unsigned flag is checked first. Only byte, short, int and long have unsigned
            // forms, and any other type with this flag set reports a failure and yields null.
            if (ProtoFlags.isUnsigned.get(value.flags)) {
                return when (type) {
                    // All integral kinds, unsigned or not, are read from the 64-bit intValue and
                    // narrowed. For example, an unsigned byte stored as 255 becomes the byte -1,
                    // whose bits match 255.
                    ProtoValueType.BYTE -> UByteValue(value.intValue.toInt().toByte())
                    ProtoValueType.SHORT -> UShortValue(value.intValue.toInt().toShort())
                    ProtoValueType.INT -> UIntValue(value.intValue.toInt())
                    ProtoValueType.LONG -> ULongValue(value.intValue)
                    else -> {
                        ExceptionHelpers.failWithValue(value.type, "Cannot read value of unsigned type: ")
                        null
                    }
                }
            }
            return when (type) {
                // A value without a type yields null, and callers drop it from argument maps and
                // arrays.
                null -> null
                ProtoValueType.BYTE -> ByteValue(value.intValue.toInt().toByte())
                ProtoValueType.SHORT -> ShortValue(value.intValue.toInt().toShort())
                ProtoValueType.INT -> IntValue(value.intValue.toInt())
                ProtoValueType.LONG -> LongValue(value.intValue)
                ProtoValueType.CHAR -> CharValue(value.intValue.toInt().toChar())
                ProtoValueType.FLOAT -> FloatValue(value.floatValue)
                ProtoValueType.DOUBLE -> DoubleValue(value.doubleValue)
                // Booleans are stored as integers, and any non-zero value counts as true.
                ProtoValueType.BOOLEAN -> BooleanValue(value.intValue != 0L)
                ProtoValueType.STRING -> StringValue(nameResolver.getString(value.stringValue))
                ProtoValueType.CLASS -> {
                    val className = format(nameResolver, value.classId)
                    val dimensions = value.arrayDimensionCount
                    // With no array dimensions this is a plain class reference. Otherwise the same
                    // class name is wrapped with its dimension count, so two dimensions describes
                    // an array of arrays of that class.
                    if (dimensions == 0) {
                        ClassRefValue(className)
                    } else {
                        ArrayClassRefValue(className, dimensions)
                    }
                }
                ProtoValueType.ENUM -> {
                    val enumClassName = format(nameResolver, value.classId)
                    val entry = nameResolver.getString(value.enumValueId)
                    EnumValue(enumClassName, entry)
                }
                ProtoValueType.ANNOTATION -> {
                    // Nested annotations go back through buildFormattedSpan, which in turn calls
                    // this method for each of its arguments.
                    AnnotationConstant(buildFormattedSpan(value.annotation, nameResolver))
                }
                ProtoValueType.ARRAY -> {
                    // Elements that cannot be converted are dropped, so the array may come out
                    // shorter than the stored list.
                    ArrayValue((value.arrayElements as Iterable<ProtoValue>).mapNotNull { buildValueNode(it, nameResolver) })
                }
                else -> {
                    MoreExceptions.failNoBranch()
                    null
                }
            }
        }

        @JvmStatic
        fun drawSelectionHandles(
            isStartHandle: Boolean,
            anchor: ResolvedDirection,
            manager: SelectionManager,
            composer: ComposerRef,
            changed: Int
        ) {
            composer.startRestartGroup(-1344558920)
            // Each parameter has a slot in dirty: bits 1-3 for isStartHandle, 4-6 for anchor and
            // 7-9 for manager. Within a slot, 4, 32 or 256 mean changed, and 2, 16 or 128 mean
            // unchanged. Parameters the caller left undecided are checked against the composer
            // here.
            var dirty = if ((changed and 6) == 0) (if (composer.changedBoolean(isStartHandle)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) dirty = dirty or if (composer.changedInt(anchor.ordinal)) 32 else 16
            if ((changed and 0x180) == 0) dirty = dirty or if (composer.changedInstance(manager)) 256 else 128
            // Masking 0x93 keeps bit 0 and the unchanged bit of each slot. A result of 146 means
            // all three parameters are unchanged and no recompose was forced, so the body can be
            // skipped.
            if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                val startBits = dirty and 0xe
                // startBits == 4 means isStartHandle changed. Either that or a new manager
                // rebuilds the drag observer, so it always tracks the current handle and manager.
                val observerChanged = (startBits == 4) or composer.changed(manager)
                var observer = composer.rememberedValue()
                val empty = ComposerSentinel.empty
                if (observerChanged || observer == empty) {
                    observer = SelectionHandleObserver(manager, isStartHandle)
                    composer.updateRememberedValue(observer)
                }
                val dragObserver = observer as DragObserver
                val providerChanged = (startBits == 4) or composer.changedInstance(manager)
                var provider = composer.rememberedValue()
                if (providerChanged || provider == empty) {
                    provider = HandlePositionProvider(manager, isStartHandle)
                    composer.updateRememberedValue(provider)
                }
                val offsetProvider = provider as OffsetProvider
                val collapsed = TextRangeUtils.isCollapsed(manager.textValue().selection)
                // The selection packs start in the high 32 bits and end in the low 32 bits. The
                // start handle reads the start, and the other handle reads the end.
                val offset = (if (isStartHandle) manager.textValue().selection shr 32
                else manager.textValue().selection and 4294967295L).toInt()
                val layoutHolder = manager.layoutHolder
                // lineHeight stays 0 when there is no layout yet, the offset is negative, the text
                // is empty, or the offset lies beyond the end of the clamped line.
                var lineHeight = 0.0f
                if (layoutHolder != null) {
                    val layoutResult = layoutHolder.layoutResult()
                    if (layoutResult != null) {
                        val result = layoutResult.value
                        if (offset >= 0) {
                            val input = result.input
                            val paragraph = result.paragraph
                            if (input.text.content.length != 0) {
                                // The line is clamped to both the last line and the last visible
                                // line, so an offset past truncated text still maps to a line that
                                // exists.
                                val line = Math.min(
                                    paragraph.lineForOffset(offset),
                                    Math.min(paragraph.lineCount - 1, paragraph.visibleLineCount - 1)
                                )
                                if (offset <= paragraph.lineEnd(line, false)) {
                                    paragraph.requireLineIndex(line)
                                    val infos = paragraph.paragraphInfos
                                    val info = infos[MiscUtils.findParagraphByLine(line, infos)] as ParagraphInfo
                                    // Paragraph-relative line index: the global line minus the
                                    // first line of the paragraph that contains it.
                                    val localLine = line - info.startLineIndex
                                    lineHeight = info.paragraph.layout.lineHeight(localLine)
                                }
                            }
                        }
                    }
                }
                val handlerChanged = composer.changedInstance(dragObserver)
                var handler = composer.rememberedValue()
                // The pointer handler is rebuilt only when the drag observer instance changes, so
                // pointer input is not restarted on every recomposition.
                if (handlerChanged || handler == empty) {
                    handler = PointerHandlerLambda(dragObserver, 8.toByte())
                    composer.updateRememberedValue(handler)
                }
                HandleComposables.selectionHandle(
                    offsetProvider,
                    isStartHandle,
                    anchor,
                    collapsed,
                    0L,
                    lineHeight,
                    PointerModifiers.pointerInput(EmptyModifier.instance, dragObserver, handler as PointerInputEventHandler),
                    composer,
                    (dirty shl 3) and 0x3f0
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restarter stores all three parameters and the original changed flags, so a
                // recomposition of this scope runs again with the same inputs.
                scope.updateBlock = HandleRestarter(isStartHandle, anchor, manager, changed, 2.toByte())
            }
        }

        @JvmStatic
        fun applySpans(target: SpanContext, view: Spannable?) {
            // A null view attaches nothing. Otherwise every matching span across the whole text is
            // attached to the target.
            view?.getSpans(0, view.length, ContextAwareSpan::class.java)?.forEach { it.attach(target) }
        }

        @JvmStatic
        fun add(x: IntArray, y: IntArray, z: IntArray): Int {
            // Adds two 6-limb values into z, limb by limb. Each step adds the carry (0 or 1) from
            // the step below. For example, x[0] = 0xFFFFFFFF and y[0] = 1 give z[0] = 0 and carry
            // 1 into limb 1. The return value is the carry out of limb 5.
            var c = (x[0].toLong() and 4294967295L) + (y[0].toLong() and 4294967295L)
            z[0] = c.toInt()
            c = (x[1].toLong() and 4294967295L) + (y[1].toLong() and 4294967295L) + (c ushr 32)
            z[1] = c.toInt()
            c = (x[2].toLong() and 4294967295L) + (y[2].toLong() and 4294967295L) + (c ushr 32)
            z[2] = c.toInt()
            c = (x[3].toLong() and 4294967295L) + (y[3].toLong() and 4294967295L) + (c ushr 32)
            z[3] = c.toInt()
            c = (x[4].toLong() and 4294967295L) + (y[4].toLong() and 4294967295L) + (c ushr 32)
            z[4] = c.toInt()
            c = (x[5].toLong() and 4294967295L) + (y[5].toLong() and 4294967295L) + (c ushr 32)
            z[5] = c.toInt()
            return (c ushr 32).toInt()
        }

        @JvmStatic
        fun getCachedValue(key: Any?, composer: ComposerRef): MutableValue {
            var remembered = composer.rememberedValue()
            // The state holder is created only on the first composition. After that, the same
            // instance is returned every time.
            if (remembered == ComposerSentinel.empty) {
                remembered = wrapValue(key)
                composer.updateRememberedValue(remembered)
            }
            val state = remembered as MutableValue
            // The key is written into the state on every call, so readers always see the latest
            // value. Thanks to the structural policy, an equal value does not count as a change.
            state.setValue(key); return state
        }

        @JvmStatic
        fun addWithCarry3(p: IntArray, result: IntArray, carry: IntArray): Int {
            // Sums three 6-limb values per limb into carry, overwriting it. Three 32-bit addends
            // plus a carry still fit in a Long, and the returned carry out of limb 5 is between 0
            // and 2.
            var s = (p[0].toLong() and 4294967295L) + (result[0].toLong() and 4294967295L) + (carry[0].toLong() and 4294967295L); carry[0] = s.toInt(); s = (p[1].toLong() and 4294967295L) + (result[1].toLong() and 4294967295L) + (carry[1].toLong() and 4294967295L) + (s ushr 32)
            carry[1] = s.toInt(); s = (p[2].toLong() and 4294967295L) + (result[2].toLong() and 4294967295L) + (carry[2].toLong() and 4294967295L) + (s ushr 32); carry[2] = s.toInt(); s = (p[3].toLong() and 4294967295L) + (result[3].toLong() and 4294967295L) + (carry[3].toLong() and 4294967295L) + (s ushr 32)
            carry[3] = s.toInt(); s = (p[4].toLong() and 4294967295L) + (result[4].toLong() and 4294967295L) + (carry[4].toLong() and 4294967295L) + (s ushr 32); carry[4] = s.toInt(); s = (p[5].toLong() and 4294967295L) + (result[5].toLong() and 4294967295L) + (carry[5].toLong() and 4294967295L) + (s ushr 32)
            carry[5] = s.toInt(); return (s ushr 32).toInt()
        }

        @JvmStatic
        fun withTracking(source: SourceFlow): CompositeFlow {
            // The guard and reset blocks share one flag, so whatever the reset clears is what the
            // guard sees on its next run.
            val started = BoolRef()
            val guard = GuardBlock(started, null, 1.toByte())
            val runner = SuspendRunner(source, guard, 1.toByte())
            val reset = ResetBlock(started, null, 1.toByte())
            return CompositeFlow(runner, reset, 0.toByte())
        }

        /** Adds six limbs of [x] at [xOff] plus [carryIn] into [z] at [zOff]; returns the carry. */
        @JvmStatic
        fun addAtOffset(xOff: Int, zOff: Int, carryIn: Int, x: IntArray, z: IntArray): Int {
            // Only six limbs starting at each offset are touched. The carry-in is read as
            // unsigned, and the return value is the carry out of the sixth limb.
            var c = (x[xOff].toLong() and 4294967295L) + (z[zOff].toLong() and 4294967295L) + (carryIn.toLong() and 4294967295L)
            z[zOff] = c.toInt()
            c = (x[xOff + 1].toLong() and 4294967295L) + (z[zOff + 1].toLong() and 4294967295L) + (c ushr 32)
            z[zOff + 1] = c.toInt()
            c = (x[xOff + 2].toLong() and 4294967295L) + (z[zOff + 2].toLong() and 4294967295L) + (c ushr 32)
            z[zOff + 2] = c.toInt()
            c = (x[xOff + 3].toLong() and 4294967295L) + (z[zOff + 3].toLong() and 4294967295L) + (c ushr 32)
            z[zOff + 3] = c.toInt()
            c = (x[xOff + 4].toLong() and 4294967295L) + (z[zOff + 4].toLong() and 4294967295L) + (c ushr 32)
            z[zOff + 4] = c.toInt()
            c = (x[xOff + 5].toLong() and 4294967295L) + (z[zOff + 5].toLong() and 4294967295L) + (c ushr 32)
            z[zOff + 5] = c.toInt()
            return (c ushr 32).toInt()
        }

        /** Squares a 6-limb value into the 12 limbs of [zz]. */
        @JvmStatic
        fun square(x: IntArray, zz: IntArray) {
            val x0 = x[0].toLong() and 4294967295L
            // First pass: each square x[i]^2 for i from 5 down to 1 is written shifted right by
            // one bit into zz[2i] and zz[2i+1]. Bit 0 of the next higher square moves into bit 31
            // below it. This halves the squares so that the single left shift at the end can
            // double only the cross products.
            var zPos = 12
            var prevLow = 0
            var limb = 5
            while (true) {
                val nextLimb = limb - 1
                val xi = x[limb].toLong() and 4294967295L
                val sq = xi * xi
                zz[zPos - 1] = (prevLow shl 31) or (sq ushr 33).toInt()
                zPos -= 2
                zz[zPos] = (sq ushr 1).toInt()
                prevLow = sq.toInt()
                // The loop stops after limb 1. Limb 0 is squared separately below, because its low
                // word goes directly into zz[0] and must not be halved.
                if (nextLimb <= 0) break
                limb = nextLimb
            }
            val p0 = x0 * x0
            zz[0] = p0.toInt()
            val x1 = x[1].toLong() and 4294967295L
            val z2 = zz[2].toLong() and 4294967295L
            // From here, each cross product x[j]*x[i] with j > i is added once into the halved
            // squares. Carries are chained through LimbMath.multiplyAdd, whose upper 32 bits are
            // passed on as the next carry.
            val c1 = x1 * x0 + ((p0 ushr 33) or ((prevLow shl 31).toLong() and 4294967295L))
            val w1 = c1.toInt()
            // Every output word from zz[1] upward is shifted left by one bit, taking bit 31 of the
            // word below. This doubles the cross products and restores the halved squares.
            zz[1] = ((p0 ushr 32).toInt() and 1) or (w1 shl 1)
            val x2 = x[2].toLong() and 4294967295L
            val z3 = zz[3].toLong() and 4294967295L
            val z4 = zz[4]
            val c2 = x2 * x0 + (z2 + (c1 ushr 32))
            val w2 = c2.toInt()
            zz[2] = (w2 shl 1) or (w1 ushr 31)
            val t0 = LimbMath.multiplyAdd(x2, x1, c2 ushr 32, z3)
            val z4c = (z4.toLong() and 4294967295L) + (t0 ushr 32)
            val x3 = x[3].toLong() and 4294967295L
            val z5c = (zz[5].toLong() and 4294967295L) + (z4c ushr 32)
            val z6c = (zz[6].toLong() and 4294967295L) + (z5c ushr 32)
            val c3 = x3 * x0 + (t0 and 4294967295L)
            val w3 = c3.toInt()
            zz[3] = (w2 ushr 31) or (w3 shl 1)
            val t1 = LimbMath.multiplyAdd(x3, x1, c3 ushr 32, z4c and 4294967295L)
            val t2 = LimbMath.multiplyAdd(x3, x2, t1 ushr 32, z5c and 4294967295L)
            val z6s = z6c + (t2 ushr 32)
            val x4 = x[4].toLong() and 4294967295L
            val z7c = (zz[7].toLong() and 4294967295L) + (z6s ushr 32)
            val z8c = (zz[8].toLong() and 4294967295L) + (z7c ushr 32)
            val c4 = x4 * x0 + (t1 and 4294967295L)
            val w4 = c4.toInt()
            zz[4] = (w3 ushr 31) or (w4 shl 1)
            val t3 = LimbMath.multiplyAdd(x4, x1, c4 ushr 32, t2 and 4294967295L)
            val t4 = LimbMath.multiplyAdd(x4, x2, t3 ushr 32, z6s and 4294967295L)
            val t5 = LimbMath.multiplyAdd(x4, x3, t4 ushr 32, z7c and 4294967295L)
            val z8s = z8c + (t5 ushr 32)
            val x5 = x[5].toLong() and 4294967295L
            val z9c = (zz[9].toLong() and 4294967295L) + (z8s ushr 32)
            val z10c = (zz[10].toLong() and 4294967295L) + (z9c ushr 32)
            val c5 = x5 * x0 + (t3 and 4294967295L)
            val w5 = c5.toInt()
            zz[5] = (w4 ushr 31) or (w5 shl 1)
            val t6 = LimbMath.multiplyAdd(x5, x1, c5 ushr 32, t4 and 4294967295L)
            val t7 = LimbMath.multiplyAdd(x5, x2, t6 ushr 32, t5 and 4294967295L)
            val t8 = LimbMath.multiplyAdd(x5, x3, t7 ushr 32, z8s and 4294967295L)
            val t9 = LimbMath.multiplyAdd(x5, x4, t8 ushr 32, z9c and 4294967295L)
            val z10s = z10c + (t9 ushr 32)
            val w6 = t6.toInt()
            zz[6] = (w6 shl 1) or (w5 ushr 31)
            val w7 = t7.toInt()
            zz[7] = (w6 ushr 31) or (w7 shl 1)
            val w8 = t8.toInt()
            zz[8] = (w7 ushr 31) or (w8 shl 1)
            val w9 = t9.toInt()
            zz[9] = (w8 ushr 31) or (w9 shl 1)
            val w10 = z10s.toInt()
            zz[10] = (w9 ushr 31) or (w10 shl 1)
            // The top word also absorbs the final carry before the shift. The result is x^2 over
            // all 12 limbs.
            zz[11] = ((zz[11] + (z10s ushr 32).toInt()) shl 1) or (w10 ushr 31)
        }

        /** Adds limbs 12..17 of [z] to limbs 6..11 of [x], storing the sum in both. */
        @JvmStatic
        fun addHighWords(x: IntArray, z: IntArray): Int {
            // The sum of each limb pair is written to both arrays at once, so x[6..11] and
            // z[12..17] end up equal. The return value is the carry out of the top limb.
            var c = (x[6].toLong() and 4294967295L) + (z[12].toLong() and 4294967295L)
            var w = c.toInt(); x[6] = w; z[12] = w
            c = (x[7].toLong() and 4294967295L) + (z[13].toLong() and 4294967295L) + (c ushr 32)
            w = c.toInt(); x[7] = w; z[13] = w
            c = (x[8].toLong() and 4294967295L) + (z[14].toLong() and 4294967295L) + (c ushr 32)
            w = c.toInt(); x[8] = w; z[14] = w
            c = (x[9].toLong() and 4294967295L) + (z[15].toLong() and 4294967295L) + (c ushr 32)
            w = c.toInt(); x[9] = w; z[15] = w
            c = (x[10].toLong() and 4294967295L) + (z[16].toLong() and 4294967295L) + (c ushr 32)
            w = c.toInt(); x[10] = w; z[16] = w
            c = (x[11].toLong() and 4294967295L) + (z[17].toLong() and 4294967295L) + (c ushr 32)
            w = c.toInt(); x[11] = w; z[17] = w
            return (c ushr 32).toInt()
        }

        @JvmStatic
        fun subtractInto(p: IntArray, result: IntArray, carry: IntArray): Int {
            // Computes p minus result into carry, limb by limb. The signed shift turns a borrow
            // into -1 for the next limb. The return value is -1 when p is less than result,
            // otherwise 0.
            var s = (p[0].toLong() and 4294967295L) - (result[0].toLong() and 4294967295L); carry[0] = s.toInt()
            s = (p[1].toLong() and 4294967295L) - (result[1].toLong() and 4294967295L) + (s shr 32); carry[1] = s.toInt()
            s = (p[2].toLong() and 4294967295L) - (result[2].toLong() and 4294967295L) + (s shr 32); carry[2] = s.toInt()
            s = (p[3].toLong() and 4294967295L) - (result[3].toLong() and 4294967295L) + (s shr 32); carry[3] = s.toInt()
            s = (p[4].toLong() and 4294967295L) - (result[4].toLong() and 4294967295L) + (s shr 32); carry[4] = s.toInt()
            s = (p[5].toLong() and 4294967295L) - (result[5].toLong() and 4294967295L) + (s shr 32); carry[5] = s.toInt()
            return (s shr 32).toInt()
        }

        @JvmStatic
        suspend fun animateScrollToItem(
            state: LazyScrollHelper,
            index: Int,
            scrollOffset: Int,
            numOfItemsForTeleport: Int,
            density: DensityRef
        ) {
            // Negative indexes are rejected before any animation starts.
            if (!(index >= 0.0f)) {
                Requirements.failRequirement("Index should be non-negative")
            }
            try {
                val maxDistance = density.toPx(2500.0f)
                val boundDistance = density.toPx(1500.0f)
                val minDistance = density.toPx(50.0f)
                val keepGoing = BoolRef()
                keepGoing.value = true
                val animation = ObjRef()
                animation.value = AnimationFactory.createState(30, 0.0f)
                // If the target is already visible, the exception jumps straight to the catch
                // block, which runs one short animation to the exact offset.
                if (isIndexInRange(state, index)) {
                    val distance = LazyScrollHelper.distanceTo(state, index)
                    throw ItemFoundException(distance, animation.value as AnimationStateRef)
                }
                // The direction is fixed once from the first visible index. Every later step moves
                // the same way until the loop ends.
                val forward = index > state.firstVisibleIndex()
                val loops = IntRef()
                loops.value = 1
                while (true) {
                    // Ends without a final snap when keepGoing has been cleared or the list has no
                    // items.
                    if (!keepGoing.value || (state.state as LazyListStateHolder).layoutInfo().totalItemsCount <= 0) {
                        return
                    }
                    val distance = LazyScrollHelper.distanceTo(state, index) + scrollOffset
                    val step: Float
                    // Distances at or beyond 2500dp are covered in steps of exactly that size.
                    // Shorter ones move the full distance, but at least 50dp. For example, a
                    // target 20dp ahead gives a step of 50dp.
                    if (!(Math.abs(distance) < maxDistance)) {
                        step = if (forward) maxDistance else -maxDistance
                    } else {
                        var target = Math.max(Math.abs(distance.toFloat()), minDistance)
                        if (!forward) {
                            target = -target
                        }
                        step = target
                    }
                    val next = AnimationFactory.copyState(animation.value as AnimationStateRef, 0.0f)
                    animation.value = next
                    val traveled = FloatRef()
                    val current = animation.value as AnimationStateRef
                    // The next step is animated as a continuation when the previous state still
                    // has velocity, so motion carries on smoothly between steps.
                    val sequential = !((current.typeConverter.fromVector.invoke(current.velocityVector) as Number).toFloat() == 0.0f)
                    val block = ScrollStepBlock(
                        state, index, step, traveled, keepGoing, forward, boundDistance, loops,
                        numOfItemsForTeleport, scrollOffset, animation
                    )
                    MiscUtils.animateTo(next, step, sequentialAnimation = sequential, block = block)
                    // loops counts the steps taken. The step block receives it, together with the
                    // shared ref holders, so it can decide when to jump ahead or stop.
                    loops.value++
                }
            } catch (found: ItemFoundException) {
                // Any ItemFoundException raised inside the try lands here, including the one
                // thrown directly above. The animation resumes from the previous state, to the
                // item offset plus scrollOffset.
                val animation = AnimationFactory.copyState(found.previousAnimation, 0.0f)
                val target = (found.itemOffset + scrollOffset).toFloat()
                val traveled = FloatRef()
                val zeroVelocity = (animation.typeConverter.fromVector.invoke(animation.velocityVector) as Number).toFloat() == 0.0f
                val block = TeleportBlock(target, traveled, state, 1.toByte())
                MiscUtils.animateTo(animation, target, sequentialAnimation = !zeroVelocity, block = block)
                (state.state as LazyListStateHolder).snapToItem(index, scrollOffset, true)
            }
        }

        @JvmStatic
        fun subtractAt(x: IntArray, xOff: Int, y: IntArray, yOff: Int, z: IntArray) {
            // Computes x minus y over six limbs at the given offsets. z is always written from
            // index 0, whatever the offsets are. The final borrow is dropped, so no sign is
            // reported.
            var c = (x[xOff].toLong() and 4294967295L) - (y[yOff].toLong() and 4294967295L)
            z[0] = c.toInt()
            c = (x[xOff + 1].toLong() and 4294967295L) - (y[yOff + 1].toLong() and 4294967295L) + (c shr 32)
            z[1] = c.toInt()
            c = (x[xOff + 2].toLong() and 4294967295L) - (y[yOff + 2].toLong() and 4294967295L) + (c shr 32)
            z[2] = c.toInt()
            c = (x[xOff + 3].toLong() and 4294967295L) - (y[yOff + 3].toLong() and 4294967295L) + (c shr 32)
            z[3] = c.toInt()
            c = (x[xOff + 4].toLong() and 4294967295L) - (y[yOff + 4].toLong() and 4294967295L) + (c shr 32)
            z[4] = c.toInt()
            z[5] = ((x[xOff + 5].toLong() and 4294967295L) - (y[yOff + 5].toLong() and 4294967295L) + (c shr 32)).toInt()
        }

        @JvmStatic
        fun isPastTarget(forward: Boolean, state: LazyScrollHelper, index: Int, offset: Int): Boolean {
            val holder = state.state as LazyListStateHolder
            // Forward scrolling has passed the target when the first visible index lies beyond it,
            // or equals it with a larger offset. Backward scrolling uses the mirrored comparisons.
            return if (forward) {
                state.firstVisibleIndex() > index ||
                    state.firstVisibleIndex() == index && (holder.scrollPosition.offsetState as IntStateValue).intValue() > offset
            } else {
                state.firstVisibleIndex() < index ||
                    state.firstVisibleIndex() == index && (holder.scrollPosition.offsetState as IntStateValue).intValue() < offset
            }
        }

        @JvmStatic
        fun subtractReversed(p: IntArray, result: IntArray) {
            // Subtracts p from result in place. A borrow beyond limb 5 is dropped, so the value
            // wraps modulo 2^192.
            var s = (result[0].toLong() and 4294967295L) - (p[0].toLong() and 4294967295L); result[0] = s.toInt()
            s = (result[1].toLong() and 4294967295L) - (p[1].toLong() and 4294967295L) + (s shr 32); result[1] = s.toInt()
            s = (result[2].toLong() and 4294967295L) - (p[2].toLong() and 4294967295L) + (s shr 32); result[2] = s.toInt()
            s = (result[3].toLong() and 4294967295L) - (p[3].toLong() and 4294967295L) + (s shr 32); result[3] = s.toInt()
            s = (result[4].toLong() and 4294967295L) - (p[4].toLong() and 4294967295L) + (s shr 32); result[4] = s.toInt()
            result[5] = ((result[5].toLong() and 4294967295L) - (p[5].toLong() and 4294967295L) + (s shr 32)).toInt()
        }

        @JvmStatic
        fun equalsNullable(first: Any?, second: Any?): Boolean {
            // Two nulls count as equal through the identity check. A single null is never equal,
            // and two non-null values fall back to equals.
            return first === second || first != null && second != null && first == second
        }

        @JvmStatic
        fun throwMissingFields(seenFields: Int, goldenMask: Int, descriptor: SerialDescriptorRef) {
            val missing = ArrayList<String>()
            // Missing fields are the bits set in goldenMask but not in seenFields, and bit i maps
            // to element i. For example, seen = 0b101 and golden = 0b111 give 0b010, which names
            // element 1. This method always throws.
            var missingBits = seenFields.inv() and goldenMask
            for (i in 0 until 32) {
                if ((missingBits and 1) != 0) {
                    missing.add(descriptor.elementName(i))
                }
                missingBits = missingBits ushr 1
            }
            throw MissingFieldsException(descriptor.serialName(), missing)
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Accepts indexes from 0 to size - 1. For example, size 0 accepts no index at all.
            if (index >= 0 && index < size) {
                return
            }
            ExceptionHelpers.failIndex(TextConcat.withTwoInts(index, size, "index: ", ", size: "))
        }

        @JvmStatic
        fun toBigInteger(limbs: IntArray): BigInteger {
            // The bytes are big-endian: limb i fills bytes (5 - i) * 4 to (5 - i) * 4 + 3. Zero
            // limbs are skipped because the array starts zeroed.
            val bytes = ByteArray(24)
            for (i in 0 until 6) {
                val limb = limbs[i]
                if (limb != 0) {
                    BytePacking.intToBigEndian(bytes, limb, (5 - i) shl 2)
                }
            }
            // Signum 1 makes the bytes read as unsigned, so a top limb with its high bit set still
            // gives a positive value.
            return BigInteger(1, bytes)
        }

        @JvmStatic
        fun requireNonNull(value: Any?, message: String) {
            if (value != null) {
                return
            }
            ExceptionHelpers.failNull(message)
        }

        @JvmStatic
        fun longsToBigInteger(limbs: LongArray): BigInteger {
            val bytes = ByteArray(24)
            for (i in 0 until 3) {
                val limb = limbs[i]
                if (limb != 0L) {
                    // Three 64-bit limbs go to byte offsets 16, 8 and 0 for i = 0, 1 and 2, so the
                    // most significant limb comes first.
                    BytePacking.longToBigEndian((2 - i) shl 3, limb, bytes)
                }
            }
            return BigInteger(1, bytes)
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, an index equal to size is allowed, as needed for
            // insert-at-end positions.
            if (index >= 0 && index <= size) {
                return
            }
            ExceptionHelpers.failIndex(TextConcat.withTwoInts(index, size, "index: ", ", size: "))
        }

        @JvmStatic
        fun combine(first: SimpleTypeNode, second: SimpleTypeNode): SimpleTypeNode {
            // An error type absorbs the combination, so the error is passed on unchanged and is
            // not wrapped.
            if (MiscUtils.isErrorType(first)) {
                return first
            }
            return CombinedTypeNode(first, second)
        }

        @JvmStatic
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, size: Int) {
            // Bounds are checked before ordering. An out-of-range pair reports a range failure
            // with all three numbers, and an in-range pair with from > to reports an argument
            // failure.
            if (fromIndex >= 0 && toIndex <= size) {
                if (fromIndex <= toIndex) {
                    return
                }
                ExceptionHelpers.failArgument(TextConcat.withTwoInts(fromIndex, toIndex, "fromIndex: ", " > toIndex: "))
                return
            }
            MoreExceptions.failRange(size, RangeMessages.format(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: "))
        }

        @JvmStatic
        fun checkPair(values: Array<BigInteger?>, name: String) {
            // Passes only for an array of exactly two entries, neither of them null.
            if (values.size == 2 && values[0] != null && values[1] != null) {
                return
            }
            ExceptionHelpers.failArgument(TextConcat.threeParts("'", name, "' must consist of exactly 2 (non-null) values"))
        }

        @JvmStatic
        fun toClassLiteral(clazz: Class<*>): ClassLiteralValue {
            var current: Class<*> = clazz
            var dimensions = 0
            // Strips array layers and counts them. For example, String[][] gives dimensions 2 and
            // current String.
            while (current.isArray) {
                dimensions++
                current = current.componentType
            }
            if (current.isPrimitive) {
                // void maps to the class id of Unit, keeping any dimension count.
                if (current == Void.TYPE) {
                    val unitName = BuiltinNames.unit.toFqName()
                    val classId = ClassIdRef(unitName.parent(), unitName.path.lastName())
                    return ClassLiteralValue(classId, dimensions)
                }
                val primitive = JvmPrimitiveTypes.forName(current.name).primitiveType()
                // A primitive array uses the dedicated primitive array class and removes one
                // dimension. For example, int[][] becomes a literal of the int array class with 1
                // dimension.
                if (dimensions > 0) {
                    val arrayName = primitive.arrayFqName.value as FqNameRef
                    val classId = ClassIdRef(arrayName.parent(), arrayName.path.lastName())
                    return ClassLiteralValue(classId, dimensions - 1)
                }
                val typeName = primitive.fqName.value as FqNameRef
                val classId = ClassIdRef(typeName.parent(), typeName.path.lastName())
                return ClassLiteralValue(classId, dimensions)
            }
            val classId = ReflectClassIds.classId(current)
            // Java classes that have a Kotlin counterpart are given that Kotlin class id. Other
            // classes keep their own id.
            val kotlinClassId = JavaKotlinClassMap.mapJavaToKotlin(classId.fqName())
            return ClassLiteralValue(kotlinClassId ?: classId, dimensions)
        }

        @JvmStatic
        fun copyInts(offset: Int, source: IntArray, target: IntArray) {
            // Copies exactly six limbs from the start of source to target at the offset. The
            // target must have offset + 6 slots.
            target[offset] = source[0]
            target[offset + 1] = source[1]
            target[offset + 2] = source[2]
            target[offset + 3] = source[3]
            target[offset + 4] = source[4]
            target[offset + 5] = source[5]
        }

        @JvmStatic
        fun copyLongs(offset: Int, source: LongArray, target: LongArray) {
            target[offset] = source[0]
            target[offset + 1] = source[1]
            target[offset + 2] = source[2]
        }

        @JvmStatic
        fun createStrikethrough(mk: EditableText, r: BaseTextAction?, defaults: Int): StrikethroughHandler {
            // When bit 4 of defaults is set, a fresh default action is used and r is ignored.
            // Otherwise r is used as given, even when it is null.
            val action: TextAction? = if ((defaults and 4) != 0) DefaultTextAction(29.toByte()) else r
            return StrikethroughHandler(action, mk)
        }

        @JvmStatic
        fun appendArray(builder: StringBuilder, obj: Any?, seenObjects: HashMap<Any?, Any?>) {
            if (obj == null) {
                builder.append("null")
                return
            }

            // Non-array values use their own toString. If that throws, the error is reported and a
            // fixed placeholder is appended, so rendering continues.
            if (!obj.javaClass.isArray) {
                try {
                    builder.append(obj.toString())
                    return
                } catch (e: Throwable) {
                    ErrorLog.report(
                        "Failed toString() " + "invocation on an object of type [" + obj.javaClass.name + "]",
                        e
                    )
                    builder.append("""[FAILED toString()]""")

                    return
                }
            }

            // Primitive arrays cannot contain themselves, so they are joined directly, with no
            // cycle check.
            if (obj is BooleanArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is ByteArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is CharArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is ShortArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is IntArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is LongArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is FloatArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else if (obj is DoubleArray) {
                obj.joinTo(builder, ", ", "[", "]")
            } else {
                val items = obj as Array<*>
                builder.append('[')
                // seenObjects holds the arrays currently being printed. Arrays use identity
                // equality, so an array that contains itself prints "..." at the inner level. For
                // example, a one-slot array holding itself prints "[[...]]".
                if (!seenObjects.containsKey(items)) {
                    seenObjects[items] = null
                    for (i in items.indices) {
                        appendArray(builder, items[i], seenObjects)
                        if (i != items.size - 1) {
                            builder.append(", ")
                        }
                    }
                    // Removing the entry after printing lets the same array appear again in a
                    // sibling position without being shown as a cycle.
                    seenObjects.remove(items)
                } else {
                    builder.append("...")
                }

                builder.append(']')
            }
        }

        @JvmStatic
        fun buildTheme(context: Context): MarkdownTheme {
            val headings = arrayOfNulls<HeadingStyle>(7)
            // Index 0 is left empty so that heading levels 1 to 6 index the array directly.
            headings[0] = null
            // scaledPixels is used for text sizes and line heights, and pixels for spacing and
            // strokes. The converter is built from the context.
            val dims = DimensionConverter(context, 1.toByte())
            val paragraph = ParagraphStyle(
                dims.scaledPixels(16.0f), "sans-serif", "", Color.parseColor("#1F2937"),
                dims.pixels(0.0f), dims.pixels(16.0f), dims.scaledPixels(26.0f), TextAlignMode.AUTO
            )
            headings[1] = CommonUtils.headingStyle(dims, 30.0f, 38.0f, "#111827")
            headings[2] = CommonUtils.headingStyle(dims, 24.0f, 32.0f, "#111827")
            headings[3] = CommonUtils.headingStyle(dims, 20.0f, 28.0f, "#111827")
            headings[4] = CommonUtils.headingStyle(dims, 18.0f, 26.0f, "#111827")
            headings[5] = CommonUtils.headingStyle(dims, 16.0f, 24.0f, "#374151")
            headings[6] = CommonUtils.headingStyle(dims, 14.0f, 22.0f, "#4B5563")
            val typefaces = arrayOfNulls<Typeface>(7)
            for (i in 0 until 7) {
                var heading: HeadingStyle? = null
                // A typeface is loaded for each heading level that has a style. Slot 0 and any
                // missing level stay null.
                typefaces[i] = if (i != 0 && headings[i].also { heading = it } != null) {
                    FontCache.load(context, heading!!.fontFamily, heading!!.fontStyle)
                } else {
                    null
                }
            }
            val table = TableStyle(
                dims.scaledPixels(14.0f), Color.parseColor("#1F2937"), dims.pixels(0.0f), dims.pixels(16.0f),
                dims.scaledPixels(22.0f), Color.parseColor("#F3F4F6"), Color.parseColor("#111827"),
                Color.parseColor("#FFFFFF"), Color.parseColor("#F9FAFB"), Color.parseColor("#E5E7EB"),
                dims.pixels(1.0f), dims.pixels(6.0f), dims.pixels(12.0f), dims.pixels(8.0f), dims.pixels(0.0f)
            )
            // Alert colors are keyed by lowercase name. They are passed to the blockquote style
            // below, not to the theme directly.
            val alerts = mapOf(
                Pair("note", AlertStyle(Color.parseColor("#0969DA"))),
                Pair("tip", AlertStyle(Color.parseColor("#1A7F37"))),
                Pair("important", AlertStyle(Color.parseColor("#8250DF"))),
                Pair("warning", AlertStyle(Color.parseColor("#9A6700"))),
                Pair("caution", AlertStyle(Color.parseColor("#CF222E")))
            )
            val link = LinkStyle(Color.parseColor("#2563EB"), Color.parseColor("#00000000"), "", true, false)
            val spanOptions = SpanStyleOptions()
            val emphasis = EmphasisOptions()
            val strong = StrongOptions()
            val underline = UnderlineOptions()
            val highlight = HighlightOptions()
            val subscript = SubscriptOptions()
            val superscript = SuperscriptOptions()
            val inlineCode = InlineCodeStyle(
                Color.parseColor("#E01E5A"), Color.parseColor("#FDF2F4"), Color.parseColor("#F8D7DA")
            )
            val image = ImageStyle(dims.pixels(200.0f), dims.pixels(8.0f), dims.pixels(0.0f), dims.pixels(16.0f))
            val listIndent = ListIndentStyle(dims.pixels(20.0f))
            val quoteBackground: Int? = Color.parseColor("#F9FAFB")
            val blockquote = BlockquoteStyle(
                dims.scaledPixels(16.0f), Color.parseColor("#4B5563"), dims.pixels(0.0f), dims.pixels(16.0f),
                dims.scaledPixels(26.0f), Color.parseColor("#D1D5DB"), dims.pixels(3.0f), dims.pixels(16.0f),
                quoteBackground, alerts
            )
            val list = ListStyle(
                dims.scaledPixels(16.0f), Color.parseColor("#1F2937"), dims.pixels(0.0f), dims.pixels(16.0f),
                dims.scaledPixels(26.0f), Color.parseColor("#6B7280"), dims.pixels(6.0f), dims.pixels(0.0f),
                Color.parseColor("#6B7280"), dims.pixels(12.0f), dims.pixels(24.0f)
            )
            val checkedColor = Color.parseColor("#2196F3")
            val uncheckedColor = Color.parseColor("#9E9E9E")
            val boxSize = dims.pixels(14.0f)
            val boxRadius = dims.pixels(3.0f)
            val checkColor = Color.parseColor("#FFFFFF")
            val taskList = TaskListStyle(boxSize, boxRadius, checkedColor, uncheckedColor, checkColor)
            val codeBlock = CodeBlockStyle(
                dims.scaledPixels(14.0f), Color.parseColor("#F3F4F6"), dims.pixels(0.0f), dims.pixels(16.0f),
                dims.scaledPixels(22.0f), Color.parseColor("#1F2937"), Color.parseColor("#374151"),
                dims.pixels(8.0f), dims.pixels(1.0f), dims.pixels(16.0f)
            )
            val textColor = TextColorStyle(Color.parseColor("#374151"))
            val divider = DividerStyle(Color.parseColor("#E5E7EB"), dims.pixels(1.0f), dims.pixels(24.0f), dims.pixels(24.0f))
            // The regular and bold base typefaces are loaded once here and shared by the whole
            // theme.
            val typeface = FontCache.load(context, "sans-serif", "")
            val boldTypeface = FontCache.load(context, "sans-serif", "bold")
            return MarkdownTheme(
                paragraph, headings, typefaces, link, spanOptions, emphasis, strong, underline, highlight,
                subscript, superscript, inlineCode, image, listIndent, blockquote, list, taskList, codeBlock,
                divider, table, typeface, boldTypeface, textColor, EmptyValues.instance
            )
        }

        /** Subtracts the smaller of x[6..11] and y[0..5] from the larger into [aLimit]; true when x's half was larger or equal. */
        @JvmStatic
        fun compareAndSelect(u: IntArray, v: IntArray, aLimit: IntArray): Boolean {
            var i = 5
            var greaterOrEqual: Boolean
            while (true) {
                greaterOrEqual = true
                if (i < 0) break
                // Compares the upper half of u, u[6..11], with v[0..5] from the top limb down,
                // using the same sign-flip trick as greaterOrEqual. When all limbs are equal the
                // result stays true.
                val ui = u[6 + i] + Int.MIN_VALUE
                val vi = v[i] + Int.MIN_VALUE
                if (ui < vi) {
                    greaterOrEqual = false
                    break
                }
                if (ui > vi) break
                i--
            }
            if (greaterOrEqual) {
                // The smaller value is always subtracted from the larger, so aLimit holds the
                // absolute difference. Equal halves give zero and return true.
                subtractAt(u, 6, v, 0, aLimit)
                return greaterOrEqual
            }
            subtractAt(v, 0, u, 6, aLimit)
            return greaterOrEqual
        }

        @JvmStatic
        suspend fun retryWhile(runner: SuspendRunner, animatable: AnimatableRef, target: Int) {
            // Stopping first cancels any running animation, so the current value read next is
            // final.
            animatable.stop()
            // The distance is measured from where the animatable actually stopped, so the scroll
            // lands on the target even after an interrupted animation.
            val distance = target - (animatable.currentValue() as Number).toFloat()
            runner.execute(ScrollByBlock(animatable, target, distance))
        }

        @JvmStatic
        fun isAllZeroIn(u: IntArray, v: IntArray): Boolean {
            var i = 5
            // Despite the name, this tests that u and v agree on all six limbs, checking from the
            // top limb down. It is true when they match, zero or not.
            while (i >= 0) {
                if (u[i] != v[i]) {
                    return false
                }
                i--
            }

            return true
        }

        @JvmStatic
        fun formatDuration(duration: Long): String {
            val text = when {
                // The input is in nanoseconds. Negative values subtract half a unit before the
                // division, which truncates toward zero, so both signs round half away from zero.
                // For example, 1,500,000 gives (1,500,000 + 500,000) / 1,000,000 = 2 ms.
                duration <= -999500000L -> ((duration - 500000000L) / 1000000000L).toString() + " s "
                duration <= -999500L -> ((duration - 500000L) / 1000000L).toString() + " ms"
                duration <= 0L -> ((duration - 500L) / 1000L).toString() + " \u00b5s"
                // Thresholds at 999,500 and 999,500,000 switch units before rounding could print
                // 1000. For example, 999,499 gives 999 µs, and 999,500 gives 1 ms.
                duration < 999500L -> ((duration + 500L) / 1000L).toString() + " \u00b5s"
                duration < 999500000L -> ((duration + 500000L) / 1000000L).toString() + " ms"
                else -> ((duration + 500000000L) / 1000000000L).toString() + " s "
            }
            // The text is right-aligned to six characters. The trailing space after "s" keeps it
            // as wide as the two-letter units.
            return String.format("%6s", text)
        }
    }
}
