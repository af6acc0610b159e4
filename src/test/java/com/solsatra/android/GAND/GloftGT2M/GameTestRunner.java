/*
 * Test runner the game's tests select with @RunWith. For each test method it takes Robolectric's
 * usual class-loader configuration and copies it through a Builder into WrapperConfiguration. That
 * copy widens shouldAcquire, so classes under javax.microedition. are loaded by the sandbox as
 * well.
 */
package com.solsatra.android.GAND.GloftGT2M;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* classes in its sandbox, but the wrapper's javax.microedition
 * classes extend Android's: this runner has the sandbox load them too.
 */
public class GameTestRunner extends RobolectricTestRunner {
    public GameTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The Builder copies the default configuration, so every setting other than acquisition
        // stays as Robolectric chose it.
        return new WrapperConfiguration(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
    }

    static final class WrapperConfiguration extends InstrumentationConfiguration {
        WrapperConfiguration(Builder b) {
            // The builder's fields are passed in the constructor's order, so the copy keeps the
            // same translations, intercepted methods and exclusion lists.
            super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
                    b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                    b.classesToNotInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            // The prefix check comes first: javax.microedition.midlet.MIDlet is acquired, while a
            // javax.crypto class still falls through to Robolectric's own rule.
            return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
        }
    }
}
