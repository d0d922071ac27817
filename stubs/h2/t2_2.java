// A stand-in for the ads SDK's start-up listener (h2.t2_2) handed to the settings service;
// start-up does nothing, so it is never called.
package h2;

public final class t2_2 {
    public final u2_2 manager;

    public t2_2(u2_2 manager) {
        this.manager = manager;
    }
}
