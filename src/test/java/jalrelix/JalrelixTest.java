/*
 * Runs the Jalrelix solver API on small 3x2 and 2x2 matrices and checks least-squares, square and
 * SPD-flagged solves, plus expected factorization failures. Results are tallied in shared
 * counters, and the exit status is the failure count.
 */
package jalrelix;

import static jalrelix.Jalrelix.*;

public class JalrelixTest {
    static int passed, failed;

    static void check(boolean ok, double[] x, double... want) {
        // The check passes only when every wanted entry is within 1e-9; entries of x beyond want
        // are not checked.
        for (int i = 0; i < want.length; i++) ok &= Math.abs(x[i] - want[i]) < 1e-9;
        if (ok) passed++;
        else System.out.println("check " + (passed + ++failed) + " failed");
    }

    static double[] b(double... v) { return v; }

    static int matrix(double... v) {
        int m = CreateMatrix(v.length / 2, 2);
        // Entry k goes to row k/2, column k%2, so values fill row by row.
        for (int k = 0; k < v.length; k++) SetMatrixEntry(m, k / 2, k % 2, v[k]);
        return m;
    }

    public static void main(String[] args) {
        int a = matrix(1, 0, 1, 1, 1, 1);
        // This makes row 2 equal to (1,2); the normal equations [[3,3],[3,5]]x=(7,10) then give
        // (5/6,1.5), and x[2] is expected to stay 7.
        AddToMatrixEntry(a, 2, 1, 1);
        double[] x = {0, 0, 7}, y = {0, 0}, z = {0, 0};
        check(FactorATA(a) && SolveATA(a, b(1, 2, 4), x), x, 5 / 6.0, 1.5, 7);
        check(SolveATA2(a, b(1, 1, 1), y, b(0, 1, 2), z), y, 1, 0);
        check(true, z, 0, 1);
        check(SolveATA3(a, b(1, 2, 3), x, b(2, 2, 2), y, b(0, 2, 4), z), x, 1, 1);
        check(true, y, 2, 0);
        check(true, z, 0, 2);
        int s = SymbolicFactorATA(a);
        check(FactorATA_UseSymbolic(a, s) && SolveATA_UseFactor(a, s, b(1, 2, 4), y), y, 5 / 6.0, 1.5);
        ReleaseFactor(s);

        int lu = matrix(0, 1, 2, 3), spd = matrix(4, 1, 1, 3), bad = matrix(1, 2, 2, 1);
        check(FactorA(lu) && SolveA(lu, b(2, 7), x), x, 0.5, 2);
        check(SetSPD(spd, true) && FactorA(spd) && SolveA(spd, b(6, 7), y), y, 1, 2);
        SetSPD(bad, true);
        // With want empty, only the booleans count: a symmetric but indefinite matrix, a singular
        // matrix, and a matrix with a zero column must all fail to factor.
        check(!FactorA(bad) && !FactorA(matrix(1, 2, 2, 4)) && !FactorATA(matrix(1, 0, 1, 0)), x);

        ReleaseMatrix(a);
        DeinitJalrelixInterface();
        System.out.println(passed + " passed, " + failed + " failed");
        System.exit(failed);
    }
}
