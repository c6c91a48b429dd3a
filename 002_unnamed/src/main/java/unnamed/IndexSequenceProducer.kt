/*
 * Yields the indices, stepped by 6 across all ranges, at which the table reports a match.
 */
package unnamed

import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<Int>.yieldMatchingIndices(tresModel: RangeTable) {
    var triangleIndex = 0
    for (i in tresModel.ranges) {
        // triangleIndex keeps counting across ranges, advancing 6 for each step inside each range.
        for (j in i.indices step 6) {
            if (tresModel.matchAt(triangleIndex) != -1) {
                yield(triangleIndex)
            }
            triangleIndex += 6
        }
    }
}
