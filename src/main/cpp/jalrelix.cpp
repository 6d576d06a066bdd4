#include <jni.h>
#include <Eigen/Sparse>
#include <memory>
using namespace Eigen;
typedef SparseMatrix<double> Sp;
typedef SimplicialLLT<Sp> Chol;
typedef jdoubleArray D;

struct Mtx { Sp a; bool spd = false; Chol ata, llt; SparseLU<Sp> lu; };
static std::vector<std::unique_ptr<Mtx>> mats;
static std::vector<std::unique_ptr<Chol>> factors;

static Sp ATA(jint m) { return mats[m]->a.transpose() * mats[m]->a; }

template <class F> static jboolean solve(JNIEnv *e, F &f, jint m, bool ata, D b, D x) {
    Sp &a = mats[m]->a;
    VectorXd v(a.rows());
    e->GetDoubleArrayRegion(b, 0, v.size(), v.data());
    VectorXd y = f.solve(ata ? VectorXd(a.transpose() * v) : v);
    e->SetDoubleArrayRegion(x, 0, y.size(), y.data());
    return f.info() == Success;
}

#define F(N) Java_jalrelix_Jalrelix_##N
#define J(T, N, ...) extern "C" T F(N)(JNIEnv *e, jclass c, ##__VA_ARGS__)

J(void, InitJalrelixInterface) {}
J(void, DeinitJalrelixInterface) { mats.clear(); factors.clear(); }
J(jint, CreateMatrix, jint r, jint n) { mats.emplace_back(new Mtx{Sp(r, n)}); return mats.size() - 1; }
J(void, ReleaseMatrix, jint m) { mats[m].reset(); }
J(void, SetMatrixEntry, jint m, jint i, jint j, jdouble v) { mats[m]->a.coeffRef(i, j) = v; }
J(void, AddToMatrixEntry, jint m, jint i, jint j, jdouble v) { mats[m]->a.coeffRef(i, j) += v; }
J(jboolean, SetSPD, jint m, jboolean s) { mats[m]->spd = s; return true; }

J(jboolean, FactorATA, jint m) { return mats[m]->ata.compute(ATA(m)).info() == Success; }
J(jboolean, SolveATA, jint m, D b, D x) { return solve(e, mats[m]->ata, m, true, b, x); }
J(jboolean, SolveATA2, jint m, D b1, D x1, D b2, D x2) {
    return F(SolveATA)(e, c, m, b1, x1) && F(SolveATA)(e, c, m, b2, x2);
}
J(jboolean, SolveATA3, jint m, D b1, D x1, D b2, D x2, D b3, D x3) {
    return F(SolveATA2)(e, c, m, b1, x1, b2, x2) && F(SolveATA)(e, c, m, b3, x3);
}

J(jboolean, FactorA, jint m) {
    Mtx &t = *mats[m];
    if (t.spd) return t.llt.compute(t.a).info() == Success;
    t.lu.compute(t.a);
    return t.lu.info() == Success;
}
J(jboolean, SolveA, jint m, D b, D x) {
    Mtx &t = *mats[m];
    return t.spd ? solve(e, t.llt, m, false, b, x) : solve(e, t.lu, m, false, b, x);
}

J(jint, SymbolicFactorATA, jint m) {
    factors.emplace_back(new Chol);
    factors.back()->analyzePattern(ATA(m));
    return factors.size() - 1;
}
J(jboolean, FactorATA_1UseSymbolic, jint m, jint s) {
    factors[s]->factorize(ATA(m));
    return factors[s]->info() == Success;
}
J(jboolean, SolveATA_1UseFactor, jint m, jint f, D b, D x) { return solve(e, *factors[f], m, true, b, x); }
J(void, ReleaseFactor, jint f) { factors[f].reset(); }
