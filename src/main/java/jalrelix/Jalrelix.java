/*
 * Exposes a native sparse linear-solver library to Java through static native methods, with the
 * demo in main as its only caller here. Matrices are named by int handles from CreateMatrix,
 * filled entry by entry, factored, then solved against right-hand-side arrays. The static block
 * must run before any native call, and main ends by releasing handles and then deinitialising.
 */
package jalrelix;

public class Jalrelix {
    
    static {
        // The library must load before InitJalrelixInterface, since every native method resolves
        // against it.
        System.loadLibrary("jalrelix");
        InitJalrelixInterface();
    }
    
    public static native void InitJalrelixInterface();
    /**
     * The returned int is a handle, not a size; every other matrix method takes it.
     */
    public static native int  CreateMatrix(int nrows, int ncolumns);
    public static native void ReleaseMatrix(int mtx);
    public static native void DeinitJalrelixInterface();
    public static native void SetMatrixEntry(int mtx, int i, int j, double v);
    public static native void AddToMatrixEntry(int mtx, int i, int j, double v);
    public static native boolean SetSPD(int mtx, boolean useSPD);
    public static native boolean FactorATA(int mtx);
    public static native boolean SolveATA(int mtx, double[] b, double[] x);
    public static native boolean FactorA(int mtx);
    public static native boolean SolveA(int mtx, double[] b, double[] x);
    public static native boolean SolveATA3(int mtx, double[] b1, double[] x1, double[] b2, double[] x2, double[] b3, double[] x3);
    public static native boolean SolveATA2(int mtx, double[] b1, double[] x1, double[] b2, double[] x2);
    /**
     * The int returned here is what FactorATA_UseSymbolic takes as its symbolic argument.
     */
    public static native int  SymbolicFactorATA(int mtx);
    public static native boolean FactorATA_UseSymbolic(int mtx, int symbolic);
    public static native boolean SolveATA_UseFactor(int mtx, int factor, double[] b, double[] x);
    public static native void  ReleaseFactor(int factor);
		
    static public void main(String args[]) {
	
	// Indices are zero-based: entry (3,0) is valid in this 4-by-3 matrix.
	int A = CreateMatrix(4,3);
	int A2 = CreateMatrix(3,2);
	SetMatrixEntry(A,0,0,1.0);
	SetMatrixEntry(A,1,1,2.0);
	SetMatrixEntry(A,2,2,3.0);
	SetMatrixEntry(A,3,0,1.0);
	
	SetMatrixEntry(A2,0,0,-1.0);
	SetMatrixEntry(A2,1,1,-2.0);
	SetMatrixEntry(A2,2,0, 1.0);
		
        // The boolean results of factoring and solving are not checked.
        FactorATA(A);
        FactorATA(A2);
        
	// Each b has one value per matrix row (4 and 3), and each x has one per column (3 and 2).
	double b[] = {3,4,5,6};
	double b2[] = {3,4,5};
	double x[] = {0,0,0};
	double x2[] = {0,0};

        SolveATA(A,b,x);
	SolveATA(A2,b2,x2);
	
	for (int i=0;i<3;i++)
	    System.out.print(" "+x[i]);
	System.out.println();
	for (int i=0;i<2;i++)
	    System.out.print(" "+x2[i]);
	System.out.println();
	
	// Handles are released before DeinitJalrelixInterface.
	ReleaseMatrix(A);
	ReleaseMatrix(A2);
	DeinitJalrelixInterface();
   }
    
}
