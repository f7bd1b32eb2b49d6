package d.b.a.a;

/**
 * Inputs sit in final fields, so run() always uses the values given at construction.
 */
public final class z implements Runnable {
  public final f_2 client;

  public final d.c.b.e_2 listener;

  public final j params;

  @Override
  public final void run() {
    // logs the result first, then passes it on to the listener
    final p logger = client.f;
    final i_2 result = o.m;
    logger.a(tornerix.util.TorneRixUtils.buildRequestProto(24, 4, result));
    listener.a(result, params.a);
  }

  public z(final f_2 client,
      final d.c.b.e_2 listener, final j params) {
    this.client = client;
    this.listener = listener;
    this.params = params;
  }
}
