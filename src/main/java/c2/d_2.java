/*
 * A deprecated immutable value of seven settings, copied once from its nested mutable a_2 builder,
 * whose a() method creates it.
 */
package c2;

import z1.v_2;

@Deprecated
public final class d_2 {
    public final boolean a;
    public final int b;
    public final int c;
    public final boolean d;
    public final int e;
    public final v_2 f;
    public final boolean g;

    public d_2(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.d;
        // Builder field f feeds e and builder field e feeds f, so the int default 1 lands in e and
        // the v_2 value in f.
        this.e = builder.f;
        this.f = builder.e;
        this.g = builder.g;
    }

    public static final class a_2 {
        public boolean a = false;
        public int b = -1;
        public int c = 0;
        public boolean d = false;
        public int f = 1;
        public v_2 e;
        public boolean g = false;

        public final d_2 a() {
            return new d_2(this);
        }
    }
}
