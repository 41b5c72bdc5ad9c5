/*
 * View holder for one slider row with two page views, their section-name labels, one combined
 * label, section markers and dividers. Its static helper sets a label's text, gravity and
 * ellipsizing from the issue's reading direction and the script of the section name. bindText
 * shows a page's section label only when the adjacent page in reading direction belongs to a
 * different section, so a run of pages in one section gets one label.
 */
package app.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.ledevoirandroid.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.display.AppUtils;
import app.issue2.IssuePage;

public class PageSliderPageHolder extends RecyclerView.ViewHolder {
    public PageSliderItem item;

    /**
     * All views are looked up from itemView in field initializers, which run after the super
     * constructor has set itemView.
     */
    public final TextView leftText = (TextView)itemView.findViewById(R.id.txt_section);
    public final TextView rightText = (TextView)itemView.findViewById(R.id.txt_section_right);
    public final TextView doubleText = (TextView)itemView.findViewById(R.id.txt_section_double);

    public PageSliderPageView leftPage = (PageSliderPageView)itemView.findViewById(R.id.page_slider_page_view);
    public PageSliderPageView rightPage =
            (PageSliderPageView)itemView.findViewById(R.id.page_view_right);

    public View leftSection = itemView.findViewById(R.id.section_left);
    public View rightSection = itemView.findViewById(R.id.section_right);

    /**
     * These may be null; the adapter checks before using them.
     */
    public View leftDivider = itemView.findViewById(R.id.divider_left);
    public View rightDivider = itemView.findViewById(R.id.divider_right);

    public static void bindDirectionalText(IssuePage page, TextView textView) {
        // Right-to-left issues default to right gravity and truncating at the start.
        TextUtils.TruncateAt ellipsize = (page.issue.isRightToLeft() ?
                TextUtils.TruncateAt.START : TextUtils.TruncateAt.END);
        int gravity = (page.issue.isRightToLeft() ? Gravity.RIGHT : Gravity.NO_GRAVITY);
        String text = page.sectionName;
        if (page.issue.isRightToLeft()) {
            boolean done = false;
            // If the section name contains any right-to-left character, truncation switches back
            // to the end; the loop stops at the first such character, and left-to-right issues
            // skip it.
            for (int i = 0; i < text.length(); ++i) {
                byte d = Character.getDirectionality(text.charAt(i));
                if (d == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                        d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                        || d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                        d == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    done = true;
                    ellipsize = TextUtils.TruncateAt.END;
                }
                if (done) break;
            }
        }
        // Gravity and ellipsize are only set when they differ from the current values.
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }
        if(!ellipsize.equals(textView.getEllipsize())) {
            textView.setEllipsize(ellipsize);
        }
        textView.setText(text);
    }

    public void bindText(IssuePage page, TextView textView) {
        // Labels are hidden on small screens, for a missing page, or when the section name is just
        // the page index as text.
        if (!AppUtils.isLargeScreen() || page == null || String.valueOf(page.pageIndex).equals(page.sectionName)) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }

        bindDirectionalText(page, textView);

        // Checks the next page for left-to-right issues and the previous one for right-to-left; a
        // missing neighbour leaves the label visible.
        IssuePage another = page.issue.isRightToLeft() ? page.previousPage() : page.nextPage();
        textView.setVisibility(another != null && another.sectionName.equals(page.sectionName) ?
                View.INVISIBLE : View.VISIBLE);
    }

    public PageSliderPageHolder(View itemView) {
        super(itemView);
    }
}
