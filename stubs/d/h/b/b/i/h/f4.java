// Stand-in for the iterator of Play Billing's internal immutable list under the obfuscated name d.h.b.b.i.h.f4.
package d.h.b.b.i.h;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class f4<E> implements Iterator<E> {
    private final List<E> list;
    private int next;

    public f4(List<E> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return next < list.size();
    }

    @Override
    public E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(next++);
    }
}
