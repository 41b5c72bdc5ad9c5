/*
 * Defines the events the radio screen receives as value types under one marker interface. Each
 * event that carries data keeps it in final fields and implements equals, hashCode and toString
 * over those fields, so two events with equal payloads compare equal and print their contents.
 * EmptyEvent has no payload and is used through its one shared instance. The constructors check
 * radioData and dataType for null; bitmap, section and three of NewRadioData's fields may be null
 * and then hash as 0.
 */
package app.radio;

import android.graphics.Bitmap;

import callbacks.ArticleCallbacks;
import app.download2.Issue;
import app.state2.Article;
import app.state2.ArticleGroup;
import app.state2.ArticleListener;
import app.state2.IssueBuyingRequest;
import app.state2.OpenTarget;

import kotlin.jvm.internal.Intrinsics;

public interface RadioEvent {

    /**
     * Carries a new image for the current article; the bitmap may be null.
     */
    public final class ArticleImageChanged implements RadioEvent {

        public final Bitmap bitmap;

        public ArticleImageChanged(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ArticleImageChanged)) {
                return false;
            }
            // Intrinsics.areEqual compares with equals and treats two nulls as equal.
            return Intrinsics.areEqual(this.bitmap, ((ArticleImageChanged) obj).bitmap);
        }

        public final int hashCode() {
            Bitmap bitmap = this.bitmap;
            if (bitmap == null) {
                return 0;
            }
            return bitmap.hashCode();
        }

        public final String toString() {
            return "ArticleImageChanged(bitmap=" + this.bitmap + ')';
        }
    }

    /**
     * Has no equals override, so comparisons go by identity; use the shared instance rather than
     * new objects.
     */
    public final class EmptyEvent implements RadioEvent {
        public static final EmptyEvent instance = new EmptyEvent();
    }

    /**
     * Wraps the IssueBuyingRequest that goes with this event.
     */
    public final class IssueBuyingRequired implements RadioEvent {

        public final IssueBuyingRequest request;

        public IssueBuyingRequired(IssueBuyingRequest issueBuyingRequest) {
            this.request = issueBuyingRequest;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof IssueBuyingRequired)) {
                return false;
            }
            return Intrinsics.areEqual(this.request, ((IssueBuyingRequired) obj).request);
        }

        public final int hashCode() {
            // Expects a non-null request; with null, this throws NullPointerException even though
            // equals accepts it.
            return this.request.hashCode();
        }

        public final String toString() {
            return "IssueBuyingRequired(request=" + this.request + ')';
        }
    }

    /**
     * Bundles the required radioData with an optional issue, callbacks object and article.
     */
    public final class NewRadioData implements RadioEvent {

        public final ArticleListener radioData;

        public final Issue libraryItem;

        public final ArticleCallbacks pdfController;

        public final Article radioItem;

        public NewRadioData(ArticleListener articleListener, Issue issue, ArticleCallbacks articleCallbacks, Article article) {
            Intrinsics.checkNotNullParameter(articleListener, "radioData");
            this.radioData = articleListener;
            this.libraryItem = issue;
            this.pdfController = articleCallbacks;
            this.radioItem = article;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NewRadioData)) {
                return false;
            }
            NewRadioData newRadioData = (NewRadioData) obj;
            return Intrinsics.areEqual(this.radioData, newRadioData.radioData) && Intrinsics.areEqual(this.libraryItem, newRadioData.libraryItem) && Intrinsics.areEqual(this.pdfController, newRadioData.pdfController) && Intrinsics.areEqual(this.radioItem, newRadioData.radioItem);
        }

        public final int hashCode() {
            // Combines the fields with multiplier 31, and each null field adds 0; for example,
            // hashes 1, null, 2 and 3 give ((1*31+0)*31+2)*31+3 = 29856. Larger values wrap in int
            // arithmetic.
            int hashCode = this.radioData.hashCode() * 31;
            Issue issue = this.libraryItem;
            int i = 0;
            int hashCode2 = (hashCode + (issue == null ? 0 : issue.hashCode())) * 31;
            ArticleCallbacks articleCallbacks = this.pdfController;
            int hashCode3 = (hashCode2 + (articleCallbacks == null ? 0 : articleCallbacks.hashCode())) * 31;
            Article article = this.radioItem;
            if (article != null) {
                i = article.hashCode();
            }
            return hashCode3 + i;
        }

        public final String toString() {
            return "NewRadioData(radioData=" + this.radioData + ", libraryItem=" + this.libraryItem + ", pdfController=" + this.pdfController + ", radioItem=" + this.radioItem + ')';
        }
    }

    /**
     * Carries the OpenTarget that has been detected for the radio.
     */
    public final class RadioTypeDetected implements RadioEvent {

        public final OpenTarget dataType;

        public RadioTypeDetected(OpenTarget openTarget) {
            Intrinsics.checkNotNullParameter(openTarget, "dataType");
            this.dataType = openTarget;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RadioTypeDetected)) {
                return false;
            }
            // Uses == rather than equals, so two events are equal only when they hold the same
            // OpenTarget reference.
            return this.dataType == ((RadioTypeDetected) obj).dataType;
        }

        public final int hashCode() {
            return this.dataType.hashCode();
        }

        public final String toString() {
            return "RadioTypeDetected(dataType=" + this.dataType + ')';
        }
    }

    /**
     * Carries the article group that is now current; section may be null.
     */
    public final class SectionChanged implements RadioEvent {

        public final ArticleGroup section;

        public SectionChanged(ArticleGroup articleGroup) {
            this.section = articleGroup;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SectionChanged)) {
                return false;
            }
            return Intrinsics.areEqual(this.section, ((SectionChanged) obj).section);
        }

        public final int hashCode() {
            ArticleGroup articleGroup = this.section;
            if (articleGroup == null) {
                return 0;
            }
            return articleGroup.hashCode();
        }

        public final String toString() {
            return "SectionChanged(section=" + this.section + ')';
        }
    }

    /**
     * Carries the text for the toolbar's position label.
     */
    public final class ToolbarCurrentPositionLabel implements RadioEvent {

        public final String value;

        public ToolbarCurrentPositionLabel(String str) {
            this.value = str;
        }

        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ToolbarCurrentPositionLabel)) {
                return false;
            }
            return Intrinsics.areEqual(this.value, ((ToolbarCurrentPositionLabel) obj).value);
        }

        public final int hashCode() {
            // Expects a non-null value; equals accepts null, but this throws NullPointerException.
            return this.value.hashCode();
        }

        public final String toString() {
            return "ToolbarCurrentPositionLabel(value=" + this.value + ')';
        }
    }
}
