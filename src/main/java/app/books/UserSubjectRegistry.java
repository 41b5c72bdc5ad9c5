/*
 * Maps user ids to BehaviorSubjects that start as Idle and are created the first time
 * getUserSubject asks for an id, so later calls with the same id get the same subject. The fields
 * are typed Object and cast where they are used.
 */
package app.books;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.connection.Resource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

public final class UserSubjectRegistry {

    public final Object context;
    public final Object disposables;
    public final Object subjectsByUser;

    public UserSubjectRegistry(Context context) {
        this.context = context;
        this.disposables = new CompositeDisposable();
        this.subjectsByUser = new HashMap();
    }

    public final BehaviorSubject getUserSubject(String userId) {
        jp.i_2.f(userId, "userId");
        // This cast needs subjectsByUser to hold a Map, which the Context constructor provides.
        BehaviorSubject userSubject = (BehaviorSubject) ((Map) this.subjectsByUser).get(userId);
        if (userSubject == null) {
            userSubject = BehaviorSubject.createDefault(new Resource.Idle<>());
            ((Map) this.subjectsByUser).put(userId, userSubject);
        }

        return userSubject;
    }

    /**
     * Stores its three arguments directly in the three fields, without creating a map or a
     * CompositeDisposable.
     */
    public UserSubjectRegistry(kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters classifierDescriptor, List arguments, UserSubjectRegistry parent) {
        jp.i_2.f(classifierDescriptor, "classifierDescriptor");
        jp.i_2.f(arguments, "arguments");
        this.context = classifierDescriptor;
        this.disposables = arguments;
        this.subjectsByUser = parent;
    }
}
