package sources;

import async.Flow;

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
	 * @return a Flow of the label
	 */
	Flow<String> observeLabel();
}
