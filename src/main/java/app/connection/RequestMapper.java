package app.connection;

import app.api.SubscriptionStatus;
import io.reactivex.functions.Function;

/**
 * The order's subscription check: whether the order's service holds a primary subscription, asked
 * as IssueOrderViewModel asks it before it offers a purchase.
 */
public final class RequestMapper implements Function {
    public final OrderHelper owner;
    public final int kind;

    public RequestMapper(OrderHelper owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        OrderHelper.OrderState state = (OrderHelper.OrderState) o;
        return SubscriptionStatus.isSubscribed(state.service);
    }
}
