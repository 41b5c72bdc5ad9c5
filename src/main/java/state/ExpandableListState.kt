package state

/**
 * What a reading mode opens with: the issue of a smart flow section, or any other value the mode
 * reads.
 */
class ExpandableListState(val value: Any?)
