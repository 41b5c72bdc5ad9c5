package com.evsanor.pressreader.android.oem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Starts the app as a device does: the manifest's content providers (WorkManager's start-up
 * provider among them) are installed before the Application's onCreate, and each test starts a
 * new app object in a sandbox of its own, as a new process would: what an earlier test's threads
 * post to their main looper after it ended stays in that test's sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected AndroidSandbox getSandbox(FrameworkMethod method) {
        Map<Object, Object> cached;
        try {
            Field manager = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
            manager.setAccessible(true);
            Field sandboxes = SandboxManager.class.getDeclaredField("sandboxesByKey");
            sandboxes.setAccessible(true);
            cached = (Map<Object, Object>) sandboxes.get(manager.get(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Map<Object, Object> others = new LinkedHashMap<>(cached);
        cached.clear();
        AndroidSandbox sandbox = super.getSandbox(method);
        cached.clear();
        cached.putAll(others);
        return sandbox;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
