/*
 * A filter that claims event codes and decodes the body of a matching message.
 */
package com.belvelor.voip.proto.stomp;

import ua.naiksoftware.stomp.pathmatcher.Filter;

public interface Decoder<DATA> extends Filter {

    boolean handle(int event);

    void decode(DATA data);
}
