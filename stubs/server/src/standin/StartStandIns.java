package standin;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in servers before the first test of a run (a JUnit listener for surefire's
 * "listener" property), so every HTTP client a test builds, even one built before the test asks
 * for {@link StandInServer#shared()}, already trusts the stand-in's CA and uses its proxy.
 */
public class StartStandIns extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StandInServer.shared();
    }
}
