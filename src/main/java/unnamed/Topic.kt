/*
 * Holds a topic's id and name as read-only strings.
 */
package unnamed

class Topic(
    val topicId: String,
    val topicName: String,
)
