/*
 * Conversation categories, each carrying its integer code; parse maps a code back.
 */
package rendatro.cn.model.cache.session;

public enum SessionType {
  None(-1),
  P2P(0),
  Secret(1),
  Group(2),
  SystemMessage(3),
  ServiceNumber(4);

  public int type;

  SessionType(int type) {
    this.type = type;
  }

  public static SessionType parse(int type) {
    for (SessionType t : SessionType.values()) {
      if (t.type == type) return t;
    }
    // A code with no match, such as 7, yields P2P rather than None.
    return P2P;
  }
}
