/*
 * Declares the app-scoped C2D_MESSAGE permission name as a constant.
 */
package jp.s122107.laborpainswatch_v2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.s122107.laborpainswatch_v2.permission.C2D_MESSAGE";
    }
}
