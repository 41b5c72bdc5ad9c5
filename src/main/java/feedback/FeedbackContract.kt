package feedback

/**
 * The feedback screen's contract: its view shows the message of a failed request.
 */
interface FeedbackContract {
    interface View {
        fun showError(message: String?)
    }
}
