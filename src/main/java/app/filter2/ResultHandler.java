package app.filter2;

import app.connection.Resource;

/**
 * Hands every resource it receives to the owner's handleIssues, whatever its state.
 */
public final class ResultHandler extends jp.k_2 implements ip.l_2 {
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
        return wo.m_2.a;
    }
}
