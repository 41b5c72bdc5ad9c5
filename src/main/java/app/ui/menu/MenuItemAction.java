/*
 * Command attached to a menu item, holding an article, an issue clip and a set of selected ids for
 * subclasses' execute() to use.
 */
package app.ui.menu;

import java.util.Set;

import app.discussion.IssueClip;
import app.issue2.Article;

public abstract class MenuItemAction {
	public Set<Integer> selectedIds;
	public Article resources;
	public IssueClip listener;

	public MenuItemAction(Article resources, IssueClip listener, Set<Integer>  selectedIds) {
		this.resources = resources;
		this.listener = listener;
		// Keeps the caller's set itself, so later changes to it are seen by execute.
		this.selectedIds = selectedIds;
	}

	public abstract void execute();
}
