/*
 * At the end of a link element, turns the type and target set by XmlAttrListener kind 0 and the
 * rects collected for that element into a PageLink on the shared builder. It then empties the rect
 * list for the next link.
 */
package app.issue2;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class LinkEndListener implements EndElementListener
{
	public final PageLink.Builder builder;
	public final List currentRects;
	public final ObjectRef currentType;
	public final ObjectRef currentTarget;

	@Override
	public final void end()
	{
		PageLink.Builder builder = this.builder;
		ObjectRef currentType = this.currentType;
		ObjectRef currentTarget = this.currentTarget;
		List currentRects = this.currentRects;
		jp.i_2.f(builder, "this$0");
		jp.i_2.f(currentType, "$currentType");
		jp.i_2.f(currentTarget, "$currentTarget");
		jp.i_2.f(currentRects, "$currentRects");
		// The rects are copied before clear; without the copy the stored link would share the list
		// and lose them.
		builder.links.add(new PageLink((String) currentType.element, (String) currentTarget.element, new ArrayList(currentRects)));
		currentRects.clear();
	}

	public LinkEndListener(PageLink.Builder builder, ObjectRef currentType, ObjectRef currentTarget, List currentRects)
	{
		this.builder = builder;
		this.currentType = currentType;
		this.currentTarget = currentTarget;
		this.currentRects = currentRects;
	}
}
