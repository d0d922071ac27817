// A stand-in for the ads SDK's client singletons (h2.u_2): only the flag reader at d.c is used,
// and it gives each flag its value.
package h2;

public final class u_2 {
    public static final u_2 d = new u_2();

    public final FlagReader c = new FlagReader();

    public static final class FlagReader {
        public Object zzb(Object flag) {
            return flag;
        }
    }
}
