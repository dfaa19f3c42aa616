package me.galrafen.pushcatcher;

import java.security.Permission;

/** Turns the app's System.exit into an exception while armed, so the JVM goes on after it. */
class ExitTrap extends SecurityManager {
    static class Exit extends SecurityException {
    }

    static volatile boolean armed;

    /** Runs the step and tells whether the app called System.exit in it. */
    static boolean exits(Runnable step) {
        if (!(System.getSecurityManager() instanceof ExitTrap)) {
            System.setSecurityManager(new ExitTrap());
        }
        armed = true;
        try {
            step.run();
            return false;
        } catch (RuntimeException e) {
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof Exit) {
                    return true;
                }
            }
            throw e;
        } finally {
            armed = false;
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        if (armed) {
            throw new Exit();
        }
    }
}
