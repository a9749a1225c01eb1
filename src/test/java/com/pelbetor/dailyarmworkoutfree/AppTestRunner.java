package com.pelbetor.dailyarmworkoutfree;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Robolectric runner that creates the manifest's content providers before the application, as a
 * device does (Picasso, ProcessLifecycleOwner and Firebase start from their providers).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment lives in the sandbox's class loader, so it is reached by reflection.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // The sandbox is shared between tests, but each test is a new process: drop the default
        // FirebaseApp (it holds the last test's application) and give ProcessLifecycleOwner a fresh
        // registry and counters (it holds the last tests' observers, e.g. their AppOpenManagers).
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // These classes come from the sandbox loader, so the instances the app will see are the
        // ones reset.
        loader.loadClass("com.google.firebase.FirebaseApp").getMethod("clearInstancesForTest").invoke(null);
        Class<?> processOwner = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner");
        Object owner = processOwner.getMethod("get").invoke(null);
        Object registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry")
                .getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner);
        // Zero counters with pause and stop marked as sent match a process with no started
        // activity, so the next start dispatches ON_START again.
        ReflectionHelpers.setField(owner, "mRegistry", registry);
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // The reset comes before super.beforeTest, which creates the application, so new observers
        // register on the fresh registry.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
