/*
 * Exposes one custom permission name as a string constant in a nested permission class.
 */
package com.talvalia.myphototranslates;

/**
 * Wrapper class for AndroidManifest resources.
 */
public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.talvalia.myphototranslate.openadsdk.permission.TT_PANGOLIN"; 
    }
}
