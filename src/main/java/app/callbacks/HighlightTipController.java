/*
 * Timed tip dialog that shows the highlight tip on the newspaper view. canShow blocks the tip when
 * tips are turned off, when router fragments are showing or when the page slider is visible.
 * collectItems keeps the tip key only when the tip is unshown, a highlighted zone exists, legacy
 * articles exist and the tooltip is still visible after layout. It also records the largest zone
 * in newspaperView.visibleRect as the anchor. renderItems then shows or hides the tooltip view
 * depending on whether the key survived.
 */
package app.callbacks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.List;

import app.di3.PressReaderApp;
import app.display.AppUtils;
import app.overlay.TimedDialog;

public final class HighlightTipController extends TimedDialog {
	private static final String NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY = "newspaper_view_highlight_invisibility";
	
	public final NewspaperView newspaperView;
	
	public HighlightTipController(NewspaperView aNewspaperView, Activity aActivity, View aContentView) {
		super(aActivity, aContentView);
		
		newspaperView = aNewspaperView;
	}
	
	@Override
	public boolean canShow() {
		if (!PressReaderApp.getInstance().getAppConfiguration().readingSettings.tipsEnabled) {
			return false;
		}
		final var flowRouter = newspaperView.flowRouter;
		
		if (flowRouter != null && flowRouter.hasFragments()) {
			return false;
		}
		if (newspaperView.pageSlider.controller.visible) {
			return false;
		}
		// The parent class decides only after all the local checks have passed.
		return super.canShow();
	}
	
	@Override
	public void renderItems(View tipContainer, List<String> items) {
		contentView.<ToolTipView>findViewById(R.id.tipsHighlight)
			.setVisibility(items.contains(NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY)
			               ? View.VISIBLE
			               : View.GONE);
	}
	
	@Override
	public void collectItems(List<String> items) {
		// Cleared first so that a zone left from an earlier call cannot anchor the tip.
		newspaperView.visibleRect = null;
		newspaperView.appPreferences.collectUnshownTips(items, new String[]{NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY});
		
		if (items.contains(NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY)) {
			final var articles = newspaperView.currentIssue.articles;
			
			if (articles != null && articles.hasArticlesLegacy()) {
				final var renderView = newspaperView.getCurrentRenderView();
				
				if (renderView != null) {
					renderView.invalidate();
					
					// The largest highlighted zone becomes the tip anchor.
					for (final var overlay : renderView.getDisplayBox().getOverlays()) {
						if (overlay != null) {
							for (final var zone : overlay.regions) {
								if (nonNull(newspaperView.visibleRect)) {
									final var previousVisibleRect = newspaperView.visibleRect.width()
										* newspaperView.visibleRect.height();
									final var currentVisibleRect = zone.width() * zone.height();
									
									// Strict comparison keeps the first of equally sized zones:
									// areas 400 then 400 leave the first one as the anchor.
									if (previousVisibleRect < currentVisibleRect) {
										newspaperView.visibleRect = zone;
									}
									continue;
								}
								newspaperView.visibleRect = zone;
							}
						}
					}
				}
			}
		}
		// Without an anchor zone or legacy articles, the tip is dropped from the list.
		if (isNull(newspaperView.visibleRect)
			|| isNull(newspaperView.currentIssue)
			|| isNull(newspaperView.currentIssue.articles)
			|| !newspaperView.currentIssue.articles.hasArticlesLegacy()) {
			items.remove(NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY);
		}
		if (items.contains(NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY)) {
			final var tipsHighlight = contentView.<ToolTipView>findViewById(R.id.tipsHighlight);
			// Caps the text width at 300 density-independent pixels; with density 2 the maximum is
			// 600 px.
			tipsHighlight.getTextView().setMaxWidth((int) (300 * AppUtils.density));
			tipsHighlight.getTextView()
				.setText(newspaperView.getString(R.string.tips_newspaperview_highlight)
				         + "\n"
				         + newspaperView.getString(R.string.tips_newspaperview_long_tap));
			
			final var actionBarHeight = newspaperView.getResources()
				.getDimensionPixelOffset(com.appboy.ui.R.dimen.abc_action_bar_default_height_material);
			final var offset = 5;
			// The tip area starts 5 dp above the bottom of the action bar: a 112 px bar at density
			// 2 gives a top of 102.
			final var top = (int) (actionBarHeight - offset * AppUtils.density);
			final var toolbarRect = new Rect(0, top, newspaperView.windowContainer.getWidth(), newspaperView.windowContainer.getHeight());
			
			if (newspaperView.appPreferences.showsBottomBar) {
				// With a bottom bar, the lowest 25 dp are kept free, which is 50 px at density 2.
				toolbarRect.bottom -= 25 * AppUtils.density;
			}
			final var invalidRects = new ArrayList<Rect>();
			
			if (nonNull(newspaperView.visibleRect)) {
				final var articleRect = new Rect((int) newspaperView.visibleRect.left,
				                                 (int) newspaperView.visibleRect.top,
				                                 (int) newspaperView.visibleRect.right,
				                                 (int) newspaperView.visibleRect.bottom);
				tipsHighlight.layoutTip(invalidRects, articleRect, toolbarRect, ToolTipView.Alignment.values());
			}
			// A tooltip that is not visible after layout drops the key, so renderItems will hide
			// it.
			if (tipsHighlight.getVisibility() != View.VISIBLE) {
				items.remove(NEWSPAPER_VIEW_HIGHLIGHT_INVISIBILITY);
			}
		}
	}
}
