/*
 * Kotlin function object that passes each loaded issues Resource to the owning
 * PublicationViewModel's handleIssues and returns Unit, the value of a Kotlin function without a
 * result.
 */
package app.filter2;

import app.connection.Resource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultHandler extends Lambda implements Function1 {
    public final PublicationViewModel owner;

    public ResultHandler(PublicationViewModel publicationViewModel) {
        super(1);
        this.owner = publicationViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Resource resource2 = (Resource) obj;
        jp.i_2.f(resource2, "it");
        this.owner.handleIssues(resource2);
        return Unit.INSTANCE;
    }
}
