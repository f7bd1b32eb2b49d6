// Stand-in for the protobuf-lite message builder of Play Billing's log protos (logproto.*): it edits
// `instance` in place and, after build(), copies it first on the next edit (copyOnWrite).
package logproto;

import java.util.function.UnaryOperator;

public final class LogBuilder {
    public Object instance;
    private final UnaryOperator<Object> copier;
    private boolean built;

    LogBuilder(Object instance, UnaryOperator<Object> copier) {
        this.instance = instance;
        this.copier = copier;
    }

    public void copyOnWrite() {
        if (built) {
            instance = copier.apply(instance);
            built = false;
        }
    }

    public Object build() {
        built = true;
        return instance;
    }
}
