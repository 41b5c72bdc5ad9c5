package combiners;

import app.oauth.AuthMethod;
import app.oauth.AuthProvider;

import java.util.Map;

import io.reactivex.functions.BiFunction;
import social.SocialResult;

public final class SocialAccountsCombiner implements BiFunction<Object, Object, SocialResult> {
    public static final SocialAccountsCombiner INSTANCE = new SocialAccountsCombiner();

    @Override
    @SuppressWarnings("unchecked")
    public final SocialResult apply(Object accounts, Object profiles) {
        return new SocialResult((Map<String, AuthMethod>) accounts, (Map<String, AuthProvider>) profiles);
    }
}
