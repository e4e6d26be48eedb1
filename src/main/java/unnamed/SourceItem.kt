/*
 * Holds a source name and its headline URL as a serializable value, with equality over both
 * fields.
 */
package unnamed

import java.io.Serializable

class SourceItem constructor(
            val sourceName: String,
            val sourceHeadlineUrl: String
        ): Serializable {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SourceItem) return false
                if (sourceName != other.sourceName) return false
                if (sourceHeadlineUrl != other.sourceHeadlineUrl) return false
                return true
            }

            /**
             * Combines the two hashes as 31 * name hash + URL hash, which matches equals so that
             * equal items hash alike.
             */
            override fun hashCode(): Int {
                var result = sourceName.hashCode()
                result = 31 * result + sourceHeadlineUrl.hashCode()
                return result
            }

            override fun toString(): String {
                return "SourceItemKotlin(sourceName=$sourceName, sourceHeadlineUrl=$sourceHeadlineUrl)"
            }
        }
