package d.b.a.a;

/**
 * Inputs sit in final fields, so run() always uses the values given at construction.
 */
public final class z implements Runnable {
  public final f_2 b_4;

  public final d.c.b.e_2 n;

  public final j o_2;

  @Override
  public final void run() {
    // logs the result first, then passes it on to the listener
    final p logger = b_4.f;
    final i_2 result = o.m;
    logger.a(tornerix.util.TorneRixUtils.buildRequestProto(24, 4, result));
    n.a(result, o_2.a);
  }

  public z(final f_2 queue,
      final d.c.b.e_2 callback, final j request) {
    this.b_4 = queue;
    this.n = callback;
    this.o_2 = request;
  }
}
