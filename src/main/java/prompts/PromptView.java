package prompts;

/**
 * A prompt whose action button reports to its listener.
 */
public final class PromptView {

    private PromptView() {
    }

    public interface Listener {
        void onAction();
    }
}
