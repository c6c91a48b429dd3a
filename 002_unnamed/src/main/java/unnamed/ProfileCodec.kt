/*
 * Gathers several small services behind one class whose byte kind decides only what toString
 * returns. The services are protocol-name lists and their length-prefixed encoding, type-argument
 * projection, and nullability and mutability enhancement of types walked by a running qualifier
 * index. It also covers typeface creation with shortcuts to the platform defaults, path parsing,
 * install-result logging, a current-time source, and a retried connection to a local abstract
 * socket over ADB. The companion functions keep no state; enhanceType and enhanceSimpleType call
 * each other recursively, handing on the index of the next qualifier slot. Instance members read
 * kind only in toString and otherwise forward to the companion helpers.
 */
package unnamed

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bravevik.kadb.Kadb
import com.bravevik.kadb.stream.AdbStream
import com.zenvovia.skyadb.R
import java.io.EOFException
import java.io.File
import java.time.Instant
import java.util.concurrent.CancellationException

/**
 * Each instance carries only kind; every interface member other than toString behaves the same
 * whatever kind holds.
 */
class ProfileCodec(
    @JvmField val kind: Byte,
) : FontFinder, TypefaceSource, ViewTagKeyed, InstallDiagnostics, IdTranslator, NowProvider, ScreenRectFiller, RangeObserver {

    /**
     * Every instance built this way gets kind 29, which falls to the default branch of toString.
     */
    constructor(host: CodecHost) : this(
        29,
    )

    companion object {
        // Builds a two-link chain with key innermost and ChainKeys.DEFAULT outermost, then
        // installs it with the default fallback; key is mapped to a new kind 11 instance only
        // after install returns.
        @JvmStatic
        fun register(map: HashMap<Any?, Any?>, key: ChainKey) {
            try {
                val innerChain = ChainNode(
                    key,
                    EmptyChain.INSTANCE,
                )
                val outerChain = ChainNode(
                    ChainKeys.DEFAULT,
                    innerChain,
                )
                val fallback = ChainSetup.DEFAULT_FALLBACK
                val setup = ChainSetup()
                setup.first = innerChain
                setup.second = outerChain
                setup.fallback = fallback
                // Installing runs before the map write, so a failing install leaves map without
                // the key.
                setup.install()
                map[key] =
                    ProfileCodec(11)
            } catch (e: Exception) {
                // Any Exception from building or installing reaches the caller as a
                // RuntimeException with the original as cause; Errors are not caught here.
                throw RuntimeException(e)
            }
        }

        /**
         * Names of the given protocols, leaving out HTTP/1.0.
         */
        @JvmStatic
        fun protocolNames(
            protocols: List<HttpProtocol>,
        ): ArrayList<String> {
            // The filter compares by identity, so only the HTTP_1_0 instance itself is dropped;
            // the remaining protocols keep their input order, and an empty list gives an empty
            // result.
            val kept = protocols.filter { protocol -> protocol !== HttpProtocol.HTTP_1_0 }
            return kept.mapTo(ArrayList(kept.size)) { protocol -> protocol.protocolName }
        }

        /**
         * Writes each protocol name prefixed by its length byte.
         */
        @JvmStatic
        fun encodeProtocolNames(
            protocols: List<HttpProtocol>,
        ): ByteArray {
            val buffer = OctetBuffer()
            for (name in protocolNames(protocols)) {
                // The prefix is String.length, the UTF-16 char count, written as one byte; for
                // ASCII names it equals the UTF-8 byte count, so "h2" is written as 2, 'h', '2'.
                buffer.writeByte(name.length)
                buffer.writeUtf8(name)
            }
            // Reads back everything written, so an empty or all-HTTP_1_0 protocol list yields an
            // empty array.
            return buffer.readByteArray(buffer.size)
        }

        // Chooses the type argument for parameter against bound; unless attrs keeps flexibility, a
        // copy marked INFLEXIBLE is used instead.
        @JvmStatic
        fun projectionFor(parameter: TypeParam, attrs: TypeAttrs, context: ProjectionContext, bound: TypeRef): TypeArg {
            val effectiveAttrs = if (attrs.keepsFlexibility) attrs else TypeAttrs.withFlexibility(attrs, Flexibility.INFLEXIBLE,
                false,
                null,
                null, 61,)
            // Ordinals 0 and 1 share the variance-based choice, 2 always gives an invariant
            // argument on bound, and any other ordinal throws.
            return when (effectiveAttrs.flexibility.ordinal) {
                0, 1 -> {
                    // A parameter whose variance forbids out gets its declaration's default bound
                    // as an invariant argument; otherwise a bound whose constructor has parameters
                    // becomes an out-projection, and a bound without any falls back to
                    // DefaultArgs.
                    if (!parameter.varianceInfo().allowsOut) {
                        SimpleTypeArg(
                            BuiltinsLookup.forDeclaration(parameter).defaultBound(),
                            ProjectionVariance.INVARIANT,
                        )
                    } else if (!bound.typeCtor().parameters.isEmpty()) {
                        SimpleTypeArg(
                            bound,
                            ProjectionVariance.OUT_VARIANCE,
                        )
                    } else {
                        DefaultArgs.forParameterWith(
                            parameter,
                            effectiveAttrs,
                        )
                    }
                }
                2 -> SimpleTypeArg(
                    bound,
                    ProjectionVariance.INVARIANT,
                )
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Returns the shared platform defaults when no family is named, whether null or empty, and
        // style is 0 with NORMAL or BOLD weight; every other case builds a new Typeface.
        @JvmStatic
        fun createTypeface(family: String?, weight: FontWeightValue, style: Int): Typeface {
            if (style == 0 && weight == FontWeightValue.NORMAL && (family == null || family.length == 0)) {
                return Typeface.DEFAULT
            }
            if (style == 0 && weight == FontWeightValue.BOLD && (family == null || family.length == 0)) {
                return Typeface.DEFAULT_BOLD
            }
            // A null family starts from Typeface.DEFAULT; an empty non-null family with another
            // weight or style still goes through Typeface.create(family, 0). Only style 1 is
            // italic, so style 2 gives an upright face.
            return Typeface.create(if (family == null) Typeface.DEFAULT else Typeface.create(family, 0), weight.weight, style == 1)
        }

        /**
         * Enhances a simple type at the given position; the result's size counts the
         * qualifier indices used by the type and its arguments.
         */
        @JvmStatic
        fun enhanceSimpleType(
            type: SimpleTypeRef,
            lookup: QualifierLookup,
            index: Int,
            position: TypePosition,
            isRaw: Boolean,
            skipRawArguments: Boolean,
        ): EnhanceResult {
            // Arguments are left untouched only for a raw type when the caller asks to skip raw
            // arguments.
            val enhanceArguments = !(skipRawArguments && isRaw)
            // An inflexible type without arguments has nothing to enhance but still uses one
            // qualifier slot, as does a constructor without a classifier.
            if (position == TypePosition.INFLEXIBLE && type.arguments().isEmpty()) {
                return EnhanceResult(null, 1, false)
            }
            val classifier = type.typeCtor().classifier() ?: return EnhanceResult(null, 1, false)
            // The qualifiers for this type sit at slot index; its arguments use the slots that
            // follow.
            val qualifiers = lookup.invoke(index) as Qualifiers
            val enhancedClassifier: Classifier? =
                if (position != TypePosition.INFLEXIBLE && classifier is ClassDecl) {
                    if (qualifiers.mutability == Mutability.READ_ONLY && position == TypePosition.FLEXIBLE_LOWER &&
                        CollectionMappings.mutableToReadOnly.containsKey(DeclNames.qualifiedNameOf(classifier))
                    ) {
                        val key = CollectionMappings.mutableToReadOnly[DeclNames.qualifiedNameOf(classifier)] as ClassKey?
                            ?: ThrowHelpers.failFor(classifier, " is not a mutable collection", "Given class ")
                        BuiltinsLookup.forDeclaration(classifier).findClass(key)
                    } else if (qualifiers.mutability == Mutability.MUTABLE && position == TypePosition.FLEXIBLE_UPPER) {
                        if (CollectionMappings.readOnlyToMutable.containsKey(DeclNames.qualifiedNameOf(classifier))) {
                            CollectionConverter.toMutable(classifier)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            val nullabilityOverride: Boolean? =
                if (position != TypePosition.INFLEXIBLE) {
                    when (qualifiers.nullability) {
                        Nullability.NULLABLE -> true
                        Nullability.NOT_NULL -> false
                        else -> null
                    }
                } else {
                    null
                }
            // Arguments are matched against the swapped classifier's parameters when a swap
            // happened.
            val typeCtor = enhancedClassifier?.typeCtor() ?: type.typeCtor()
            // argumentIndex moves past each argument's whole subtree, so nested arguments read
            // their own slots in depth-first order.
            var argumentIndex = index + 1
            val enhancedArguments = type.arguments().zip(typeCtor.parameters) { argument: TypeArg, parameter: TypeParam ->
                val argumentResult =
                    if (!enhanceArguments) {
                        // Skipped arguments use no slots, while star projections use exactly one.
                        PartialResult(null, 0, 4)
                    } else if (!argument.isStar()) {
                        enhanceType(argument.type().unwrap(), lookup, argumentIndex, skipRawArguments)
                    } else if ((lookup.invoke(argumentIndex) as Qualifiers).nullability == Nullability.FORCE_FLEXIBILITY) {
                        val unwrapped = argument.type().unwrap()
                        PartialResult(
                            TypeFactory.flexibleType(
                                FlexibleBounds.lowerOf(unwrapped).withNullability(false),
                                FlexibleBounds.upperOf(unwrapped).withNullability(true),
                            ),
                            1,
                            4,
                        )
                    } else {
                        PartialResult(null, 1, 4)
                    }
                argumentIndex += argumentResult.size
                val enhancedType = argumentResult.type as TypeRef?
                if (enhancedType != null) {
                    // Enhanced arguments keep their variance; if only the classifier changed, the
                    // original argument is rebuilt against the new parameter, and a star falls
                    // back to the parameter's default.
                    TypeArgs.create(enhancedType, argument.variance(), parameter)
                } else if (enhancedClassifier != null && !argument.isStar()) {
                    TypeArgs.create(argument.type(), argument.variance(), parameter)
                } else {
                    if (enhancedClassifier != null) DefaultArgs.forParameter(parameter) else null
                }
            }
            // For example, starting at index 5 with two plain arguments using one slot each,
            // argumentIndex ends at 8, so subtreeSize is 3.
            val subtreeSize = argumentIndex - index
            // With nothing changed at this level or below, no type is returned but the slot count
            // still is, so the caller's index stays in step.
            if (enhancedClassifier == null && nullabilityOverride == null && enhancedArguments.all { it == null }) {
                return EnhanceResult(null, subtreeSize, false)
            }
            // listOfNotNull drops the marker for each enhancement that was not made, keeping the
            // type's own annotations first.
            val annotations = listOfNotNull(
                type.annotations,
                if (enhancedClassifier == null) null else EnhancementMarkers.MUTABILITY,
                if (nullabilityOverride == null) null else EnhancementMarkers.NULLABILITY,
            )
            val count = annotations.size
            if (count == 0) {
                throw IllegalStateException("At least one Annotations object expected")
            }
            val attributes = TypeEnhancements.attributesOf(
                if (count != 1) AnnotationsList(annotations.toList(), 1) else annotations.single(),
            )
            // zip stops at the shorter list, so only arguments that were matched to a parameter
            // are kept.
            val mergedArguments = enhancedArguments.zip(type.arguments()) { enhanced, original -> enhanced ?: original }
            val enhancedType = TypeFactory.simpleType(
                attributes,
                typeCtor,
                mergedArguments,
                nullabilityOverride ?: type.isNullable(),
            )
            val result = if (qualifiers.wrapsResult) WrappedSimpleType(enhancedType) else enhancedType
            // Only a nullability override whose qualifiers set affectsChange reports a change; a
            // mutability swap alone never does.
            val changed = nullabilityOverride != null && qualifiers.affectsChange
            return EnhanceResult(result, subtreeSize, changed)
        }

        /**
         * Enhances a flexible or simple type; the result's size is the number of qualifier indices used.
         */
        @JvmStatic
        fun enhanceType(
            type: TypeNode,
            lookup: QualifierLookup,
            index: Int,
            skipRawArguments: Boolean,
        ): PartialResult {
            // Types rejected by TypeChecks are left alone but still use one qualifier slot.
            if (TypeChecks.shouldSkip(type)) {
                return PartialResult(null, 1, 4)
            }
            if (type is FlexibleRange) {
                val isRaw = type is RawRange
                val originalUpper = type.upper
                val originalLower = type.lower
                // Both bounds read from the same starting index, since they describe one type
                // position.
                val lowerResult = enhanceSimpleType(originalLower, lookup, index, TypePosition.FLEXIBLE_LOWER, isRaw, skipRawArguments)
                val upperResult = enhanceSimpleType(type.upper, lookup, index, TypePosition.FLEXIBLE_UPPER, isRaw, skipRawArguments)
                val enhancedUpper = upperResult.type as SimpleTypeRef?
                val enhancedLower = lowerResult.type as SimpleTypeRef?
                var enhanced: TypeNode? = null
                // If neither bound was enhanced, enhanced stays null.
                if (enhancedLower != null || enhancedUpper != null) {
                    enhanced =
                        if (!lowerResult.changed && !upperResult.changed) {
                            if (isRaw) {
                                RawRange(enhancedLower ?: originalLower, enhancedUpper ?: originalUpper)
                            } else {
                                TypeFactory.flexibleType(enhancedLower ?: originalLower, enhancedUpper ?: originalUpper)
                            }
                        } else {
                            val merged: TypeNode =
                                if (enhancedUpper != null) {
                                    // If only the upper bound was enhanced it serves as both
                                    // bounds; otherwise the enhanced lower bound is used alone,
                                    // and the check above guarantees it is non-null.
                                    TypeFactory.flexibleType(enhancedLower ?: enhancedUpper, enhancedUpper)
                                } else {
                                    enhancedLower!!
                                }
                            TypeEnhancements.withEnhancement(type, merged)
                        }
                }
                // Only the lower bound's slot count is reported; both bounds started from the same
                // index.
                return PartialResult(enhanced, lowerResult.size, 4)
            }
            if (type is SimpleTypeRef) {
                val result = enhanceSimpleType(type, lookup, index, TypePosition.INFLEXIBLE, false, skipRawArguments)
                val enhanced: TypeNode? = result.type as SimpleTypeRef?
                val finalType = if (result.changed) TypeEnhancements.withEnhancement(type, enhanced) else enhanced
                return PartialResult(finalType, result.size, 4)
            }
            // Any TypeNode that is neither a flexible range nor a simple type throws.
            throw NoWhenBranchMatchedException()
        }

        // Writes the string into a buffer as UTF-8 and parses it from there, passing false
        // straight to PathParsing.parse.
        @JvmStatic
        fun pathOf(path: String): FsPath {
            val buffer = OctetBuffer()
            buffer.writeUtf8(path)
            return PathParsing.parse(buffer, false)
        }

        // Goes through File.toString, so the path is parsed exactly as the File spells it,
        // relative or absolute.
        @JvmStatic
        fun pathOf(file: File): FsPath = pathOf(file.toString())

        // Result codes logInstallResult turns into names; codes 6 to 8 are the ones logged as
        // errors.
        private const val RESULT_INSTALL_SUCCESS: Int = 1

        private const val RESULT_ALREADY_INSTALLED: Int = 2

        private const val RESULT_UNSUPPORTED_ART_VERSION: Int = 3

        private const val RESULT_NOT_WRITABLE: Int = 4

        private const val RESULT_DESIRED_FORMAT_UNSUPPORTED: Int = 5

        private const val RESULT_BASELINE_PROFILE_NOT_FOUND: Int = 6

        private const val RESULT_IO_EXCEPTION: Int = 7

        private const val RESULT_PARSE_EXCEPTION: Int = 8

        private const val RESULT_INSTALL_SKIP_FILE_SUCCESS: Int = 10

        private const val RESULT_DELETE_SKIP_FILE_SUCCESS: Int = 11
    }

    fun onRangeChanged(
        source: RangeSource,
        start: Int,
        count: Int,
    ) {
    }

    /**
     * Ids pass through unchanged in both directions, so platform and stable ids are the same
     * numbers.
     */
    override fun toPlatformId(id: Int): Int = id

    override fun toStableId(id: Int): Int = id

    /**
     * Every instance reports this same resource id, whatever its kind.
     */
    override fun getStableId(): Int = R.id.view_tree_view_model_store_owner

    /**
     * Kinds 21, 22 and 25 to 27 give fixed labels, and 21 and 22 include the identity hash in hex.
     * Every other kind, such as 29 from the secondary constructor or 11 from register, uses the
     * default toString.
     */
    override fun toString(): String = when (kind.toInt()) {
        21 -> {
            "CreationExtras.Key@${hashCode().toString(radix = 16)}<${KeyedOwner::class.qualifiedName}>"
        }
        22 -> {
            "CreationExtras.Key@${hashCode().toString(radix = 16)}<${Bundle::class.qualifiedName}>"
        }
        25 -> "NO_SOURCE"

        26 -> "SharingStarted.Lazily"

        27 -> "ReusedSlotId"

        else -> super.toString()
    }

    /**
     * Computed fresh on each read; seconds and nanoseconds come from the same Instant, so they
     * always belong together.
     */
    override val currentTime: Timestamp
        get() {
            val instant = Instant.now()
            val epochSecond = instant.epochSecond
            return Timestamps.fromEpoch(instant.nano, epochSecond)
        }

    /**
     * Fills outRect with the whole display size from the view's resources, anchored at the origin,
     * regardless of where the view sits or how large it is.
     */
    fun fillScreenRect(
        view: View,
        outRect: Rect,
    ) {
        val displayMetrics = view.resources.displayMetrics
        outRect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    /**
     * No font is ever found by name; every lookup returns the no-match instance.
     */
    override fun findFont(name: String): FontMatch = NoFontMatch.INSTANCE

    /**
     * Goes through createTypeface, so a family with an empty name and plain style still maps to a
     * platform default.
     */
    override fun createNamedTypeface(
        font: NamedFontFamily,
        typefaceStyle: FontWeightValue,
        style: Int,
    ): Typeface = createTypeface(
        family = font.familyName,
        weight = typefaceStyle,
        style = style,
    )

    override fun createDefaultTypeface(
        typefaceStyle: FontWeightValue,
        style: Int,
    ): Typeface = createTypeface(null, typefaceStyle, style)

    /**
     * Codes 6 to 8 go to the error log with bundle as the throwable, so bundle must then be a
     * Throwable or null, or the cast throws. Other codes log at debug level, and a code with no
     * name, such as 9, logs an empty message.
     */
    override fun logInstallResult(index: Int, bundle: Any?) {
        val str = when (index) {
            RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when (index) {
            0x06, 0x07, 0x08 -> Log.e("ProfileInstaller", str, bundle as Throwable?)
            else -> Log.d("ProfileInstaller", str)
        }
    }

    /**
     * Always logs the same debug line and takes no input.
     */
    override fun logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Opens the local abstract socket, retrying up to 80 times with a 100 ms pause between attempts.
     */
    suspend fun connectLocalAbstract(
        client: Kadb,
        socketName: String,
        expectDummy: Boolean,
    ): AdbStream {
        // Kept so the final exception can carry the cause of the last failed attempt.
        var lastFailure: Throwable? = null
        var attempt = 0
        while (attempt < 80) {
            var stream: AdbStream? = null
            try {
                stream = client.open("localabstract:$socketName")
                // When a dummy byte is expected, a negative value read there counts as a failed
                // attempt and is retried like any other.
                if (expectDummy && stream.source.readByte() < 0) {
                    throw EOFException("scrcpy dummy byte missing")
                }
                return stream
            } catch (failure: Throwable) {
                // A stream that opened but then failed is closed before the next try; errors from
                // close are swallowed so the original failure is the one kept.
                if (stream != null) {
                    try {
                        stream.close()
                    } catch (closeFailure: Throwable) {
                    }
                }
                // Cancellation ends the loop at once instead of being retried or recorded.
                if (failure is CancellationException) {
                    throw failure
                }
                lastFailure = failure
                Delays.pause(100L)
                attempt++
            }
        }
        // After 80 failures spaced 100 ms apart, about 8 seconds of pauses alone, the socket name
        // goes into the message and the last failure becomes the cause.
        throw IllegalStateException(
            AppStrings.formatted(R.string.scrcpy_socket_connect_failed, socketName),
            lastFailure,
        )
    }
}
