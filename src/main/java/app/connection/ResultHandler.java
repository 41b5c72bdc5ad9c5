package app.connection;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.HashMap;

import io.reactivex.functions.Function;

/**
 * Steps of OrderHelper's issue load; kind 1 turns the issue attributes of "get-issues" into the
 * response handleResponse reads.
 */
public final class ResultHandler implements Function {
    public final OrderHelper owner;
    public final int kind;

    public ResultHandler(OrderHelper owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        if (kind != 1) {
            throw new IllegalStateException("no step of kind " + kind);
        }
        GetIssuesResponse response = new GetIssuesResponse();
        response.service = owner.state.service;
        response.mergeAttributes((HashMap<String, String>) o);
        return response;
    }
}
