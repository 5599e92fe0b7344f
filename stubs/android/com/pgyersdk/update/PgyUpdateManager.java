/*
 * Plain stand-in for the Pgyer update check (a distribution service, not rebuilt): register()
 * records that a check was asked for; this stand-in never finds a newer version.
 */
package com.pgyersdk.update;

public class PgyUpdateManager {
    private static int checks;

    /**
     * How many update checks were registered in this process.
     */
    public static int getCheckCount() {
        return checks;
    }

    public static class Builder {
        /**
         * The flag is ignored here; in the Pgyer SDK, true makes a found update compulsory.
         */
        public Builder setForced(boolean forced) {
            return this;
        }

        public void register() {
            checks++;
        }
    }
}
