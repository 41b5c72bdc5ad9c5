package sources;

import io.reactivex.Flowable;

/**
 * A source that provides its current label and a way to observe it.
 */
public interface LabelSource {

	/**
	 * @return the current label
	 */
	String getLabel();
	
	/**
	 * Trigger a label refresh
	 */
	void refresh();

	/**
	 * @return a Flowable of the label
	 */
	Flowable<String> observeLabel();
}
