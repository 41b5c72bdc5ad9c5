package app.web;

import app.discussion.IssueClip;
import app.issue2.Article;

/**
 * Deferred task that asks the dialog to show its context menu unless the dialog has been dismissed.
 */
public final class RenderTask implements Runnable {  
    public final Article article;
    public final IssueClip request;
    public final boolean success;
    public final int x;
    public final int y;
    public final int type;
    public final ArticlePopupDialog dialog;
    
    /**
     * Initializes a new instance of RenderTask.
     * @param dlg the dialog to show the context menu in.
     * @param art the referenced article.
     * @param req the referenced clip.
     */
    public RenderTask(ArticlePopupDialog dlg, Article art, IssueClip req, boolean success, int x, int y, int type) {
    	// The position and type are passed through unchanged to showContextMenu.
    	dialog = dlg;
        article = art;
        request = req;
        this.success = success;
        this.x = x;
        this.y = y;
        this.type = type;
    }
    
    @Override
    public void run() {
    	// The task runs later on a handler, so the dialog may have been dismissed meanwhile;
    	// showing a menu then is skipped.
    	if(!dialog.dismissed){
    		dialog.showContextMenu(article, request, success, x, y, type);
    	}
    }
}
