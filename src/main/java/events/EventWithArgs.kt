package events

class EventWithArgs(@JvmField val args: Any?)
